/*
 * Maps an android.util.Log priority number to its name, so that log lines show a word such as WARN
 * instead of a number.
 */
package com.renretec.cordova.geofence.logger;

import android.util.Log;

/**
 * Names of the android.util.Log priorities.
 */
public class LogLevel {

    /**
     * Returns "UNKNOWN" for a value that is no android.util.Log priority.
     */
    public static String getLevelName(int logLevel) {
        // Each case is a Log constant, VERBOSE (2) up to ASSERT (7), so a value such as 0 or 8
        // falls through to the default.
        switch (logLevel) {
            case Log.VERBOSE:
                return "VERBOSE";
            case Log.DEBUG:
                return "DEBUG";
            case Log.INFO:
                return "INFO";
            case Log.WARN:
                return "WARN";
            case Log.ERROR:
                return "ERROR";
            case Log.ASSERT:
                return "ASSERT";
            default:
                return "UNKNOWN";
        }
    }
}
