/*
 * Carries one text message, fixed at construction because the class has no setter.
 */
package com.galvovo.novel.model;

/**
 * EventBus event asking the task pages to reload; the message says what happened.
 */
public class RefreshTask {
    private String message;

    public RefreshTask(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
