/*
 * Empty marker class with no fields or methods; its type is the whole message.
 */
package com.torvoza.forum.event.person;

public class PersonMessageUpdateEvent {
}
