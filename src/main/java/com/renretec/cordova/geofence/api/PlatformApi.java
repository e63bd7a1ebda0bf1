/*
 * Requests new tokens from the platform URL in the credentials. It sends the client id, client
 * secret and stored refresh token with grant type "refresh_token", and the
 * PostRefreshTokenResponse comes back through the callback. Its headers carry no Authorization.
 */
package com.renretec.cordova.geofence.api;

import com.renretec.cordova.geofence.api.model.ApiCredentials;
import com.renretec.cordova.geofence.api.model.PostRefreshTokenRequest;
import com.renretec.cordova.geofence.api.model.PostRefreshTokenResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Callback;

public class PlatformApi extends RetrofitGenerator {

    public PlatformApi(ApiCredentials apiCredentials) {
        super(apiCredentials);
        // Called after super so that getApiUrl can read the stored credentials.
        initRetrofit();
    }

    public void refreshToken(Callback<PostRefreshTokenResponse> callback) {
        ApiEndpoints endpoints = getApiEndpoints();

        // The credential fields are read from apiCredentials on every call, unlike the headers,
        // which are fixed when the endpoints are first created.
        PostRefreshTokenRequest tokenRequest = new PostRefreshTokenRequest(
                apiCredentials.getClientId(),
                apiCredentials.getClientSecret(),
                "refresh_token",
                apiCredentials.getRefreshToken()
        );

        endpoints.refreshToken(tokenRequest).enqueue(callback);
    }

    @Override
    protected String getApiUrl() {
        return apiCredentials.getPlatformUrl();
    }

    @Override
    protected Map<String, String> getRequestHeaders() {
        Map<String, String> requestHeaders = new HashMap<>();
        requestHeaders.put("Content-Type", "application/json");
        requestHeaders.put("x-api-version", "3.0");

        return requestHeaders;
    }
}
