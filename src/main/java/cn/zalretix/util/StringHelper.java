package cn.zalretix.util;

import cn.zalretix.exception.NestedException;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * String helpers built on Apache ORO Perl5 regular expressions. match compiles the pattern with
 * the single-line mask, so a dot also matches line breaks, and returns the first match anywhere in
 * the text. On a miss it throws IllegalArgumentException with the message if one is given, and
 * returns null otherwise. upperFirstLetter returns null and blank strings unchanged, and turns
 * "abc" into "Abc".
 */
public class StringHelper {

	/**
	 * 在str中查找pattern(可跨行),找不到时:给出message则以其抛出异常,否则为null
	 */
	public static MatchResult match(String str, String pattern, String message) {
		Perl5Matcher matcher = new Perl5Matcher();
		try {
			if (matcher.contains(str, new Perl5Compiler().compile(pattern, Perl5Compiler.SINGLELINE_MASK))) {
				return matcher.getMatch();
			}
		} catch (MalformedPatternException e) {
			throw new NestedException("非法的正则表达式：" + pattern, e);
		}
		Assert.isTrue(null == message, message);
		return null;
	}

	public static String getClassSimpleName(Class<?> clazz) {
		return clazz.getSimpleName();
	}

	public static String upperFirstLetter(String str) {
		return Judgment.nullOrBlank(str) ? str : str.substring(0, 1).toUpperCase() + str.substring(1);
	}
}
