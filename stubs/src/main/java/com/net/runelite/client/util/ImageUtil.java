// Stand-in for the plug-in host's image helpers.
package com.net.runelite.client.util;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public class ImageUtil
{
	/**
	 * Reads the image resource that lies beside the class.
	 */
	public static BufferedImage loadImageResource(Class<?> type, String path)
	{
		try (InputStream in = type.getResourceAsStream(path))
		{
			return ImageIO.read(in);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(path, e);
		}
	}
}
