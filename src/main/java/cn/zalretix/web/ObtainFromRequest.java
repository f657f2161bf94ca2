package cn.zalretix.web;

import cn.zalretix.exception.NestedException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

/**
 * Reads the whole request body into memory in 4 KB chunks and decodes it with the request's
 * declared encoding, falling back to UTF-8. It consumes the request's input stream, so a second
 * call on the same request finds nothing left to read. Read failures become NestedException.
 */
public class ObtainFromRequest {

	/**
	 * 以请求的编码(缺省UTF-8)读取请求体文本
	 */
	public static String getDataFromRequest(HttpServletRequest request) {
		try {
			InputStream in = request.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return out.toString(null == request.getCharacterEncoding() ? "UTF-8" : request.getCharacterEncoding());
		} catch (IOException e) {
			throw new NestedException("无法读取请求数据", e);
		}
	}
}
