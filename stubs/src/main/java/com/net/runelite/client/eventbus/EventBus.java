// Stand-in for the plug-in host's event bus.
package com.net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Singleton;

@Singleton
public class EventBus
{
	private final List<Map.Entry<Object, Method>> subscribers = new CopyOnWriteArrayList<>();

	public void register(Object object)
	{
		for (Method method : object.getClass().getDeclaredMethods())
		{
			if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1)
			{
				method.setAccessible(true);
				subscribers.add(Map.entry(object, method));
			}
		}
	}

	public void unregister(Object object)
	{
		subscribers.removeIf(subscriber -> subscriber.getKey() == object);
	}

	/**
	 * Calls each subscriber whose parameter type takes the event. A subscriber that throws is
	 * reported and the others still run.
	 */
	public void post(Object event)
	{
		for (Map.Entry<Object, Method> subscriber : subscribers)
		{
			if (!subscriber.getValue().getParameterTypes()[0].isInstance(event))
			{
				continue;
			}
			try
			{
				subscriber.getValue().invoke(subscriber.getKey(), event);
			}
			catch (InvocationTargetException e)
			{
				e.getCause().printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}
}
