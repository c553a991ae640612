/*
 * Gathers one combined record for a user, with measure_time, user_cardid and TenantId as Strings
 * and seven double readings covering weight, height, bmi, two pressure values and two sugar
 * values. The measurement fields and user_cardid are public and also have getters and setters, so
 * callers can read or write them either way. TenantId is private, so it can only be reached
 * through its accessors.
 */
package com.health.patient.entity;

/**
 * There is no toString override, so logging an instance shows only the class name and hash code,
 * not the readings.
 */
public class BloodHealthEntity {
    public String measure_time ; //测量时间
    public double user_weight ; //体重
    public double user_height ; //身高
    /**
     * Stored as given; nothing here derives it from user_weight and user_height, so the caller
     * must keep the three consistent.
     */
    public double user_bmi ;  //体重指数
    public double user_sbp ; //收缩压
    public double user_dbp ;  //舒张压
    public double user_fbg ;  //空腹血糖
    public double user_pbg ;  //餐后血糖
    public String user_cardid; //用户ID

    /**
     * The only private field, so direct field access such as entity.user_sbp works for every
     * reading but not for this one.
     */
    private String TenantId ;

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
    public double getUser_weight() {
        return user_weight;
    }
    public void setUser_weight(double user_weight) {
        this.user_weight = user_weight;
    }
    public double getUser_height() {
        return user_height;
    }
    public void setUser_height(double user_height) {
        this.user_height = user_height;
    }
    public double getUser_bmi() {
        return user_bmi;
    }
    public void setUser_bmi(double user_bmi) {
        this.user_bmi = user_bmi;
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
    public String getTenantId() {
        return TenantId;
    }
    public void setTenantId(String tenantId) {
        // The field and the parameter differ only in letter case, so this bare assignment sets the
        // field without needing this.
        TenantId = tenantId;
    }


}
