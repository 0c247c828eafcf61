/*
 * Converts objects to and from Java serialization, either in files or in byte arrays, with plain
 * and GZIP-compressed variants. Each writer wraps its target in an ObjectOutputStream, writes, and
 * closes, and the matching reader wraps the same kind of source in an ObjectInputStream. The plain
 * file methods pass checked IOException and ClassNotFoundException up unchanged through
 * sneakyThrow, so they need no throws clause. The byte-array and compressed methods print the
 * stack trace and then rethrow.
 */
package com.base.utils.ser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 序列化和反序列化
 * 如果对象里含有其它对象，同样须是要序列化的类
 */
public class ObjectSer {

	/**
	 * Demo round trip that writes a string, a date, a Customer and an int to one file and reads
	 * them back, then does the same for an array through writeArr and readArr.
	 */
	public static void main(String args[]) throws IOException,
			ClassNotFoundException {

		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
				"D:/" + "objectFile.tmp"));

		Customer customer = new Customer("示例用户", 24);

		out.writeObject("你好!");
		out.writeObject(new Date());
		out.writeObject(customer);
		out.writeInt(123);
		out.close();

		// Reads must follow the write order exactly because the stream has no index, so the int
		// written last is read with readInt in the same position.
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(
				"D:/" + "objectFile.tmp"));
		System.out.println("obj1=" + (String) in.readObject());
		System.out.println("obj2=" + (Date) in.readObject());
		Customer customer1 = (Customer) in.readObject();

		System.out.println("obj3=" + customer1);
		int tempInt = in.readInt();
		System.out.println("obj4=" + tempInt);

		in.close();
		System.out.println("=============");
		
		Object[] src = {"111", "222", customer1};
		writeArr(src, "D:/", "objtmp.tmp");
		Object[] ret = readArr("D:/", "objtmp.tmp");
		System.out.println(ret[0]);
		System.out.println(ret[1]);
		System.out.println((Customer)ret[2]);
	}

	/**
	 * Returns the last object in the file, because each readObject overwrites ret until
	 * EOFException ends the loop. For a file written by writeArr with {a, b, c} it returns c, for
	 * a file from write it returns that one object, and for a stream with no objects it returns
	 * null.
	 */
	public static Object read(String path, String fileName) {
		Object ret = null;
		try {
			FileInputStream fileIn = new FileInputStream(path + fileName);
			try {
				ObjectInputStream input = new ObjectInputStream(fileIn);
				try {
					ret = input.readObject();
					while (true) {
						ret = input.readObject();
					}
				} catch (EOFException localException) {
				} catch (ClassNotFoundException e) {
					throw sneakyThrow(e);
				}
				input.close();
			} finally {
				fileIn.close();
			}
		} catch (FileNotFoundException e) {
			throw sneakyThrow(e);

		} catch (IOException e) {
			throw sneakyThrow(e);
		}
		return ret;
	}

	/**
	 * Follows the same last-object rule as the file variant, but any exception inside the loop,
	 * including ClassNotFoundException, only stops reading and keeps what ret already holds. Only
	 * a failure while building the ObjectInputStream, such as a bad header, propagates as
	 * IOException.
	 */
	public static Object read(byte[] src) throws IOException {
		ByteArrayInputStream is = new ByteArrayInputStream(src);
		Object ret = null;
		try {
			ObjectInputStream input = new ObjectInputStream(is);
			try {
				ret = input.readObject();
				while (true) {
					ret = input.readObject();
				}
			} catch (Exception localException) {
			}
			input.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;

		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return ret;
	}

	/**
	 * Collects every object in order until EOFException, so it returns exactly what writeArr
	 * wrote. For example, three elements give an array of length three, and an empty array still
	 * has a stream header and comes back as an empty array.
	 */
	public static Object[] readArr(String path, String fileName) {
		List ret = new ArrayList();
		try {
			// 打开文件
			FileInputStream fileIn = new FileInputStream(path + fileName);
			try {
				ObjectInputStream input = new ObjectInputStream(fileIn);
				try {
					while (true) {
						// 读取一个对象
						ret.add(input.readObject());
					}
				} catch (EOFException localException) {
				} catch (ClassNotFoundException e) {
					throw sneakyThrow(e);
				}
				input.close();
			} finally {
				fileIn.close();
			}
		} catch (FileNotFoundException localFileNotFoundException) {
			throw sneakyThrow(localFileNotFoundException);
		} catch (IOException localIOException) {
			throw sneakyThrow(localIOException);
		}
		return ret.toArray();
	}

	/**
	 * 读取压缩对象
	 * 
	 * @param path
	 *            文件地址
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException
	 *             若对象类未导入，需导入，否则一并直接抛出
	 */
	public static Object readCompress(String path) throws IOException,
			ClassNotFoundException {
		// Reads only the first object from the GZIP stream, which pairs with writeCompress because
		// that method writes exactly one.
		Object obj = null;
		try {
			FileInputStream fileIn = new FileInputStream(path);
			GZIPInputStream gzIn = null;
			try {
				gzIn = new GZIPInputStream(fileIn);
				ObjectInputStream in = new ObjectInputStream(gzIn);
				obj = in.readObject();

				fileIn.close();
				gzIn.close();
				in.close();
			} finally {
				if (gzIn != null) {
					gzIn.close();
				}
				fileIn.close();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return obj;
	}

	/**
	 * Byte-array counterpart of readCompress. The src bytes must be GZIP data wrapping a
	 * serialization stream, as produced by writeCompressObject.
	 */
	public static Object readCompressObject(byte[] src) throws IOException,
			ClassNotFoundException {
		Object obj = null;
		ByteArrayInputStream fileIn = null;
		GZIPInputStream gzIn = null;
		ObjectInputStream in = null;
		try {
			fileIn = new ByteArrayInputStream(src);
			gzIn = new GZIPInputStream(fileIn);
			in = new ObjectInputStream(gzIn);
			obj = in.readObject();
			fileIn.close();
			gzIn.close();
			in.close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

		return obj;
	}

	/**
	 * Writes one object and replaces any existing file. Path and fileName are joined by plain
	 * concatenation, so path needs its trailing separator, as with the "D:/" in main.
	 */
	public static void write(Object data, String path, String fileName) {
		try {
			// 创建是数据流
			FileOutputStream fileOut = new FileOutputStream(path + fileName);
			try {
				ObjectOutputStream output = new ObjectOutputStream(fileOut);
				output.writeObject(data);

				output.close();
			} finally {
				fileOut.close();
			}
		} catch (FileNotFoundException localFileNotFoundException) {
			throw sneakyThrow(localFileNotFoundException);
		} catch (IOException localIOException) {
			throw sneakyThrow(localIOException);
		}
	}

	/**
	 * Bytes are taken only after close, which flushes the buffered stream data into fos. Read them
	 * back with read(byte[]).
	 */
	public static byte[] write(Object data) throws IOException {
		ByteArrayOutputStream fos = new ByteArrayOutputStream();
		try {
			// 创建是数据流
			ObjectOutputStream output = new ObjectOutputStream(fos);
			output.writeObject(data);

			output.close();
		} catch (FileNotFoundException localFileNotFoundException) {
			localFileNotFoundException.printStackTrace();
			throw localFileNotFoundException;
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
			throw localIOException;
		}
		return fos.toByteArray();
	}

	/**
	 * Writes each element as its own top-level object in index order, so readArr gets them back
	 * one by one rather than as a single array object.
	 */
	public static void writeArr(Object[] data, String path, String fileName) {
		try {
			// 创建是数据流
			FileOutputStream fileOut = new FileOutputStream(path + fileName);
			try {
				ObjectOutputStream output = new ObjectOutputStream(fileOut);
				for (int i = 0; i < data.length; i++) {
					output.writeObject(data[i]);
				}
				output.close();
			} finally {
				fileOut.close();
			}
		} catch (FileNotFoundException localFileNotFoundException) {
			throw sneakyThrow(localFileNotFoundException);
		} catch (IOException localIOException) {
			throw sneakyThrow(localIOException);
		}
	}

	/**
	 * 写入压缩对象
	 * 
	 * @param obj
	 *            对象
	 * @param path
	 *            文件地址
	 * @throws IOException
	 */
	public static void writeCompress(Object obj, String path)
			throws IOException {
		try {
			FileOutputStream fileOut = new FileOutputStream(path);
			GZIPOutputStream gzOut = null;
			try {
				gzOut = new GZIPOutputStream(fileOut);
				ObjectOutputStream out = new ObjectOutputStream(gzOut);
				out.writeObject(obj);
				out.flush();
				out.close();
				gzOut.close();
				fileOut.close();
			} finally {
				try {
					if (gzOut != null) {
						gzOut.close();
					}
				} finally {
					fileOut.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * In-memory counterpart of writeCompress, and its output is read back by readCompressObject.
	 */
	public static byte[] writeCompressObject(Object obj) throws IOException {
		try {
			ByteArrayOutputStream fileOut = new ByteArrayOutputStream();
			GZIPOutputStream gzOut = new GZIPOutputStream(fileOut);
			ObjectOutputStream out = new ObjectOutputStream(gzOut);
			out.writeObject(obj);
			out.flush();
			out.close();
			gzOut.close();
			// toByteArray comes after gzOut.close so that the GZIP trailer is included in the
			// result.
			byte[] ret = fileOut.toByteArray();
			fileOut.close();

			return ret;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}

	// 不声明受检异常而将其原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// The cast is unchecked because of erasure, and callers infer T as RuntimeException, so
		// the checked exception is thrown as it is. The return type only lets callers write throw
		// sneakyThrow(e) so the compiler treats that branch as ending.
		throw (T) thrown;
	}
}
