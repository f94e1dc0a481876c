// Stand-in for AppUpdate's DownloadManager (io.github.azhon:appupdate, not served here): only the members this app calls.
package com.azhon.appupdate.manager;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** download() saves apkUrl as apkName in the app's external files dir (or its cache dir) on a background thread. */
public class DownloadManager {
    private static DownloadManager instance;
    private final Context context;
    private String apkName, apkUrl;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null) instance = new DownloadManager(context);
        return instance;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    /** No notification is shown, so the icon is not used. */
    public DownloadManager setSmallIcon(int smallIcon) {
        return this;
    }

    public void download() {
        File dir = context.getExternalFilesDir(null);
        File file = new File(dir != null ? dir : context.getCacheDir(), apkName);
        String url = apkUrl;
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (Exception e) {
                Log.e("DownloadManager", "download failed: " + url, e);
            }
        }).start();
    }
}
