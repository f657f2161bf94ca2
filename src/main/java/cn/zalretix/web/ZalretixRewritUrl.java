/*
 * Converts URLs to and from a URL-safe Base64 form marked by an RWU prefix.
 */
package cn.zalretix.web;

import org.apache.commons.codec.binary.Base64;

public class ZalretixRewritUrl {

	public static boolean isZalretixWebEncodeUrl(String url) {
		return url.startsWith("/RWU");
	}

	public static String decodeUrl(String encodedUrl) {
		if (encodedUrl.startsWith("/RWU")) {
			// Strips the four-character /RWU prefix and maps - and _ back to + and / before
			// decoding.
			return new String(Base64.decodeBase64(encodedUrl.substring(4).replaceAll("-", "+").replaceAll("_", "/").getBytes()));
		} else {
			return encodedUrl;
		}
	}

	public static String encodeUrl(String url) {
		// The output starts with RWU and no slash, and its = padding is removed.
		return new StringBuilder("RWU").append(new String(Base64.encodeBase64(url.getBytes()))).toString().replaceAll("\\+", "-").replaceAll("/", "_").replaceAll("=", "");
	}

	public static void main(String... args) {
		String url = "/XmlService?bs=WxServiceBs";
		System.out.println(encodeUrl(url));
	}
}
