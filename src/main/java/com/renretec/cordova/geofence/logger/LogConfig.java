/*
 * Holds ALog settings, fixed at construction: the log file's directory and name, a message
 * formatter, an optional executor for file writes, and a debuggable flag that turns on console
 * output.
 */
package com.renretec.cordova.geofence.logger;

import com.renretec.cordova.geofence.logger.formatter.Formatter;
import com.renretec.cordova.geofence.logger.formatter.MessageFormatter;

import java.io.File;
import java.util.concurrent.ExecutorService;

/**
 * Configuration used to initialize a {@link ALog} instance.
 *
 * Create a configuration by using the {@link Builder} class.
 */
@SuppressWarnings("unused")
public class LogConfig {

    private final Formatter formatter;
    private final String filePath;
    private final String fileName;
    private final boolean debuggable;
    /**
     * When null, FilePrinter writes on the caller's thread.
     */
    private final ExecutorService backgroundExecutor;

    LogConfig(Builder builder) {
        this.filePath = builder.filePath;
        this.fileName = builder.fileName;
        this.debuggable = builder.debuggable;
        this.formatter = builder.formatter;
        this.backgroundExecutor = builder.backgroundExecutor;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    public Formatter getFormatter() {
        return formatter;
    }

    public ExecutorService getBackgroundExecutor() {
        return backgroundExecutor;
    }

    /**
     * Builder used to construct an instance of a {@link LogConfig} configuration.
     */
    public static class Builder {

        /**
         * One MessageFormatter instance is shared by every builder that keeps the default
         * formatter.
         */
        private static final Formatter DEFAULT_FORMATTER = new MessageFormatter();

        private Formatter formatter = DEFAULT_FORMATTER;
        private final String filePath;
        private final String fileName;
        /**
         * Left null unless set, which keeps file writes synchronous.
         */
        private ExecutorService backgroundExecutor;
        /**
         * Defaults to false, so console output stays off unless it is enabled.
         */
        private boolean debuggable = false;

        public Builder(File destinationFile) {
            // getParent returns null when the file has no parent directory component, so the
            // stored path can be null.
            this.filePath = destinationFile.getParent();
            this.fileName = destinationFile.getName();
        }

        public Builder formatter(Formatter formatter) {
            this.formatter = formatter;
            return this;
        }

        public Builder backgroundExecutor(ExecutorService backgroundExecutor) {
            this.backgroundExecutor = backgroundExecutor;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
