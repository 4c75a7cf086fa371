package com.torvoza.forum.event.gold;

/**
 * Has no fields, so the class itself is the whole message.
 */
public class GoldUpdateEvent {
}
