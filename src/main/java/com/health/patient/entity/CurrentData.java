/*
 * Holds the current figures for a user: three int time counters, a heart range string, an int
 * threshold, a double distance, an int step count and a double calorie value. The RealTime and
 * WholeTime getters return the stored ints divided by 60 as floats, so what the setters take and
 * what the getters give back differ in scale. There is no toString override.
 */
package com.health.patient.entity;

public class CurrentData {
    private int RealTime ;//当日运动时间
    private int WholeTime ; //当周已做时间
    private int PlanTime ;  //当日计划时间
    private String RealHeartRange ; //当前心率区间
    private int ThresholdHeart ; //安全心率阀值
    private double Dinstance ;
    private int Step ;
    private double Calorie ;
    /**
     * The division uses float arithmetic and keeps the fraction: a stored 90 gives 1.5, where int
     * division would give 1.
     */
    public float getRealTime() {
        return (float)RealTime / 60f;
    }
    public void setRealTime(int realTime) {
        this.RealTime = realTime;
    }
    /**
     * Scaled the same way as getRealTime: setWholeTime(150) followed by getWholeTime() returns
     * 2.5.
     */
    public float getWholeTime() {
        return (float)WholeTime / 60f;
    }
    public void setWholeTime(int wholeTime) {
        this.WholeTime = wholeTime;
    }
    /**
     * Returned as stored, without the division by 60 that is applied to RealTime and WholeTime.
     */
    public int getPlanTime() {
        return PlanTime;
    }
    public void setPlanTime(int planTime) {
        PlanTime = planTime;
    }
    public String getRealHeartRange() {
        return RealHeartRange;
    }
    public void setRealHeartRange(String realHeartRange) {
        RealHeartRange = realHeartRange;
    }
    public int getThresholdHeart() {
        return ThresholdHeart;
    }
    public void setThresholdHeart(int thresholdHeart) {
        ThresholdHeart = thresholdHeart;
    }
    public double getDinstance() {
        return Dinstance;
    }
    public void setDinstance(double dinstance) {
        Dinstance = dinstance;
    }
    public int getStep() {
        return Step;
    }
    public void setStep(int step) {
        Step = step;
    }
    public double getCalorie() {
        return Calorie;
    }
    public void setCalorie(double calorie) {
        Calorie = calorie;
    }

}
