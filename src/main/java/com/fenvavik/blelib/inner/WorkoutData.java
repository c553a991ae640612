/*
 * Holds one workout's fields, filled in through setters, and derives summary values from them.
 * setHrs scans the heart-rate samples for the lowest and highest values. setSpeeds and setPaces
 * use their list only to check that it is non-empty; they compute average speed and the paces from
 * dist, the exercise duration and maxSpeed, so those setters must run first. getMaxZone and
 * getMostZone pick the zone with the largest time, and getMostZone formats that time or a zone
 * label.
 */
package com.fenvavik.blelib.inner;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;



public class WorkoutData extends BaseData {

    /**
     * Lower and upper bounds that setPaces clamps both maxPace and avgPace into whenever it
     * computes them.
     */
    public static final int RUN_MIN_RUNNING_PACE_KM = 5;

    public static final int RUN_MAX_RUNNING_PACE = 5999;


    public int id;

    public int icontype = 0;

    public int second;

    public int minute;

    public int hour;

    public int day;

    public int month;

    public int year;

    public int exerciseSecond;

    public int exerciseMinute;

    public int exerciseHour;

    public int step;


    public int dist;

    /**
     * Replaced by setHrs with the caller's list object itself, so later changes the caller makes
     * to that list show up here.
     */
    public ArrayList<Integer> hrs = new ArrayList<Integer>();

    public int minHr = 0;

    /**
     * setHrs only ever raises this value and never resets it, so a larger value set earlier
     * through setMaxHr survives a later setHrs call.
     */
    public int maxHr = 0;

    public int avgSpeed = 0;

    public int avgPace = 0;

    public int maxPace = 0;

    public int calorie;

    public int maxSpeed;

    public int timeInZone;


    public int bestTime;

    public int lapSummary;

    public int workoutType;

    public int totalLapAmount;


    public int recordType;

    public int lapIndex;

    public int timeInZone1, timeInZone2, timeInZone3, timeInZone4, timeInZone5;

    public int aHR;

    public void setBestTime(int bestTime) {

        // -1 is stored as 0; every other value, including other negative numbers, is kept as
        // given.
        if (bestTime == -1) {

            this.bestTime = 0;
        } else {
            this.bestTime = bestTime;
        }

    }

    public void setLapSummary(int lapSummary) {
        this.lapSummary = lapSummary;
    }


    public void setWorkoutType(int workoutType) {
        this.workoutType = workoutType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;

    }


    public void setTotalLapAmount(int totalLapAmount) {
        this.totalLapAmount = totalLapAmount;
    }

    public void setLapIndex(int lapIndex) {
        this.lapIndex = lapIndex;
    }


    public int getMaxHr() {

        return maxHr;
    }

    public void setMaxHr(int maxHr) {
        this.maxHr = maxHr;
    }

    public int getAvgSpeed() {

        return avgSpeed;
    }

    public void setAvgSpeed(int avgspeeds) {

        this.avgSpeed = avgspeeds;
    }

    public int getMaxSpeed() {

        return maxSpeed;
    }

    public int getAvgPace() {

        return avgPace;
    }

    public void setAvgPace(int avgpaces) {

        this.avgPace = avgpaces;
    }

    public int getMaxPace() {

        return maxPace;
    }

    public void setMaxPace(int maxpaces) {

        this.maxPace = maxpaces;
    }


    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setIcontype(int icontype) {
        this.icontype = icontype;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setExerciseSecond(int exerciseSecond) {
        this.exerciseSecond = exerciseSecond;
    }

    public void setExerciseMinute(int exerciseMinute) {
        this.exerciseMinute = exerciseMinute;
    }

    public void setExerciseHour(int exerciseHour) {
        this.exerciseHour = exerciseHour;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setDist(int dist) {
        this.dist = dist;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setTimeInZone(int timeInZone) {
        this.timeInZone = timeInZone;
    }

    public void setTimeInZone1(int timeInZone1) {
        this.timeInZone1 = timeInZone1;
    }

    public void setTimeInZone2(int timeInZone2) {
        this.timeInZone2 = timeInZone2;
    }

    public void setTimeInZone3(int timeInZone3) {
        this.timeInZone3 = timeInZone3;
    }

    public void setTimeInZone4(int timeInZone4) {
        this.timeInZone4 = timeInZone4;
    }

    public void setTimeInZone5(int timeInZone5) {
        this.timeInZone5 = timeInZone5;
    }

    public void setaHR(int aHR) {
        this.aHR = aHR;
    }

    /**
     * Returns the number 1 to 5 of the zone with the strictly largest time; a tie keeps the lower
     * zone, and 0 is returned when no zone time is above 0. For zone times 0, 30, 30, 10, 0 the
     * result is 2.
     */
    public int getMaxZone() {

        int max = 0;
        int number = 0;

        if (timeInZone1 > max) {

            max = timeInZone1;
            number = 1;

        }
        if (timeInZone2 > max) {

            max = timeInZone2;
            number = 2;

        }
        if (timeInZone3 > max) {

            max = timeInZone3;
            number = 3;

        }
        if (timeInZone4 > max) {

            max = timeInZone4;
            number = 4;

        }
        if (timeInZone5 > max) {

            max = timeInZone5;
            number = 5;

        }

        return number;

    }


    public void setHrs(ArrayList<Integer> list) {
        // A null or empty list leaves hrs, minHr and maxHr unchanged.
        if (list == null || list.size() <= 0) {

            return;

        }

        hrs = list;
        // Seeding minHr from the first sample lets the loop find the true minimum even though the
        // field starts at 0. For [70, 90, 60] with maxHr at 0, the result is minHr 60 and maxHr
        // 90.
        minHr = list.get(0);
        for (int i = 0; i < list.size(); i++) {

            if (list.get(i) > maxHr) {
                maxHr = list.get(i);

            }
            if (list.get(i) < minHr) {
                minHr = list.get(i);
            }

        }


    }


    public void setSpeeds(ArrayList<Float> list) {
        if (list == null || list.size() <= 0) {

            return;

        }

        try {

            // Total exercise duration in seconds; for example, 0 h 30 min 0 s gives 1800.
            int seconds = (this.exerciseHour * 60 * 60) + (this.exerciseMinute * 60) + this.exerciseSecond;
            // A zero duration would otherwise divide by zero.
            if (0 == seconds) {

                avgSpeed = 0;

            } else {


                // avgSpeed becomes dist * 36 / seconds, rounded down. With dist 5000 and 1800
                // seconds, that is 180000 / 1800 = 100.
                float m_f_speed = (float) (this.dist * 36 * 1.000);

                m_f_speed = m_f_speed / seconds;
                // The pattern has no grouping separator and FLOOR drops the fraction, so the text
                // holds only integer digits for parseInt. If parsing fails, the catch below leaves
                // avgSpeed as it was.
                DecimalFormat fnum = new DecimalFormat("##0");
                fnum.setRoundingMode(RoundingMode.FLOOR);
                String dd = fnum.format(m_f_speed);
                avgSpeed = Integer.parseInt(dd);
            }


        } catch (NumberFormatException e) {

            e.printStackTrace();
        }


    }

    public void setPaces(ArrayList<Integer> list) {
        if (list == null) {
            return;
        }

        int length = list.size();
        try {
            // With an empty list, neither maxPace nor avgPace is touched.
            if (length > 0) {
                if (this.maxSpeed > 0) {
                    // Integer division. maxSpeed 1000 gives 3600; maxSpeed 120 gives 30000, which
                    // is clamped to 5999. A maxSpeed that is 0 or negative sets maxPace to 0.
                    maxPace = 3600000 / this.maxSpeed;
                    if (maxPace < RUN_MIN_RUNNING_PACE_KM) {
                        maxPace = RUN_MIN_RUNNING_PACE_KM;
                    } else if (maxPace > RUN_MAX_RUNNING_PACE)
                        maxPace = RUN_MAX_RUNNING_PACE;
                } else {
                    maxPace = 0;
                }


                int seconds = (this.exerciseHour*60*60)+(this.exerciseMinute*60)+this.exerciseSecond;

                if(dist>0) {
                    // Integer division of duration by distance, scaled by 1000. With 1800 seconds
                    // and dist 5000, this gives 360, which lies inside the clamp range.
                    avgPace = seconds * 1000 / dist;
                    if (avgPace < RUN_MIN_RUNNING_PACE_KM)
                        avgPace = RUN_MIN_RUNNING_PACE_KM;
                    else if (avgPace > RUN_MAX_RUNNING_PACE)
                        avgPace = RUN_MAX_RUNNING_PACE;

                }else{
                    avgPace=0;
                }


            }


        } catch (NumberFormatException e) {

            e.printStackTrace();
        }


    }


    /**
     * The zone is chosen exactly as in getMaxZone. Type 0 returns that zone's time as hh:mm:ss, or
     * the exercise duration when no zone time is positive. Any other type returns "Zone n", which
     * is "Zone 0" when no zone has time.
     */
    public String getMostZone(int type) {

        int max = 0;
        int number = 0;

        if (timeInZone1 > max) {

            max = timeInZone1;
            number = 1;

        }
        if (timeInZone2 > max) {

            max = timeInZone2;
            number = 2;

        }
        if (timeInZone3 > max) {

            max = timeInZone3;
            number = 3;

        }
        if (timeInZone4 > max) {

            max = timeInZone4;
            number = 4;

        }
        if (timeInZone5 > max) {

            max = timeInZone5;
            number = 5;

        }
        String str = "";

        // Splits the zone seconds into parts; for example, 3725 gives 1, 2 and 5, shown as
        // 01:02:05. Hours are not wrapped, so values above 99 print in full.
        int h = max / 3600;
        int m = (max % 3600) / 60;
        int s = (max % 3600) % 60;

        String hString = "", mString = "", sString = "";
        if (h > 9) {
            hString = h + "";
        } else {
            // Because 0 + "" is evaluated first, this yields the string "0" followed by the digit,
            // not a numeric sum.
            hString = 0 + "" + h;
        }

        if (m > 9) {
            mString = m + "";

        } else {
            mString = 0 + "" + m;

        }

        if (s > 9) {
            sString = s + "";
        } else {
            sString = 0 + "" + s;

        }

        if (type == 0) {


            if (number == 0) {
                // no zone time recorded: show the total exercise duration instead
                if (exerciseHour > 9) {

                    // The exercise fields are padded the same way but are not range-checked, so
                    // whatever values were set are printed.
                    hString = exerciseHour + "";

                } else {
                    hString = 0 + "" + exerciseHour;

                }
                if (exerciseMinute > 9) {

                    mString = exerciseMinute + "";
                } else {
                    mString = 0 + "" + exerciseMinute;

                }
                if (exerciseSecond > 9) {
                    sString = exerciseSecond + "";
                } else {

                    sString = 0 + "" + exerciseSecond;

                }


                str = hString + ":" + mString + ":" + sString;


            } else {


                str = hString + ":" + mString + ":" + sString;


            }
        } else {


            str = "Zone " + number;


        }

        return str;
    }


}
