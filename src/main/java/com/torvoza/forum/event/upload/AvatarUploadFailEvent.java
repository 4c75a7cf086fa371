/*
 * Carries the message of a failed avatar upload; the message is fixed at construction because
 * there is no setter.
 */
package com.torvoza.forum.event.upload;

public class AvatarUploadFailEvent {
    private String message;

    public AvatarUploadFailEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
