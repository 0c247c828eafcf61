/*
 * Static helpers that read a whole text file into a string, make sure a directory and file exist,
 * and overwrite a file with a string. writeFile relies on createFile to create missing parent
 * directories first. Failures are printed and reported as an empty string or false instead of
 * being thrown.
 */
package com.nl.bmmc.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 读写文件工具类
 */
public class FileUtils {

    /**
     * 读取文件内容
     * @param strFilePath 文件路径
     * @return 文件内容，文件不存在时返回空字符串
     */
    public static String readFile(String strFilePath) {
        String path = strFilePath;
        String content = "";
        FileReader fr = null;
        BufferedReader br = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                return content;
            }
            fr = new FileReader(file);
            br = new BufferedReader(fr);
            String line = "";
            while ((line = br.readLine()) != null) {
                // Each line is followed by \r\n whatever the file used, so a file holding a\nb\n
                // reads as a\r\nb\r\n. An exception partway returns the lines read so far.
                content += line + "\r\n";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return content;
    }

    /**
     * Returns true when neither step threw. An existing directory and file are left as they are,
     * so an existing file is not truncated here.
     */
    public static boolean createFile(String strPath, String strName) {
        // 路径为null，返回false
        if (strPath == null || strPath.equals("")) {
            return false;
        }
        boolean result = false;
        try {
            File file = new File(strPath);
            // 路径不存在，新建路径
            if (!file.exists()) {
                file.mkdirs();
            }

            file = new File(strPath + "/" + strName);
            // 文件不存在，创建文件
            if (!file.exists()) {
                file.createNewFile();
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 写文件方法
     * @param strFilePath 文件路径
     * @param str 写入内容
     * @return 是否写入成功
     */
    public static boolean writeFile(String strFilePath, String str) {
        BufferedWriter bw = null;
        boolean result = false;
        try {
            File file = new File(strFilePath);
            // 创建文件
            if (createFile(file.getParent(), file.getName())) {
                // Opening with append false truncates the file, and newLine then adds the platform
                // line separator after str. Writing "x" and reading it back with readFile
                // therefore gives "x\r\n" on Android.
                bw = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(file, false)));
                bw.write(str);
                bw.newLine();
                bw.flush();
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭流
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

}
