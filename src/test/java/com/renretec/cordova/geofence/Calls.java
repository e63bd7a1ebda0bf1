/*
 * Turns Retrofit's callback style into a blocking wait for tests. The lambda starts a call with
 * the Callback it is given, that callback completes a CompletableFuture, and await blocks on the
 * future.
 */
package com.renretec.cordova.geofence;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Waits for an asynchronous Retrofit call: gives the started call a callback, then returns the
 * response that it gets, or throws the failure.
 */
public class Calls {

    public static <T> Response<T> await(Consumer<Callback<T>> start) throws Exception {
        CompletableFuture<Response<T>> future = new CompletableFuture<>();
        start.accept(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Retrofit also delivers error statuses such as 401 here, so callers check
                // response.code() rather than catching an exception.
                future.complete(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                future.completeExceptionally(t);
            }
        });
        // After ten seconds without an answer this throws TimeoutException; a failure arrives
        // wrapped in an ExecutionException, with the Throwable as its cause.
        return future.get(10, TimeUnit.SECONDS);
    }
}
