/*
 * Persists geofence plugin data in the private "geofence_prefs" SharedPreferences store. Pending
 * PostVisitRequest objects are kept as a JSON array under "pending_visits", and the ApiCredentials
 * object is kept as JSON under "api_credentials". Each change reads the whole list or object,
 * edits it in memory and writes it back with a synchronous commit. The token-updated flag is
 * written to the app's default preferences instead.
 */
package com.renretec.cordova.geofence;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.renretec.cordova.geofence.api.model.ApiCredentials;
import com.renretec.cordova.geofence.api.model.PostRefreshTokenResponse;
import com.renretec.cordova.geofence.api.model.PostVisitRequest;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

class VisitsUtil {

    /**
     * Returns an empty list when the key is absent, when the stored JSON cannot be parsed as a
     * list (the error is logged), or when it parses to null, so callers never get null.
     */
    static List<PostVisitRequest> getPendingVisitRequests(Context ctx, Logger logger) {
        List<PostVisitRequest> pendingRequests = null;
        SharedPreferences preferences = getGeofencePreferences(ctx);
        if (preferences.contains("pending_visits")) {
            String pendingRequestsJson = null;

            try {
                pendingRequestsJson = preferences.getString("pending_visits", "[]");
                pendingRequests = Gson.get().fromJson(
                        pendingRequestsJson,
                        new TypeToken<List<PostVisitRequest>>() {}.getType()
                );

            } catch (JsonSyntaxException | ClassCastException e) {
                logger.log("getPendingVisitRequests exception", e);
            }
        }

        return pendingRequests == null ? new ArrayList<>() : pendingRequests;
    }

    /**
     * Appends to the end of the stored queue without checking for an equal entry, so duplicates
     * are kept. If the stored JSON was unreadable, the rewrite replaces it with a list holding
     * only this request.
     */
    static void storePendingVisitRequest(Context ctx, PostVisitRequest request, Logger logger) {
        List<PostVisitRequest> visitRequests = getPendingVisitRequests(ctx, logger);
        visitRequests.add(request);

        SharedPreferences.Editor editor = getGeofencePreferences(ctx).edit();
        editor.putString("pending_visits", Gson.get().toJson(visitRequests));
        editor.commit();
    }

    /**
     * Returns true only when an equal request was found and the shortened list was committed.
     * List.remove decides equality through PostVisitRequest.equals and drops only the first match.
     */
    static boolean removePendingVisitRequest(Context ctx, PostVisitRequest request, Logger logger) {
        List<PostVisitRequest> visitRequests = getPendingVisitRequests(ctx, logger);
        // An empty or unreadable store has nothing to remove, so the preference is left untouched.
        if (visitRequests.isEmpty()) {
            return false;
        }

        boolean requestRemoved = visitRequests.remove(request);
        if (!requestRemoved) {
            logger.log(Log.DEBUG, "No matching request");
            return false;
        }

        SharedPreferences.Editor editor = getGeofencePreferences(ctx).edit();
        editor.putString("pending_visits", Gson.get().toJson(visitRequests));
        // commit writes synchronously and reports whether the write succeeded, and that result
        // becomes the return value.
        boolean commit = editor.commit();
        logger.log(Log.INFO, "Pending visit request removed: " + commit);
        return commit;
    }

    /**
     * Returns null when no credentials are stored or the stored JSON cannot be parsed, so callers
     * must check for null.
     */
    static ApiCredentials getApiCredentials(Context ctx, Logger logger) {
        ApiCredentials apiCredentials = null;
        SharedPreferences preferences = getGeofencePreferences(ctx);

        if (preferences.contains("api_credentials")) {
            try {
                String apiCredentialsJson = preferences.getString("api_credentials", "{}");
                apiCredentials = Gson.get().fromJson(apiCredentialsJson, ApiCredentials.class);
            } catch (JsonSyntaxException | ClassCastException e) {
                logger.log("getApiCredentials exception", e);
            }
        }

        return apiCredentials;
    }

    /**
     * Merges the new access and refresh tokens into the stored credentials and keeps the other
     * fields, such as the URLs, client id and secret. With nothing stored, the "{}" default parses
     * to an object with only the two tokens set.
     */
    static void storeApiCredentials(Context ctx, PostRefreshTokenResponse refreshTokenResponse) {
        SharedPreferences preferences = getGeofencePreferences(ctx);
        String apiCredentialsJson = preferences.getString("api_credentials", "{}");
        ApiCredentials apiCredentials = Gson.get().fromJson(
                apiCredentialsJson,
                ApiCredentials.class
        );

        apiCredentials.setAccessToken(refreshTokenResponse.getAccessToken());
        apiCredentials.setRefreshToken(refreshTokenResponse.getRefreshToken());

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("api_credentials", Gson.get().toJson(apiCredentials));
        editor.commit();
    }

    /**
     * This flag goes to the default shared preferences, not to geofence_prefs, so any reader must
     * look there.
     */
    static void setTokensUpdated(Context context, boolean tokensUpdated) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("cnq_tokens_updated", tokensUpdated);
        editor.commit();
    }

    private static SharedPreferences getGeofencePreferences(Context ctx) {
        // MODE_PRIVATE limits the file to this app.
        return ctx.getSharedPreferences("geofence_prefs", Context.MODE_PRIVATE);
    }
}
