/*
 * Carries one message fixed by the constructor. There is no setter, so each change needs a new
 * event object.
 */
package com.galvovo.novel.model;

/**
 * EventBus event posted after the reading text size changes; the message says what happened.
 */
public class RefreshTextSize {
    private String message;

    public RefreshTextSize(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
