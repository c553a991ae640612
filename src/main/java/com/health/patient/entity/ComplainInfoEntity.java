/*
 * Describes one stored complaint: an int ComplainId together with Strings for the object, level,
 * role, content and time, each with a getter and setter. toString prints all six fields.
 */
package com.health.patient.entity;

public class ComplainInfoEntity {
    /**
     * A primitive int, so a record that is never given an id reads as 0 instead of null.
     */
    private int    ComplainId ;
    private String ComplainObject ;
    private String ComplainLevel ;
    private String ComplainRole ;
    private String ComplainContent ;
    /**
     * Kept as raw text; nothing here parses or validates it, so its format is whatever the caller
     * supplies.
     */
    private String ComplainTime ;
    public int getComplainId() {
        return ComplainId;
    }
    public void setComplainId(int complainId) {
        ComplainId = complainId;
    }
    public String getComplainObject() {
        return ComplainObject;
    }
    public void setComplainObject(String complainObject) {
        ComplainObject = complainObject;
    }
    public String getComplainLevel() {
        return ComplainLevel;
    }
    public void setComplainLevel(String complainLevel) {
        ComplainLevel = complainLevel;
    }
    public String getComplainRole() {
        return ComplainRole;
    }
    public void setComplainRole(String complainRole) {
        ComplainRole = complainRole;
    }
    public String getComplainContent() {
        return ComplainContent;
    }
    public void setComplainContent(String complainContent) {
        ComplainContent = complainContent;
    }
    public String getComplainTime() {
        return ComplainTime;
    }
    public void setComplainTime(String complainTime) {
        ComplainTime = complainTime;
    }

    /**
     * Null String fields print as the word null in this output.
     */
    @Override
    public String toString() {
        return "ComplainInfoEntity [ComplainId=" + ComplainId
                + ", ComplainObject=" + ComplainObject + ", ComplainLevel="
                + ComplainLevel + ", ComplainRole=" + ComplainRole
                + ", ComplainContent=" + ComplainContent + ", ComplainTime="
                + ComplainTime + "]";
    }

}
