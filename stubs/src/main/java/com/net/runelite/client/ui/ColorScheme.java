// Stand-in for the plug-in host's colours.
package com.net.runelite.client.ui;

import java.awt.Color;

public class ColorScheme
{
	public static final Color DARK_GRAY_COLOR = new Color(40, 40, 40);
	public static final Color DARKER_GRAY_COLOR = new Color(30, 30, 30);
}
