// Stand-in for the plug-in host's event for a script that the game server runs on the client.
package com.net.runelite.client.events;

import lombok.Value;

@Value
public class ScriptReceiveEvent
{
	int scriptId;
	Object[] params;
}
