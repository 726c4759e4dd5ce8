/*
 * Runs CacheDownloader.checkCacheDownload against a local HTTP server that answers every path with
 * version 3.0 except /cache.zip, whose status and body each case sets through static fields. A run
 * for a new version must unpack the zip into LIVE under both the given folder and user.home's
 * Cache1/Cache1, record the version and delete the downloaded zip. A repeat must fetch nothing,
 * and a failed fetch or unzip must leave no version.txt.
 */
package com.net.runelite.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CacheDownloaderTest
{
	private static final byte[] DATA = "cache data".getBytes(StandardCharsets.UTF_8);
	/**
	 * Static, so it counts across every test of the class; each test reads it first and checks
	 * only the change.
	 */
	private static final AtomicInteger zipRequests = new AtomicInteger();
	private static HttpServer server;
	private static byte[] zip;
	/**
	 * Volatile, as these two are written by check on the test thread and read by the server's
	 * handler threads.
	 */
	private static volatile int zipStatus;
	private static volatile byte[] zipBody;

	@TempDir
	Path dir;

	@TempDir
	Path home;

	/** The downloader reads the host once, so one host serves every case. */
	@BeforeAll
	static void startCacheHost() throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes))
		{
			out.putNextEntry(new ZipEntry("index/main.dat"));
			out.write(DATA);
			// Against LIVE this name would resolve to the folder above it, so the tests check that
			// no x appears there.
			out.putNextEntry(new ZipEntry("../x"));
			out.write(DATA);
		}
		zip = bytes.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange ->
		{
			boolean isZip = exchange.getRequestURI().getPath().equals("/cache.zip");
			// The trailing newline must not reach version.txt, which is expected to read exactly
			// 3.0.
			byte[] body = isZip ? zipBody : "3.0\n".getBytes(StandardCharsets.UTF_8);
			zipRequests.addAndGet(isZip ? 1 : 0);
			exchange.sendResponseHeaders(isZip ? zipStatus : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("cache.host", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@AfterAll
	static void stopCacheHost()
	{
		server.stop(0);
	}

	/** Serves cache.zip with the given status and body, and checks with user.home at home. */
	private void check(int status, byte[] body) throws IOException
	{
		zipStatus = status;
		zipBody = body;
		// Restored in finally, as the failure cases expect check to throw.
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		try
		{
			CacheDownloader.checkCacheDownload(dir + File.separator);
		}
		finally
		{
			System.setProperty("user.home", userHome);
		}
	}

	@Test
	void downloadsIntoBothLiveFoldersOnlyForANewVersion() throws Exception
	{
		int before = zipRequests.get();
		check(200, zip);

		Path homeCache = home.resolve("Cache1/Cache1");
		assertArrayEquals(DATA, Files.readAllBytes(dir.resolve("LIVE/index/main.dat")));
		assertArrayEquals(DATA, Files.readAllBytes(homeCache.resolve("LIVE/index/main.dat")));
		assertFalse(Files.exists(dir.resolve("x")));
		assertFalse(Files.exists(homeCache.resolve("x")));
		assertEquals("3.0", Files.readString(dir.resolve("version.txt")));
		assertFalse(Files.exists(dir.resolve("Eldritch.zip")));

		check(200, zip);
		// The second run finds 3.0 already recorded, so across both runs only one zip request is
		// made.
		assertEquals(before + 1, zipRequests.get());
	}

	@Test
	void failedDownloadOrUnzipRecordsNoVersion()
	{
		IOException refused = assertThrows(IOException.class, () -> check(404, new byte[0]));
		assertTrue(refused.getMessage().contains("404"), refused.getMessage());
		// With no version recorded, the next check below still downloads instead of skipping as up
		// to date, so the cut zip is really fetched and unpacked.
		assertFalse(Files.exists(dir.resolve("version.txt")));

		// Cut inside the first entry's data.
		assertThrows(IOException.class, () -> check(200, Arrays.copyOf(zip, 48)));
		assertFalse(Files.exists(dir.resolve("version.txt")));
	}
}
