/*
 * Static logging entry point. init stores the configuration and creates a console printer and a
 * file printer. Every message then goes to the file, and also to the console when the
 * configuration is debuggable.
 */
package com.renretec.cordova.geofence.logger;

import com.renretec.cordova.geofence.logger.printer.ConsolePrinter;
import com.renretec.cordova.geofence.logger.printer.FilePrinter;
import com.renretec.cordova.geofence.logger.printer.Printer;

public class ALog {

    private static LogConfig sLogConfig;
    private static Printer sConsolePrinter;
    private static Printer sFilePrinter;

    /**
     * Calling init again replaces the configuration and both printers.
     */
    public static void init(LogConfig logConfig) {
        sLogConfig = logConfig;
        sConsolePrinter = new ConsolePrinter();
        sFilePrinter = new FilePrinter(logConfig);
    }

    public static void logMessage(int logLevel, String tag, String logMessage) {
        // Messages sent before init are dropped silently.
        if (!ALog.isInitialized()) {
            return;
        }

        if (sLogConfig.isDebuggable()) {
            sConsolePrinter.println(logLevel, tag, logMessage);
        }
        sFilePrinter.println(logLevel, tag, logMessage);
    }

    public static boolean isInitialized() {
        return sLogConfig != null && sFilePrinter != null && sConsolePrinter != null;
    }
}
