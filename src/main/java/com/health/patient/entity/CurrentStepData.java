/*
 * Holds step totals for a period: an int CurrentWeek, a CurrentTime string, an int step sum and
 * float sums for distance and calories. Each field has a getter and setter, and toString prints
 * all five.
 */
package com.health.patient.entity;

public class CurrentStepData {
    private int CurrentWeek ;
    /**
     * Kept as text and never parsed here. The setter uses this while the other setters rely on the
     * difference in letter case; both forms set the field.
     */
    private String CurrentTime ;
    private int SumSteps ;
    /**
     * These are floats, not doubles, so a double value has to be narrowed with a cast before it is
     * passed to the setters.
     */
    private float SumDistances ;
    private float SumCalories ;
    public int getCurrentWeek() {
        return CurrentWeek;
    }
    public void setCurrentWeek(int currentWeek) {
        CurrentWeek = currentWeek;
    }
    public String getCurrentTime() {
        return CurrentTime;
    }
    public void setCurrentTime(String currentTime) {
        this.CurrentTime = currentTime;
    }
    public int getSumSteps() {
        return SumSteps;
    }
    public void setSumSteps(int sumSteps) {
        SumSteps = sumSteps;
    }
    public float getSumDistances() {
        return SumDistances;
    }
    public void setSumDistances(float sumDistances) {
        SumDistances = sumDistances;
    }
    public float getSumCalories() {
        return SumCalories;
    }
    public void setSumCalories(float sumCalories) {
        SumCalories = sumCalories;
    }

    /**
     * Floats print in Java's default form, so a SumDistances of 3 appears as 3.0.
     */
    @Override
    public String toString() {
        return "CurrentStepData [CurrentWeek=" + CurrentWeek + ", CurrentTime="
                + CurrentTime + ", SumSteps=" + SumSteps + ", SumDistances="
                + SumDistances + ", SumCalories=" + SumCalories + "]";
    }

}
