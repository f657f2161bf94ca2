package cn.zalretix.util;

import cn.zalretix.exception.NestedException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Writes a string to a file in the given charset, replacing any existing content and creating
 * missing parent directories first; I/O failures and unknown charsets both become NestedException.
 */
public class FileHelper {

	/**
	 * 以charset编码保存文件内容,所需目录不存在时创建
	 */
	public static void saveFileContent(String filePath, String content, String charset) {
		File file = new File(filePath);
		try {
			file.getAbsoluteFile().getParentFile().mkdirs();
			Files.write(file.toPath(), content.getBytes(charset));
		} catch (IOException e) {
			throw new NestedException("无法保存文件：" + filePath, e);
		}
	}
}
