// Stand-in for the UMeng share SDK (not served on Maven Central): sharing is not rebuilt, so calls do nothing.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
