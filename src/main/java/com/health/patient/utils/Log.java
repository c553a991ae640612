/*
 * Formats messages with String.format and writes them to the Android log under one fixed tag.
 */
package com.health.patient.utils;

import java.util.MissingFormatArgumentException;

public class Log {
    public static final String TAG = "Vitamio[Player]";

    public static void i(String msg, Object... args) {
        // When the format asks for more arguments than were given, the error is logged and the raw
        // text is written instead: i("%s") logs %s. Only that exception is caught, so other format
        // errors still propagate.
        try {
            android.util.Log.i(TAG, String.format(msg, args));
        } catch (MissingFormatArgumentException e) {
            android.util.Log.e(TAG, "vitamio.Log", e);
            android.util.Log.i(TAG, msg);
        }
    }

    public static void d(String msg, Object... args) {
        try {
            android.util.Log.d(TAG, String.format(msg, args));
        } catch (MissingFormatArgumentException e) {
            android.util.Log.e(TAG, "vitamio.Log", e);
            android.util.Log.d(TAG, msg);
        }
    }

    public static void e(String msg, Object... args) {
        try {
            android.util.Log.e(TAG, String.format(msg, args));
        } catch (MissingFormatArgumentException e) {
            android.util.Log.e(TAG, "vitamio.Log", e);
            android.util.Log.e(TAG, msg);
        }
    }

    /**
     * Calls that pass a Throwable resolve to this overload, not the varargs one, so no formatting
     * is done.
     */
    public static void e(String msg, Throwable t) {
        android.util.Log.e(TAG, msg, t);
    }
}
