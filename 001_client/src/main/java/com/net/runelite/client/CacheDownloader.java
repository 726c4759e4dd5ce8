/*
 * Checks a remote version number against a locally stored one. When they differ, it downloads a
 * zip archive over HTTP, extracts it into two directories and records the new version.
 * checkCacheDownload drives the whole sequence: it builds the progress window through loadFrame,
 * then calls downloadCache, unzipCache twice and setLatestCacheVersion in that order, and disposes
 * the window at the end. The static loadingFrame and loadingBar are shared by every step, so
 * downloadCache and unzipCache need loadFrame to have run first. Several paths are built by string
 * concatenation, so the cache directory passed in needs a trailing separator.
 */
package com.net.runelite.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class CacheDownloader
{

	static JPanel content;
	// Base address of the cache host; the system property cache.host points it elsewhere.
	static String CACHE_HOST = System.getProperty("cache.host", "https://cache.example/download/");
	/**
	 * Both URLs are built once when the class loads, so cache.host has to be set before the class
	 * is first used.
	 */
	static String DOWNLOAD_URL = CACHE_HOST + "cache.zip";
	static String VERSION_URL = CACHE_HOST + "version.txt";

	public static JFrame loadingFrame;
	public static JProgressBar loadingBar;

	/**
	 * Builds a new hidden, packed and centred window with a progress bar on each call, replacing
	 * the shared static references.
	 */
	private static void loadFrame()
	{

		loadingBar = new JProgressBar();
		loadingBar.setForeground(new Color(66, 135, 245)); // Modern blue
		loadingBar.setBackground(new Color(30, 30, 30)); // Dark background
		loadingBar.setFont(new Font("Verdana", Font.BOLD, 12));
		loadingBar.setStringPainted(true);
		loadingBar.setBorder(BorderFactory.createLineBorder(new Color(50, 50, 50))); // Subtle border
		loadingBar.setPreferredSize(new Dimension(400, 30)); // Ensure size
		loadingBar.setOpaque(true);

		loadingFrame = new JFrame("Eldritch");
		loadingFrame.setUndecorated(true);
		loadingFrame.setBackground(new Color(20, 20, 20));
		loadingFrame.getContentPane().setBackground(new Color(20, 20, 20)); // Modern dark

		content = new JPanel(new GridBagLayout());
		content.setBackground(new Color(20, 20, 20));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(loadingBar);

		loadingFrame.setContentPane(content);
		loadingFrame.pack();
		loadingFrame.setLocationRelativeTo(null);
	}

	/**
	 * Any difference between the two versions, higher or lower, triggers a full download, and
	 * equal values return before any window is created. For example, a remote value of 2.0 with no
	 * local version.txt compares 2.0 to 0, so the download runs. If the remote file cannot be
	 * read, getNewVersion gives 1, so a stored 1.0 skips the download.
	 */
	public static void checkCacheDownload(String CACHE_DIR) throws IOException
	{

		double newVersion = getNewVersion();
		double currentVersion = getCurrentVersion(CACHE_DIR);
		if (newVersion == currentVersion)
		{
			return;
		}

		loadFrame();
		loadingFrame.setVisible(true);
		loadingBar.setString("Downloading Cache...");

		try
		{
			downloadCache(CACHE_DIR);
			unzipCache(CACHE_DIR,CACHE_DIR);
			// The same archive is extracted a second time under the user's home directory, and
			// each target gets its own LIVE subfolder.
			unzipCache(CACHE_DIR,System.getProperty("user.home") + File.separator + "Cache1" + File.separator + "Cache1" +File.separator);
			// The archive is removed only after both extractions have succeeded, and the result of
			// the delete is ignored.
			new File(CACHE_DIR,"Eldritch.zip").delete();


			// This runs only if the earlier calls return. An IOException from downloadCache or
			// unzipCache skips it, so the next start tries again.
			setLatestCacheVersion(CACHE_DIR,newVersion);
		}
		finally
		{
			// The window is disposed whether or not a step threw, and any IOException still
			// reaches the caller.
			loadingFrame.dispose();
		}

	}

	/**
	 * Parses only the first line of version.txt as a double. A missing file, a read error or a
	 * non-numeric line yields 0, so the caller treats the cache as outdated unless the remote
	 * value is also 0.
	 */
	public static double getCurrentVersion(String cache)
	{
		System.out.println("CACHE_DIR: " + cache);
		File file = new File(cache + "version.txt");
		if (!file.exists())
		{

			System.out.println("file did not exist");
			return 0;
		}
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file))))
		{
			return Double.parseDouble(br.readLine());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Parses the first line of the remote version.txt. Any network or parse failure is printed and
	 * yields 1.
	 */
	private static double getNewVersion()
	{
		System.out.println("checking newest version");
		try
		{
			URL url = new URL(VERSION_URL);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.addRequestProperty("User-Agent", "Mozilla/4.76");

			try (BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream())))
			{
				return Double.parseDouble(br.readLine());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return 1;
	}

	/**
	 * Creates the cache directory if needed and streams the archive to cache + "Eldritch.zip" in
	 * 4096-byte chunks, updating the bar after each chunk. A non-200 reply disconnects and throws,
	 * so the caller stops before extracting.
	 */
	public static void downloadCache(String cache) throws IOException
	{
		System.out.println("downloadCache");
		String fileName = "Eldritch.zip";
		if (!new File(cache).exists())
		{
			new File(cache).mkdirs();
		}

		URL url = new URL(DOWNLOAD_URL);
		HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
		httpConn.addRequestProperty("User-Agent", "Mozilla/4.76");
		int responseCode = httpConn.getResponseCode();

		if (responseCode == HttpURLConnection.HTTP_OK)
		{
			InputStream inputStream = httpConn.getInputStream();
			String saveFilePath = cache + fileName;

			FileOutputStream outputStream = new FileOutputStream(saveFilePath);

			int bytesRead = -1;
			byte[] buffer = new byte[4096];
			long numWritten = 0;
			// When the server sends no positive Content-Length, a fixed total is used so a
			// percentage can still be computed.
			int length = httpConn.getContentLength() > 0 ? httpConn.getContentLength() : 135445935;

			while ((bytesRead = inputStream.read(buffer)) != -1)
			{
				outputStream.write(buffer, 0, bytesRead);
				numWritten += bytesRead;

				// The double cast avoids integer division, which would show 0 until the last byte.
				// For example, 1,048,576 of 4,194,304 bytes gives 25.
				int percentage = (int) ((double) numWritten / length * 100);
				loadingFrame.setVisible(true);
				loadingBar.setString(percentage + "%");
				loadingBar.setValue(percentage);
			}

			outputStream.close();
			inputStream.close();
			loadingFrame.setVisible(false);
		}
		else
		{
			httpConn.disconnect();
			throw new IOException("Cache host replied HTTP code: " + responseCode);
		}
		httpConn.disconnect();
	}

	/**
	 * Entries go under target + "LIVE", so target needs a trailing separator for this to be a
	 * subfolder. A failure is thrown as an IOException, so the caller records no version.
	 */
	private static void unzipCache(String from, String target) throws IOException
	{
		loadingFrame.setVisible(true);
		loadingBar.setString("Unzipping Cache");

		try
		{
			File zipFile = new File(from, "Eldritch.zip");

			try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile))))
			{
				ZipEntry entry;

				while ((entry = zin.getNextEntry()) != null)
				{

					File outFile = new File(target + "LIVE", entry.getName());

					// Skip entries that would be written outside the target directory
					if (!outFile.getCanonicalPath().startsWith(new File(target + "LIVE").getCanonicalPath() + File.separator))
					{
						continue;
					}

					if (entry.isDirectory())
					{
						outFile.mkdirs();
					}
					else
					{
						// Ensure parent directories exist
						new File(outFile.getParent()).mkdirs();

						try (FileOutputStream fout = new FileOutputStream(outFile))
						{
							byte[] buffer = new byte[4096];
							int len;
							// zin.read returns -1 at the end of the current entry, not of the
							// whole archive, and getNextEntry then moves to the next one.
							while ((len = zin.read(buffer)) != -1)
							{
								fout.write(buffer, 0, len);
							}
						}
					}
				}
			}

			loadingFrame.setVisible(false);

		}
		catch (Exception e)
		{
			// Every failure, including a plain IOException, is rewrapped with the target path in
			// the message.
			throw new IOException("Could not unzip the cache into " + target, e);
		}
	}

	/**
	 * Overwrites version.txt with the double's string form. For example, 2.0 is written as "2.0",
	 * which getCurrentVersion parses back to the same value.
	 */
	public static void setLatestCacheVersion(String cache, double newest) throws IOException
	{
		BufferedWriter bw = new BufferedWriter(new FileWriter(cache + "version.txt"));
		bw.write("" + newest);
		bw.close();

	}

}
