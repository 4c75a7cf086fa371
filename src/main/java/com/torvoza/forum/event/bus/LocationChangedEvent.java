package com.torvoza.forum.event.bus;

/** 定位改变 */
public class LocationChangedEvent {
}
