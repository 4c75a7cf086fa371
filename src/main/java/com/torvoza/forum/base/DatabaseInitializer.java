/*
 * Sets up ActiveAndroid with an explicit list of model classes, nested entity classes included,
 * and must run before any of those models is read or saved. Adding a persisted entity means adding
 * its class to this list.
 */
package com.torvoza.forum.base;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.entity.ViewHistoryItemEntity;
import com.torvoza.forum.entity.forum.AddImgTextEntity;
import com.torvoza.forum.entity.forum.DiscoverViewStateEntity;
import com.torvoza.forum.entity.forum.ForumQiNiuKeyEntity;
import com.torvoza.forum.entity.forum.ForumViewStateEntity;
import com.torvoza.forum.entity.forum.Forum_PublishEntity;
import com.torvoza.forum.entity.forum.SearchHistoryItemEntity;
import com.torvoza.forum.entity.forum.ThemeTypeEntity;
import com.torvoza.forum.entity.login.UserLoginEntity;
import com.torvoza.forum.entity.my.MyDraftEntity;
import com.torvoza.forum.entity.pai.Pai_PublishEntity;
import com.torvoza.forum.entity.pai.PublishVideoEntity;
import com.torvoza.forum.entity.pai.TempVideoEntity;
import com.torvoza.forum.entity.weather.CityInfoEntity;

/**
 * 初始化数据库
 */
public class DatabaseInitializer {

    /**
     * Nested classes such as Forum_PublishEntity.ForumImagePathEntity and
     * MyDraftEntity.ImageEntity are listed separately beside their outer classes.
     */
    private static final Class[] modelClasses = {
            UserDataEntity.class, UserLoginEntity.class,
            Forum_PublishEntity.class,Forum_PublishEntity.ForumImagePathEntity.class,
            Pai_PublishEntity.ImagePathEntity.class,Pai_PublishEntity.class,
            ViewHistoryItemEntity.class, SearchHistoryItemEntity.class,
            MyDraftEntity.class, MyDraftEntity.ImageEntity.class, MyDraftEntity.DraftTopic.class,
            TempVideoEntity.class,PublishVideoEntity.class,
            AddImgTextEntity.class, ForumQiNiuKeyEntity.class,
            ForumViewStateEntity.class, ThemeTypeEntity.TypesBean.class,
            DiscoverViewStateEntity.class,CityInfoEntity.class
    };

    /**
     * Builds the configuration from the given context and initializes ActiveAndroid on each call,
     * so callers should call it once, before any database access.
     */
    public static void init(Context context) {
        Configuration.Builder builder = new Configuration.Builder(context);
        builder.addModelClasses(modelClasses);
        ActiveAndroid.initialize(builder.create());
    }
}
