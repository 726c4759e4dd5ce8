// Stand-in for the plug-in host's settings store; it keeps the settings in memory.
package com.net.runelite.client.config;

import com.net.runelite.client.eventbus.EventBus;
import com.net.runelite.client.events.ConfigChanged;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ConfigManager
{
	private final EventBus eventBus;
	private final Map<String, Object> configuration = new ConcurrentHashMap<>();

	@Inject
	ConfigManager(EventBus eventBus)
	{
		this.eventBus = eventBus;
	}

	/**
	 * Each method of the proxy answers the value set for its keyName in the interface's group,
	 * else its default body.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Config> T getConfig(Class<T> type)
	{
		String group = type.getAnnotation(ConfigGroup.class).value();
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
		{
			ConfigItem item = method.getAnnotation(ConfigItem.class);
			Object value = item == null ? null : configuration.get(group + "." + item.keyName());
			return value != null ? value : InvocationHandler.invokeDefault(proxy, method, args);
		});
	}

	public void setConfiguration(String group, String key, Object value)
	{
		configuration.put(group + "." + key, value);
		eventBus.post(new ConfigChanged(group, key, String.valueOf(value)));
	}
}
