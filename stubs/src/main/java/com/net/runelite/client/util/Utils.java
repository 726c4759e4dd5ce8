// Stand-in for the plug-in host's helpers for numbers and script parameters.
package com.net.runelite.client.util;

import java.util.Arrays;
import java.util.Locale;

public class Utils
{
	/**
	 * Digits grouped by thousands, e.g. 1,234,567.
	 */
	public static String formatNumber(long number)
	{
		return String.format(Locale.ENGLISH, "%,d", number);
	}

	/**
	 * A script's parameters in reverse order, as longs; a parameter may be a number or its text.
	 */
	public static long[] invertParametersToLongHighNumber(Object[] params)
	{
		return Arrays.stream(invertParametersToString(params)).mapToLong(Long::parseLong).toArray();
	}

	/**
	 * A script's parameters in reverse order, as strings.
	 */
	public static String[] invertParametersToString(Object[] params)
	{
		String[] values = new String[params.length];
		for (int i = 0; i < params.length; i++)
		{
			values[i] = String.valueOf(params[params.length - 1 - i]);
		}
		return values;
	}
}
