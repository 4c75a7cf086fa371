/*
 * Caches objects by string key in a process-wide singleton: every value is kept in a memory map,
 * and Serializable values are also written to cache/page_cache. Reads check memory first and fall
 * back to the file, keeping what they load in memory, so cached data survives a restart only when
 * the value is Serializable.
 */
package com.torvoza.forum.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 页面数据缓存：内存中保存，可序列化的对象同时写入 cache 目录
 */
public class CacheHelper {
    private static CacheHelper instance;

    private final File dir;
    private final Map<String, Object> memory = new HashMap<>();

    private CacheHelper(Context context) {
        dir = new File(context.getCacheDir(), "page_cache");
        // The mkdirs result is not checked, so a failure appears later as write errors that put
        // logs.
        dir.mkdirs();
    }

    public static synchronized CacheHelper getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the singleton does not keep an activity alive.
            instance = new CacheHelper(context.getApplicationContext());
        }
        return instance;
    }

    public static CacheHelper get(Context context) {
        return getInstance(context);
    }

    private File file(String key) {
        // Files are named by the key's hashCode, so two keys with equal hash codes share one file.
        // A null key throws here.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Object value) {
        memory.put(key, value);
        // Non-Serializable values are kept only in memory and disappear when the process ends. A
        // failed write is logged and the memory entry stays.
        if (value instanceof Serializable) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
                out.writeObject(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Object getAsObject(String key) {
        Object value = memory.get(key);
        // The file is read only on a memory miss. A successful read is copied into memory so later
        // calls skip the disk. A failed read returns null.
        if (value == null && file(key).exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(key)))) {
                value = in.readObject();
                memory.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public boolean remove(String key) {
        memory.remove(key);
        // Returns the file delete result, so a key held only in memory gives false even though it
        // was removed.
        return file(key).delete();
    }
}
