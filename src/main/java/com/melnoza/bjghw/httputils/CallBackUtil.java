/*
 * Moves OkHttp's background results onto the main thread. OkHttpUtil calls onError or onSuccess on
 * the network thread. onSuccess checks the status and parses the body there, and both outcomes are
 * posted through one main-looper Handler.
 */
package com.melnoza.bjghw.httputils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of an OkHttpUtil request, delivered on the main thread: onResponse with the parsed body of
 * a 2xx answer, otherwise onFailure.
 */
public abstract class CallBackUtil<T> {

    /**
     * Shared by all callbacks. It is bound to the main looper when the class loads.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public abstract void onFailure(Call call, Exception e);

    public abstract void onResponse(T response);

    protected abstract T onParseResponse(Response response) throws IOException;

    void onError(final Call call, final Exception e) {
        MAIN_HANDLER.post(() -> onFailure(call, e));
    }

    void onSuccess(Call call, Response response) {
        try {
            // A non-2xx response is closed and turned into an IOException, so it reaches onFailure
            // just like a network error. For example, a 404 reply becomes the message "HTTP 404".
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            // Parsing runs on the network thread, and an IOException during parsing is also sent
            // to onFailure.
            final T result = onParseResponse(response);
            MAIN_HANDLER.post(() -> onResponse(result));
        } catch (IOException e) {
            onError(call, e);
        }
    }

    public static abstract class CallBackString extends CallBackUtil<String> {
        @Override
        protected String onParseResponse(Response response) throws IOException {
            // Reads the whole body into a string, which also closes the body.
            return response.body().string();
        }
    }
}
