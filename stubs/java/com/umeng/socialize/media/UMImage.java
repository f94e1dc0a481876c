// Stand-in for the UMeng share SDK (not served on Maven Central): sharing is not rebuilt, so calls do nothing.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
