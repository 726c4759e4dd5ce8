/*
 * Checks the Hiding plug-in against the game preferences node. While enabled it copies settings of
 * group npctoggle into HideAllPets and HideAllPlayers, leaves HideOthersPets false, ignores
 * changes in other groups and takes the pet index only from script -457. Disabling clears its
 * instance and sets all three flags false.
 */
package com.net.runelite.client.plugins.npctoggle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.net.runelite.GamePreferences;
import com.net.runelite.client.RuneLite;
import com.net.runelite.client.config.ConfigManager;
import com.net.runelite.client.eventbus.EventBus;
import com.net.runelite.client.events.ScriptReceiveEvent;
import com.net.runelite.client.plugins.Plugin;
import com.net.runelite.client.plugins.PluginManager;
import com.net.runelite.client.plugins.npctoggle.npc.PlayerPet;
import java.util.prefs.Preferences;
import org.junit.jupiter.api.Test;

class NpcTogglePluginTest
{
	private static final Preferences PREFERENCES = GamePreferences.PREFERENCES;

	@Test
	void pushesSettingsWhileEnabledAndClearsThemWhenDisabled() throws Exception
	{
		RuneLite.start();
		ConfigManager configManager = RuneLite.getInjector().getInstance(ConfigManager.class);
		EventBus eventBus = RuneLite.getInjector().getInstance(EventBus.class);
		PluginManager pluginManager = RuneLite.getRuneLite().getPluginManager();
		Plugin plugin = pluginManager.getPlugin("Hiding");
		// Null until the plug-in is enabled below.
		assertNull(NpcTogglePlugin.getInstance());

		configManager.setConfiguration("npctoggle", "allPets", true);
		pluginManager.setPluginEnabled(plugin, true);
		assertSame(plugin, NpcTogglePlugin.getInstance());
		// Each default is the opposite of the expected value, so a key that was never written
		// fails the check.
		assertFalse(PREFERENCES.getBoolean("HideOthersPets", true));
		assertTrue(PREFERENCES.getBoolean("HideAllPets", false));
		assertFalse(PREFERENCES.getBoolean("HideAllPlayers", true));

		configManager.setConfiguration("npctoggle", "hidePlayers", true);
		assertTrue(PREFERENCES.getBoolean("HideAllPlayers", false));
		// Reset by hand, so only a later change could set it back to true, and one in another
		// group must not.
		PREFERENCES.putBoolean("HideAllPlayers", false);
		configManager.setConfiguration("othergroup", "hidePlayers", true);
		assertFalse(PREFERENCES.getBoolean("HideAllPlayers", true));

		eventBus.post(new ScriptReceiveEvent(-457, new Object[]{0, 7}));
		assertEquals(7, PlayerPet.CURRENT_PET_INDEX);
		eventBus.post(new ScriptReceiveEvent(-458, new Object[]{0, 9}));
		// Script -458 leaves the index at 7, taken from -457's second parameter.
		assertEquals(7, PlayerPet.CURRENT_PET_INDEX);

		pluginManager.setPluginEnabled(plugin, false);
		assertNull(NpcTogglePlugin.getInstance());
		assertFalse(PREFERENCES.getBoolean("HideOthersPets", true));
		assertFalse(PREFERENCES.getBoolean("HideAllPets", true));
		assertFalse(PREFERENCES.getBoolean("HideAllPlayers", true));
	}
}
