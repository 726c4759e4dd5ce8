/*
 * Checks a remote version number against the one stored in the cache directory and, once the user
 * agrees in a dialog, downloads a zip of the cache and extracts it under a LIVE subfolder.
 * checkCacheDownload drives the whole sequence: read both versions, prompt, build the progress
 * window, download, unzip, then record the new version. The frame and progress bar are static
 * fields set by createUI. That call must come before downloadCache and unzipCache, because both
 * post progress updates to that bar through the Swing event queue. The version number lives in
 * version.txt inside the cache directory, and the zip is a temporary file beside it.
 */
package com.net.runelite.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class CacheDownloader
{
    // Base address of the cache host; the system property cache.host points it elsewhere.
    private static final String CACHE_HOST = System.getProperty("cache.host", "https://cache-host.example/uploads/");
    /**
     * Both URLs are plain string concatenations, so CACHE_HOST needs its trailing slash.
     */
    private static final String DOWNLOAD_URL = CACHE_HOST + "cache.zip";
    private static final String VERSION_URL = CACHE_HOST + "version.txt";

    /**
     * Shared by every step of one update and replaced on each call to createUI. It is read both
     * directly and from tasks posted to the Swing event thread.
     */
    private static JFrame frame;
    private static JProgressBar progressBar;

    public static void checkCacheDownload(String cacheDir) throws IOException
    {
        double newVersion = getNewVersion();
        double currentVersion = getCurrentVersion(cacheDir);

        // Any difference brings up the prompt, not only a higher remote number. With no local file
        // (0.0) and an unreachable host (1.0), the user is still offered an update.
        if (newVersion == currentVersion)
        {
            System.out.println("[Cache] Up to date (v" + currentVersion + ")");
            return;
        }

        int confirm = JOptionPane.showConfirmDialog(
                null,
                "A new cache update is available (v" + newVersion + ").\n\nWould you like to download it now?",
                "Eldritch Cache Updater",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE
        );

        if (confirm != JOptionPane.YES_OPTION)
        {
            System.out.println("[Cache] Update skipped by user.");
            return;
        }

        // Must run before the download so that progressBar is non-null when the posted progress
        // tasks run.
        createUI();

        progressBar.setString("Downloading cache...");
        try
        {
            downloadCache(cacheDir);

            unzipCache(cacheDir, cacheDir);
        }
        catch (IOException e)
        {
            // The window closes with a failure, so the updater ends with the error.
            frame.dispose();
            throw e;
        }

        // Written only after download and extraction, so a download or extraction that throws leaves
        // the old version and the prompt returns on the next run.
        setLatestCacheVersion(cacheDir, newVersion);

        progressBar.setValue(100);
        progressBar.setString("Cache updated successfully!");
        // Keeps the success message on screen for one second before the window closes.
        try { Thread.sleep(1000); } catch (InterruptedException ignored) {}
        frame.dispose();

        System.out.println("[Cache] Update complete.");
    }

    private static void createUI()
    {
        frame = new JFrame("Eldritch Cache Updater");
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setSize(420, 80);
        frame.setResizable(false);
        frame.setLocationRelativeTo(null);

        progressBar = new JProgressBar();
        progressBar.setFont(new Font("Segoe UI", Font.PLAIN, 13));
        progressBar.setStringPainted(true);
        progressBar.setForeground(new Color(80, 150, 255));
        progressBar.setBackground(Color.DARK_GRAY);
        progressBar.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

        frame.add(progressBar, BorderLayout.CENTER);
        frame.setVisible(true);
    }

    // ===== VERSION HANDLING =====

    private static double getCurrentVersion(String cacheDir)
    {
        File file = new File(cacheDir, "version.txt");
        // A missing file gives 0.0. An empty file (readLine returns null) or an unparsable line
        // also lands in the catch and gives 0.0, which differs from any nonzero remote version.
        if (!file.exists()) return 0.0;

        try (BufferedReader br = new BufferedReader(new FileReader(file)))
        {
            return Double.parseDouble(br.readLine().trim());
        }
        catch (Exception e)
        {
            return 0.0;
        }
    }

    private static double getNewVersion()
    {
        try
        {
            HttpURLConnection conn = (HttpURLConnection) new URL(VERSION_URL).openConnection();
            conn.addRequestProperty("User-Agent", "Eldritch-Updater/1.0");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream())))
            {
                return Double.parseDouble(br.readLine().trim());
            }
        }
        catch (Exception e)
        {
            // Any failure falls back to 1.0, including a timeout after 5 seconds or a first line
            // that is not numeric.
            System.err.println("[Cache] Could not fetch version file, assuming v1.0");
            return 1.0;
        }
    }

    // ===== DOWNLOAD =====

    private static void downloadCache(String cacheDir) throws IOException
    {
        File dir = new File(cacheDir);
        if (!dir.exists()) dir.mkdirs();

        // The zip is written into the cache directory itself and removed once extraction succeeds.
        File zipFile = new File(dir, "Eldritch.zip");
        HttpURLConnection conn = (HttpURLConnection) new URL(DOWNLOAD_URL).openConnection();
        conn.addRequestProperty("User-Agent", "Eldritch-Updater/1.0");
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);

        // This is -1 when the server sends no length, and the fallback keeps the percentage
        // division below usable. Example: 25,000,000 bytes written of a reported 100,000,000 gives
        // 25%.
        long totalBytes = conn.getContentLengthLong();
        if (totalBytes <= 0)
        {
            totalBytes = 100_000_000L; // fallback estimate
        }

        try (ReadableByteChannel rbc = Channels.newChannel(conn.getInputStream());
             FileOutputStream fos = new FileOutputStream(zipFile);
             FileChannel out = fos.getChannel())
        {
            // On each loop, read fills the buffer and flip limits it to the bytes just read, so
            // write copies only those. Then clear resets the buffer for the next read.
            ByteBuffer buffer = ByteBuffer.allocateDirect(1024 * 1024); // 1 MB
            long lastUpdate = 0;
            while (rbc.read(buffer) != -1)
            {
                buffer.flip();
                out.write(buffer);
                buffer.clear();

                // The output stream opens the file fresh and only appends to it, so the channel
                // position equals the total bytes written so far.
                long current = out.position();
                int percent = (int) ((current * 100) / totalBytes);
                long now = System.currentTimeMillis();
                // Posts at most one progress update per 150 ms. Because lastUpdate starts at 0,
                // the first chunk always posts.
                if (now - lastUpdate > 150)
                {
                    SwingUtilities.invokeLater(() -> {
                        progressBar.setValue(percent);
                        progressBar.setString("Downloading... " + percent + "%");
                    });
                    lastUpdate = now;
                }
            }
        }

        conn.disconnect();
    }

    // ===== EXTRACTION =====

    private static void unzipCache(String from, String to) throws IOException
    {
        File zipFile = new File(from, "Eldritch.zip");
        File targetDir = new File(to,"LIVE");

        // Returns without throwing, so checkCacheDownload goes on to record the new version.
        if (!zipFile.exists())
        {
            System.err.println("[Cache] Missing zip file: " + zipFile.getAbsolutePath());
            return;
        }

        try (ZipFile zip = new ZipFile(zipFile))
        {
            // This counts every entry, including directories and skipped ones, while processed
            // counts only extracted files. With 200 entries, the 50th file extracted shows 25%.
            long total = zip.size();
            int processed = 0;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            byte[] buffer = new byte[8192];
            // The trailing separator stops a sibling such as LIVE2 from passing the prefix test
            // below.
            String targetPath = targetDir.getCanonicalPath() + File.separator;

            while (entries.hasMoreElements())
            {
                ZipEntry entry = entries.nextElement();
                File outFile = new File(targetDir, entry.getName());

                // skip entries that would resolve outside the target directory
                if (!outFile.getCanonicalPath().startsWith(targetPath))
                {
                    continue;
                }

                if (entry.isDirectory())
                {
                    outFile.mkdirs();
                    continue;
                }

                // File entries may come without their directory entries first, so parents are
                // created for each file.
                outFile.getParentFile().mkdirs();
                try (InputStream is = zip.getInputStream(entry);
                     FileOutputStream os = new FileOutputStream(outFile))
                {
                    int len;
                    while ((len = is.read(buffer)) > 0)
                    {
                        os.write(buffer, 0, len);
                    }
                }

                processed++;
                // The 100L keeps the multiplication in long arithmetic.
                int percent = (int) ((processed * 100L) / total);
                SwingUtilities.invokeLater(() -> {
                    progressBar.setValue(percent);
                    progressBar.setString("Extracting... " + percent + "%");
                });
            }
        }
        catch (IOException e)
        {
            // Wraps any read or write failure with the target directory. checkCacheDownload then
            // closes the window and rethrows it.
            throw new IOException("Could not unzip the cache into " + targetDir, e);
        }

        // Deleted only after extraction succeeded, as a failure throws above.
        new File(from, "Eldritch.zip").delete();
    }

    // ===== VERSION UPDATE =====

    private static void setLatestCacheVersion(String cacheDir, double version)
    {
        // Overwrites version.txt with the double's string form, e.g. 2.0 for a remote value of 2.
        // A failed write is only printed, and the next run compares against whatever the file then
        // holds.
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(new File(cacheDir, "version.txt"))))
        {
            bw.write(String.valueOf(version));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    // ===== MAIN =====

    public static void main(String[] args) throws IOException
    {
       String cacheDir;
        if (args.length > 0)
        {
            cacheDir = args[0];
        }
        else
        {
            // Without an argument, the cache lives in EldritchCache under the user's home
            // directory.
            cacheDir = System.getProperty("user.home") + File.separator + "EldritchCache" + File.separator;
        }

        checkCacheDownload(cacheDir);
    }
}
