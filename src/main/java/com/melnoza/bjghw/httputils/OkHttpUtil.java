/*
 * Sends GET and form-POST requests asynchronously on one shared OkHttpClient and hands each
 * outcome to a CallBackUtil. Transport failures and bad URLs go to onError; any response that
 * arrives goes to onSuccess, which then checks the status code.
 */
package com.melnoza.bjghw.httputils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil {

    /**
     * A single client serves every request, so all calls share its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void okHttpGet(String url, CallBackUtil callBack) {
        request(url, null, callBack);
    }

    /**
     * Sends the params as a form body.
     */
    public static void okHttpPost(String url, Map<String, String> params, CallBackUtil callBack) {
        FormBody.Builder builder = new FormBody.Builder();
        // Each map entry becomes one form field, in the map's iteration order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        request(url, builder.build(), callBack);
    }

    private static void request(String url, RequestBody body, final CallBackUtil callBack) {
        Request request;
        try {
            // A null body selects GET and any body selects POST. A malformed url makes the builder
            // throw IllegalArgumentException.
            request = new Request.Builder().url(url).method(body == null ? "GET" : "POST", body).build();
        } catch (IllegalArgumentException e) {
            // A bad url is reported with no Call, so onFailure implementations must accept a null
            // call.
            callBack.onError(null, e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Every response is passed on here, including error statuses; onSuccess decides
                // whether it counts as success.
                callBack.onSuccess(call, response);
            }
        });
    }
}
