package com.health.patient.houtai;

/**
 * The REST roots: the hospital directory from a setting, the two service roots from its reply.
 */
public class InnerContacts {

	/** Root of the hospital directory (/GetHospital); the system property patient.hospital overrides it. */
	public static String HOSPITAL_SERVICE = System.getProperty("patient.hospital", "http://127.0.0.1:8090/hospital");

	/** The hospital's service root (SvcUrl). */
	public static String REST_SERVICE_PATH = "";

	/** The hospital's data service root (BlueSvcUrl). */
	public static String REST_DATASERVICE_PATH = "";
}
