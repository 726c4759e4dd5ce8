package com.net.runelite.client.plugins.npctoggle.npc;

/**
 * The local player's pet, as the server last sent it.
 */
public class PlayerPet
{

	public static int CURRENT_PET_INDEX;

}
