// Stand-in for the game engine's preferences holder: the node that the engine reads its settings from.
package com.net.runelite;

import java.util.prefs.Preferences;

public class GamePreferences
{
	public static final Preferences PREFERENCES = Preferences.userRoot().node("eldritch");
}
