package com.net.runelite.client.plugins.hitleaderboard;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The leaderboard as the server's scripts last sent it: HITS[i] is the max hit of NAMES[i].
 */
public class MaxHitLeaderboardData
{

	public static long[] HITS = new long[0];
	public static String[] NAMES = new String[0];

	/**
	 * Pairs each name with the hit at the same index; a name without a hit is left out.
	 */
	public static Map<String, Long> getMaxHits()
	{
		Map<String, Long> maxHits = new LinkedHashMap<>();
		for (int i = 0; i < Math.min(NAMES.length, HITS.length); i++)
		{
			maxHits.put(NAMES[i], HITS[i]);
		}
		return maxHits;
	}

}
