/*
 * Stores serialized Java objects as files named itemName plus ".txt" under AppConfig.cachePath,
 * reads them back, and reports or clears what the cache and image folders hold. saveObject writes
 * only when no readable file exists yet, creating the folder and file through ensureCacheDir and
 * cacheFile. It then appends a numbered line for the item to the fileCounter.txt log in the same
 * folder. loadObject reads an item back and can delete it after one use. clearCache removes the
 * plain files in that folder, the counter log included, so numbering starts again at 1.
 */
package com.nl.bmmc.core;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.StreamCorruptedException;
import java.text.DecimalFormat;
import java.util.Scanner;

public class FileCache
{
    /**
     * Returns null when the file is missing, unreadable or holds an unknown class; errors are only
     * printed.
     */
    public static Object loadObject(String itemName, boolean isOneTime)
    {
        Object obj = null;
        ObjectInputStream in = null;
        try
        {
            in = new ObjectInputStream(new FileInputStream(AppConfig.cachePath + itemName + ".txt"));
            obj = in.readObject();
        }
        catch (StreamCorruptedException e)
        {
            // 读取出错
            e.printStackTrace();
        }
        catch (FileNotFoundException e)
        {
            // 读取对象文件找不到
            e.printStackTrace();
        }
        catch (IOException e)
        {
            // 读取对象文件IO错误
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            // 未找到类错误
            e.printStackTrace();
        } finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        // With isOneTime the file is deleted even if reading failed, so a broken item is not read
        // again.
        if (isOneTime)
            new File(AppConfig.cachePath + itemName + ".txt").delete();
        return obj;
    }
    /**
     * Built once at class load from the external storage root, with a trailing slash so names can
     * be appended directly.
     */
    public static final String storageRoot = Environment.getExternalStorageDirectory() + "/";
    public static String formatSize(long size)
    {
        // "#.00" always prints two decimals and drops a leading zero: 1536 gives "1.50K", 500
        // gives "500.00B" and 0 gives ".00B". The thresholds are powers of 1024.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (size < 1024)
        {
            fileSizeString = df.format((double) size) + "B";
        }
        else if (size < 1048576)
        {
            fileSizeString = df.format((double) size / 1024) + "K";
        }
        else if (size < 1073741824)
        {
            fileSizeString = df.format((double) size / 1048576) + "M";
        }
        else
        {
            fileSizeString = df.format((double) size / 1073741824) + "G";
        }
        return fileSizeString;
    }

    public static void clearCache()
    {
        clearDirectory(AppConfig.cachePath);
    }

    public static void clearDirectory(String dirString) {
        File dir = new File(dirString);
        String[] children = dir.list();
        // A missing or unlistable directory yields null here and is ignored.
        if (children == null)
            return;
        int length = children.length;
        for (int i = 0; i < length; i++) {
            File file = new File(dirString + File.separator + children[i]);
            // Only plain files at the top level are deleted; subdirectories and their contents
            // stay.
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    public static void saveObject(String itemName, Object obj) {
        File cacheItem = new File(AppConfig.cachePath + itemName + ".txt");
        // An item that already exists is never overwritten and gets no new counter line. It has to
        // be deleted, for example with loadObject(itemName, true), before it can be saved again.
        if (cacheItem.canRead()) return;
        ObjectOutputStream oos = null;
        try {
            ensureCacheDir();
            File f = cacheFile(itemName);
            oos = new ObjectOutputStream(new FileOutputStream(f));
            oos.writeObject(obj);
            oos.flush();
            // The counter line is written only after the object was flushed without an
            // IOException.
            appendToCounter(itemName);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static File ensureCacheDir() {
        File dir = new File(AppConfig.cachePath);
        if (!dir.exists()) {
            // mkdir makes only the last folder, so the parent of cachePath must already exist; its
            // result is not checked.
            dir.mkdir();
        }
        return dir;
    }

    public static File cacheFile(String itemName) throws IOException {
        File f = null;
        f = new File(AppConfig.cachePath + itemName + ".txt");
        // createNewFile needs the parent folder, which is why saveObject calls ensureCacheDir
        // first. An unreadable file that exists is left as it is, since createNewFile does nothing
        // then.
        if (!f.canRead())
            f.createNewFile();
        return f;
    }

    public static long getCacheSize() {
        return getDirSize(AppConfig.cachePath);
    }

    public static long getDirSize(String dirPath) {
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        // -1 means the path is not a listable directory, so callers need to check for it before
        // formatting.
        if (files == null) {
            return -1;
        }
        long dirSize = 0;
        for (File file : files) {
            if (file.isDirectory()) {
                // Subfolders add their totals recursively, so files at every depth are counted.
                dirSize += getDirSize(file.getPath());
                dirPath = new File(dirPath + file).getPath();
            } else {
                dirSize += file.length();
            }
        }

        return dirSize;
    }

    public static File getStorageFile(String filename) {
        String state = Environment.getExternalStorageState();
        // 外部有存储媒介，那么优先使用外部存储媒介
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return new File(AppConfig.sdcardImagePath + File.separator + filename);
        } else {
            return new File(AppConfig.imagePath + File.separator + filename);
        }
    }

    public static void clearStorage() {
        String state = Environment.getExternalStorageState();
        File storeDir = null;
        // 外部有存储媒介，那么优先使用外部存储媒介
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            storeDir = new File(AppConfig.sdcardImagePath + File.separator);
        } else {
            storeDir = new File(AppConfig.imagePath + File.separator);
        }
        clearDirectory(storeDir.getAbsolutePath());
    }


    /**
     * Reads the whole counter file to find the number before '#' on its last line, adds one and
     * appends "N#itemName.txt" with CRLF. An empty file gives 0, so the first line is
     * "1#item.txt"; after "3#user.txt" comes "4#item.txt". A last line that does not start with an
     * integer throws NumberFormatException, which is not caught here.
     */
    private static void appendToCounter(String itemName)
    {
        try
        {
            File cnt = FileCache.cacheFile("fileCounter");
            Scanner sc = new Scanner(new FileReader(cnt));
            int whichFile = 0;
            while (sc.hasNextLine())
            {
                String currentLine = sc.nextLine();
                if (currentLine == null) break;
                // 取最后一行的序号
                if (!sc.hasNextLine()) whichFile = Integer.parseInt(currentLine.split("#")[0]);
            }
            sc.close();
            RandomAccessFile raf = new RandomAccessFile(cnt, "rw");
            raf.seek(raf.length());
            whichFile += 1;
            String newLine = whichFile + "#" + itemName + ".txt\r\n";
            // writeBytes keeps only the low byte of each char, so item names need to stay ASCII.
            raf.writeBytes(newLine);
            raf.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
