// Stand-in for the plug-in host's marker for settings interfaces.
package com.net.runelite.client.config;

public interface Config
{
}
