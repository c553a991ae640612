/*
 * Carries a doctor's profile as twelve String fields, including the id, role, name, two
 * phone-style fields, unit, domain, level, description, department and two picture references.
 * Each field has a plain getter and setter, and none of them validates or transforms its value.
 */
package com.health.patient.entity;

/**
 * There is no toString override, so logging an instance prints the class name and hash code
 * instead of the profile.
 */
public class DoctorEntity {
    /**
     * The id is a String, not a number, so ids have to be compared with equals.
     */
    private String DoctorId ;
    private String DoctorRole ;
    private String DoctorName ;
    private String DoctorTel ;
    private String DoctorPhone ;
    private String DoctorUnit ;
    private String DoctorDomain ;
    private String DoctorLevel ;
    private String DoctorDescription ;
    /**
     * These two fields hold strings only; nothing here loads or checks the pictures they refer to.
     */
    private String UserPicture ;
    private String UserQRCodePic ;
    /**
     * Declared last but set independently of the others, so a profile may have a department set
     * while DoctorUnit is still null.
     */
    private String DoctorDepartment ;
    public String getDoctorId() {
        return DoctorId;
    }
    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
    }
    public String getDoctorRole() {
        return DoctorRole;
    }
    public void setDoctorRole(String doctorRole) {
        DoctorRole = doctorRole;
    }
    public String getDoctorName() {
        return DoctorName;
    }
    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }
    public String getDoctorTel() {
        return DoctorTel;
    }
    public void setDoctorTel(String doctorTel) {
        DoctorTel = doctorTel;
    }
    public String getDoctorPhone() {
        return DoctorPhone;
    }
    public void setDoctorPhone(String doctorPhone) {
        DoctorPhone = doctorPhone;
    }
    public String getDoctorUnit() {
        return DoctorUnit;
    }
    public void setDoctorUnit(String doctorUnit) {
        DoctorUnit = doctorUnit;
    }
    public String getDoctorDomain() {
        return DoctorDomain;
    }
    public void setDoctorDomain(String doctorDomain) {
        DoctorDomain = doctorDomain;
    }
    public String getDoctorLevel() {
        return DoctorLevel;
    }
    public void setDoctorLevel(String doctorLevel) {
        DoctorLevel = doctorLevel;
    }
    public String getDoctorDescription() {
        return DoctorDescription;
    }
    public void setDoctorDescription(String doctorDescription) {
        DoctorDescription = doctorDescription;
    }
    public String getUserPicture() {
        return UserPicture;
    }
    public void setUserPicture(String userPicture) {
        UserPicture = userPicture;
    }
    public String getUserQRCodePic() {
        return UserQRCodePic;
    }
    public void setUserQRCodePic(String userQRCodePic) {
        UserQRCodePic = userQRCodePic;
    }
    public String getDoctorDepartment() {
        return DoctorDepartment;
    }
    public void setDoctorDepartment(String doctorDepartment) {
        DoctorDepartment = doctorDepartment;
    }


}
