/*
 * Groups one body-quality, one blood-pressure, one blood-sugar and one blood-fat entity into a
 * single holder with plain getters and setters. Each slot starts null and is set independently of
 * the others, so a caller may fill any subset and must expect null in the rest.
 */
package com.health.patient.entity;

/*体测数据集合*/
public class HealthRecordEntity {
	
	private BodyQualityEntity BodyQuality;
	
	private BloodPressureEntity BloodPressure;
	
	private BloodSugarEntity BloodSugar;
	
	private BloodFatEntity BloodFat;

	public BodyQualityEntity getBodyQuality() {
		return BodyQuality;
	}

	public void setBodyQuality(BodyQualityEntity bodyQuality) {
		BodyQuality = bodyQuality;
	}

	public BloodPressureEntity getBloodPressure() {
		return BloodPressure;
	}

	public void setBloodPressure(BloodPressureEntity bloodPressure) {
		BloodPressure = bloodPressure;
	}

	public BloodSugarEntity getBloodSugar() {
		return BloodSugar;
	}

	public void setBloodSugar(BloodSugarEntity bloodSugar) {
		BloodSugar = bloodSugar;
	}

	public BloodFatEntity getBloodFat() {
		return BloodFat;
	}

	public void setBloodFat(BloodFatEntity bloodFat) {
		BloodFat = bloodFat;
	}
	
	
}
