/*
 * A single method receives a tag string, and implementers choose what each tag does.
 */
package com.melnoza.bjghw.utils;

/**
 * 提供给js调用的接口
 *
 */
@SuppressWarnings("unused")
public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);
}
