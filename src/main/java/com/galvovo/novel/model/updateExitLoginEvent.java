/*
 * A one-field event object whose message is set once in the constructor and only read afterward.
 */
package com.galvovo.novel.model;

/**
 * EventBus event posted on logout; the message says what happened.
 */
public class updateExitLoginEvent {
    private String message;

    public updateExitLoginEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
