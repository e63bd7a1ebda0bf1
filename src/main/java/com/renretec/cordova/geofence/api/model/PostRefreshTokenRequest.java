/*
 * Carries the four values of a refresh-token grant, which Gson writes under the snake_case names
 * given by @SerializedName; ApiClientsTest compares the exact body, with the keys in the order
 * declared here. The fields are final, so each refresh builds a new request.
 */
package com.renretec.cordova.geofence.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the OAuth 2.0 refresh-token grant.
 */
public class PostRefreshTokenRequest {

    @SerializedName("client_id")
    private final String clientId;
    @SerializedName("client_secret")
    private final String clientSecret;
    @SerializedName("grant_type")
    private final String grantType;
    @SerializedName("refresh_token")
    private final String refreshToken;

    public PostRefreshTokenRequest(
            String clientId,
            String clientSecret,
            String grantType,
            String refreshToken
    ) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.grantType = grantType;
        this.refreshToken = refreshToken;
    }
}
