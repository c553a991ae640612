package com.health.patient.ui;

import java.util.LinkedList;
import java.util.List;

import android.app.Activity;

/**
 * Keeps the open screens so that exit() can close them all.
 */
public class MyApplication {

	private static MyApplication instance;
	private final List<Activity> activities = new LinkedList<Activity>();

	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** Finishes every added screen. */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
