/*
 * Declares three on/off settings in the "npctoggle" group, each false by default. The plugin reads
 * them and copies them into game preferences, and position sets their order in the settings panel.
 */
package com.net.runelite.client.plugins.npctoggle;

import com.net.runelite.client.config.Config;
import com.net.runelite.client.config.ConfigGroup;
import com.net.runelite.client.config.ConfigItem;

@ConfigGroup("npctoggle")
public interface NpcToggleConfig extends Config {

    @ConfigItem(
            position = 1,
            keyName = "othersPets",
            name = "Hide Others Pets",
            description = "Hides others players pets."
    )
    default boolean hideOthersPets() {
        return false;
    }

    /**
     * Stored under its own key, independent of othersPets. The plugin forwards both values
     * unchanged, so both can be true at once.
     */
    @ConfigItem(
            position = 2,
            keyName = "allPets",
            name = "Hide All Pets",
            description = "Hides all pets (this includes your pet too)."
    )
    default boolean hideAllPets() {
        return false;
    }

    @ConfigItem(
            position = 3,
            keyName = "hidePlayers",
            name = "Hide Players",
            description = "Hide all players."
    )
    default boolean hideAllPlayers() {
        return false;
    }
}
