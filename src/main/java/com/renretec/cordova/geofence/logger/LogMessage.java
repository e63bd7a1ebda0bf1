/*
 * A plain mutable holder for one log entry's level name, tag, text and time. Every field starts as
 * null and no setter checks its argument, so a field that is never set reaches the formatter as
 * null.
 */
package com.renretec.cordova.geofence.logger;

import java.util.Date;

/**
 * One log message, as created by {@link MessageFactory} and read by a formatter.
 */
public class LogMessage {

    private String logLevel;
    private String tag;
    private String message;
    private Date timestamp;

    /**
     * The level's name, such as "DEBUG", not its android.util.Log priority.
     */
    public String getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The Date object itself is returned, not a copy, so a caller that changes it also changes
     * this message.
     */
    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
