/*
 * Shows leaderboard rows stacked in a single column of a side panel. Each public method queues its
 * Swing work with SwingUtilities.invokeLater, so callers on any thread can use them, and the
 * queued tasks run in call order. addBorderedEntry places a frame image over a content grid and a
 * background panel using absolute bounds. addSimpleEntry puts the same grid of icon, name, hit and
 * rank into a plain padded row, and clearEntries removes all rows.
 */
package com.net.runelite.client.plugins.hitleaderboard;

import com.net.runelite.client.callback.ClientThread;
import com.net.runelite.client.ui.ColorScheme;
import com.net.runelite.client.ui.FontManager;
import com.net.runelite.client.ui.PluginPanel;
import com.net.runelite.client.util.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class HitLeaderboardPanel extends PluginPanel
{

	private final JPanel entriesContainer;
	private final ClientThread clientThread;

	public HitLeaderboardPanel(ClientThread clientThread)
	{
		this.clientThread = clientThread;

		setLayout(new BorderLayout());
		setBackground(ColorScheme.DARK_GRAY_COLOR);
		setBorder(new EmptyBorder(10, 10, 10, 10));

		entriesContainer = new JPanel();
		entriesContainer.setBorder(new EmptyBorder(5, 0, 0, 0));
		// Zero rows with one column lets the grid grow by one row per added entry, with a 10-pixel
		// gap between rows.
		entriesContainer.setLayout(new GridLayout(0, 1, 0, 10));
		add(entriesContainer, BorderLayout.CENTER);
	}

	/**
	 * Because the removal is queued, a clear followed by adds from the same thread runs before
	 * those adds.
	 */
	public void clearEntries()
	{
		SwingUtilities.invokeLater(() ->
		{
			entriesContainer.removeAll();
			// updateUI refreshes the container so the removed rows disappear from view.
			entriesContainer.updateUI();
		});
	}

	/**
	 * position is zero-based and shown plus one, so 0 appears as "Rank: 1". The row's preferred
	 * size comes from the border image, so each row's height in the list follows that image.
	 */
	public void addBorderedEntry(BufferedImage icon, BufferedImage border, String playerName, int position, long maxHit)
	{
		SwingUtilities.invokeLater(() ->
		{
			entriesContainer.repaint();

			// Load the border icon
			ImageIcon borderIcon = new ImageIcon(border);
			int borderW = borderIcon.getIconWidth();
			int borderH = borderIcon.getIconHeight();

			// Layered Panel
			JPanel layeredPanel = new JPanel();
			// With a null layout, children are sized and placed only by setBounds, and a child
			// without bounds would have zero size and not show.
			layeredPanel.setLayout(null);
			layeredPanel.setPreferredSize(new Dimension(borderW, borderH));
			layeredPanel.setOpaque(false);

			// Inner background panel
			JPanel innerBackground = new JPanel(new GridBagLayout());
			innerBackground.setBackground(ColorScheme.DARKER_GRAY_COLOR);
			// Fixed pixel bounds put the background and content inside the frame image, so a
			// border image of different dimensions would need different offsets.
			innerBackground.setBounds(24, 26, 180, 55);
			innerBackground.setOpaque(true);

			// Content Panel
			JPanel content = new JPanel(new GridBagLayout());
			content.setOpaque(false);
			content.setBounds(26, 37, 180, 42);

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new Insets(0, 0, 0, 0);

// PLAYER ICON
			gbc.gridx = 0;
			gbc.gridy = 0;
			// A grid height of 2 makes the icon span both the name row and the rank row.
			gbc.gridheight = 2;
			gbc.weighty = 1.0;
			gbc.insets = new Insets(0, 0, 0, 8);
			gbc.anchor = GridBagConstraints.LINE_START;
			content.add(new JLabel(new ImageIcon(icon)), gbc);

// PLAYER NAME
			JLabel nameLabel = new JLabel(playerName);
			nameLabel.setForeground(Color.WHITE);
			nameLabel.setFont(FontManager.getRunescapeSmallFont());

			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.gridheight = 1;         // Only row 0
			gbc.weightx = 1.0;
			gbc.anchor = GridBagConstraints.BASELINE_LEADING;
			// weightx 1.0 gives the name all spare width, which pushes the hit label to the right
			// edge.
			gbc.fill = GridBagConstraints.HORIZONTAL;
			content.add(nameLabel, gbc);

// HIT LABEL
			JLabel hitLabel = new JLabel(Utils.formatNumber(maxHit), SwingConstants.RIGHT);
			hitLabel.setForeground(Color.ORANGE);
			hitLabel.setFont(FontManager.getRunescapeSmallFont());

			gbc.gridx = 2;
			gbc.gridy = 0;          // Same row as name
			gbc.weightx = 0.0;
			gbc.anchor = GridBagConstraints.BASELINE_TRAILING;
			gbc.fill = GridBagConstraints.NONE;
			content.add(hitLabel, gbc);

// RANK LABEL
			JLabel rankLabel = new JLabel("Rank: " + (position + 1));
			rankLabel.setForeground(Color.GRAY);
			rankLabel.setFont(FontManager.getRunescapeSmallFont());

			gbc.gridx = 1;
			gbc.gridy = 1;          // New row
			// The rank spans the name and hit columns on the second row. The width of 2 stays in
			// gbc, which is harmless because nothing is added afterwards.
			gbc.gridwidth = 2;      // Span from name to hit
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			content.add(rankLabel, gbc);


			// BORDER
			JLabel frameLabel = new JLabel(borderIcon);
			frameLabel.setBounds(0, 0, borderW, borderH);

			// Add to layeredPanel in correct Z-order
			layeredPanel.add(frameLabel);      // Top
			layeredPanel.add(content);         // Middle
			layeredPanel.add(innerBackground); // Bottom

			entriesContainer.add(layeredPanel);
			entriesContainer.updateUI();
		});
	}

	/**
	 * Uses the same icon, name, hit and rank grid as the bordered row, but in an opaque panel that
	 * is sized by its own layout and padding instead of fixed bounds.
	 */
	public void addSimpleEntry(BufferedImage icon, String playerName, int position, long maxHit)
	{
		SwingUtilities.invokeLater(() ->
		{
			entriesContainer.repaint();

			JPanel container = new JPanel(new GridBagLayout());
			container.setBackground(ColorScheme.DARKER_GRAY_COLOR);
			container.setBorder(new EmptyBorder(8, 10, 8, 10));

			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new Insets(0, 0, 0, 0);

// PLAYER ICON
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridheight = 2;
			gbc.weighty = 1.0;
			gbc.insets = new Insets(0, 0, 0, 10);
			gbc.anchor = GridBagConstraints.LINE_START;
			container.add(new JLabel(new ImageIcon(icon)), gbc);

// PLAYER NAME
			JLabel nameLabel = new JLabel(playerName);
			nameLabel.setForeground(Color.WHITE);
			nameLabel.setFont(FontManager.getRunescapeSmallFont());

			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.gridheight = 1;
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.BASELINE_LEADING;
			container.add(nameLabel, gbc);

// HIT LABEL
			JLabel hitLabel = new JLabel(Utils.formatNumber(maxHit), SwingConstants.RIGHT);
			hitLabel.setForeground(Color.ORANGE);
			hitLabel.setFont(FontManager.getRunescapeSmallFont());

			gbc.gridx = 2;
			gbc.gridy = 0;
			gbc.weightx = 0.0;
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.BASELINE_TRAILING;
			container.add(hitLabel, gbc);

// RANK LABEL
			JLabel rankLabel = new JLabel("Rank: " + (position + 1));
			rankLabel.setForeground(Color.GRAY);
			rankLabel.setFont(FontManager.getRunescapeSmallFont());

			gbc.gridx = 1;
			gbc.gridy = 1;
			gbc.gridwidth = 2;
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			container.add(rankLabel, gbc);


			entriesContainer.add(container);
			entriesContainer.updateUI();
		});
	}


}
