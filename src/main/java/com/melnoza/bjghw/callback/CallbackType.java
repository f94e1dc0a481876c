/*
 * Two enum constants, RELOAD and RELOAD_PATIENT; the trailing comma after the last is legal Java.
 */
package com.melnoza.bjghw.callback;

//用来区分回调的类型
public enum  CallbackType {
    RELOAD,
    RELOAD_PATIENT,
}
