/*
 * OkHttp interceptor that logs each request's method and url through xUtils LogUtil, then the
 * status code and elapsed milliseconds.
 */
package com.melnoza.bjghw.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.common.util.LogUtil;

public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        LogUtil.d("--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // The nanosecond difference divided by 1,000,000 gives milliseconds; for example,
        // 250,000,000 ns is logged as 250ms. If proceed throws, this line is never logged.
        LogUtil.d("<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        return response;
    }
}
