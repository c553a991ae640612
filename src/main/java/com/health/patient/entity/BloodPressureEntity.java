/*
 * Holds one pressure reading for a user: the two double values, the measure time, a Summary text
 * and an int measure_status, each with a getter and setter. Unlike the fat and sugar records, it
 * has no id field, so a record is identified only by its user_cardid and measure_time. toString
 * prints all six fields.
 */
package com.health.patient.entity;

public class BloodPressureEntity {
    private String user_cardid ;
    private String measure_time ;
    private double user_sbp ; //收缩压
    private double user_dbp ; //舒张压
    private String Summary ;  //描述
    /**
     * The int codes are not defined here; the field stays 0 when it is never set.
     */
    private int  measure_status ; //测量结果
    public String getUser_cardid() {
        return user_cardid;
    }
    public void setUser_cardid(String user_cardid) {
        this.user_cardid = user_cardid;
    }
    public String getMeasure_time() {
        return measure_time;
    }
    public void setMeasure_time(String measure_time) {
        this.measure_time = measure_time;
    }
    public double getUser_sbp() {
        return user_sbp;
    }
    public void setUser_sbp(double user_sbp) {
        this.user_sbp = user_sbp;
    }
    public double getUser_dbp() {
        return user_dbp;
    }
    public void setUser_dbp(double user_dbp) {
        this.user_dbp = user_dbp;
    }
    public String getSummary() {
        return Summary;
    }
    public void setSummary(String summary) {
        // The field is capitalised and the parameter is not, so the plain assignment reaches the
        // field.
        Summary = summary;
    }
    public int getMeasure_status() {
        return measure_status;
    }
    public void setMeasure_status(int measure_status) {
        this.measure_status = measure_status;
    }
    @Override
    public String toString() {
        return "BloodPressureEntity [user_cardid=" + user_cardid
                + ", measure_time=" + measure_time + ", user_sbp=" + user_sbp
                + ", user_dbp=" + user_dbp + ", Summary=" + Summary
                + ", measure_status=" + measure_status + "]";
    }

}
