/*
 * Mirrors the three hiding settings into GamePreferences.PREFERENCES under HideOthersPets,
 * HideAllPets and HideAllPlayers. It writes them on start-up and whenever a setting in the
 * npctoggle group changes, and resets all three to false on shutdown. Separately, script events
 * with id -457 set PlayerPet.CURRENT_PET_INDEX from their second parameter.
 */
package com.net.runelite.client.plugins.npctoggle;

import com.google.inject.Inject;
import com.google.inject.Provides;
import com.net.runelite.GamePreferences;
import com.net.runelite.client.RuneLite;
import com.net.runelite.client.config.ConfigManager;
import com.net.runelite.client.eventbus.Subscribe;
import com.net.runelite.client.events.ConfigChanged;
import com.net.runelite.client.events.ScriptReceiveEvent;
import com.net.runelite.client.plugins.Plugin;
import com.net.runelite.client.plugins.PluginDescriptor;
import com.net.runelite.client.plugins.npctoggle.npc.PlayerPet;

@PluginDescriptor(
        name = "Hiding",
        description = "Hides or unhides pets and players.",
        enabledByDefault = false
)
public class NpcTogglePlugin extends Plugin {

    @Inject
    private NpcToggleConfig config;

    @Override
    protected void startUp() throws Exception {
        // Writes the values at once, so preferences match the saved config before any change event
        // arrives.
        updateValuesFromConfig();
    }

    @Override
    protected void shutDown() throws Exception {
        // Clears the preferences without touching the saved config, so hiding stops while the
        // plugin is off and resumes on the next startUp.
        GamePreferences.PREFERENCES.putBoolean("HideOthersPets", false);
        GamePreferences.PREFERENCES.putBoolean("HideAllPets", false);
        GamePreferences.PREFERENCES.putBoolean("HideAllPlayers", false);
    }

    @Provides
    NpcToggleConfig provideConfig(ConfigManager configManager){
        return configManager.getConfig(NpcToggleConfig.class);
    }

    @Subscribe
    public void onConfigChange(final ConfigChanged event){
        final String group = event.getGroup();

        // Events from every other config group are ignored, and the comparison ignores case.
        if (!group.equalsIgnoreCase("npctoggle")){
            return;
        }

        // Rewrites all three keys, not only the one that changed.
        updateValuesFromConfig();
    }

    @Subscribe
    public void onScriptFire(ScriptReceiveEvent event){
        final int scriptId = event.getScriptId();

        if (scriptId != -457){
            return;
        }

        // Reads index 1 of the params array and unboxes it to int.
        PlayerPet.CURRENT_PET_INDEX = (int) event.getParams()[1];
        System.out.println("current_pet_index = " + event.getParams()[1]);
    }

    public static NpcTogglePlugin getInstance(){
        // Looks the plugin up by its descriptor name "Hiding", so renaming the descriptor makes
        // this lookup return null.
        NpcTogglePlugin plugin = (NpcTogglePlugin) RuneLite.getRuneLite().getPluginManager().getPlugin("Hiding");
        // Returns null both when the plugin is not loaded and when it is disabled, so callers must
        // check for null.
        if(plugin == null || !RuneLite.getRuneLite().getPluginManager().isPluginEnabled(plugin)){
            return null;
        }else {
            return plugin;
        }
    }

    public void updateValuesFromConfig(){
        GamePreferences.PREFERENCES.putBoolean("HideOthersPets", config.hideOthersPets());
        GamePreferences.PREFERENCES.putBoolean("HideAllPets", config.hideAllPets());
        GamePreferences.PREFERENCES.putBoolean("HideAllPlayers", config.hideAllPlayers());
    }
}
