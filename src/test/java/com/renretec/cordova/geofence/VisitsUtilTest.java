/*
 * Checks VisitsUtil's stored state under Robolectric, which resets the app's SharedPreferences
 * between tests. Pending visits must survive a JSON round trip and be removable by equal copies.
 * Unreadable JSON must give an empty list and be logged. A token refresh must replace only the
 * tokens in the stored credentials. ALog writes to a new temporary file in each test, so
 * assertions can be made on the log's contents.
 */
package com.renretec.cordova.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.renretec.cordova.geofence.api.model.ApiCredentials;
import com.renretec.cordova.geofence.api.model.PostRefreshTokenResponse;
import com.renretec.cordova.geofence.api.model.PostVisitRequest;
import com.renretec.cordova.geofence.logger.ALog;
import com.renretec.cordova.geofence.logger.LogConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VisitsUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Logger holds no state of its own, so one instance serves every call.
     */
    private final Logger logger = new Logger();
    private Context ctx;
    private File logFile;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // A new empty file for each test; ALog keeps its configuration in statics, so each test
        // initialises it again with its own file.
        logFile = folder.newFile();
        ALog.init(new LogConfig.Builder(logFile).build());
    }

    /**
     * Uses the same file and mode that VisitsUtil stores under, so the tests can seed or inspect
     * the raw JSON.
     */
    private SharedPreferences prefs() {
        return ctx.getSharedPreferences("geofence_prefs", Context.MODE_PRIVATE);
    }

    @Test
    public void pendingVisitsAreStoredFoundAndRemovedAfterJsonRoundTrip() throws Exception {
        // The two visits differ in type and geofence list, so neither can match the other on
        // removal.
        VisitsUtil.storePendingVisitRequest(
                ctx, new PostVisitRequest("ENTER", "2026-12-15", Arrays.asList("a", "b")), logger);
        VisitsUtil.storePendingVisitRequest(
                ctx, new PostVisitRequest("EXIT", "2026-12-15", Collections.singletonList("a")), logger);

        assertEquals(2, VisitsUtil.getPendingVisitRequests(ctx, logger).size());
        // The stored value is JSON with the field names as keys, which is the form read back and
        // compared later.
        assertTrue(prefs().getString("pending_visits", "").contains("\"visitType\":\"ENTER\""));

        // A new object that is equal in all fields, not the stored instance, so removal must rely
        // on equals after deserialising, not on identity.
        PostVisitRequest equalCopy = new PostVisitRequest("ENTER", "2026-12-15", Arrays.asList("a", "b"));
        assertTrue(VisitsUtil.removePendingVisitRequest(ctx, equalCopy, logger));
        // Only the EXIT visit remains, compared by value as a list of one equal request.
        assertEquals(
                Collections.singletonList(
                        new PostVisitRequest("EXIT", "2026-12-15", Collections.singletonList("a"))),
                VisitsUtil.getPendingVisitRequests(ctx, logger));

        // Removing the same copy again finds nothing and gives false, and it logs a DEBUG line,
        // which is then read from the file.
        assertFalse(VisitsUtil.removePendingVisitRequest(ctx, equalCopy, logger));
        // The expected text follows MessageFormatter's "LEVEL/tag: message" layout, with Logger's
        // fixed tag.
        assertTrue(Files.readString(logFile.toPath()).contains("DEBUG/GeofencePlugin: No matching request"));
    }

    @Test
    public void unreadableJsonGivesEmptyListAndIsLogged() throws Exception {
        // An unfinished object, so Gson fails on it when the list is read.
        prefs().edit().putString("pending_visits", "{not json").commit();

        // The parse failure is caught inside getPendingVisitRequests, which returns an empty list
        // instead of throwing.
        assertTrue(VisitsUtil.getPendingVisitRequests(ctx, logger).isEmpty());
        String log = Files.readString(logFile.toPath());
        // The whole log is passed as the failure text; the exception's class name appears through
        // the stack trace that Logger appends to the message.
        assertTrue(log, log.contains("ERROR/GeofencePlugin: getPendingVisitRequests exception"));
        assertTrue(log.contains("JsonSyntaxException"));
    }

    @Test
    public void storeApiCredentialsReplacesTokensAndKeepsOtherFields() {
        // With nothing stored yet the result is null, not an empty credentials object.
        assertNull(VisitsUtil.getApiCredentials(ctx, logger));
        // Seeded with camelCase keys, matching ApiCredentials' field names.
        prefs().edit().putString("api_credentials", "{\"apiUrl\":\"http://api/\","
                + "\"platformUrl\":\"http://platform/\",\"clientId\":\"id\",\"clientSecret\":\"secret\","
                + "\"accessToken\":\"old-access\",\"refreshToken\":\"old-refresh\"}").commit();
        // Built through Gson because PostRefreshTokenResponse has no constructor arguments or
        // setters; the snake_case keys follow its @SerializedName names.
        PostRefreshTokenResponse response = Gson.get().fromJson(
                "{\"access_token\":\"new-access\",\"refresh_token\":\"new-refresh\"}",
                PostRefreshTokenResponse.class);

        VisitsUtil.storeApiCredentials(ctx, response);
        // The flag goes to the default SharedPreferences, not to geofence_prefs, which is why the
        // last check reads PreferenceManager's file.
        VisitsUtil.setTokensUpdated(ctx, true);

        ApiCredentials credentials = VisitsUtil.getApiCredentials(ctx, logger);
        // The tokens come from the response, while the four other fields must be unchanged from
        // the seeded JSON.
        assertEquals("new-access", credentials.getAccessToken());
        assertEquals("new-refresh", credentials.getRefreshToken());
        assertEquals("http://api/", credentials.getApiUrl());
        assertEquals("http://platform/", credentials.getPlatformUrl());
        assertEquals("id", credentials.getClientId());
        assertEquals("secret", credentials.getClientSecret());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(ctx)
                .getBoolean("cnq_tokens_updated", false));
    }
}
