package com.brivazo.webcontainer4android.core.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

	public static void unZip(String pathName, String outputDirectory,
			boolean isReWrite) throws IOException {
		InputStream inputStream = null;
		// The unZip below closes this stream after the last entry.
		inputStream = new FileInputStream(new File(pathName));
		unZip(inputStream, outputDirectory, isReWrite);
	}

	public static void unZip(Context context, String fileName,
			String outputDirectory, boolean isReWrite) throws IOException {
		InputStream inputStream = null;
		inputStream = context.getAssets().open(fileName);
		unZip(inputStream, outputDirectory, isReWrite);
	}

	/**
	 * 解压文件操作
	 * 
	 * @param inputStream
	 *            没解压的文件输入流
	 * @param outputDirectory
	 *            输出地址
	 * @param isReWrite
	 *            是否覆写
	 * @throws IOException
	 *             抛出解压异常
	 */
	public static void unZip(InputStream inputStream, String outputDirectory,
			boolean isReWrite) throws IOException {
		File file = new File(outputDirectory);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The trailing separator makes the prefix check reject siblings. For example, output "out"
		// must not accept "out2/x".
		String basePath = file.getCanonicalPath() + File.separator;
		ZipInputStream zipInputStream = null; // 输入源zip路径
		zipInputStream = new ZipInputStream(inputStream);
		ZipEntry zipEntry = zipInputStream.getNextEntry();
		// A 1 MiB buffer, reused for every entry.
		byte[] buffer = new byte[1024 * 1024];
		int count = 0;
		String name;
		while (zipEntry != null) {
			// 跳过解压后会落在输出目录之外的条目
			File target = new File(outputDirectory + File.separator
					+ zipEntry.getName());
			// An entry whose canonical path leaves the output directory, such as "../x", is
			// skipped and nothing is written for it.
			if (!target.getCanonicalPath().startsWith(basePath)) {
				zipEntry = zipInputStream.getNextEntry();
				continue;
			}
			// 文件夹
			if (zipEntry.isDirectory()) {
				name = zipEntry.getName();
				file = new File(outputDirectory + File.separator + name);
				// With isReWrite false, existing directories and files are left untouched, and
				// their entries are still consumed.
				if (isReWrite || !file.exists())
					file.mkdir();
			} else {
				// 文件
				File realFile = new File(outputDirectory + File.separator
						+ zipEntry.getName());
				if (isReWrite || !realFile.exists()) {
					Log.i("file path", realFile.getPath());
					// A file entry may come before its directory entry, or without one, so parent
					// directories are created here.
					File parent = realFile.getParentFile();
					if (parent != null) {
						parent.mkdirs();
					}
					realFile.createNewFile();
					FileOutputStream fos = new FileOutputStream(realFile);
					// read returns -1 at the end of the current entry, not at the end of the whole
					// archive.
					while ((count = zipInputStream.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
					fos.close();
				}
			}
			zipEntry = zipInputStream.getNextEntry();
		}
		zipInputStream.close();
	}
}
