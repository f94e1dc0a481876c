// Stand-in for the UMeng share SDK (not served on Maven Central): sharing is not rebuilt, so calls do nothing.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
