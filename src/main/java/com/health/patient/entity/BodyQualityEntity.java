/*
 * Holds a body record for a user: an int id, user_cardid, measure_time, doubles for weight, height
 * and bmi, a Summary text and an int measure_status. Besides the per-field getters and setters,
 * setData copies a whole record from another instance in one call. toString prints all eight
 * fields.
 */
package com.health.patient.entity;

public class BodyQualityEntity {
    private int id ;
    private String user_cardid ;
    private String measure_time ;
    private double user_weight ; //体重
    private double user_height ; //身高
    private double user_bmi ;  // 体重指数
    private String Summary ;
    private int  measure_status ;

    /**
     * Copies all eight fields from entity through its getters, overwriting every current value. A
     * null entity throws NullPointerException at the first getter, before any field has changed.
     * String fields end up sharing the source's references, and since String is immutable this
     * sharing is enough to copy them. Passing this reassigns each field to itself.
     */
    public void setData(BodyQualityEntity entity)
    {
        id = entity.getId() ;
        user_cardid = entity.getUser_cardid() ;
        measure_time = entity.getMeasure_time() ;
        user_weight =  entity.getUser_weight() ;
        user_height =  entity.getUser_height() ;
        // Copied as stored rather than recomputed from the copied weight and height, so a mismatch
        // in the source carries over unchanged.
        user_bmi = entity.getUser_bmi() ;
        Summary = entity.getSummary() ;
        measure_status = entity.getMeasure_status() ;
    }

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
    public String getSummary() {
        return Summary;
    }
    public void setSummary(String summary) {
        Summary = summary;
    }
    public int getMeasure_status() {
        return measure_status;
    }
    public void setMeasure_status(int measure_status) {
        this.measure_status = measure_status;
    }

    /**
     * Doubles print in Java's default form, so a weight of 70 shows as 70.0, and a null Summary
     * shows as null.
     */
    @Override
    public String toString() {
        return "BodyQualityEntity [id=" + id + ", user_cardid=" + user_cardid
                + ", measure_time=" + measure_time + ", user_weight="
                + user_weight + ", user_height=" + user_height + ", user_bmi="
                + user_bmi + ", Summary=" + Summary + ", measure_status="
                + measure_status + "]";
    }
}
