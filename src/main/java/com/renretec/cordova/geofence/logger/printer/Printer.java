/*
 * Also receives the numeric priority and the tag, not only the formatted text.
 */
package com.renretec.cordova.geofence.logger.printer;

/**
 * Prints one log message somewhere.
 */
public interface Printer {

    void println(int logLevel, String tag, String logMessage);
}
