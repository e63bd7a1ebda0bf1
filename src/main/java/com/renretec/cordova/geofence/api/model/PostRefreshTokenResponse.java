/*
 * Gson fills this from the token endpoint's JSON, mapping access_token and refresh_token onto the
 * fields; a key missing from the answer leaves its getter returning null.
 */
package com.renretec.cordova.geofence.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * The new tokens from the OAuth 2.0 token endpoint.
 */
public class PostRefreshTokenResponse {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
