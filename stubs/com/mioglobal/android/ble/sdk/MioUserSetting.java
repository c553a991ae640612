// Stand-in for the Mio watch SDK's MioUserSetting (no SDK jar here): the setting and record types the app uses.
package com.mioglobal.android.ble.sdk;

import java.util.ArrayList;
import java.util.List;

public class MioUserSetting {

	public enum DATEFORMAT {
		DATEFORMAT_DDMM, DATEFORMAT_MMDD
	}

	public enum TIMEFORMAT {
		TIMEFORMAT_24H, TIMEFORMAT_12H
	}

	public enum DelOPType {
		DELETE_ALL_RECORD
	}

	public enum RType {
		TYPE_WORKOUT_EXERCISE
	}

	/** year: offset from 1900; month 1..12. */
	public static class TimeData {
		public short year;
		public byte month, day, hour, minute, second;
	}

	public static class RTCSetting {
		public DATEFORMAT dateFormat;
		public TIMEFORMAT timeFormat;
		public TimeData timeData;

		@Override
		public String toString() {
			return "RTCSetting " + dateFormat + " " + timeFormat + " " + (timeData == null ? "" : (timeData.year + 1900)
					+ "-" + timeData.month + "-" + timeData.day + " " + timeData.hour + ":" + timeData.minute + ":" + timeData.second);
		}
	}

	/** birthYear: offset from 1900; genderType 1 male, 0 female. */
	public static class UserInfo {
		public short bodyHeight, bodyWeight, birthYear, resetHR, maxHR;
		public byte birthDay, birthMonth, genderType;
	}

	public static class WorkoutTime {
		public int hour, minute, second;
	}

	public static class Pace {
		public int minutes, seconds;
	}

	/** Samples of a workout: heart rates (one a sample), speeds and paces. */
	public static class LogData {
		public ArrayList<Integer> hrArray = new ArrayList<Integer>();
		public ArrayList<Float> speedArray = new ArrayList<Float>();
		public ArrayList<Integer> paceArray = new ArrayList<Integer>();
	}

	public static class ExerciseOrLapSummary {
		public TimeData startTime;
		public WorkoutTime workoutTime;
		public int step, dist, workoutType, recordType, totalLapAmount, lapIndex, calorie, timeInUpLowZone, timeInZone1,
				timeInZone2, timeInZone3, timeInZone4, timeInZone5, averageHR, maxHR;
		public float maxSpeed, averageSpeed;
		public Pace averagePace, maxPace;
	}

	/** A record of an Alpha2 watch. */
	public static class ExerciseRecord {
		public ExerciseOrLapSummary exerciseSummary;
		public List<ExerciseOrLapSummary> LapSummaryArray;
		public LogData logData;
	}

	public static class WorkoutRecordSummary {
		public TimeData time;
		public WorkoutTime exerciseTime;
		public int step, dist, calorie, timeInZone, timeInZone1, timeInZone2, timeInZone3, timeInZone4, timeInZone5, aHR, maxSpeed;
	}

	/** A record of a Fuse watch. */
	public static class WorkoutRecord {
		public WorkoutRecordSummary workoutRecordSummary;
		public LogData logData;
	}

	public static class MIOMisc1Data {
	}

	public static class OneHourSleepTracking {
	}

	public static class ExerciseTimerSyncData {
	}

	public static class GoalSetting {
	}

	public static class FuseDeviceStatus {
	}

	public static class FuseDisplay {
	}

	public static class ExerciseSetting {
	}

	public static class ADLDailyData {
	}

	public static class StridCaliData {
	}

	public static class ADLTodayData {
	}

	public static class UserScreenData {
	}

	public static class VeloDeviceStatus {
	}

	public static class VeloRecordData {
	}
}
