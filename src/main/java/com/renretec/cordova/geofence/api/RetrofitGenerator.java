/*
 * Base class for the API clients. It holds the credentials and builds a Retrofit builder for the
 * subclass's base URL with a Gson converter. It then lazily creates one ApiEndpoints proxy whose
 * OkHttp client adds the subclass's headers to every request. Subclasses must call initRetrofit in
 * their constructor before any endpoint is requested.
 */
package com.renretec.cordova.geofence.api;

import com.renretec.cordova.geofence.Gson;
import com.renretec.cordova.geofence.api.model.ApiCredentials;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

abstract class RetrofitGenerator {

    protected final ApiCredentials apiCredentials;
    private ApiEndpoints apiEndpoints;
    private Retrofit.Builder retrofitBuilder;

    public RetrofitGenerator(ApiCredentials apiCredentials) {
        this.apiCredentials = apiCredentials;
    }

    /**
     * Created on first use and then cached, so getRequestHeaders runs only once per instance and
     * later header changes are not picked up.
     */
    protected ApiEndpoints getApiEndpoints() {
        if (apiEndpoints == null) {
            // retrofitBuilder is still null unless initRetrofit ran first, which both subclass
            // constructors ensure.
            apiEndpoints = createService(retrofitBuilder, getRequestHeaders());
        }

        return apiEndpoints;
    }


    protected void initRetrofit() {
        initRetrofit(getApiUrl());
    }

    private void initRetrofit(String apiUrl) {
        retrofitBuilder = new Retrofit.Builder()
                .baseUrl(apiUrl)
                .addConverterFactory(GsonConverterFactory.create(Gson.get()));
    }

    private ApiEndpoints createService(
            Retrofit.Builder retrofitBuilder,
            Map<String, String> requestHeaders
    ) {
        // setup request headers
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // The header values come from the map passed in. header() replaces any value already on
        // the request under the same name.
        httpClientBuilder.addInterceptor(chain -> {
            Request.Builder newRequest = chain.request().newBuilder();
            for (String headerKey : requestHeaders.keySet()) {
                newRequest.header(headerKey, requestHeaders.get(headerKey));
            }

            return chain.proceed(newRequest.build());
        });

        OkHttpClient client = httpClientBuilder.build();

        Retrofit retrofit = retrofitBuilder.client(client).build();
        return retrofit.create(ApiEndpoints.class);
    }

    protected abstract String getApiUrl();
    protected abstract Map<String, String> getRequestHeaders();
}
