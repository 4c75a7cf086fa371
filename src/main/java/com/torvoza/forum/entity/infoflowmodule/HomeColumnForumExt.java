/*
 * Serializable holder for one forum board tied to a home column: an int fid plus its name,
 * description and logo as Strings, each with a plain getter and setter.
 */
package com.torvoza.forum.entity.infoflowmodule;

import java.io.Serializable;

/** 首页栏目对应的版块 */
public class HomeColumnForumExt implements Serializable {
    /**
     * Reads 0 when unset, so 0 cannot be told apart from a missing board.
     */
    private int fid;
    private String fname;
    private String descrip;
    private String logo;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
