package cn.zalretix.util;

/**
 * Blank test that recurses into an array's first element, so {" ", "x"} counts as blank.
 */
public class Judgment {

	/**
	 * null、空白字符串,或首项为空的数组(请求参数)
	 */
	public static boolean nullOrBlank(Object obj) {
		if (obj instanceof Object[]) {
			return ((Object[]) obj).length == 0 || nullOrBlank(((Object[]) obj)[0]);
		}
		return null == obj || obj.toString().trim().isEmpty();
	}
}
