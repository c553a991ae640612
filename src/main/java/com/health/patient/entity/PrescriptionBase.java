package com.health.patient.entity;

public class PrescriptionBase {
	/**
	 * Type: 1 热身, 2 抗阻, 3 有氧, 4 拉伸. The Oxy* fields are filled for type 3 only.
	 */
	private int Type;
	private String Content;
	private String OxyProject;
	private String OxyHeartRange;
	private String OxyTime;

	public int getType() {
		return Type;
	}

	public String getContent() {
		return Content;
	}

	public String getOxyProject() {
		return OxyProject;
	}

	public String getOxyHeartRange() {
		return OxyHeartRange;
	}

	public String getOxyTime() {
		return OxyTime;
	}

}
