/*
 * Resolves a log file's path, creating its folder first when needed.
 */
package com.renretec.cordova.geofence.logger.util;

import java.io.File;

/**
 * File helpers for the file printer.
 */
public class FileUtil {

    /**
     * The file in the given folder, which is made when it is missing. A null folder means the name
     * alone, relative to the working directory.
     */
    public static File getFile(String filePath, String fileName) {
        if (filePath == null) {
            return new File(fileName);
        }

        File directory = new File(filePath);
        if (!directory.exists()) {
            // mkdirs also creates any missing parent folders, so a nested path works in one call.
            directory.mkdirs();
        }

        // The file itself is not created here; the method returns only the File handle.
        return new File(directory, fileName);
    }
}
