/*
 * Carries a complaint as four Strings: the user's card id, a role, the content and a level, each
 * with a getter and setter. The level is text, not a number, so comparisons on it are string
 * comparisons. toString prints all four fields.
 */
package com.health.patient.entity;

public class ComplainEntity {
    /**
     * This record has no id and no time field.
     */
    private String UserCardId ;
    private String ComplainRole ;
    private String ComplainContent ;
    private String ComplainLevel ;


    public String getUserCardId() {
        return UserCardId;
    }

    /**
     * The field and parameter differ only in capitalisation, so this assignment sets the field.
     */
    public void setUserCardId(String userCardId) {
        UserCardId = userCardId;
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
    public String getComplainLevel() {
        return ComplainLevel;
    }

    public void setComplainLevel(String complainLevel) {
        ComplainLevel = complainLevel;
    }
    @Override
    public String toString() {
        return "ComplainEntity [UserCardId=" + UserCardId + ", ComplainRole="
                + ComplainRole + ", ComplainContent=" + ComplainContent
                + ", ComplainLevel=" + ComplainLevel + "]";
    }



}
