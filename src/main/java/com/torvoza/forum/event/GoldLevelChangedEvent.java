/*
 * Empty marker event; posting it carries no data besides its type.
 */
package com.torvoza.forum.event;

public class GoldLevelChangedEvent {
}
