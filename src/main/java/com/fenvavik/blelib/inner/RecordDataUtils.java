/*
 * Turns an exercise record or a workout record from the Mio SDK into one text line of key:value
 * pairs separated by semicolons. Each getOneRecord overload copies the record's fields into a
 * WorkoutData, converting units on the way, and both finish in getRecordString, which fixes the
 * key order and appends the heart-rate samples.
 */
package com.fenvavik.blelib.inner;

import com.mioglobal.android.ble.sdk.MioUserSetting;

public class RecordDataUtils {

    /**
     * Treats null, an empty string and the four-letter text null all as empty.
     */
    public static boolean isEmpty(String str){
        return str==null || str.length()==0 || str.equals("null");
    }

    /**
     * Requires exerciseSummary to be present. Start time, workout time, paces and log data are
     * each copied only when non-null; otherwise those fields stay as a new WorkoutData holds them.
     */
    public static String getOneRecord(MioUserSetting.ExerciseRecord erobj) throws Exception {
        MioUserSetting.ExerciseOrLapSummary Eobj= erobj.exerciseSummary;

        WorkoutData bd = new WorkoutData();
        bd.setType(1);
        if(Eobj.startTime!=null){
            bd.setSecond(Eobj.startTime.second);
            bd.setMinute(Eobj.startTime.minute);
            bd.setHour(Eobj.startTime.hour);
            bd.setDay(Eobj.startTime.day);
            bd.setMonth(Eobj.startTime.month);
            // The stored year counts from 1900, the same base java.util.Date uses, so 1900 is
            // added to get the full year.
            bd.setYear(Eobj.startTime.year+1900);
        }
        if(Eobj.workoutTime!=null){
            bd.setExerciseSecond(Eobj.workoutTime.second);
            bd.setExerciseMinute(Eobj.workoutTime.minute);
            bd.setExerciseHour(Eobj.workoutTime.hour);
        }
        bd.setStep(Eobj.step);
        bd.setDist(Eobj.dist);
        bd.setWorkoutType(Eobj.workoutType);
        bd.setRecordType(Eobj.recordType);
        bd.setTotalLapAmount(Eobj.totalLapAmount);
        if(erobj.LapSummaryArray !=null && erobj.LapSummaryArray.size()>0){
            // Only the number of laps is stored here, not the lap data.
            bd.setLapSummary(erobj.LapSummaryArray.size());
            // bestTime stays -1 if no lap has a workoutTime. Otherwise it becomes the shortest lap
            // in seconds: laps of 0:05:10 and 0:04:50 give 290.
            int bestTime = -1;
            for(int i=0;i<erobj.LapSummaryArray.size();i++){

                MioUserSetting.ExerciseOrLapSummary obj=erobj.LapSummaryArray.get(i);
                if(obj.workoutTime!=null){
                    int lapTime = obj.workoutTime.hour*3600 + obj.workoutTime.minute*60 + obj.workoutTime.second;
                    if(bestTime==-1){
                        bestTime = lapTime;
                        // For workoutType 4 the loop stops at the first lap that has a time, so
                        // bestTime is that lap's time rather than the minimum.
                        if(bd.workoutType==4)
                            break;
                    }
                    else{
                        if(lapTime<bestTime)bestTime=lapTime;

                    }
                }

            }
            bd.setBestTime(bestTime);
        }
        else bd.setLapSummary(0);
        bd.setLapIndex(Eobj.lapIndex);
        bd.setCalorie(Eobj.calorie);
        // Speed is multiplied by 1000 and truncated to int, so 3.4567 becomes 3456.
        bd.setMaxSpeed((int)(Eobj.maxSpeed * 1000));
        bd.setTimeInZone(Eobj.timeInUpLowZone);
        bd.setTimeInZone1(Eobj.timeInZone1);
        bd.setTimeInZone2(Eobj.timeInZone2);
        bd.setTimeInZone3(Eobj.timeInZone3);
        bd.setTimeInZone4(Eobj.timeInZone4);
        bd.setTimeInZone5(Eobj.timeInZone5);
        bd.setaHR(Eobj.averageHR);
        bd.setMaxHr(Eobj.maxHR);
        if(Eobj.averagePace!=null)
            bd.setAvgPace(Eobj.averagePace.minutes*60+Eobj.averagePace.seconds);
        if(Eobj.maxPace!=null)
            bd.setMaxPace(Eobj.maxPace.minutes*60+Eobj.maxPace.seconds);
        bd.setAvgSpeed((int) (Eobj.averageSpeed * 1000));
        bd.setMaxSpeed((int) (Eobj.maxSpeed * 1000));
        if(erobj.logData!=null){
            bd.setHrs(erobj.logData.hrArray);
            bd.setSpeeds(erobj.logData.speedArray);
            bd.setPaces(erobj.logData.paceArray);
        }
        return getRecordString(bd);
    }

    /**
     * If workoutRecordSummary is null nothing is copied, not even the type, yet a string is still
     * built from the new WorkoutData. Log data is read only inside that branch.
     */
    public static String getOneRecord(MioUserSetting.WorkoutRecord erobj) throws Exception {
        WorkoutData bd = new WorkoutData();

        if(erobj.workoutRecordSummary!= null){
            bd.setType(1);
            if(erobj.workoutRecordSummary.time !=null)
            {
                bd.setSecond(erobj.workoutRecordSummary.time.second);
                bd.setMinute(erobj.workoutRecordSummary.time.minute);
                bd.setHour(erobj.workoutRecordSummary.time.hour);
                bd.setDay(erobj.workoutRecordSummary.time.day);
                bd.setMonth(erobj.workoutRecordSummary.time.month);
                bd.setYear(erobj.workoutRecordSummary.time.year+1900);
            }
            if(erobj.workoutRecordSummary.exerciseTime !=null)
            {
                bd.setExerciseSecond(erobj.workoutRecordSummary.exerciseTime.second);
                bd.setExerciseMinute(erobj.workoutRecordSummary.exerciseTime.minute);
                bd.setExerciseHour(erobj.workoutRecordSummary.exerciseTime.hour);
            }
            bd.setStep(erobj.workoutRecordSummary.step);
            bd.setDist(erobj.workoutRecordSummary.dist);
            bd.setCalorie(erobj.workoutRecordSummary.calorie);
            // This overload multiplies maxSpeed by 100 where the exercise overload uses 1000. It
            // also sets no average speed, pace, max heart rate or lap fields.
            bd.setMaxSpeed(erobj.workoutRecordSummary.maxSpeed*100);
            bd.setTimeInZone(erobj.workoutRecordSummary.timeInZone);
            bd.setTimeInZone1(erobj.workoutRecordSummary.timeInZone1);
            bd.setTimeInZone2(erobj.workoutRecordSummary.timeInZone2);
            bd.setTimeInZone3(erobj.workoutRecordSummary.timeInZone3);
            bd.setTimeInZone4(erobj.workoutRecordSummary.timeInZone4);
            bd.setTimeInZone5(erobj.workoutRecordSummary.timeInZone5);
            bd.setaHR(erobj.workoutRecordSummary.aHR);
            if(erobj.logData!=null){
                bd.setHrs(erobj.logData.hrArray);
                bd.setSpeeds(erobj.logData.speedArray);
                bd.setPaces(erobj.logData.paceArray);
            }
        }
        return getRecordString(bd);
    }

    /**
     * Keys come out in a fixed order, each written as key:value and followed by a semicolon.
     */
    private static String getRecordString(WorkoutData bd) {
        String ss = "";
        ss+= String.format("type:%s;year:%s;month:%s;day:%s;hour:%s;minute:%s;second:%s;",
                bd.type,bd.year,bd.month,bd.day,bd.hour,bd.minute,bd.second);

        // lapTotal is always written as 0, whatever totalLapAmount holds.
        ss+= String.format("lapTotal:%s;workoutTimeHour:%s;workoutTimeminute:%s;workoutTimeSecond:%s;",
                0,bd.exerciseHour,bd.exerciseMinute,bd.exerciseSecond);

        ss+= String.format("distanceTotal:%s;stepTotal:%s;caloriesTotal:%s;averageHeartRate:%s;",
                bd.dist,bd.step,bd.calorie,bd.aHR);

        // minHeartRate prints bd.minHr, which neither getOneRecord overload sets.
        ss+= String.format("maxHeartRate:%s;minHeartRate:%s;averageSpeed:%s;maxSpeed:%s;",
                bd.maxHr,bd.minHr,bd.avgSpeed,bd.maxSpeed);

        ss+= String.format("averagePace:%s;maxPace:%s;inup/lowzone:%s;zone1:%s;zone2:%s;zone3:%s;zone4:%s;zone5:%s;",
                bd.avgPace,bd.maxPace,bd.timeInZone,bd.timeInZone1,
                bd.timeInZone2,bd.timeInZone3,
                bd.timeInZone4,bd.timeInZone5);

        // Every sample is followed by a comma, so samples 70 and 72 give HR:70,72, with a trailing
        // comma. With no samples the line ends in HR:. bd.hrs must not be null here.
        ss+="HR:";//心跳
        for (int hr : bd.hrs) {
            ss+=hr+",";
        }
        //lapsummary省略
        return ss;
    }
}
