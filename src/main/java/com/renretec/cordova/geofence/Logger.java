/*
 * Sends the plug-in's messages to ALog under the one tag GeofencePlugin, either at a chosen
 * android.util.Log priority or, for an error, at ERROR with the error's stack trace appended.
 */
package com.renretec.cordova.geofence;

import android.util.Log;

import com.renretec.cordova.geofence.logger.ALog;

/**
 * Writes the plug-in's messages through {@link ALog}, under one tag.
 */
public class Logger {

    private static final String TAG = "GeofencePlugin";

    public void log(int priority, String message) {
        ALog.logMessage(priority, TAG, message);
    }

    /**
     * Logged at {@link Log#ERROR}, with the error's stack trace after the message.
     */
    public void log(String message, Throwable error) {
        ALog.logMessage(Log.ERROR, TAG, message + "\n" + Log.getStackTraceString(error));
    }
}
