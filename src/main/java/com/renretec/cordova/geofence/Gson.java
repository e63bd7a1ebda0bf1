/*
 * Gives every caller the same com.google.gson.Gson, made once when the class is loaded.
 */
package com.renretec.cordova.geofence;

/**
 * Holds the one Gson instance that the plug-in shares.
 */
public class Gson {

    private static final com.google.gson.Gson GSON = new com.google.gson.Gson();

    public static com.google.gson.Gson get() {
        return GSON;
    }
}
