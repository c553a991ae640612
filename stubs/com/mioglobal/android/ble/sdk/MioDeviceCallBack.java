// Stand-in for the Mio watch SDK's MioDeviceCallBack (no SDK jar here): the callbacks a connection makes.
package com.mioglobal.android.ble.sdk;

import java.util.List;

public interface MioDeviceCallBack {
	void onGetUserInfo(MioUserSetting.UserInfo info, byte code);

	void onDeleteAlpha2Record(MioUserSetting.DelOPType op, byte code);

	void onDeleteRecord(MioUserSetting.RType type, MioUserSetting.DelOPType op, byte code);

	void DidEndSYNC(byte code);

	void onSendRunCmd_MIO(byte code);

	void onSyncRecordTimeOut(int code);

	void DidDeleteAllActivityRecord_MIO(MioUserSetting.RType type, MioUserSetting.DelOPType op, byte code);

	void DidGetDeviceOption_MIO(byte option, byte code);

	void DidGetMisc1_MIO(MioUserSetting.MIOMisc1Data data, byte code);

	void DidGetSleepTrackList_MIO(List<MioUserSetting.OneHourSleepTracking> list, byte code);

	void DidSendCMDTimeOut_MIO();

	void DidSetDeviceOption_MIO(byte code);

	void DidSetMisc1_MIO(byte code);

	void OnSyscDeviceSensorData_MIO(int type, MioUserSetting.ExerciseTimerSyncData data);

	void onSyscTimerSenserData_MIO(int type, MioUserSetting.ExerciseTimerSyncData data);

	void onAirplaneModeEnable(byte code);

	void onDeleteVeloRecord(MioUserSetting.RType type, MioUserSetting.DelOPType op, byte code);

	void onGetAlpha2Record(MioUserSetting.ExerciseRecord record, short total, short index, byte code);

	void onGetDailyGoal(MioUserSetting.GoalSetting goal, byte code);

	void onGetDeviceName(String name, byte code);

	void onGetDeviceStatus(byte code, MioUserSetting.FuseDeviceStatus status);

	void onGetDisplay(MioUserSetting.FuseDisplay display, byte code);

	void onGetExerciseSetting(MioUserSetting.ExerciseSetting setting, byte code);

	void onGetRTCTime(MioUserSetting.RTCSetting rtc, byte code);

	void onGetRecordOfDailyADL(MioUserSetting.ADLDailyData data, short total, short index, byte code);

	void onGetStrideCali(byte code, MioUserSetting.StridCaliData data);

	void onGetTodayADLRecord(MioUserSetting.ADLTodayData data, byte code);

	void onGetTotalNumbersOfWorkoutRecord(short total, byte code);

	void onGetUserScreen(MioUserSetting.UserScreenData data, byte code);

	void onGetVeloDeviceStatus(byte code, MioUserSetting.VeloDeviceStatus status);

	void onGetVeloRecord(MioUserSetting.VeloRecordData data, short total, short index, byte code);

	void onGetWorkoutRecord(MioUserSetting.WorkoutRecord record, short total, short index, byte code);

	void onResetTodayADLRecord(byte code);

	void onResumeDownLoadTask();

	void onSendCMD(MioDeviceInterface.CMD_TYPE type, byte code);

	void onSendGpsData(byte code);

	void onSetDailyGoal(byte code);

	void onSetDeviceName(byte code);

	void onSetDisplay(byte code);

	void onSetExerciseSetting(byte code);

	void onSetRTCTime(byte code);

	void onSetStrideCali(byte code);

	void onSetUserInfo(byte code);

	void onSetUserScreen(byte code);
}
