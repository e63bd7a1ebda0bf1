/*
 * Declares the two POST calls that Retrofit builds into requests: a visit with a JSON body and an
 * unparsed response, and a refresh-token grant answered as PostRefreshTokenResponse.
 */
package com.renretec.cordova.geofence.api;

import com.renretec.cordova.geofence.api.model.PostRefreshTokenRequest;
import com.renretec.cordova.geofence.api.model.PostRefreshTokenResponse;
import com.renretec.cordova.geofence.api.model.PostVisitRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The Retrofit service; paths are relative to the base URL that each client gives.
 */
interface ApiEndpoints {

    /**
     * There is no leading slash, so a base URL ending in /api/ gives /api/visits, as
     * ApiClientsTest expects.
     */
    @POST("visits")
    Call<ResponseBody> sendVisit(@Body PostVisitRequest request);

    @POST("oauth/token")
    Call<PostRefreshTokenResponse> refreshToken(@Body PostRefreshTokenRequest request);
}
