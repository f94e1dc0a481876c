// Stand-in for the JPush client SDK (not served on Maven Central): push is not rebuilt, so calls do nothing.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static void setTags(Context context, int sequence, Set<String> tags) {
    }
}
