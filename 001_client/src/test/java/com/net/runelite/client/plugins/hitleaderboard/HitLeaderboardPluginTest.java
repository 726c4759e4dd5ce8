/*
 * Drives the Hit Leaderboard plug-in through the host's event bus and reads the outcome back from
 * the Swing side panel. At start it must send the hitupdate request. Scripts -4124 and -4123 then
 * carry hits and names, and after -4125 the panel lists rows by falling hit, the first three ranks
 * with bordered icons and the rest with their tier icon. Disabling must remove the tab and cancel
 * the update task.
 */
package com.net.runelite.client.plugins.hitleaderboard;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.net.runelite.client.RuneLite;
import com.net.runelite.client.eventbus.EventBus;
import com.net.runelite.client.events.ScriptReceiveEvent;
import com.net.runelite.client.plugins.Plugin;
import com.net.runelite.client.plugins.PluginManager;
import com.net.runelite.client.ui.ClientToolbar;
import eldritch.client;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

class HitLeaderboardPluginTest
{
	private EventBus eventBus;
	private JTabbedPane tabs;

	@Test
	void sendsUpdateAndShowsRankedRowsUntilStopped() throws Exception
	{
		// sentPackets is static and shared, so it is cleared first to make index 0 this plug-in's
		// packet.
		client.GAME_CONNECTION.sentPackets.clear();
		RuneLite.start();
		eventBus = RuneLite.getInjector().getInstance(EventBus.class);
		tabs = RuneLite.getInjector().getInstance(ClientToolbar.class).getTabs();
		PluginManager pluginManager = RuneLite.getRuneLite().getPluginManager();
		Plugin plugin = pluginManager.getPlugin("Hit Leaderboard");
		drainExecutor();
		byte[] hitupdate = ("\f\1\0hitupdate\0").getBytes(StandardCharsets.ISO_8859_1);
		assertArrayEquals(hitupdate, client.GAME_CONNECTION.sentPackets.get(0));

		// The server sends each list in reverse order.
		post(-4124, 10, 5000, 50000, 150000, "5000000000", 200000);
		// Reversed, the two lists pair Bob 200000, Ann 5000000000, Cat 150000, Dan 50000, Ela 5000
		// and Low 10; Ann's hit is past int range and arrives as a String.
		post(-4123, "Low", "Ela", "Dan", "Cat", "Ann", "Bob");
		post(-4125);
		List<Container> rows = rows();
		// Six names give five rows: Low, with the smallest hit, 10, gets none.
		assertEquals(5, rows.size());
		assertRow(rows.get(0), "Ann", 1, "5,000,000,000", MaxHitIcon.TOP_1);
		assertRow(rows.get(1), "Bob", 2, "200,000", MaxHitIcon.TOP_2);
		assertRow(rows.get(2), "Cat", 3, "150,000", MaxHitIcon.TOP_3);
		// From rank 4 on the tier decides: 50000 reaches SILVER's 10000 but not GOLD's 100000, and
		// 5000 reaches only BRONZE.
		assertRow(rows.get(3), "Dan", 4, "50,000", MaxHitIcon.SILVER);
		assertRow(rows.get(4), "Ela", 5, "5,000", MaxHitIcon.BRONZE);

		post(-4124, 2000, 300000);
		post(-4123, "Ivy", "Gus");
		post(-4125);
		rows = rows();
		// The new lists replace the old rows, and Ivy's 2000 shows TOP_2 rather than BRONZE, as
		// rank wins over tier.
		assertEquals(2, rows.size());
		assertRow(rows.get(0), "Gus", 1, "300,000", MaxHitIcon.TOP_1);
		assertRow(rows.get(1), "Ivy", 2, "2,000", MaxHitIcon.TOP_2);

		// Restarted while the game state check yields non-zero, its first run sends nothing.
		pluginManager.setPluginEnabled(plugin, false);
		// An empty invokeAndWait flushes the tab removal that the toolbar queued with invokeLater.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(0, tabs.getTabCount());
		client.CURRENT_GAME_STATE = 1;
		try
		{
			int sent = client.GAME_CONNECTION.sentPackets.size();
			pluginManager.setPluginEnabled(plugin, true);
			drainExecutor();
			assertEquals(sent, client.GAME_CONNECTION.sentPackets.size());
		}
		finally
		{
			// Reset in finally, since the game state is static and would leak into other tests.
			client.CURRENT_GAME_STATE = 0;
		}

		// Stopping cancels the update task, so the restart leaves only its own.
		List<Runnable> pending = RuneLite.getInjector().getInstance(ScheduledExecutorService.class).shutdownNow();
		// A scheduled executor keeps cancelled tasks queued unless removal on cancel is set, so
		// shutdownNow returns the old task too; only those not cancelled are counted.
		assertEquals(1, pending.stream().filter(task -> !((Future<?>) task).isCancelled()).count());
	}

	/** Waits until the tasks that the plug-in scheduled to run at once have run. */
	private static void drainExecutor() throws Exception
	{
		// One thread runs tasks due at once in submission order, so when this no-op finishes, all
		// earlier ones have run.
		RuneLite.getInjector().getInstance(ScheduledExecutorService.class).submit(() -> { }).get();
	}

	private void post(int scriptId, Object... params) throws Exception
	{
		eventBus.post(new ScriptReceiveEvent(scriptId, params));
		// The bus calls subscribers at once on this thread; the wait then flushes any Swing work
		// they queued.
		SwingUtilities.invokeAndWait(() -> { });
	}

	private List<Container> rows()
	{
		assertEquals("Hit Leaderboard", tabs.getToolTipTextAt(0));
		Container rowContainer = (Container) ((Container) tabs.getComponentAt(0)).getComponent(0);
		List<Container> rows = new ArrayList<>();
		for (Component row : rowContainer.getComponents())
		{
			rows.add((Container) row);
		}
		return rows;
	}

	/** A row's labels: the border (if any) and the icon, then the name, the hit and the rank. */
	private static void assertRow(Container row, String name, int rank, String hit, MaxHitIcon icon)
	{
		List<JLabel> labels = new ArrayList<>();
		collectLabels(row, labels);
		List<String> texts = new ArrayList<>();
		List<Image> images = new ArrayList<>();
		for (JLabel label : labels)
		{
			if (label.getText() != null)
			{
				texts.add(label.getText());
			}
			else
			{
				images.add(((ImageIcon) label.getIcon()).getImage());
			}
		}
		assertEquals(List.of(name, hit, "Rank: " + rank), texts);
		assertEquals(icon.getBorder() == null ? List.of(icon.getIcon()) : List.of(icon.getBorder(), icon.getIcon()), images);
	}

	private static void collectLabels(Container container, List<JLabel> labels)
	{
		for (Component component : container.getComponents())
		{
			// JLabel is itself a Container, so it is tested first; otherwise labels would be
			// searched for children instead of collected.
			if (component instanceof JLabel)
			{
				labels.add((JLabel) component);
			}
			else if (component instanceof Container)
			{
				collectLabels((Container) component, labels);
			}
		}
	}
}
