/*
 * Wraps a raw log call in a LogMessage, turning the numeric level into its name through LogLevel
 * and stamping the current time.
 */
package com.renretec.cordova.geofence.logger;

import java.util.Date;

/**
 * Factory which is used to create a log message.
 */
public class MessageFactory {

    public static LogMessage createLogMessage(int logLevel, String tag, String logMessage) {
        LogMessage message = new LogMessage();
        message.setLogLevel(LogLevel.getLevelName(logLevel));
        message.setTag(tag);
        message.setMessage(logMessage);
        // This is the time of creation. For background writes that is when the task runs, not when
        // the log call was made.
        message.setTimestamp(new Date());

        return message;
    }
}
