/*
 * Converts between Date values and date strings, shifts dates by calendar fields and builds
 * time-stamped names. Each call creates its own SimpleDateFormat or Calendar in the default locale
 * and time zone, so no formatter is shared between calls. getHHmm and FormatShow route input
 * through strToDate and hand the original string back when it cannot be parsed.
 */
package com.lorroren.safetycloud.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * 日期时间工具类。不带格式的方法都使用"yyyy-MM-dd HH:mm:ss"。
 */
public class DateTimeUtils {

	/** 默认的日期时间格式 */
	private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/** 服务器返回的时间所在的时区（东八区） */
	private static final TimeZone SERVER_TIME_ZONE = TimeZone.getTimeZone("GMT+08:00");
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one; that field runs from SUNDAY = 1 to SATURDAY = 7,
	 * so Sunday is index 0.
	 */
	private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
	private static final Random RANDOM = new Random();

	private DateTimeUtils() {
	}

	/**
	 * 按给定格式返回当前时间
	 */
	public static String currentDateTime(String format) {
		return formatDate(new Date(), format);
	}

	/**
	 * 按给定格式格式化日期
	 */
	public static String formatDate(Date date, String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	/**
	 * 同formatDate(Date, String)，只是参数顺序不同
	 */
	public static String formatDate(String format, Date date) {
		return formatDate(date, format);
	}

	/**
	 * 按"yyyy-MM-dd HH:mm:ss"解析，解析失败返回null
	 */
	public static Date strToDate(String str) {
		return strToDate(str, DEFAULT_FORMAT);
	}

	/**
	 * 按给定格式解析，空白或解析失败返回null
	 */
	public static Date strToDate(String str, String format) {
		if (StringUtils.isBlank(str)) {
			return null;
		}
		try {
			// Parsing is lenient by default, so month 13 rolls into the next year instead of
			// failing; only text that does not fit the pattern gives null.
			return new SimpleDateFormat(format, Locale.getDefault()).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 日期加减天数，返回新的日期
	 */
	public static Date IncDay(Date date, int days) {
		return inc(date, Calendar.DAY_OF_MONTH, days);
	}

	/**
	 * 日期加减月数，返回新的日期（月底的日子会落到目标月的最后一天）
	 */
	public static Date IncMonth(Date date, int months) {
		return inc(date, Calendar.MONTH, months);
	}

	/**
	 * 日期加减年数，返回新的日期
	 */
	public static Date IncYear(Date date, int years) {
		return inc(date, Calendar.YEAR, years);
	}

	private static Date inc(Date date, int field, int amount) {
		// The change is made on a Calendar, so the passed Date is left as it was; a negative
		// amount moves backwards.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(field, amount);
		return calendar.getTime();
	}

	/**
	 * 返回日期是星期几，如"星期一"
	 */
	public static String getWeekOfDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * 把给定格式的时间转成"HH:mm"；解析失败时原样返回
	 */
	public static String getHHmm(String time, String format) {
		Date date = strToDate(time, format);
		return date == null ? time : formatDate(date, "HH:mm");
	}

	/**
	 * 把"yyyy-MM-dd HH:mm:ss"的时间转成给定的显示格式，如"MM-dd HH:mm:ss"；解析失败时原样返回
	 */
	public static String FormatShow(String time, String format) {
		Date date = strToDate(time);
		return date == null ? time : formatDate(date, format);
	}

	/**
	 * 时间加上millis毫秒后是否仍晚于当前时间，即该时间距今还没有超过millis毫秒。
	 * 解析失败返回false。
	 */
	public static boolean isWithin(String time, String format, long millis) {
		Date date = strToDate(time, format);
		if (date == null) {
			return false;
		}
		// Example: a time 10 minutes ago with millis of 15 minutes lands 5 minutes ahead of now,
		// giving true; with millis of 5 minutes it lands 5 minutes behind, giving false.
		return date.getTime() + millis > System.currentTimeMillis();
	}

	/**
	 * 把服务器返回的东八区时间（"yyyy-MM-dd HH:mm:ss"）转成手机所在时区的时间，格式不变；
	 * 解析失败时原样返回（null返回null）
	 */
	public static String transformToDefaultZone(String time) {
		if (StringUtils.isBlank(time)) {
			return time;
		}
		SimpleDateFormat serverFormat = new SimpleDateFormat(DEFAULT_FORMAT, Locale.getDefault());
		serverFormat.setTimeZone(SERVER_TIME_ZONE);
		try {
			// Parsing in UTC+8 gives the absolute instant, which formatDate prints in the phone's
			// zone; on a phone at UTC+0, 08:00:00 becomes 00:00:00.
			Date date = serverFormat.parse(time);
			return formatDate(date, DEFAULT_FORMAT);
		} catch (ParseException e) {
			return time;
		}
	}

	/**
	 * 当前时间加上随机数组成的字符串，用作文件名，如"20240102030405123456"
	 */
	public static String getCurrentDateRandomStr() {
		// The 17 time digits and 3 zero-padded random digits make a 20-digit name; names made in
		// the same millisecond differ only by the random part.
		return currentDateTime("yyyyMMddHHmmssSSS") + String.format(Locale.US, "%03d", RANDOM.nextInt(1000));
	}
}
