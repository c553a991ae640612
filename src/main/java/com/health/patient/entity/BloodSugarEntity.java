/*
 * Holds one sugar record for a user: an int id, user_cardid, measure_time, the two double
 * readings, a Summary text and an int measure_status. Every field has a getter and setter, and
 * toString prints all seven fields in the order they are declared.
 */
package com.health.patient.entity;

public class BloodSugarEntity {
    /**
     * Defaults to 0 until setId is called, so an object built here and never given an id carries
     * 0.
     */
    private int id ;
    private String user_cardid ;
    private String measure_time ;
    /**
     * Both readings are primitive doubles, so a missing value cannot be null; it stays 0.0.
     */
    private double user_fbg ; //空腹血糖
    private double user_pbg ; //餐后血糖
    private String Summary ;
    private int  measure_status ;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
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
    public double getUser_fbg() {
        return user_fbg;
    }
    public void setUser_fbg(double user_fbg) {
        this.user_fbg = user_fbg;
    }
    public double getUser_pbg() {
        return user_pbg;
    }
    public void setUser_pbg(double user_pbg) {
        this.user_pbg = user_pbg;
    }
    public String getSummary() {
        return Summary;
    }
    public void setSummary(String summary) {
        // The field and parameter names differ by case alone, so no this qualifier is needed.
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
        return "BloodSugarEntity [id=" + id + ", user_cardid=" + user_cardid
                + ", measure_time=" + measure_time + ", user_fbg=" + user_fbg
                + ", user_pbg=" + user_pbg + ", Summary=" + Summary
                + ", measure_status=" + measure_status + "]";
    }
}
