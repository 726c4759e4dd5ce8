// Stand-in for the plug-in host's navigation button.
package com.net.runelite.client.ui;

import java.awt.image.BufferedImage;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class NavigationButton
{
	String tooltip;
	BufferedImage icon;
	int priority;
	PluginPanel panel;
}
