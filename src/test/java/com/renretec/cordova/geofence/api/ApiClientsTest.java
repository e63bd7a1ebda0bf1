/*
 * Checks the two Retrofit clients against a MockWebServer: that each sends the right request line,
 * headers and JSON body, and that the responses are read back. Both base URLs point at the same
 * server with different path prefixes, so the recorded request line shows which base URL a client
 * used. Each test queues one canned response before making its call, and takeRequest then returns
 * the request that received it.
 */
package com.renretec.cordova.geofence.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renretec.cordova.geofence.Calls;
import com.renretec.cordova.geofence.Gson;
import com.renretec.cordova.geofence.api.model.ApiCredentials;
import com.renretec.cordova.geofence.api.model.PostRefreshTokenResponse;

import java.util.Arrays;

import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiClientsTest {

    private MockWebServer server;
    private ApiCredentials credentials;

    @Before
    public void setUp() throws Exception {
        // start() with no port picks a free one; each test gets its own server, and tearDown shuts
        // it down so no port or thread is left behind.
        server = new MockWebServer();
        server.start();
        // The visit API and the token service are told apart by their base URL's path.
        credentials = Gson.get().fromJson("{\"apiUrl\":\"" + server.url("/api/") + "\","
                + "\"platformUrl\":\"" + server.url("/platform/") + "\",\"clientId\":\"id\","
                + "\"clientSecret\":\"secret\",\"accessToken\":\"access\",\"refreshToken\":\"refresh\"}",
                ApiCredentials.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void sendVisitEventPostsVisitWithBearerToken() throws Exception {
        // Queued before the call, because MockWebServer answers requests from its queue in order;
        // the 201 status and the body should come back unchanged in the ResponseBody.
        server.enqueue(new MockResponse().setResponseCode(201).setBody("{\"id\":7}"));

        // This sendVisitEvent takes the three fields separately, unlike the one in
        // GeofenceExample, which takes a PostVisitRequest.
        Response<ResponseBody> response = Calls.await(callback -> new ConiqApi(credentials)
                .sendVisitEvent("ENTER", "2026-12-15", Arrays.asList("a", "b"), callback));

        assertEquals(201, response.code());
        assertEquals("{\"id\":7}", response.body().string());
        // takeRequest returns the requests the server received, in order, and waits if none has
        // arrived yet.
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /api/visits HTTP/1.1", request.getRequestLine());
        // The stored access token goes out as a bearer token; both tests expect the x-api-version
        // header to be 3.0.
        assertEquals("Bearer access", request.getHeader("Authorization"));
        assertEquals("3.0", request.getHeader("x-api-version"));
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        // The body is compared as an exact string, so its key order must follow PostVisitRequest's
        // field order.
        assertEquals("{\"visitType\":\"ENTER\",\"visitDate\":\"2026-12-15\",\"geofences\":[\"a\",\"b\"]}",
                request.getBody().readUtf8());
    }

    @Test
    public void refreshTokenPostsGrantToPlatformUrl() throws Exception {
        server.enqueue(new MockResponse()
                .setBody("{\"access_token\":\"new-access\",\"refresh_token\":\"new-refresh\"}"));

        // The explicit type argument is needed: with .body() chained on, Java cannot infer T from
        // the lambda alone and would take it as Object.
        PostRefreshTokenResponse tokens = Calls.<PostRefreshTokenResponse>await(
                callback -> new PlatformApi(credentials).refreshToken(callback)).body();

        assertEquals("new-access", tokens.getAccessToken());
        assertEquals("new-refresh", tokens.getRefreshToken());
        RecordedRequest request = server.takeRequest();
        // The path comes from the platform URL, not the API URL, so token refresh and visits can
        // be served from different bases.
        assertEquals("POST /platform/oauth/token HTTP/1.1", request.getRequestLine());
        // No Authorization header is expected here; the client credentials travel in the body
        // instead.
        assertNull(request.getHeader("Authorization"));
        assertEquals("3.0", request.getHeader("x-api-version"));
        // The test expects grant_type refresh_token along with the stored client and refresh
        // values, in the order the request class declares them.
        assertEquals("{\"client_id\":\"id\",\"client_secret\":\"secret\",\"grant_type\":\"refresh_token\","
                + "\"refresh_token\":\"refresh\"}", request.getBody().readUtf8());
    }
}
