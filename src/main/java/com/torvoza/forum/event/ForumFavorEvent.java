/*
 * Event describing a forum section whose favourite state changed: an id, name, logo, an int
 * favourite marker and an optional list position.
 */
package com.torvoza.forum.event;

/**
 * 版块收藏状态变化
 */
public class ForumFavorEvent {
    private int fid;
    private String name;
    private String logo;
    private int isFavor;
    private int position;
    /**
     * Defaults to false, and position defaults to 0, which is also a real index, so receivers
     * should use position only when isPositionValid returns true.
     */
    private boolean positionValid;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getIsFavor() {
        return isFavor;
    }

    public void setIsFavor(int isFavor) {
        this.isFavor = isFavor;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isPositionValid() {
        return positionValid;
    }

    public void setPositionValid(boolean positionValid) {
        this.positionValid = positionValid;
    }
}
