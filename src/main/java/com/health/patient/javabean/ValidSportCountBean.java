package com.health.patient.javabean;

/**
 * A plain record of one valid-exercise row: its user, average heart rate, start and end times and
 * valid duration. The constructor copies all six values in parameter order.
 */
public class ValidSportCountBean {
	public int id;
	public String user_id;
	public int user_average_hr;
	public String user_sttime;
	public String user_edtime;
	public int user_validtime;

	public ValidSportCountBean(int id, String user_id, int user_average_hr,
			String user_sttime, String user_edtime, int user_validtime) {
		this.id = id;
		this.user_id = user_id;
		this.user_average_hr = user_average_hr;
		this.user_sttime = user_sttime;
		this.user_edtime = user_edtime;
		this.user_validtime = user_validtime;
	}
}
