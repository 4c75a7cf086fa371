/* Stand-in for ActiveAndroid (com.activeandroid, not served by any registry): a small ORM over Android's SQLite.
 * initialize() opens the database named by the Configuration and creates the tables of its model classes;
 * tables of other Model classes are created when first used. */
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {
    private static SQLiteOpenHelper helper;
    private static Configuration configuration;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(final Configuration config) {
        if (helper != null) {
            return;
        }
        configuration = config;
        helper = new SQLiteOpenHelper(config.getContext(), config.getDatabaseName(), null,
                config.getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            // Unlike ActiveAndroid, no migrations/<version>.sql scripts from assets run on
            // upgrade.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // 表和新列在ensureTable里补齐
            }
        };
        TableInfo.resetCreated();
        SQLiteDatabase db = helper.getWritableDatabase();
        for (Class<? extends Model> type : config.getModelClasses()) {
            TableInfo.of(type).ensureTable(db);
        }
    }

    /** 关闭数据库 */
    public static synchronized void dispose() {
        if (helper != null) {
            helper.close();
            helper = null;
            configuration = null;
            TableInfo.resetCreated();
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(...) has not been called");
        }
        return helper.getWritableDatabase();
    }

    /** 取数据库，并确保这张表已建好 */
    public static SQLiteDatabase getDatabase(Class<? extends Model> type) {
        SQLiteDatabase db = getDatabase();
        TableInfo.of(type).ensureTable(db);
        return db;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
