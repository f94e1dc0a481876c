package com.melnoza.bjghw.callback;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide registry of callbacks by key; a new callback replaces the one under the same key.
 */
public class CallbackManager {

    private static final CallbackManager INSTANCE = new CallbackManager();
    private final Map<Object, IGlobalCallback> callbacks = new HashMap<>();

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public CallbackManager addCallback(Object key, IGlobalCallback callback) {
        callbacks.put(key, callback);
        return this;
    }

    /**
     * Drops the callback only while it is still the one under the key; a later one stays.
     */
    public void removeCallback(Object key, IGlobalCallback callback) {
        if (callbacks.get(key) == callback) {
            callbacks.remove(key);
        }
    }

    /**
     * Null when nothing is registered under the key.
     */
    public IGlobalCallback getCallback(Object key) {
        return callbacks.get(key);
    }
}
