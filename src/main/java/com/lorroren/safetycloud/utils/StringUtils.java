/*
 * Small string checks and transforms: empty and blank tests, equality and prefix comparisons,
 * defaults for null or blank input, trimming, and splitting on a set of separator characters.
 * Several methods build on isBlank or equals, and CharSequence arguments are compared through
 * toString.
 */
package com.lorroren.safetycloud.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 字符串工具类，方法的含义与commons-lang的同名方法一致，所有方法都接受null。
 */
public class StringUtils {

	private StringUtils() {
	}

	/**
	 * null或长度为0时返回true
	 */
	public static boolean isEmpty(CharSequence cs) {
		return cs == null || cs.length() == 0;
	}

	/**
	 * null、空串或全是空白字符时返回true
	 */
	public static boolean isBlank(CharSequence cs) {
		if (cs == null) {
			return true;
		}
		for (int i = 0; i < cs.length(); i++) {
			// Character.isWhitespace decides blankness, so spaces, tabs and line breaks count as
			// blank but a no-break space (U+00A0) does not.
			if (!Character.isWhitespace(cs.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNotBlank(CharSequence cs) {
		return !isBlank(cs);
	}

	/**
	 * 所有参数都不为空白时返回true；不传参数时也返回true
	 */
	public static boolean isNoneBlank(CharSequence... css) {
		// A null varargs array is handled like no arguments, but a single null element is blank
		// and gives false.
		if (css == null) {
			return true;
		}
		for (CharSequence cs : css) {
			if (isBlank(cs)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 比较内容，两个都为null时相等
	 */
	public static boolean equals(CharSequence cs1, CharSequence cs2) {
		// The same reference, including both null, is equal. Otherwise the text is compared, so a
		// StringBuilder and a String holding the same characters are equal.
		if (cs1 == cs2) {
			return true;
		}
		if (cs1 == null || cs2 == null) {
			return false;
		}
		return cs1.toString().equals(cs2.toString());
	}

	public static boolean notEquals(CharSequence cs1, CharSequence cs2) {
		return !equals(cs1, cs2);
	}

	/**
	 * 忽略大小写比较，两个都为null时相等
	 */
	public static boolean equalsIgnoreCase(CharSequence str1, CharSequence str2) {
		if (str1 == null || str2 == null) {
			return str1 == str2;
		}
		return str1.toString().equalsIgnoreCase(str2.toString());
	}

	/**
	 * 把null、空串和空白字符串都看作相同（都是“没有值”），其余按内容比较
	 */
	public static boolean notEqualsIgnoreBlank(String str1, String str2) {
		// Example: null and "  " count as equal (false), while "a" and "a " differ (true), since
		// non-blank values are compared exactly, untrimmed.
		if (isBlank(str1) && isBlank(str2)) {
			return false;
		}
		return notEquals(str1, str2);
	}

	/**
	 * null返回空串，否则原样返回
	 */
	public static String defaultString(String str) {
		return str == null ? "" : str;
	}

	/**
	 * null返回defaultStr，否则原样返回
	 */
	public static String defaultString(String str, String defaultStr) {
		return str == null ? defaultStr : str;
	}

	/**
	 * 空白（null、空串、全空白）返回defaultValue，否则原样返回
	 */
	public static String blankToDefaultValue(String str, String defaultValue) {
		// Unlike defaultString, which replaces only null, this also replaces "" and
		// whitespace-only strings.
		return isBlank(str) ? defaultValue : str;
	}

	/**
	 * 把任意对象转成字符串，null转成空串
	 */
	public static String ValueToEmpty(Object value) {
		return value == null ? "" : value.toString();
	}

	public static boolean contains(CharSequence str, CharSequence searchStr) {
		if (str == null || searchStr == null) {
			return false;
		}
		return str.toString().contains(searchStr);
	}

	public static boolean startsWith(CharSequence str, CharSequence prefix) {
		return startsWith(str, prefix, false);
	}

	public static boolean startsWithIgnoreCase(CharSequence str, CharSequence prefix) {
		return startsWith(str, prefix, true);
	}

	/**
	 * 两个都为null时返回true，只有一个为null时返回false
	 */
	private static boolean startsWith(CharSequence str, CharSequence prefix, boolean ignoreCase) {
		if (str == null || prefix == null) {
			return str == null && prefix == null;
		}
		// A prefix longer than str cannot match, so false comes back before any comparison.
		if (prefix.length() > str.length()) {
			return false;
		}
		return str.toString().regionMatches(ignoreCase, 0, prefix.toString(), 0, prefix.length());
	}

	/**
	 * 去掉两端的空白，null返回null
	 */
	public static String trim(String str) {
		return str == null ? null : str.trim();
	}

	/**
	 * 去掉两端的空白，null返回空串
	 */
	public static String trimToEmpty(String str) {
		return str == null ? "" : str.trim();
	}

	/**
	 * 按分隔字符拆分。separatorChars中的每个字符都是分隔符（不是正则表达式），
	 * 相连的分隔符视为一个，结果中没有空串；例如split("a|b||c", "\\|")得到[a, b, c]。
	 * separatorChars为null时按空白字符拆分；str为null时返回null，空串返回空数组。
	 */
	public static String[] split(String str, String separatorChars) {
		if (str == null) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		int start = 0;
		// match is true while inside a token not yet added, and start is the index where that
		// token began.
		boolean match = false;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			boolean isSeparator = separatorChars == null ? Character.isWhitespace(c)
					: separatorChars.indexOf(c) >= 0;
			if (isSeparator) {
				if (match) {
					list.add(str.substring(start, i));
					match = false;
				}
				// Moving start past every separator merges runs of them. For "a||b" split on "|",
				// "a" is added at the first bar, the second bar adds nothing, and "b" is added
				// after the loop.
				start = i + 1;
			} else {
				match = true;
			}
		}
		if (match) {
			list.add(str.substring(start));
		}
		return list.toArray(new String[list.size()]);
	}
}
