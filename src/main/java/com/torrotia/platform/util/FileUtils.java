/*
 * Path-based file helpers: existence checks, recursive deletion, reading a whole file into a
 * String, measuring size by reading the file, and creating a folder under the external storage
 * root. Failures come back as false, "" or 0 rather than as exceptions.
 */
package com.torrotia.platform.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileUtils {

	public static boolean fileExists(String key) {
		return new File(key).exists();
	}

	// 删除文件和文件夹
	public static boolean deletePath(String key) {
		boolean del = false;
		File f = new File(key);
		if (f.exists()) {
			// Nothing is deleted, and false is returned, when the path doesn't exist.
			del = deleteRecursively(f);
		}
		return del;
	}

	// 读取文件为String
	public static String readFileAsString(String fileFullPath) {
		String result = "";
		if (fileExists(fileFullPath)) {
			try (FileInputStream is = new FileInputStream(
						new File(fileFullPath))) {
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(os);
				byte[] buf = new byte[1024];
				int read = 0;
				while ((read = is.read(buf)) != -1) {
					dos.write(buf, 0, read);
				}
				dos.flush();
				// The collected bytes are decoded with the platform default charset.
				result = os.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static boolean deleteRecursively(File path) {
		boolean deleted = true;
		// Children are deleted depth first, because a directory can be removed only when empty;
		// the first failure stops the walk and returns false, leaving the remaining entries in
		// place.
		if (null != path && path.isDirectory()) {
			String[] files = path.list(); // 当前目录下的文件名
			for (int i = 0; i < files.length; i++) {
				deleted = deleteRecursively(new File(path, files[i]));
				if (!deleted) {
					return false;
				}
			}
		}
		boolean deletedPath = false;
		if (null != path) {
			deletedPath = path.delete(); // 删除文件和目录
		}
		return deletedPath;
	}

	/**
	 * 获取文件大小
	 * 
	 * @param filePath
	 *            文件全路径
	 * @return 文件大小
	 */
	public static long getFileSize(String filePath) {
		File f = new File(filePath);
		FileInputStream fis = null;
		long length = 0;
		byte[] b = new byte[512];
		try {
			fis = new FileInputStream(f);
			// The size is the count of bytes read in 512-byte chunks; any error returns the count
			// reached so far, which is 0 for a missing file.
			while (true) {
				int read = fis.read(b);
				if (read == -1) {
					break;
				} else {
					length += read;
				}
			}
			fis.close();
		} catch (Exception e) {

		}
		return length;
	}

	public static boolean isExternalStorageMounted() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * 在外部存储根目录下创建目录文件夹，并不会重复创建
	 * 
	 * @param dirName
	 *            目录文件夹名称
	 * @return 创建成功，返回true
	 */
	public static boolean createExternalDir(String dirName) {
		File externalDir = null;
		boolean mounted = FileUtils.isExternalStorageMounted();
		if (mounted) {
			externalDir = android.os.Environment.getExternalStorageDirectory();
			PlatformLogger.getLogger("FileHelper")
					.verbose(externalDir.toString());
			File path = new File(externalDir, dirName);
			if (!path.exists()) {
				// The result is true when the folder already existed, otherwise the result of
				// mkdirs; it is false when storage isn't mounted.
				mounted = path.mkdirs();
			}
		}
		return mounted;
	}

}
