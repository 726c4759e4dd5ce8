// Stand-in for the plug-in host's client: its start, its injector and its window.
package com.net.runelite.client;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.net.runelite.client.plugins.PluginManager;
import com.net.runelite.client.ui.ClientToolbar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import lombok.Getter;

@Singleton
public class RuneLite
{
	private static RuneLite runeLite;
	@Getter
	private static Injector injector;

	@Getter
	private final PluginManager pluginManager;
	private final ClientToolbar clientToolbar;

	@Inject
	RuneLite(PluginManager pluginManager, ClientToolbar clientToolbar)
	{
		this.pluginManager = pluginManager;
		this.clientToolbar = clientToolbar;
	}

	public static RuneLite getRuneLite()
	{
		return runeLite;
	}

	/**
	 * The cache folder is args[0], else one under user.home; it must end with a separator.
	 */
	public static void main(String[] args) throws Exception
	{
		String cacheDir = args.length > 0 ? args[0] : System.getProperty("user.home") + File.separator + "EldritchCache" + File.separator;
		CacheDownloader.checkCacheDownload(cacheDir);
		start();
		SwingUtilities.invokeLater(runeLite::showWindow);
	}

	/**
	 * Creates the injector, then loads the plug-ins and starts those enabled by default.
	 */
	public static RuneLite start() throws Exception
	{
		ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
		injector = Guice.createInjector(binder -> binder.bind(ScheduledExecutorService.class).toInstance(executor));
		runeLite = injector.getInstance(RuneLite.class);
		runeLite.pluginManager.loadPlugins();
		return runeLite;
	}

	/**
	 * The game itself is not part of this project, so its area stays blank beside the side panel.
	 */
	private void showWindow()
	{
		JPanel game = new JPanel();
		game.setBackground(Color.BLACK);
		game.setPreferredSize(new Dimension(765, 503));

		JFrame frame = new JFrame("Eldritch");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(game, BorderLayout.CENTER);
		frame.add(clientToolbar.getTabs(), BorderLayout.EAST);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
