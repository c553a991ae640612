package com.mob.tools.utils;

import android.content.Context;

/** Stand-in for MobTools' resource lookup by name. */
public class R {

	public static int getStringRes(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
