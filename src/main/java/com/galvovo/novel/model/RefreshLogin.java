/*
 * Immutable event object: the message is set once by the constructor and is only read afterwards.
 */
package com.galvovo.novel.model;

/**
 * EventBus event posted after a login; the message says what happened.
 */
public class RefreshLogin {
    private String message;

    public RefreshLogin(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
