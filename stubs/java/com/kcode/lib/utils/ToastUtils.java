// Stand-in for the kcode update library (com.kcode.lib, not served on Maven Central): only the members this app calls.
package com.kcode.lib.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
