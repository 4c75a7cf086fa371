/*
 * Carries no data; the event type alone is the signal.
 */
package com.torvoza.forum.event.upload;

public class UploadUserAvatarEvent {
}
