/*
 * Runs CacheDownloader.checkCacheDownload on a pool thread against a local HTTP server that offers
 * version 2.5 and the zip under /uploads/, and answers its confirm prompt from a custom AWT event
 * queue. Yes must unpack the zip into LIVE, record the version and drop the downloaded zip. No
 * must fetch nothing, and a version already recorded must skip both the prompt and the download. A
 * cut zip must leave no version.txt.
 */
package com.net.runelite.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;
import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CacheDownloaderTest
{
	private static final byte[] DATA = "cache data".getBytes(StandardCharsets.UTF_8);
	private static final AtomicInteger zipRequests = new AtomicInteger();
	private static HttpServer server;
	/**
	 * Volatile because a test swaps it for a cut copy while handler threads read it through the
	 * supplier.
	 */
	private static volatile byte[] zip;
	/** The answer that check gives the prompt, or null when it expects none. */
	private static volatile Integer answer;
	/**
	 * Set on the event dispatch thread and read by the test thread after the call returns.
	 */
	private static volatile boolean answered;

	@TempDir
	Path dir;

	@BeforeAll
	static void startCacheHost() throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes))
		{
			out.putNextEntry(new ZipEntry("index/main.dat"));
			out.write(DATA);
			// Against LIVE this name would resolve to dir itself, so the tests check that no x
			// appears there.
			out.putNextEntry(new ZipEntry("../x"));
			out.write(DATA);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		zip = bytes.toByteArray();
		// The trailing newline must not reach version.txt, which is expected to read exactly 2.5.
		serve("/uploads/version.txt", () -> "2.5\n".getBytes(StandardCharsets.UTF_8));
		serve("/uploads/cache.zip", () -> zip);
		server.start();
		System.setProperty("cache.host", "http://127.0.0.1:" + server.getAddress().getPort() + "/uploads/");
	}

	private static void serve(String path, Supplier<byte[]> served)
	{
		server.createContext(path, exchange ->
		{
			byte[] body = served.get();
			if (path.endsWith(".zip"))
			{
				zipRequests.incrementAndGet();
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
	}

	@AfterAll
	static void stopCacheHost()
	{
		server.stop(0);
	}

	/**
	 * Answers the prompt once its modal loop runs, as a person would: the dialog resets its pane's
	 * value when shown, and one hidden before its loop starts leaves showConfirmDialog waiting.
	 */
	@BeforeAll
	static void answerPrompts()
	{
		Toolkit.getDefaultToolkit().getSystemEventQueue().push(new EventQueue()
		{
			@Override
			protected void dispatchEvent(AWTEvent event)
			{
				Integer value = answer;
				// An event whose source is a SecondaryLoop is taken as the sign that the prompt's
				// modal loop runs.
				if (event.getSource() instanceof SecondaryLoop && value != null)
				{
					for (Window window : Window.getWindows())
					{
						if (window instanceof JDialog && window.isVisible()
							&& ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane)
						{
							JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
							// Queued rather than set here, so the value lands after the current
							// event, inside the running loop.
							SwingUtilities.invokeLater(() -> pane.setValue(value));
							answered = true;
						}
					}
				}
				super.dispatchEvent(event);
			}
		});
	}

	/** Runs checkCacheDownload on another thread and answers its prompt, or expects none. */
	private void check(Integer value) throws Exception
	{
		String cacheDir = dir + File.separator;
		answer = value;
		answered = false;
		// Another thread makes the call, so a prompt left unanswered ends in a timeout after 30
		// seconds instead of blocking the test for good.
		CompletableFuture.runAsync(() ->
		{
			try
			{
				CacheDownloader.checkCacheDownload(cacheDir);
			}
			catch (IOException e)
			{
				// Wrapped because runAsync takes a Runnable; get then throws ExecutionException,
				// which failedUnzipRecordsNoVersion expects.
				throw new RuntimeException(e);
			}
		}).get(30, TimeUnit.SECONDS);
		assertEquals(value != null, answered, "prompt shown");
	}

	@Test
	void yesDownloadsIntoLive() throws Exception
	{
		check(JOptionPane.YES_OPTION);

		assertArrayEquals(DATA, Files.readAllBytes(dir.resolve("LIVE/index/main.dat")));
		assertFalse(Files.exists(dir.resolve("x")));
		assertEquals("2.5", Files.readString(dir.resolve("version.txt")));
		assertFalse(Files.exists(dir.resolve("Eldritch.zip")));
	}

	@Test
	void failedUnzipRecordsNoVersion() throws Exception
	{
		byte[] whole = zip;
		// A zip cut short.
		zip = Arrays.copyOf(whole, whole.length / 2);
		try
		{
			assertThrows(ExecutionException.class, () -> check(JOptionPane.YES_OPTION));
		}
		finally
		{
			// Restored in finally, as zip is static and the other tests need the whole archive.
			zip = whole;
		}
		assertFalse(Files.exists(dir.resolve("version.txt")));
	}

	@Test
	void noOrSameVersionDownloadsNothing() throws Exception
	{
		int before = zipRequests.get();
		// No leaves the folder as it was: no version and, by the count below, no zip fetched.
		check(JOptionPane.NO_OPTION);
		assertFalse(Files.exists(dir.resolve("version.txt")));

		Files.writeString(dir.resolve("version.txt"), "2.5");
		// version.txt now matches the served 2.5, so no prompt is expected.
		check(null);
		assertFalse(Files.exists(dir.resolve("LIVE")));
		assertEquals(before, zipRequests.get());
	}
}
