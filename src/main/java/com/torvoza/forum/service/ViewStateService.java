/*
 * Reads and writes saved scroll positions of web pages through ActiveAndroid, keyed by URL.
 */
package com.torvoza.forum.service;

import com.activeandroid.query.Select;
import com.torvoza.forum.entity.forum.DiscoverViewStateEntity;

/**
 * 网页浏览位置的存取
 */
public class ViewStateService {

    public static DiscoverViewStateEntity findByUrl(String url) {
        // Returns one matching row, or null when none exists for the URL.
        return new Select().from(DiscoverViewStateEntity.class).where("url = ?", url).executeSingle();
    }

    public static void save(String url, int scrollY, int type) {
        // Each call inserts a new row and never looks up an existing one, so repeated saves for a
        // URL leave several rows.
        DiscoverViewStateEntity entity = new DiscoverViewStateEntity();
        entity.setUrl(url);
        entity.setScrollY(scrollY);
        entity.setType(type);
        entity.save();
    }
}
