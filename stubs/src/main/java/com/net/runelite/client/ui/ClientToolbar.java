// Stand-in for the plug-in host's toolbar: each navigation button is a tab (icon, tooltip) of the side panel.
package com.net.runelite.client.ui;

import javax.inject.Singleton;
import javax.swing.ImageIcon;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import lombok.Getter;

@Singleton
public class ClientToolbar
{
	@Getter
	private final JTabbedPane tabs = new JTabbedPane(JTabbedPane.RIGHT);

	public void addNavigation(NavigationButton button)
	{
		SwingUtilities.invokeLater(() -> tabs.addTab(null, new ImageIcon(button.getIcon()), button.getPanel(), button.getTooltip()));
	}

	public void removeNavigation(NavigationButton button)
	{
		SwingUtilities.invokeLater(() -> tabs.remove(button.getPanel()));
	}
}
