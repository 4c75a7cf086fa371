/*
 * Serializable holder for the board an info-flow entry belongs to: an int fid, a name, a logo and
 * an int isfavor flag, all with plain getters and setters.
 */
package com.torvoza.forum.entity.infoflowmodule;

import java.io.Serializable;

/** 信息流所属版块 */
public class InfoFlowForumExtEntity implements Serializable {
    private int fid;
    private String name;
    private String logo;
    /**
     * An int flag, not a boolean; 0 when unset.
     */
    private int isfavor;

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

    public int getIsfavor() {
        return isfavor;
    }

    public void setIsfavor(int isfavor) {
        this.isfavor = isfavor;
    }
}
