/*
 * Builds timestamped file names as prefix_yyyyMMdd_HHmmssSSS.ext, creating a new SimpleDateFormat
 * per call so no formatter instance is shared between threads.
 */
package com.health.patient.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	// 生成文件名: 前缀_yyyyMMdd_HHmmssSSS.扩展名
	public static String getDateTimeStr4FileName(String prefix, String ext) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
		return prefix + "_" + sdf.format(new Date()) + "." + ext;
	}
}
