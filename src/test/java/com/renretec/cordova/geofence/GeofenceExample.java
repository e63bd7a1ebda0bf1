/*
 * Runs the plug-in's sending flow end to end against a separately started server. The test seeds
 * stored credentials with an access token that the server rejects, queues two visits, and then
 * sends each one. A 401 answer leads to one token refresh through PlatformApi. The new tokens are
 * stored and flagged, and the visit is sent again with a newly built ConiqApi. Each successful
 * send removes that visit from the pending list, and the run passes only when no visit is left
 * pending; the log file is printed at the end.
 */
package com.renretec.cordova.geofence;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.renretec.cordova.geofence.api.ConiqApi;
import com.renretec.cordova.geofence.api.PlatformApi;
import com.renretec.cordova.geofence.api.model.PostRefreshTokenResponse;
import com.renretec.cordova.geofence.api.model.PostVisitRequest;
import com.renretec.cordova.geofence.logger.ALog;
import com.renretec.cordova.geofence.logger.LogConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

/**
 * The plug-in caller's part, with Robolectric as the Android host: runs every job against the
 * server that the README starts (stubs/ApiServer.java). Not part of a plain "mvn test".
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceExample {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final Logger logger = new Logger();

    @Test
    public void run() throws Exception {
        // setDebuggable(true) also sends each line to the console, as ALogTest checks, and this
        // file is read back and printed at the end.
        File logFile = new File(ctx.getFilesDir(), "geofence.log");
        ALog.init(new LogConfig.Builder(logFile).setDebuggable(true).build());

        // As the plug-in's caller stores them; the server does not know this access token.
        String url = System.getProperty("api.url", "http://localhost:8089/");
        // The keys match ApiCredentials' field names, so Gson can read this object back into it.
        // Both URLs point at the one server, which serves both paths, and the default URL is used
        // unless -Dapi.url is given.
        JsonObject credentials = new JsonObject();
        credentials.addProperty("apiUrl", url);
        credentials.addProperty("platformUrl", url);
        credentials.addProperty("clientId", "demo-client");
        credentials.addProperty("clientSecret", "demo-secret");
        credentials.addProperty("accessToken", "expired-access-token");
        credentials.addProperty("refreshToken", "demo-refresh");
        // commit() writes synchronously, so the credentials are in place before anything below
        // reads them; VisitsUtilTest seeds the same file and key in the same way.
        ctx.getSharedPreferences("geofence_prefs", Context.MODE_PRIVATE).edit()
                .putString("api_credentials", credentials.toString()).commit();

        // The two visits differ in type and geofences, so each keeps its own entry, and the count
        // printed next should be 2.
        VisitsUtil.storePendingVisitRequest(ctx,
                new PostVisitRequest("ENTER", "2026-12-15T09:00:00Z", Arrays.asList("lobby", "cafe")), logger);
        VisitsUtil.storePendingVisitRequest(ctx,
                new PostVisitRequest("EXIT", "2026-12-15T17:30:00Z", Collections.singletonList("lobby")), logger);
        System.out.println("Pending visits stored: " + VisitsUtil.getPendingVisitRequests(ctx, logger).size());

        for (PostVisitRequest visit : VisitsUtil.getPendingVisitRequests(ctx, logger)) {
            Response<ResponseBody> sent = send(visit);
            System.out.println("Send visit: HTTP " + sent.code());
            // The first send carries the seeded token, which the server does not know, so it gets
            // a 401. The refresh uses the stored refresh token and client credentials, and only
            // one retry is made.
            if (sent.code() == 401) {
                Response<PostRefreshTokenResponse> tokens = Calls.await(callback ->
                        new PlatformApi(VisitsUtil.getApiCredentials(ctx, logger)).refreshToken(callback));
                System.out.println("Refresh tokens: HTTP " + tokens.code());
                // The tokens must be stored before the retry, because send builds its ConiqApi
                // from the stored credentials.
                VisitsUtil.storeApiCredentials(ctx, tokens.body());
                // VisitsUtilTest shows this flag is stored as cnq_tokens_updated in the default
                // preferences; this test never reads it back.
                VisitsUtil.setTokensUpdated(ctx, true);

                // For the second visit the refreshed token is already stored, so its first send
                // succeeds and this branch is skipped.
                sent = send(visit);
                System.out.println("Send visit again: HTTP " + sent.code());
            }
            if (sent.isSuccessful()) {
                // body().string() reads the response body and closes it, so the body can be read
                // only once.
                ALog.logMessage(Log.INFO, "GeofenceExample", "Visit sent: " + sent.body().string());
                // Removal matches by equality, so the visit read from storage finds its own entry;
                // true means it was found and removed.
                System.out.println("Removed from pending: "
                        + VisitsUtil.removePendingVisitRequest(ctx, visit, logger));
            }
        }

        // The list is read again from storage, so this counts what the removals actually left
        // behind.
        int left = VisitsUtil.getPendingVisitRequests(ctx, logger).size();
        System.out.println("Pending visits left: " + left);
        System.out.println("Log file " + logFile + ":");
        // Shows the plug-in's own GeofencePlugin lines together with this test's INFO line, all
        // written through ALog.
        Files.readAllLines(logFile.toPath()).forEach(line -> System.out.println("  " + line));
        assertTrue(left == 0);
    }

    /**
     * Sends through a new ConiqApi, which takes the credentials stored now.
     */
    private Response<ResponseBody> send(PostVisitRequest visit) throws Exception {
        return Calls.await(callback ->
                new ConiqApi(VisitsUtil.getApiCredentials(ctx, logger)).sendVisitEvent(visit, callback));
    }
}
