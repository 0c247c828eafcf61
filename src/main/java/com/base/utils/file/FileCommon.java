/*
 * Appends UTF-8 text to a file, first creating any missing parent directories of the path.
 */
package com.base.utils.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileCommon {

	/**
	 * 按文件全名创建其所在的目录（文件本身不创建）
	 */
	public static void mkdirWithFullName(String fullFilePath) {
		File parent = new File(fullFilePath).getParentFile();
		// A bare name such as "a.txt" has a null parent, so no directory is made.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}

	/**
	 * 以追加方式把文本（UTF-8）写入文件，目录不存在时先创建
	 */
	public static void writeFileByAppend(String file, String text) {
		mkdirWithFullName(file);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file, true);
			out.write(text.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
