/*
 * Holds the URLs, the client id and secret, and the tokens read from stored JSON; Gson fills the
 * fields by name, so the JSON keys must match the field names, such as apiUrl and accessToken.
 * Only the two tokens have setters, so a token refresh can replace them while the URLs and client
 * credentials stay as read.
 */
package com.renretec.cordova.geofence.api.model;

/**
 * The URLs, client credentials and tokens that the API clients use, stored as JSON under
 * "api_credentials".
 */
public class ApiCredentials {

    private String apiUrl;
    private String platformUrl;
    private String clientId;
    private String clientSecret;
    private String accessToken;
    private String refreshToken;

    public String getApiUrl() {
        return apiUrl;
    }

    public String getPlatformUrl() {
        return platformUrl;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
