// Stand-in for the plug-in host's fonts: a plain small font stands in for the game's.
package com.net.runelite.client.ui;

import java.awt.Font;

public class FontManager
{
	private static final Font SMALL_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 11);

	public static Font getRunescapeSmallFont()
	{
		return SMALL_FONT;
	}
}
