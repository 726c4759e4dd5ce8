/*
 * Checks that KillCountNPC.fromName finds the constant by NPC name regardless of case, and yields
 * its display name and icon path.
 */
package com.net.runelite.client.plugins.kcplugin.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class KillCountNPCTest
{
	@Test
	void fromNameMatchesNpcNameIgnoringCase()
	{
		KillCountNPC npc = KillCountNPC.fromName("great OLM");
		assertEquals(KillCountNPC.COX_RAID, npc);
		assertEquals("T11 COX [RAID]", npc.getName());
		assertEquals("T11_Icon.png", npc.getIconPath());

		// Display names are not looked up, and null gives null rather than throwing.
		assertNull(KillCountNPC.fromName("T11 COX [RAID]"));
		assertNull(KillCountNPC.fromName(null));
	}
}
