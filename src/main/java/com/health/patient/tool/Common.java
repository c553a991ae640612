/*
 * Holds shared date, week, preference and URL helpers. The week functions all go through
 * getWeekDay, which numbers days Monday=1 to Sunday=7, and then shift today's date by that many
 * days. Boundary strings come from patterns whose time part is literal, for example "yyyy-MM-dd
 * 00:00:00". Two preference files are used: "user" holds the current user ID, and a per-user
 * upload time is stored under the user ID as key.
 */
package com.health.patient.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Common {
	public static SimpleDateFormat TIMEFORMAT = new SimpleDateFormat("HH:mm:ss", java.util.Locale.getDefault());  

	public static SimpleDateFormat DATEFORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	public static File SDCARDPATH=Environment.getExternalStorageDirectory();
	
	public static String PACAGENAME="com.brohealth.boxiekehuduan";
	
	private static String HrAutoUploadTime="hr_auto_upload_time";

	public static String getTodayStartTime()
	{
		// Digits and colons are not pattern letters, so the time part is printed literally, giving
		// for example "2000-01-05 00:00:00".
		SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.CHINA);
		java.util.Date today = new Date();
		return fm.format(today);
	}
	
	public static String getTodayEndTime()
	{
		SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd 23:59:59", Locale.CHINA);
		java.util.Date today = new Date();
		return fm.format(today);
	}
	
	public static String getCurrentUserID(Context context)
	{
		String userID = "";
		try
		{
			SharedPreferences sp = context.getSharedPreferences("user", 
				Context.MODE_PRIVATE);
			// Any exception, including a null context, is swallowed, and the result is then "".
			userID = sp.getString(Define.USER_NAME, "");
		}
		catch (Exception ex)
		{
		}
		return userID;
	}
	
	public static int getWeekDay()
	{
		Calendar now = Calendar.getInstance();
		now.setFirstDayOfWeek(Calendar.MONDAY);
		int day_of_week = now.get(Calendar.DAY_OF_WEEK);
		// Calendar numbers Sunday=1 through Saturday=7, and setFirstDayOfWeek does not change
		// that. So Wednesday (4) becomes 3 and Sunday (1) becomes 7.
		if(day_of_week != 1)
			day_of_week--;
		else{
			day_of_week = 7;
		}
		return day_of_week;
	}
	
	public static int getAutoUploadTime(Context context, String userID)
	{
		SharedPreferences pref = context.getSharedPreferences(HrAutoUploadTime, Context.MODE_PRIVATE);
		// Returns 0 when this user has no stored value yet.
		return pref.getInt(userID, 0);
	}
	
	public static void setAutoUploadTime(Context context, String userID, int timeValue)
	{
		SharedPreferences settings = context.getSharedPreferences(HrAutoUploadTime, 
				Context.MODE_PRIVATE);
		// commit() writes synchronously and blocks until the value is saved.
		settings.edit().putInt(userID, timeValue).commit();
	}
	
	public static String getOneHourAgo(Date now)
	{
		Calendar cal = Calendar.getInstance();
	    cal.setTime(now);
	    // Subtracting an hour rolls the date back when needed: 00:30 on one day becomes 23:30 on
	    // the day before.
	    cal.add(Calendar.HOUR_OF_DAY, -1);
	    return DATEFORMAT.format(cal.getTime());
	}
	
	public static String getWeekStartTime()
	{
		Calendar cal = Calendar.getInstance();
		int day_of_week = getWeekDay();
	    // Goes back (day - 1) days to Monday; on Wednesday (3) that is 2 days back.
	    cal.add(Calendar.DAY_OF_MONTH, -day_of_week + 1);
	    java.util.Date weekStartDay = cal.getTime();
	    
		SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.CHINA);
	    
	    return fm.format(weekStartDay);
	}
	
	public static String getWeekEndTime()
    {
		Calendar cal = Calendar.getInstance();
		int day_of_week = getWeekDay();
	    // Goes forward (7 - day) days to Sunday; on Sunday (7) that is 0 days, so today.
	    cal.add(Calendar.DAY_OF_MONTH, 7 - day_of_week);
	    java.util.Date weekEndDay = cal.getTime();
	    
		SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd 23:59:59", Locale.CHINA);
	    
	    return fm.format(weekEndDay);
    }

	public static String getPre2WeekEndTime()
	{
		Calendar cal = Calendar.getInstance();
		int day_of_week = getWeekDay();
		// Goes back (7 + day) days: on Wednesday (3) that is 10 days, landing on the Sunday that
		// ends the week before last.
		cal.add(Calendar.DAY_OF_MONTH, -7 - day_of_week);
		java.util.Date weekEndDay = cal.getTime();

		SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd 23:59:59", Locale.CHINA);

		return fm.format(weekEndDay);
	}
	
	public static String toURLEncoded(String text) {
		// Null and empty input both yield "", as does any encoding exception.
		if (text == null || text.equals("")) {
			return "";
		}
 
		try {
			// Form-style encoding, so a space becomes "+" and non-ASCII characters become %XX
			// UTF-8 byte escapes.
			return URLEncoder.encode(new String(text.getBytes(),"UTF-8"), "UTF-8");
		} catch (Exception e) {
 
		}
 
		return "";
	}
}
