/*
 * Adds a leaderboard side panel, periodically sends a command packet to the game server, and
 * rebuilds the panel from script events. startUp creates the panel and toolbar button and
 * schedules the request every five minutes. onScriptTriggered stores hit values and names in
 * MaxHitLeaderboardData from two script ids and redraws the list on a third. shutDown uses all
 * three fields that startUp sets, so it relies on startUp having run.
 */
package com.net.runelite.client.plugins.hitleaderboard;

import com.net.runelite.client.callback.ClientThread;
import com.net.runelite.client.eventbus.Subscribe;
import com.net.runelite.client.events.ScriptReceiveEvent;
import com.net.runelite.client.plugins.Plugin;
import com.net.runelite.client.plugins.PluginDescriptor;
import com.net.runelite.client.ui.ClientToolbar;
import com.net.runelite.client.ui.NavigationButton;
import com.net.runelite.client.util.ImageUtil;
import com.net.runelite.client.util.Utils;

import eldritch.Class18;
import eldritch.OutcommingPacket;
import eldritch.TCPPacket;
import eldritch.client;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.swing.SwingUtilities;

@PluginDescriptor(
		name = "Hit Leaderboard",
		description = "Shows a leaderboard of all players max hit"
)
public class HitLeaderboardPlugin extends Plugin
{

	@Inject
	private ClientToolbar clientToolbar;

	@Inject
	private ClientThread clientThread;

	private NavigationButton navButton;
	private HitLeaderboardPanel panel;

	@Inject
	private ScheduledExecutorService executorService;

	private ScheduledFuture<?> updateTask;

	private final String UPDATE_COMMAND = "hitupdate";

	@Override
	protected void startUp() throws Exception
	{
		BufferedImage icon = ImageUtil.loadImageResource(HitLeaderboardPlugin.class, "icon.png");

		panel = new HitLeaderboardPanel(clientThread);

		// Build the navigation button
		navButton = NavigationButton.builder()
				.tooltip("Hit Leaderboard")
				.icon(icon)
				.priority(13)
				.panel(panel)
				.build();

		// Add the button to the toolbar
		clientToolbar.addNavigation(navButton);

		// Refresh hit leaderboard
		updateTask = executorService.scheduleWithFixedDelay(()-> clientThread.invoke(()->{
			// The first run has no delay, then runs repeat five minutes after each one ends, each
			// on the client thread through clientThread.invoke. When the scaled game-state field
			// is not 0, a run sends nothing and waits for the next one.
			if (client.CURRENT_GAME_STATE*-1233866115 == 0) {
				TCPPacket packet = Class18.buildPacket(OutcommingPacket.COMMANDS_PACKET, client.GAME_CONNECTION.aClass449_330);
				// The first byte is the command length plus 3, so "hitupdate" with 9 characters
				// writes 12.
				packet.buffer.writeByte(UPDATE_COMMAND.length()+3);
				packet.buffer.writeByte(1);
				packet.buffer.writeByte(0);
				packet.buffer.writeString(UPDATE_COMMAND);
				client.GAME_CONNECTION.writeOutBoundPacket(packet);
			}
		}),0,5, TimeUnit.MINUTES);
	}

	@Override
	protected void shutDown() throws Exception
	{
		clientToolbar.removeNavigation(navButton);
		// Passing false lets a run that is already in progress finish instead of interrupting it.
		updateTask.cancel(false);
		panel.clearEntries();
	}

	@Subscribe
	public void onScriptTriggered(ScriptReceiveEvent event) {
		int scriptId = event.getScriptId();
		Object[] params = event.getParams();

		if (scriptId == -4124)
		{
			// Hits and names arrive in separate events, and the redraw on -4125 uses whatever both
			// fields last held.
			MaxHitLeaderboardData.HITS = Utils.invertParametersToLongHighNumber(params);
			System.out.println("hits received -> " + Arrays.toString(MaxHitLeaderboardData.HITS));
		}
		if (scriptId == -4123)
		{
			MaxHitLeaderboardData.NAMES =  Utils.invertParametersToString(params);
			System.out.println("names received -> " + Arrays.toString(MaxHitLeaderboardData.NAMES));
		}
		if (scriptId == -4125)
		{
			panel.clearEntries();
			// Entries are sorted by hit in descending order, and the LinkedHashMap keeps that
			// order for the loop below.
			var max_hits = MaxHitLeaderboardData.getMaxHits().entrySet()
					.stream()
					.sorted(Map.Entry.<String, Long>comparingByValue().reversed())
					.collect(Collectors.toMap(Map.Entry::getKey,Map.Entry::getValue,(e1,e2) -> e2, LinkedHashMap::new));
			System.out.println("max_hits -> " + max_hits.size());
			int position = 0;
			for (var entry : max_hits.entrySet()) {
				// The first three listed players get the top icons whatever their hit, and later
				// players get an icon by hit value.
				MaxHitIcon icon  = switch (position) {
					case 0 -> MaxHitIcon.TOP_1;
					case 1 -> MaxHitIcon.TOP_2;
					case 2 -> MaxHitIcon.TOP_3;
					default -> MaxHitIcon.getByHit(entry.getValue());
				};
				// A player with no icon is skipped without advancing position, so the next player
				// takes that rank. For example, if the fourth player has no icon, the fifth is
				// shown as "Rank: 4".
				if (icon == null) continue;
				if (icon.getBorder() != null) {
					panel.addBorderedEntry(icon.getIcon(), icon.getBorder(), entry.getKey(), position, entry.getValue());
				} else {
					panel.addSimpleEntry(icon.getIcon(), entry.getKey(), position, entry.getValue());
				}
				position++;
			}
			// This update is queued after every entry task, so it runs once all rows have been
			// added.
			SwingUtilities.invokeLater(panel::updateUI);
		}
	}

}
