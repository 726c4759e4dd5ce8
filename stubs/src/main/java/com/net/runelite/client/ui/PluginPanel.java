// Stand-in for the plug-in host's side panel base class: a JPanel of the side panel's fixed width.
package com.net.runelite.client.ui;

import java.awt.Dimension;

import javax.swing.JPanel;

public class PluginPanel extends JPanel
{
	private static final int PANEL_WIDTH = 250;

	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(PANEL_WIDTH, super.getPreferredSize().height);
	}
}
