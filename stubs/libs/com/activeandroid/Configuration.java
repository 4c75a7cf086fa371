/* Stand-in for ActiveAndroid (com.activeandroid, not served by any registry): the database settings given to
 * ActiveAndroid.initialize. Name and version come from the manifest meta-data AA_DB_NAME / AA_DB_VERSION as in
 * the real library, else "Application.db" version 1. */
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Configuration {
    private final Context context;
    private final String databaseName;
    private final int databaseVersion;
    private final List<Class<? extends Model>> modelClasses;

    private Configuration(Context context, String databaseName, int databaseVersion,
                          List<Class<? extends Model>> modelClasses) {
        this.context = context;
        this.databaseName = databaseName;
        this.databaseVersion = databaseVersion;
        this.modelClasses = modelClasses;
    }

    public Context getContext() {
        return context;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public int getDatabaseVersion() {
        return databaseVersion;
    }

    public List<Class<? extends Model>> getModelClasses() {
        return modelClasses;
    }

    public static class Builder {
        private final Context context;
        private final List<Class<? extends Model>> modelClasses = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        @SafeVarargs
        public final Builder addModelClasses(Class<? extends Model>... classes) {
            Collections.addAll(modelClasses, classes);
            return this;
        }

        public Configuration create() {
            String name = "Application.db";
            int version = 1;
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta != null) {
                    if (meta.getString("AA_DB_NAME") != null) {
                        name = meta.getString("AA_DB_NAME");
                    }
                    version = meta.getInt("AA_DB_VERSION", version);
                }
            } catch (Exception ignored) {
                // 没有meta-data时用默认值
            }
            // Only the classes passed to addModelClasses are kept, and the AA_MODELS meta-data is
            // not read; real ActiveAndroid reads that list and, when it is given no classes, scans
            // the app for Model subclasses.
            return new Configuration(context, name, version, new ArrayList<>(modelClasses));
        }
    }
}
