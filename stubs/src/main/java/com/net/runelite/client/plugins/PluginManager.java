// Stand-in for the plug-in host's plug-in manager: finds, creates, starts and stops the plug-ins.
package com.net.runelite.client.plugins;

import com.google.common.reflect.ClassPath;
import com.google.inject.Injector;
import com.net.runelite.client.eventbus.EventBus;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PluginManager
{
	private static final String PLUGIN_PACKAGE = "com.net.runelite.client.plugins";

	private final Injector injector;
	private final EventBus eventBus;
	private final List<Plugin> plugins = new CopyOnWriteArrayList<>();
	private final Set<Plugin> enabledPlugins = ConcurrentHashMap.newKeySet();

	@Inject
	PluginManager(Injector injector, EventBus eventBus)
	{
		this.injector = injector;
		this.eventBus = eventBus;
	}

	/**
	 * Creates every @PluginDescriptor class under the plug-in package in a child injector that
	 * installs the plug-in as its module, then starts those enabled by default.
	 */
	public void loadPlugins() throws Exception
	{
		for (ClassPath.ClassInfo info : ClassPath.from(getClass().getClassLoader()).getTopLevelClassesRecursive(PLUGIN_PACKAGE))
		{
			Class<?> type = info.load();
			PluginDescriptor descriptor = type.getAnnotation(PluginDescriptor.class);
			if (descriptor == null || !Plugin.class.isAssignableFrom(type))
			{
				continue;
			}
			Plugin plugin = (Plugin) type.getDeclaredConstructor().newInstance();
			injector.createChildInjector(plugin).injectMembers(plugin);
			plugins.add(plugin);
			if (descriptor.enabledByDefault())
			{
				setPluginEnabled(plugin, true);
			}
		}
	}

	/**
	 * Starting registers the plug-in on the event bus; stopping unregisters it, then shuts it down.
	 */
	public void setPluginEnabled(Plugin plugin, boolean enabled) throws Exception
	{
		if (enabled == isPluginEnabled(plugin))
		{
			return;
		}
		if (enabled)
		{
			plugin.startUp();
			eventBus.register(plugin);
			enabledPlugins.add(plugin);
		}
		else
		{
			enabledPlugins.remove(plugin);
			eventBus.unregister(plugin);
			plugin.shutDown();
		}
	}

	public boolean isPluginEnabled(Plugin plugin)
	{
		return enabledPlugins.contains(plugin);
	}

	/**
	 * The plug-in whose descriptor has this name, or null.
	 */
	public Plugin getPlugin(String name)
	{
		return plugins.stream()
				.filter(plugin -> plugin.getClass().getAnnotation(PluginDescriptor.class).name().equals(name))
				.findFirst()
				.orElse(null);
	}
}
