/*
 * Appends each log call as one formatted line to the configured file. println either writes on the
 * calling thread or, when the configuration has an executor, hands the write to it. writeLog
 * builds the LogMessage, formats it with the configured formatter and appends it followed by the
 * platform line separator. I/O errors are printed and swallowed.
 */
package com.renretec.cordova.geofence.logger.printer;

import com.renretec.cordova.geofence.logger.LogConfig;
import com.renretec.cordova.geofence.logger.LogMessage;
import com.renretec.cordova.geofence.logger.MessageFactory;
import com.renretec.cordova.geofence.logger.util.FileUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Prints formatted log data to a file.
 */
public class FilePrinter implements Printer {

    private LogConfig logConfig;

    public FilePrinter(LogConfig logConfig) {
        this.logConfig = logConfig;
    }

    @Override
    public void println(final int logLevel, final String tag, final String logMessage) {
        // With an executor present, the write is handed off and println returns at once, so the
        // order of lines in the file depends on the executor.
        if (this.logConfig.getBackgroundExecutor() != null) {
            // run in background
            this.runInBackground(() -> writeLog(logLevel, tag, logMessage));
            return;
        }

        writeLog(logLevel, tag, logMessage);
    }

    public void writeLog(int logLevel, String tag, String logMessage) {
        LogMessage message = MessageFactory.createLogMessage(logLevel, tag, logMessage);
        String formattedMessage = logConfig.getFormatter().format(message);
        File file = FileUtil.getFile(logConfig.getFilePath(), logConfig.getFileName());

        FileWriter writer = null;
        try {
            // The true flag opens the file in append mode, so existing log lines are kept.
            writer = new FileWriter(file, true);
            writer.append(formattedMessage);
            writer.append(System.getProperty("line.separator"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    // Flushed and closed even after a failed append or flush, so the file
                    // handle is released.
                    try {
                        writer.flush();
                    } finally {
                        writer.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing when no executor is set. Exceptions from the task are caught and printed, so
     * they do not escape into the executor's thread.
     */
    public void runInBackground(final Runnable runnable) {
        if (logConfig.getBackgroundExecutor() == null) {
            return;
        }

        logConfig.getBackgroundExecutor().execute(() -> {
            try {
                runnable.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
