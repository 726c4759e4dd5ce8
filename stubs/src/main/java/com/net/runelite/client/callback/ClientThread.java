// Stand-in for the plug-in host's client thread. No game loop runs here, so a task runs at once on the caller's thread.
package com.net.runelite.client.callback;

import javax.inject.Singleton;

@Singleton
public class ClientThread
{
	public void invoke(Runnable task)
	{
		task.run();
	}
}
