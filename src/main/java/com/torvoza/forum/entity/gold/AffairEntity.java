/*
 * Holds a level as an int with its levelname, and gold and cash as Strings that a caller must
 * parse before any arithmetic.
 */
package com.torvoza.forum.entity.gold;

/** 金币等级事务(静默处理) */
public class AffairEntity {
    private int level;
    private String levelname;
    /**
     * Joining two such Strings with + concatenates them, so "12" and "3" give "123", not 15.
     */
    private String gold;
    private String cash;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelname() {
        return levelname;
    }

    public void setLevelname(String levelname) {
        this.levelname = levelname;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }
}
