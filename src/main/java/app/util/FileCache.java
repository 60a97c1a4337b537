package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * 文本文件缓存（如首页数据）
 */
public class FileCache {

	/**
	 * 文件不存在或读取失败时返回null
	 */
	public static StringBuilder read(String path, String charset) {
		File file = new File(path);
		// Directories and missing paths return null, the same as a read failure.
		if (!file.isFile()) {
			return null;
		}
		StringBuilder content = new StringBuilder();
		try {
			// Decoded with the caller's charset, while write always uses utf-8, so cached files
			// should be read with "utf-8".
			Reader reader = new InputStreamReader(new FileInputStream(file), charset);
			char[] buffer = new char[4096];
			int len;
			while ((len = reader.read(buffer)) != -1) {
				content.append(buffer, 0, len);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return content;
	}

	/**
	 * 以utf-8写入，目录不存在时先创建
	 */
	public static void write(String path, String content, boolean append) {
		File file = new File(path);
		// The path must contain a directory; getParentFile() returns null for a bare file name.
		file.getParentFile().mkdirs();
		try {
			// With append false an existing file is truncated. Errors are only logged, and the
			// caller is not told.
			Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "utf-8");
			writer.write(content);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
