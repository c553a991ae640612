/*
 * Holds an app version number and the address to fetch it from, both as Strings with plain getters
 * and setters and no comparison logic.
 */
package com.health.patient.entity;

public class VersionEntity {

    /**
     * VersionNum : 版本号
     * VersionUrl : 地址
     */

    private String VersionNum;
    private String VersionUrl;
    
	public String getVersionNum() {
		return VersionNum;
	}
	public void setVersionNum(String versionNum) {
		VersionNum = versionNum;
	}
	public String getVersionUrl() {
		return VersionUrl;
	}
	public void setVersionUrl(String versionUrl) {
		VersionUrl = versionUrl;
	}

}
