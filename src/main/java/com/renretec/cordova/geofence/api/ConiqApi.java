/*
 * Sends visit events to the API URL from the credentials, using the shared RetrofitGenerator
 * plumbing. Every request carries a JSON content type, API version 3.0 and a bearer access token.
 * Calls are asynchronous, and results arrive through the given Retrofit Callback.
 */
package com.renretec.cordova.geofence.api;

import com.renretec.cordova.geofence.api.model.ApiCredentials;
import com.renretec.cordova.geofence.api.model.PostVisitRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public class ConiqApi extends RetrofitGenerator {

    public ConiqApi(ApiCredentials apiCredentials) {
        // initRetrofit has to follow super, because getApiUrl reads the credentials that super
        // stores.
        super(apiCredentials);
        initRetrofit();
    }

    public void sendVisitEvent(
            PostVisitRequest request,
            Callback<ResponseBody> callback
    ) {
        ApiEndpoints endpoints = getApiEndpoints();
        endpoints.sendVisit(request).enqueue(callback);
    }

    public void sendVisitEvent(
            String visitType,
            String visitDate,
            List<String> geofences,
            Callback<ResponseBody> callback
    ) {
        // Convenience overload that packs the three fields into a PostVisitRequest.
        sendVisitEvent(new PostVisitRequest(visitType, visitDate, geofences), callback);
    }

    @Override
    protected String getApiUrl() {
        return apiCredentials.getApiUrl();
    }


    @Override
    protected Map<String, String> getRequestHeaders() {
        Map<String, String> requestHeaders = new HashMap<>();
        requestHeaders.put("Content-Type", "application/json");
        requestHeaders.put("x-api-version", "3.0");
        // The token is read only when the header map is built, and RetrofitGenerator builds that
        // map once per instance, so a refreshed token needs a new ConiqApi.
        requestHeaders.put("Authorization", "Bearer " + apiCredentials.getAccessToken());

        return requestHeaders;
    }
}
