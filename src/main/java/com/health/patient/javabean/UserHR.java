/*
 * Holds one heart-rate reading: the user id, the value and the time it was measured. The value and
 * time are set only through the constructor, since their setters are private, while the user id
 * can still be changed.
 */
package com.health.patient.javabean;

//实时心率分析
public class UserHR {
	
	private String UserID;
	private int HrValue;   //心率值
	private String HrTime;  //测得的心率时间
	
	

	public UserHR(String userID, int HrValue,String hrTime) {
		setUserID(userID);
		setHrValue(HrValue);
		setHrTime(hrTime);
	

	}
	public int getHrValue() {
		return HrValue;
	}



	public String getHrTime() {
		return HrTime;
	}

	



	private void setHrTime(String hrTime) {
		HrTime = hrTime;
	}


	private void setHrValue(int hrValue) {
		HrValue = hrValue;
	}


	public String getUserID() {
		return UserID;
	}


	public void setUserID(String userID) {
		UserID = userID;
	}
}
