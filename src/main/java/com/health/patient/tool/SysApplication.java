/*
 * Lazily creates one shared instance under the class lock. addActivity appends each activity
 * passed in, keeping insertion order and any duplicates.
 */
package com.health.patient.tool;

import java.util.LinkedList;
import java.util.List;

import android.app.Activity;

/**
 * Keeps the screens that register themselves.
 */
public class SysApplication {

	private static SysApplication instance;
	private final List<Activity> activities = new LinkedList<Activity>();

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
