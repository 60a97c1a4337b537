/*
 * Formats Unix timestamps given in seconds as a date-time string, a date string, or a Chinese
 * relative phrase such as 5分钟前.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化器
 */
public class TimeFormatter {

	/**
	 * SimpleDateFormat instances are not thread-safe, so concurrent calls through these shared
	 * formatters can interfere. Both use the device's default time zone.
	 */
	private static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd");

	public static String formatDateTime(long timeStamp) {
		// Multiplying by 1000 turns seconds into the milliseconds that Date expects.
		Date date = new Date(timeStamp * 1000);
		return DATE_TIME_FORMAT.format(date);
	}

	public static String formatDate(long timeStamp) {
		Date date = new Date(timeStamp * 1000);
		return DATE_FORMAT.format(date);
	}

	public static String formatTimeAgo(String part) {
		StringBuffer sb = new StringBuffer();
		long time = Long.parseLong(part);
		long diff = System.currentTimeMillis() - time * 1000;
		// Worked example: 90 seconds ago gives ss 90, mm ceil(1.5) = 2, hh 1 and dd 1. Only mm-1 >
		// 0 holds, so the result is 2分钟前. Any difference of one second or less yields 刚刚.
		long ss = (long) Math.ceil(diff / 1000.0f);
		long mm = (long) Math.ceil(diff / 60 / 1000.0f);
		long hh = (long) Math.ceil(diff / 60 / 60 / 1000.0f);
		long dd = (long) Math.ceil(diff / 24 / 60 / 60 / 1000.0f);
		if (dd - 1 > 0) {
			sb.append(dd + "天");
		} else if (hh - 1 > 0) {
			if (hh >= 24) {
				sb.append("1天");
			} else {
				sb.append(hh + "小时");
			}
		} else if (mm - 1 > 0) {
			// Ceiling can push mm to exactly 60 just under an hour: 3590 seconds gives ceil(59.83)
			// = 60, which is shown as 1小时.
			if (mm == 60) {
				sb.append("1小时");
			} else {
				sb.append(mm + "分钟");
			}
		} else if (ss - 1 > 0) {
			if (ss == 60) {
				sb.append("1分钟");
			} else {
				sb.append(ss + "秒");
			}
		} else {
			sb.append("刚刚");
		}
		if (!sb.toString().equals("刚刚")) {
			sb.append("前");
		}
		return sb.toString();
	}
}
