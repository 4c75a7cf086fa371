package com.torvoza.forum.event.chat;

/**
 * Has no fields, so the class itself is the whole message.
 */
public class SelfChatBlockedEvent {
}
