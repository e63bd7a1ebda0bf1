/*
 * The layout of a log line can be changed by giving another implementation of this single method.
 */
package com.renretec.cordova.geofence.logger.formatter;

import com.renretec.cordova.geofence.logger.LogMessage;

/**
 * Turns a log message into the text that a printer writes.
 */
public interface Formatter {

    String format(LogMessage message);
}
