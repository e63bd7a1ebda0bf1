/*
 * Sends each message, unformatted, to the android.util.Log method that matches its numeric level.
 */
package com.renretec.cordova.geofence.logger.printer;

import android.util.Log;

/**
 * Prints formatted log data to a console.
 */
public class ConsolePrinter implements Printer {

    @Override
    public void println(int logLevel, String tag, String logMessage) {
        switch (logLevel) {
            case Log.VERBOSE:
                Log.v(tag, logMessage);
                break;
            case Log.INFO:
                Log.i(tag, logMessage);
                break;
            case Log.WARN:
                Log.w(tag, logMessage);
                break;
            case Log.ERROR:
                Log.e(tag, logMessage);
                break;
            // DEBUG and any other value, such as ASSERT, are written at debug level.
            case Log.DEBUG:
            default:
                Log.d(tag, logMessage);
        }
    }
}
