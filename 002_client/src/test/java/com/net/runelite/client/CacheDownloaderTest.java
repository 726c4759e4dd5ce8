package com.net.runelite.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.sun.net.httpserver.HttpServer;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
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

	@TempDir
	Path dir;

	@BeforeAll
	static void startCacheHost() throws IOException
	{
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip))
		{
			out.putNextEntry(new ZipEntry("index/main.dat"));
			out.write(DATA);
			out.putNextEntry(new ZipEntry("../x"));
			out.write(DATA);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		serve("/uploads/version.txt", "2.5\n".getBytes(StandardCharsets.UTF_8));
		serve("/uploads/cache.zip", zip.toByteArray());
		server.start();
		System.setProperty("cache.host", "http://127.0.0.1:" + server.getAddress().getPort() + "/uploads/");
	}

	private static void serve(String path, byte[] body)
	{
		server.createContext(path, exchange ->
		{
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

	/** Runs checkCacheDownload on another thread and answers its prompt, or expects none. */
	private void check(Integer answer) throws Exception
	{
		String cacheDir = dir + File.separator;
		CompletableFuture<Void> run = CompletableFuture.runAsync(() ->
		{
			try
			{
				CacheDownloader.checkCacheDownload(cacheDir);
			}
			catch (IOException e)
			{
				throw new RuntimeException(e);
			}
		});
		if (answer != null)
		{
			JOptionPane pane = awaitPrompt();
			SwingUtilities.invokeAndWait(() -> pane.setValue(answer));
		}
		run.get(30, TimeUnit.SECONDS);
	}

	private static JOptionPane awaitPrompt() throws InterruptedException
	{
		for (int i = 0; i < 200; i++)
		{
			for (Window window : Window.getWindows())
			{
				if (window instanceof JDialog && window.isShowing()
					&& ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane)
				{
					return (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no prompt shown");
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
	void noOrSameVersionDownloadsNothing() throws Exception
	{
		int before = zipRequests.get();
		check(JOptionPane.NO_OPTION);
		assertFalse(Files.exists(dir.resolve("version.txt")));

		Files.writeString(dir.resolve("version.txt"), "2.5");
		check(null);
		assertFalse(Files.exists(dir.resolve("LIVE")));
		assertEquals(before, zipRequests.get());
	}
}
