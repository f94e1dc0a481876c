package com.melnoza.bjghw.entity;

/**
 * EventBus message; type 1 is posted after login, logout and booking changes.
 */
public class MessageEvent {

    private final int type;
    private final String message;

    public MessageEvent(int type) {
        this(type, null);
    }

    public MessageEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
