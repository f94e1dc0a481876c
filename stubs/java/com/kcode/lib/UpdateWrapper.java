// Stand-in for the kcode update library (com.kcode.lib, not served on Maven Central): only the members this app calls.
package com.kcode.lib;

import android.content.Context;

/** The third-party update check is not rebuilt: start() checks nothing. */
public class UpdateWrapper {

    public void start() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder setNotificationIcon(int icon) {
            return this;
        }

        public Builder setUrl(String url) {
            return this;
        }

        public Builder setIsShowToast(boolean showToast) {
            return this;
        }

        public UpdateWrapper build() {
            return new UpdateWrapper();
        }
    }
}
