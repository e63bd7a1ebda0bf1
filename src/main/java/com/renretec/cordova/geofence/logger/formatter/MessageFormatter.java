/*
 * Joins a LogMessage's four fields into one line; Locale.US keeps the digits the same whatever the
 * device locale is, and the time is shown in the JVM's default time zone.
 */
package com.renretec.cordova.geofence.logger.formatter;

import com.renretec.cordova.geofence.logger.LogMessage;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The default formatter: one line with the time, the level name, the tag and the message.
 */
public class MessageFormatter implements Formatter {

    @Override
    public String format(LogMessage message) {
        // SimpleDateFormat is not thread-safe, so each call makes its own.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        // For example, level WARN, tag Tag and text first give a line ending in " WARN/Tag:
        // first", which is the form ALogTest matches.
        return dateFormat.format(message.getTimestamp())
                + " " + message.getLogLevel()
                + "/" + message.getTag()
                + ": " + message.getMessage();
    }
}
