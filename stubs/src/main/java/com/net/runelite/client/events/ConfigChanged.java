// Stand-in for the plug-in host's event for a changed setting.
package com.net.runelite.client.events;

import lombok.Value;

@Value
public class ConfigChanged
{
	String group;
	String key;
	String newValue;
}
