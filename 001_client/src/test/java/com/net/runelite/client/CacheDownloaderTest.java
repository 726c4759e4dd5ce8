package com.net.runelite.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CacheDownloaderTest
{
	private static final byte[] DATA = "cache data".getBytes(StandardCharsets.UTF_8);

	@TempDir
	Path dir;

	@TempDir
	Path home;

	@Test
	void downloadsIntoBothLiveFoldersOnlyForANewVersion() throws Exception
	{
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip))
		{
			out.putNextEntry(new ZipEntry("index/main.dat"));
			out.write(DATA);
			out.putNextEntry(new ZipEntry("../x"));
			out.write(DATA);
		}
		AtomicInteger zipRequests = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange ->
		{
			boolean isZip = exchange.getRequestURI().getPath().equals("/cache.zip");
			byte[] body = isZip ? zip.toByteArray() : "3.0\n".getBytes(StandardCharsets.UTF_8);
			zipRequests.addAndGet(isZip ? 1 : 0);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("cache.host", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		try
		{
			CacheDownloader.checkCacheDownload(dir + File.separator);

			Path homeCache = home.resolve("Cache1/Cache1");
			assertArrayEquals(DATA, Files.readAllBytes(dir.resolve("LIVE/index/main.dat")));
			assertArrayEquals(DATA, Files.readAllBytes(homeCache.resolve("LIVE/index/main.dat")));
			assertFalse(Files.exists(dir.resolve("x")));
			assertFalse(Files.exists(homeCache.resolve("x")));
			assertEquals("3.0", Files.readString(dir.resolve("version.txt")));
			assertFalse(Files.exists(dir.resolve("Eldritch.zip")));

			CacheDownloader.checkCacheDownload(dir + File.separator);
			assertEquals(1, zipRequests.get());
		}
		finally
		{
			System.setProperty("user.home", userHome);
			server.stop(0);
		}
	}
}
