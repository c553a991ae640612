/*
 * Holds the current state of one prescription: an int PrescriptionId, finished and planned times
 * for the day and the week, a heart range string, an int threshold, an int Result and a list of
 * PrescriptionRunBase entries. Every field has a plain getter and setter, and no value is derived
 * from another. toString prints all of them, including the list.
 */
package com.health.patient.entity;

import java.util.List;

public class CurrentHeartDataEntity {
    private int PrescriptionId ;
    /**
     * The four time fields are ints stored exactly as set; unlike CurrentData, these getters do no
     * division by 60.
     */
    private int FinishDayTime ;
    private int FinishWeekTime ;
    private int PlanDayTime ;
    private int PlanWeekTime ;
    private String HeartRange ;
    private int HeartThreshold ;
    /**
     * The int codes are not defined here; the field defaults to 0 when never set.
     */
    private int Result ;
    /**
     * Null until setSumPrescriptionRun is called, so callers that iterate the list must check for
     * null.
     */
    private List<PrescriptionRunBase> SumPrescriptionRun ;
    public int getPrescriptionId() {
        return PrescriptionId;
    }
    public void setPrescriptionId(int prescriptionId) {
        PrescriptionId = prescriptionId;
    }
    public int getFinishDayTime() {
        return FinishDayTime;
    }
    public void setFinishDayTime(int finishDayTime) {
        FinishDayTime = finishDayTime;
    }
    public int getFinishWeekTime() {
        return FinishWeekTime;
    }
    public void setFinishWeekTime(int finishWeekTime) {
        FinishWeekTime = finishWeekTime;
    }
    public int getPlanDayTime() {
        return PlanDayTime;
    }
    public void setPlanDayTime(int planDayTime) {
        PlanDayTime = planDayTime;
    }
    public int getPlanWeekTime() {
        return PlanWeekTime;
    }
    public void setPlanWeekTime(int planWeekTime) {
        PlanWeekTime = planWeekTime;
    }
    public String getHeartRange() {
        return HeartRange;
    }
    public void setHeartRange(String heartRange) {
        HeartRange = heartRange;
    }
    public int getHeartThreshold() {
        return HeartThreshold;
    }
    public void setHeartThreshold(int heartThreshold) {
        HeartThreshold = heartThreshold;
    }
    public int getResult() {
        return Result;
    }
    public void setResult(int result) {
        Result = result;
    }
    public List<PrescriptionRunBase> getSumPrescriptionRun() {
        return SumPrescriptionRun;
    }
    /**
     * Stores the caller's list reference without copying it, so later changes to that list show
     * through this object.
     */
    public void setSumPrescriptionRun(
            List<PrescriptionRunBase> sumPrescriptionRun) {
        SumPrescriptionRun = sumPrescriptionRun;
    }

    /**
     * Prints the list through its own toString, which formats each element with that element's
     * toString, or prints null when no list is set.
     */
    @Override
    public String toString() {
        return "CurrentHeartDataEntity [PrescriptionId=" + PrescriptionId
                + ", FinishDayTime=" + FinishDayTime + ", FinishWeekTime="
                + FinishWeekTime + ", PlanDayTime=" + PlanDayTime
                + ", PlanWeekTime=" + PlanWeekTime + ", HeartRange="
                + HeartRange + ", HeartThreshold=" + HeartThreshold
                + ", Result=" + Result + ", SumPrescriptionRun="
                + SumPrescriptionRun + "]";
    }

}
