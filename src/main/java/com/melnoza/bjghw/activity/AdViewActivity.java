package com.melnoza.bjghw.activity;

/**
 * A banner's page: the "url" extra under the "title" extra, shown as WebViewActivity shows it.
 */
public class AdViewActivity extends WebViewActivity {
}
