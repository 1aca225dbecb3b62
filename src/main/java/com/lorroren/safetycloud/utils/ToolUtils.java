/*
 * Static helpers shared across the app: soft keyboard control, device identity and permission
 * checks, connectivity, dp/sp/px conversion, string and map conversion, bitmap decoding, rotation,
 * saving and compositing, chat-id prefix mapping, locale switching and address shortening. The
 * class keeps no state of its own. Its shared inputs are the application context from
 * SCApplication and the province, city and district cached in AppCache. Several methods build on
 * one another. The device-id readers call checkPermission before reading the device id.
 * saveThumbBitmapToSDCard decodes with a power-of-two sample size, rotates, then writes through
 * saveBitmapToSDCard.
 */
package com.lorroren.safetycloud.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.lorroren.safetycloud.AppCache;
import com.lorroren.safetycloud.R;
import com.lorroren.safetycloud.SCApplication;
import com.lorroren.safetycloud.domain.base.SCLatLng;
import com.hyphenate.util.HanziToPinyin;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolUtils {

	/**
	 * 隐藏输入法
	 * 
	 * @param mActivity
	 */
	public static void hideInput(Activity mActivity) {
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the focused view, so nothing happens when no view has focus.
		if (imm != null && mActivity.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(mActivity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

	}

	/**
	 * 显示输入法
	 * 
	 * @param view
	 * @param mActivity
	 */
	public static void showInput(View view, Activity mActivity) {
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is requested only when the activity already has a focused view; the passed
		// view itself need not be that focused view.
		if (imm != null && mActivity.getCurrentFocus() != null)
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 获取IMEI码
	 * 
	 * @return
	 */
	public static String getDeviceIMEICode() {
		TelephonyManager tm = (TelephonyManager) SCApplication.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Returns an empty string rather than null when the service is missing or READ_PHONE_STATE
		// is not granted.
		if (tm == null || !checkPermission(SCApplication.getContext(), Manifest.permission.READ_PHONE_STATE))
			return "";
		else
			return tm.getDeviceId();
	}

	public static boolean isHaveInternet(Context context) {
		boolean flag = false;
		// Any exception, such as a null ConnectivityManager, is swallowed and reported as no
		// connection. A network that exists but is not connected also gives false.
		try {
			ConnectivityManager manger = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manger.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				return true;
			}
		} catch (Exception e) {
		}
		return flag;

	}

	/**
	 * 字符转成Map
	 * 
	 * @param str
	 * @return
	 */
	public static Map<String, Object> StrToMap(String str) {

		// Returns null, never an empty map, when the input is blank, has no '=', or no piece
		// splits into exactly two parts. Example: "a=1,b=2,c" gives {a=1, b=2}, because "c" yields
		// one part and is dropped. Keys and values pass through StringUtils.trim.
		Map<String, Object> retMap = null;
		if (StringUtils.isNotBlank(str) && StringUtils.contains(str, "=")) {
			retMap = new HashMap<String, Object>();
			String[] kvPairs = StringUtils.split(str, ",");
			for (String kText : kvPairs) {
				String[] arr = StringUtils.split(kText, "=");
				if (arr.length == 2)
					retMap.put(StringUtils.trim(arr[0]),
							StringUtils.trim(arr[1]));
			}

		}
		// An empty result is collapsed to null, so callers need only a null check.
		if (retMap != null && retMap.size() == 0)
			retMap = null;
		return retMap;
	}

	/**
	 * 将Map转成字符
	 * 
	 * @param map
	 * @return
	 */
	public static String MapToStr(Map<String, String> map) {
		return MapToStr(map, "&");
	}

	/**
	 * Entries are joined in the map's own iteration order, so a HashMap gives no fixed order. A
	 * null or empty map yields an empty string. Example: {a=1, b=2} with "," gives "a=1,b=2".
	 */
	public static String MapToStr(Map<String, String> map, String splitChar) {
		String s = "";
		if (map != null && map.size() > 0) {
			int index = 0;
			StringBuilder sb = new StringBuilder(256);
			for (Map.Entry<String, String> kv : map.entrySet()) {
				// The separator goes before every entry except the first, so the result has no
				// trailing separator.
				if (index > 0)
					sb.append(splitChar);
				sb.append(kv.getKey()).append("=").append(kv.getValue());
				index++;
			}
			s = sb.toString();
		}
		return s;
	}

	/**
	 * 将object对象转换成字符串
	 * 
	 * @param obj
	 * @return
	 */
	public static String getObjectStr(Object obj)
	{
		return obj == null ? "" : String.valueOf(obj) ;
	}
	
	/**
	 * Gives the same output as MapToStr(map). Keys and values are appended as they are, without
	 * URL encoding.
	 */
	public static String mapToUrlParams(Map<String, String> map) {
		String s = "";
		if (map != null && map.size() != 0) {
			int index = 0;
			StringBuilder sb = new StringBuilder(256);
			for (Map.Entry<String, String> kv : map.entrySet()) {
				if (index > 0)
					sb.append("&");
				sb.append(kv.getKey()).append("=").append(kv.getValue());
				index++;
			}
			s = sb.toString();
		}
		return s;
	}

	/**
	 * 根据手机的分辨率从 dp转成px
	 */
	public static int dp2px(Context ctx, int dp) {
		// Truncates the scaled value, while dip2px rounds by adding 0.5. At density 1.5, 3dp gives
		// 4 here but 5 from dip2px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				ctx.getResources().getDisplayMetrics());
	}

	/** 根据手机的分辨率从dip(设备独立像素)的单位转成px(像素) */
	public static int dip2px(Context ctx, float dip) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest integer.
		return (int) (dip * scale + 0.5f);
	}

	/** 根据手机的分辨率从px(像素)的单位转成dp */
	public static int px2dip(Context ctx, float px) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		// Example: 45px at density 3.0 becomes 15 + 0.5 = 15.5, which truncates to 15dp.
		return (int) (px / scale + 0.5f);
	}

	/** 根据手机的分辨率从sp的单位转成px(像素) */
	public static int sp2px(Context ctx, float sp) {
		// scaledDensity includes the user's font-size setting, so the result follows that setting
		// as well as screen density.
		float fontSize = ctx.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * fontSize + 0.5f);
	}

	/**
	 * 读取图片旋转角度
	 */
	public static int readPictureDegree(String path) {
		// Returns 0 for a blank path, an unreadable file, or any orientation other than the three
		// plain rotations, including the flipped variants.
		int degree = 0;
		if (!StringUtils.isBlank(path)) {
			try {
				ExifInterface exifInterface = new ExifInterface(path);
				int orientation = exifInterface.getAttributeInt(
						ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_UNDEFINED);
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				}
			} catch (IOException e) {
			}
		}

		return degree;
	}

	/**
	 * 将图片变为指定大小
	 */
	public static Bitmap revisionImageSize(String imgPath) {
		if (StringUtils.isBlank(imgPath))
			return null;
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(new File(imgPath)));
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// 只读取图片尺寸
			BitmapFactory.decodeFile(imgPath, options);
			int i = 0;
			while (true) {
				// Finds the smallest shift i that brings both sides to 1000 or less. For
				// 3000x2000, i=2 gives 750x500, so inSampleSize is 4.
				if ((options.outWidth >> i <= 1000)
						&& (options.outHeight >> i <= 1000)) {
					break;
				}
				i += 1;
			}
			options.inSampleSize = (int) Math.pow(2.0D, i);
			// Must be reset, or decodeStream would again return only bounds and no bitmap.
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {

			return null;
		} finally {
			// The stream is closed on every path, including the early null return after an
			// IOException.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {

				}
			}
		}
	}

	/*
	 * 获取EditText输入的内容
	 */
	public static String getEditTextValue(TextView et, boolean isTrim) {
		// A null view gives null, so callers of either overload must handle null.
		if (et == null)
			return null;
		String ret = et.getText().toString();
		if (isTrim)
			return StringUtils.trim(ret);
		else
			return ret;
	}

	/**
	 * Drains the iterator, which is exhausted afterwards; the list keeps iteration order.
	 */
	public static <T> List<T> copyIterator(final Iterator<T> iter) {
		List<T> copy = new ArrayList<T>();
		while (iter.hasNext())
			copy.add(iter.next());
		return copy;
	}

	public static String getEditTextValue(TextView et) {
		return getEditTextValue(et, true);
	}

	/**
	 * 将高德地图LatLng 类型转成LatLonPoint类型
	 * 
	 * @param latlon
	 * @return
	 */
	public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
		// Throws NullPointerException if latlon is null.
		return new LatLonPoint(latlon.latitude, latlon.longitude);
	}

	/**
	 * 获取手机屏幕的旋转角度
	 * 
	 */
	public static int getScreenRotationOnPhone(Context context) {
		final Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		// ROTATION_270 is reported as -90 rather than 270, and any unrecognised value falls back
		// to 0.
		switch (display.getRotation()) {
		case Surface.ROTATION_0:
			return 0;
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return -90;
		}
		return 0;
	}

	/**
	 * 设定默认用户头像
	 * 
	 * @param regtype
	 * @return
	 */
	public static int deviceDefaultAvatar(int regtype) {
		int ret;
		// Only regtype 1, 2 and 3 pick specific drawables; every other value, including 0 or
		// negatives, gets the generic avatar.
		switch (regtype) {
		case 1:
			ret = R.drawable.icon_default_old_man;
			break;
		case 2:
			ret = R.drawable.icon_default_child;
			break;
		case 3:
			ret = R.drawable.icon_default_pet;
			break;
		default:
			ret = R.drawable.avatar_default;
			break;
		}

		return ret;

	}

	public static String toEasemobId(String userId) {
		// toMAUserId reverses this by stripping the prefix and upper-casing. So " Ab12 " becomes
		// "hxidab12" here and "AB12" on the way back, which does not restore mixed case.
		String tmp = "hxid" + StringUtils.trim(userId);
		return tmp.toLowerCase();
	}

	public static boolean isSystemMsg(String easemobId) {
		// The comparison ignores case, so "system" also matches.
		return StringUtils.equalsIgnoreCase(easemobId, "SYSTEM");
	}

	public static String toMAUserId(String easemobId) {
		// The prefix match is case-sensitive. Blank ids and ids without the lower-case prefix are
		// returned unchanged.
		if (!StringUtils.isBlank(easemobId)
				&& StringUtils.startsWith(easemobId, "hxid")) {
			String tmp = easemobId.substring("hxid".length());
			return tmp.toUpperCase();
		} else
			return easemobId;
	}

	public static boolean isEasemobId(String easemobId) {
		return StringUtils.startsWith(easemobId, "hxid");
	}

	/**
	 * 检查应用是否有指定权限
	 * 
	 * @param context
	 * @param permission
	 *            android.Manifest.permission
	 * @return
	 */
	@SuppressLint("NewApi")
	public static boolean checkPermission(Context context, String permission) {
		boolean result = false;
		// On API 23 and above the runtime grant is checked on the context; below that,
		// PackageManager checks the install-time grant for this package.
		if (Build.VERSION.SDK_INT >= 23) {

			if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
				result = true;
			} else {
				result = false;
			}
		} else {
			PackageManager pm = context.getPackageManager();
			if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				result = true;
			}
		}
		return result;
	}

	/*
	 * 获取手机相关信息
	 */
	public static String getDeviceInfo(Context context) {
		try {
			// Builds JSON holding the raw MAC and a device_id chosen by the same fallback chain as
			// getDeviceMachineCode. Any exception, such as a missing service, makes the method
			// return null.
			org.json.JSONObject json = new org.json.JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			String device_id = null;

			if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				device_id = tm.getDeviceId();
			}

			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			String mac = wifi.getConnectionInfo().getMacAddress();
			// The raw MAC is stored before the check below, so the mac field can hold the fixed
			// value that device_id is later made to skip.
			json.put("mac", mac);
			if ("02:00:00:00:00:00".equals(mac))
				mac = null;

			// Fallback order: the device id if permitted and non-empty, then the MAC, then
			// Settings.Secure.ANDROID_ID.
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(context
						.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取设备的机器码
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceMachineCode(Context context) {
		// Uses the same fallback chain as getDeviceInfo but has no try block, so exceptions such
		// as a null service propagate to the caller.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String device_id = null;

		if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
			device_id = tm.getDeviceId();
		}

		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		String mac = wifi.getConnectionInfo().getMacAddress();
		// This fixed MAC value is treated as no MAC, so the chain moves on to ANDROID_ID.
		if ("02:00:00:00:00:00".equals(mac))
			mac = null;

		if (TextUtils.isEmpty(device_id)) {
			device_id = mac;
		}

		if (TextUtils.isEmpty(device_id)) {
			device_id = android.provider.Settings.Secure.getString(context
					.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
		}
		return device_id;
	}

	/**
	 * 获取系统语言
	 * 
	 * @param context
	 * @return 1 中文，2 其他
	 */
	public static int getLanguageType(Context context) {
		int lanType = 2;
		Configuration config = context.getResources().getConfiguration();
		Locale locale = config.locale;
		if (locale != null) {
			// Only exact matches for zh_CN or bare zh give 1. zh_TW and other Chinese variants
			// give 2.
			if (locale.equals(Locale.CHINA)
					|| locale.equals(Locale.CHINESE))
				lanType = 1;
		}
		return lanType;
	}

	/**
	 * 将图片本地存储到SDcard中
	 * 
	 * @param imgPath
	 * @return
	 */
	public static String saveThumbBitmapToSDCard(String imgPath, String destDir,
			int maxSidedpi, int imgDegree) {
		Bitmap bitmap = null;
		String destFile = null;
		// Returns the saved path, or null when the write reports failure.
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeFile(imgPath, opts);
			int w = opts.outWidth;
			int h = opts.outHeight;

			int maxSide = Math.max(w, h);
			int zoomPower = 0;
			// Each pass halves the running value: 4000 with a limit of 500 goes
			// 4000 -> 2000 -> 1000 -> 500 and stops at zoomPower 3, so inSampleSize is 8 and the
			// decoded long side is 500.
			while (maxSide > maxSidedpi) {
				zoomPower += 1;
				maxSide = maxSide / 2;
			}

			opts.inSampleSize = (int) Math.pow(2, zoomPower);
			opts.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(imgPath, opts);

			// Any multiple of 360, including 0, skips rotation. Negative angles rotate
			// counter-clockwise.
			if (imgDegree % 360 != 0) {
				// 旋转图片 动作
				Matrix m = new Matrix();
				m.postRotate(imgDegree);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), m, true);
			}

			if (!(new File(destDir)).exists())
				(new File(destDir)).mkdirs();

			Uri uri = Uri.fromFile(new File(imgPath));
			// The file keeps the source file's name, so two sources with the same name saved to
			// one directory end up in the same file, the later overwriting the earlier.
			destFile = destDir + File.separator + uri.getLastPathSegment();

			// Always written as JPEG at quality 80.
			if (!saveBitmapToSDCard(bitmap, destFile, true, 80))
				return null;

			return destFile;
		} catch (Exception e) {

		} finally {
			// The decoded bitmap is recycled on every path, since only the file path is returned.
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		return destFile;
	}

	public static boolean saveBitmapToSDCard(Bitmap bitmap, String url,
			boolean isJpg, int qulity, int imgDegree) {
		// Unlike the four-argument overload, this one rotates before writing and catches every
		// exception, not only IOException.
		boolean ret = false;

		if (bitmap == null)
			return ret;
		if (StringUtils.isBlank(url))
			return ret;
		File file = new File(url);

		FileOutputStream outStream;
		try {
			if (imgDegree % 360 != 0) {
				// 旋转图片 动作
				Matrix m = new Matrix();
				m.postRotate(imgDegree);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), m, true);
			}

			// createNewFile does nothing if the file exists, and FileOutputStream then truncates
			// it, so an existing file is overwritten. The parent directory must already exist.
			file.createNewFile();
			outStream = new FileOutputStream(file);
			bitmap.compress(isJpg ? Bitmap.CompressFormat.JPEG
					: Bitmap.CompressFormat.PNG, qulity, outStream);
			outStream.close();
			ret = true;
		} catch (Exception e) {
			ret = false;
		}

		return ret;
	}

	public static boolean saveBitmapToSDCard(Bitmap bitmap, String url,
			boolean isJpg, int qulity) {
		boolean ret = false;
		// Returns false without touching disk for a null bitmap or a null or empty path.
		if (bitmap != null && url != null && !url.equals("")) {
			File file = new File(url);

			FileOutputStream outStream;
			try {
				file.createNewFile();
				outStream = new FileOutputStream(file);
				bitmap.compress(isJpg ? Bitmap.CompressFormat.JPEG
						: Bitmap.CompressFormat.PNG, qulity, outStream);
				outStream.close();
				ret = true;
			} catch (IOException ex) {
				ret = false;
			}

		}
		return ret;
	}

	/**
	 * 切换语言
	 * 
	 * @param lanAtr
	 *            -CN 简体，-TW 台湾，-EN 英文
	 */
	public static void ChangeAppLanguage(Resources resources, String lanAtr) {
		// Mutates the Resources' own Configuration and applies it with updateConfiguration. Only
		// the exact, case-sensitive codes "CN", "TW" and "EN" match; anything else falls back to
		// Locale.getDefault().
		Configuration configuration = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();

		if (StringUtils.equals(lanAtr, "CN")) {
			configuration.locale = Locale.CHINA;
		} else if (StringUtils.equals(lanAtr, "TW")) {
			configuration.locale = Locale.TAIWAN;
		} else if (StringUtils.equals(lanAtr, "EN")) {
			configuration.locale = Locale.ENGLISH;
		} else {
			configuration.locale = Locale.getDefault();
		}

		resources.updateConfiguration(configuration, dm);
	}

	public static boolean isCellPhone(String num) {
		// Throws NullPointerException for null. The pattern requires a leading 1, a second digit
		// of 3, 4, 5, 7 or 8, then nine more digits.
		if (num.length() != 11)
			return false;
		String exp = "^1[34578]\\d{9}$";
		Pattern p = Pattern.compile(exp);
		Matcher m = p.matcher(num);
		return m.matches();
	}

	public static String getFirstLetter(String name) {
		// Returns "#" for blank input and the digit itself for a leading digit. Otherwise it takes
		// the upper-cased first letter of the first character's pinyin target, or "#" if that
		// letter is outside A-Z.
		String s = StringUtils.trimToEmpty(name);
		if (StringUtils.isBlank(s)) {
			return "#";
		} else if (Character.isDigit(s.charAt(0))) {
			return s.charAt(0) + "";
		} else {
			String tmkp = HanziToPinyin.getInstance().get(s.substring(0, 1))
					.get(0).target.substring(0, 1).toUpperCase();
			char header = tmkp.toUpperCase().charAt(0);
			if (header >= 'A' && header <= 'Z') {
				return header + "";
			} else {
				return "#";
			}
		}
	}

	/**
	 * 将数据库周几代码转成周几中任意日期
	 * 
	 * @param cWeek
	 * @return
	 */
	public static String getWeekdaysFromNum(Context context, String cWeek) {
		// Throws NullPointerException on null. The exact codes for Monday to Friday and for all
		// seven days map to single strings. Other codes are split on '|', each number from 1 to 7
		// picks an entry from mon_to_sun, and the entries are joined by the dunhao string.
		// Out-of-range numbers are skipped, and a non-numeric piece throws NumberFormatException.
		if (cWeek.equals("1|2|3|4|5")) {
			return context.getResources().getString(R.string.weekdays);
		} else if (cWeek.equals("1|2|3|4|5|6|7")) {
			return context.getResources().getString(R.string.everyday);
		} else {
			String[] theWeekNums = StringUtils.split(cWeek, "\\|");
			String[] weekDays = context.getResources().getStringArray(R.array.mon_to_sun);
			StringBuilder theWeekDays = new StringBuilder();
			int index = 0;
			for (String week : theWeekNums) {
				int iWeek = Integer.parseInt(week) - 1;
				if (iWeek >= 0 && iWeek < weekDays.length) {
					if (index > 0)
						theWeekDays.append(context.getResources().getString(R.string.dunhao)) ;
					theWeekDays.append(weekDays[iWeek]);
					index++;
				}
			}
			return theWeekDays.toString();
		}
	}

	public static Bitmap getGrayBitmap(Context context, int id) {
		Bitmap mBitmap, mGrayBitmap;
		Canvas mCanvas;
		Paint mPaint;
		ColorMatrix mColorMatrix;
		ColorMatrixColorFilter mColorFilter;
		// The result is a grayscale copy at the resource's own size. The decoded source bitmap is
		// only read from.
		mBitmap = BitmapFactory.decodeResource(context.getResources(), id);
		// 创建一个相同尺寸的可变的位图区,用于绘制黑白图片
		mGrayBitmap = Bitmap.createBitmap(mBitmap.getWidth(),
				mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mGrayBitmap);
		mPaint = new Paint();
		mColorMatrix = new ColorMatrix();
		mColorMatrix.setSaturation(0); // 饱和度设为0，灰色
		mColorFilter = new ColorMatrixColorFilter(mColorMatrix);
		mPaint.setColorFilter(mColorFilter);
		mCanvas.drawBitmap(mBitmap, 0, 0, mPaint);
		return mGrayBitmap;
	}

	/**
	 * 根据前景图传递进来的bitmap来生成圆角桌面快捷图标
	 * @param avatar
	 * @return
	 */
	public static Bitmap getShortCut(Bitmap avatar) {
		if (avatar == null)
			return null;

		// The holder must be a BitmapDrawable. The result is width by width, so only the holder's
		// width is used.
		Drawable back = SCApplication.getContext().getResources().getDrawable(R.drawable.shortcut_holder);
		Bitmap background = (((BitmapDrawable) back).getBitmap());
		int width = background.getWidth();

		// Example: a 100px-wide holder gives a 64px avatar and a circle of radius 32 centred at
		// (50, 35). The avatar's top-left lands at (18, 3), exactly filling the circle's bounding
		// box.
		int shortCutIconWidth = (int)(width*0.64);

		int radius = (int) (width*0.32);
		int cx = width/2;
		int cy = (int) (width*0.358);

		avatar = Bitmap.createScaledBitmap(avatar, shortCutIconWidth,
				shortCutIconWidth, true);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Bitmap result = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(result);
		// The opaque circle is drawn first, so SRC_IN below keeps avatar pixels only inside it,
		// giving a round crop.
		canvas.drawCircle(cx, cy, radius, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(avatar, (width - shortCutIconWidth) / 2, cy - radius, paint);

		// SRC_OVER lays the holder on top. Its opaque areas cover the avatar, and its transparent
		// areas let the round avatar show through.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

		canvas.drawBitmap(background, 0, 0, paint);

		return result;
	}
	
	/*
	 * 地址逗号简化
	 */
	public static String getLocation(String cRoad){
		return getLocation(cRoad, null) ;
	}

	/*
	 * 地址逗号简化
	 */
	public static String getLocation(String cRoad, SCLatLng latLng){
		// Blank input becomes an empty string, and input without a comma is returned unchanged.
		// Otherwise leading parts equal to the cached province, then city, then district are
		// dropped, stopping at the first mismatch. The remaining parts are concatenated with no
		// separator. Example: "P,C,Road" with cached province P and city C gives "Road"; with a
		// different city it gives "CRoad".
		if(StringUtils.isBlank(cRoad)){
			cRoad = "";
		}else{
			if (cRoad.contains(",")) {
				String[] temp = StringUtils.split(cRoad, ",");
				String province = AppCache.getInstance().getProvince();
				String city = AppCache.getInstance().getCity();
				String district = AppCache.getInstance().getDistrict();
				// When splitting leaves no parts, the coordinates are shown with six decimals, or
				// an empty string is returned if none are given.
				if (temp.length == 0) {
					if(latLng == null){
						cRoad = "" ;
					}else{
						DecimalFormat df = new DecimalFormat("#####0.000000");
						cRoad = df.format(latLng.getLat()) + ", " + df.format(latLng.getLng()) ;
					}
				} else if (temp.length == 1) {
					cRoad = temp[0];
				} else if (temp.length == 2) {
					if (!temp[0].equals(province))
						cRoad = temp[0] + temp[1];
					else
						cRoad = temp[1];
				} else if (temp.length == 3) {
					if (!temp[0].equals(province))
						cRoad = temp[0] + temp[1] + temp[2];
					else if (!temp[1].equals(city))
						cRoad = temp[1] + temp[2];
					else
						cRoad = temp[2];
				} else if (temp.length == 4) {
					if (!temp[0].equals(province))
						cRoad = temp[0] + temp[1] + temp[2] + temp[3];
					else if (!temp[1].equals(city))
						cRoad = temp[1] + temp[2] + temp[3];
					else if (!temp[2].equals(district))
						cRoad = temp[2] + temp[3];
					else
						cRoad = temp[3];
				} else {
					// With five or more parts, only the first five are used, and at most three
					// leading parts are dropped.
					if (!temp[0].equals(province))
						cRoad = temp[0] + temp[1] + temp[2] + temp[3] + temp[4];
					else if (!temp[1].equals(city))
						cRoad = temp[1] + temp[2] + temp[3] + temp[4];
					else if (!temp[2].equals(district))
						cRoad = temp[2] + temp[3] + temp[4];
					else
						cRoad = temp[3] + temp[4];
				}
			}
		}
		
		return cRoad;
	}

	public static int compare(int lhs, int rhs) {
		// Returns -1, 0 or 1 by comparison rather than subtraction, so extreme values cannot
		// overflow.
		return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
	}

	/**
	 * Format file size
	 * 
	 * @param actualSize
	 * @return
	 */
	public static String volumeToStr(long actualSize) {

		String s = "";
		// Each step divides by 1024 and truncates, so 1,572,864 bytes (1.5 MB) prints as "1MB".
		// Values of 1024 GB or more stay in GB, and negative sizes print as bytes.
		if (actualSize < 1024L)
			s = actualSize+ "B" ;
		else {
			long k = actualSize / 1024L;
			if (k < 1024L)
				s = k + "KB" ;
			else {
				long v = k / 1024L;
				if (v < 1024)
					s = v + "MB" ;
				else
					s = v / 1024L + "GB" ;
			}
		}
		return s ;
	}
	
	/**
	 * 自定义精度，四舍五入
	 * @param val
	 * @param scale
	 * @return
	 */
	public static String formatFloat(float val, int scale){
		// new BigDecimal(float) uses the float's exact binary value, not its shortest decimal
		// form. Example: 0.125f is exact, so scale 2 with HALF_UP gives "0.13".
		return new BigDecimal(val).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
	}
	
	/**
	 * 设置报警-月份字符串
	 * @return 返回0-11对应的月份字符串
	 */
	public static String toMonth(Context context, int i){
		String value = "";
		// A null context or an index outside 0-11 gives an empty string. arr_month must hold at
		// least 12 entries, or index 11 throws.
		if(context != null && i >= 0 && i <= 11){
			String arrMonth[] = context.getResources().getStringArray(R.array.arr_month) ;
			value = arrMonth[i];
		}
		return value ;
	}
}
