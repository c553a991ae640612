/*
 * Formats a millisecond duration as mm:ss, or as HH:mm:ss from one hour up. For example, 3,725,000
 * ms gives 01:02:05 and 59,999 ms gives 00:59.
 */
package com.health.patient.utils;

import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 毫秒转为 "mm:ss",满一小时为 "HH:mm:ss"
	 */
	public static String generateTime(long time) {
		int totalSeconds = (int) (time / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
