/*
 * Holds one measurement record for a user, keyed by user_cardid and measure_time, with the four
 * double readings TC, TG, HDL and LDL, a Summary text and an int measure_status. Each field has a
 * plain getter and setter, and toString lists every field for logging.
 */
package com.health.patient.entity;

public class BloodFatEntity {
    /**
     * The int and double fields default to 0 and the Strings to null until set, so an unset
     * reading looks the same as a stored 0.
     */
    private int id ;
    private String user_cardid ;
    /**
     * Kept as a raw String; nothing here parses or checks its format.
     */
    private String measure_time ;
    private double TC ;
    private double TG ;
    private double HDL ;
    private double LDL ;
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

    public double getTC() {
        return TC;
    }

    public void setTC(double tC) {
        this.TC = tC;
    }

    public double getTG() {
        return TG;
    }

    public void setTG(double tG) {
        this.TG = tG;
    }

    public double getHDL() {
        return HDL;
    }

    public void setHDL(double hDL) {
        this.HDL = hDL;
    }

    public double getLDL() {
        return LDL;
    }

    public void setLDL(double lDL) {
        this.LDL = lDL;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        this.Summary = summary;
    }

    public int getMeasure_status() {
        return measure_status;
    }

    public void setMeasure_status(int measure_status) {
        this.measure_status = measure_status;
    }
    /**
     * Concatenation prints null Strings as the text null and doubles in Java's default form, so a
     * TC of 5 appears as 5.0.
     */
    @Override
    public String toString() {
        return "BloodFatEntity [id=" + id + ", user_cardid=" + user_cardid
                + ", measure_time=" + measure_time + ", TC=" + TC + ", TG=" + TG
                + ", HDL=" + HDL + ", LDL=" + LDL + ", Summary=" + Summary
                + ", measure_status=" + measure_status + "]";
    }

}
