/*
 * Immutable pair of strings fixed by the constructor, with no setters; getName and getUsername
 * both return the same name field, so they always agree.
 */
package com.torvoza.forum.event;

/**
 * 用户名变更
 */
public class NameChangeEvent {
    private String name;
    private String renameCard;

    public NameChangeEvent(String name, String renameCard) {
        this.name = name;
        this.renameCard = renameCard;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return name;
    }

    public String getRenameCard() {
        return renameCard;
    }
}
