/* Stand-in for ActiveAndroid (com.activeandroid, not served by any registry): table name, id column and the
 * @Column fields of a Model class, read by reflection; creates the table (and any column added later). */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class TableInfo {
    private static final Map<Class<?>, TableInfo> INFOS = new ConcurrentHashMap<>();
    /** 正在读出的实体（类名#id），防止互相引用时无限递归 */
    private static final ThreadLocal<Map<String, Model>> LOADING = new ThreadLocal<Map<String, Model>>() {
        @Override
        protected Map<String, Model> initialValue() {
            return new java.util.HashMap<>();
        }
    };

    private final Class<? extends Model> type;
    private final String tableName;
    private final String idName;
    /** 列名 -> 字段 */
    private final Map<String, Field> columns = new LinkedHashMap<>();
    private volatile boolean created;

    private TableInfo(Class<? extends Model> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        tableName = table != null ? table.name() : type.getSimpleName();
        idName = table != null ? table.id() : Table.DEFAULT_ID_NAME;
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        Set<String> seen = new HashSet<>();
        seen.add(idName.toLowerCase());
        for (Class<?> c : chain) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String name = column.name().isEmpty() ? field.getName() : column.name();
                // Fields whose type has no SQL type here are dropped, as are names that repeat
                // another column or the id name, ignoring case; real ActiveAndroid can store
                // further types through registered TypeSerializers.
                if (sqlType(field.getType()) == null || !seen.add(name.toLowerCase())) {
                    continue;
                }
                field.setAccessible(true);
                columns.put(name, field);
            }
        }
    }

    public static TableInfo of(Class<? extends Model> type) {
        TableInfo info = INFOS.get(type);
        if (info == null) {
            info = new TableInfo(type);
            INFOS.put(type, info);
        }
        return info;
    }

    /** 同一线程中正在读出的实体，没有时为null */
    static Model loading(Class<?> type, long id) {
        return LOADING.get().get(type.getName() + "#" + id);
    }

    static void resetCreated() {
        for (TableInfo info : INFOS.values()) {
            info.created = false;
        }
    }

    public String getTableName() {
        return tableName;
    }

    public String getIdName() {
        return idName;
    }

    public Class<? extends Model> getType() {
        return type;
    }

    /** 建表，并补上表里还没有的列 */
    synchronized void ensureTable(SQLiteDatabase db) {
        if (created) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName))
                .append(" (").append(quote(idName)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            sql.append(", ").append(columnDefinition(e.getKey(), e.getValue()));
        }
        sql.append(")");
        db.execSQL(sql.toString());
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(tableName) + ")", null);
        try {
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        // Columns missing from an existing table are added on first use; real ActiveAndroid adds
        // no columns itself and leaves that to migration scripts run on a version upgrade.
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (!existing.contains(e.getKey().toLowerCase())) {
                db.execSQL("ALTER TABLE " + quote(tableName) + " ADD COLUMN " + quote(e.getKey()) + " "
                        + sqlType(e.getValue().getType()));
            }
        }
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (e.getValue().getAnnotation(Column.class).index()) {
                createIndex(db, e.getKey());
            }
        }
        created = true;
    }

    private void createIndex(SQLiteDatabase db, String column) {
        db.execSQL("CREATE INDEX IF NOT EXISTS " + quote("index_" + tableName + "_" + column) + " ON "
                + quote(tableName) + " (" + quote(column) + ")");
    }

    private static String columnDefinition(String name, Field field) {
        Column column = field.getAnnotation(Column.class);
        // Only notNull and unique are read from @Column; real ActiveAndroid also writes length, ON
        // CONFLICT clauses and, for Model fields, a REFERENCES clause with ON DELETE and ON UPDATE
        // actions.
        StringBuilder def = new StringBuilder(quote(name)).append(' ').append(sqlType(field.getType()));
        if (column.notNull()) {
            def.append(" NOT NULL");
        }
        if (column.unique()) {
            def.append(" UNIQUE");
        }
        return def.toString();
    }

    public static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || Date.class.isAssignableFrom(t) || Calendar.class.isAssignableFrom(t)
                || Model.class.isAssignableFrom(t)) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class || t.isEnum()) {
            return "TEXT";
        }
        if (t == byte[].class || t == Byte[].class) {
            return "BLOB";
        }
        return null;
    }

    /** 把查询参数转成SQLite能比较的字符串 */
    public static String toSqlArgument(Object value) {
        Object v = toSqlValue(value);
        return v == null ? null : String.valueOf(v);
    }

    static Object toSqlValue(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Calendar) {
            return ((Calendar) value).getTimeInMillis();
        }
        if (value instanceof Model) {
            return ((Model) value).getId();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        return value;
    }

    ContentValues toContentValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                Object v = toSqlValue(e.getValue().get(model));
                String key = quote(e.getKey());
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof Integer) {
                    values.put(key, (Integer) v);
                } else if (v instanceof Long) {
                    values.put(key, (Long) v);
                } else if (v instanceof Short) {
                    values.put(key, (Short) v);
                } else if (v instanceof Byte) {
                    values.put(key, (Byte) v);
                } else if (v instanceof Float) {
                    values.put(key, (Float) v);
                } else if (v instanceof Double) {
                    values.put(key, (Double) v);
                } else if (v instanceof byte[]) {
                    values.put(key, (byte[]) v);
                } else if (v instanceof Byte[]) {
                    Byte[] boxed = (Byte[]) v;
                    byte[] bytes = new byte[boxed.length];
                    for (int i = 0; i < boxed.length; i++) {
                        bytes[i] = boxed[i];
                    }
                    values.put(key, bytes);
                } else {
                    values.put(key, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** 执行查询，把每一行读成实体 */
    public <T extends Model> List<T> query(String sql, String[] args) {
        SQLiteDatabase db = ActiveAndroid.getDatabase(type);
        Cursor cursor = db.rawQuery(sql, args);
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T item = fromCursor(cursor);
                list.add(item);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** 从当前游标行读出一个实体 */
    <T extends Model> T fromCursor(Cursor cursor) {
        try {
            java.lang.reflect.Constructor<? extends Model> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            @SuppressWarnings("unchecked")
            T model = (T) constructor.newInstance();
            int idIndex = cursor.getColumnIndex(idName);
            String loadingKey = null;
            if (idIndex >= 0 && !cursor.isNull(idIndex)) {
                model.setId(cursor.getLong(idIndex));
                loadingKey = type.getName() + "#" + model.getId();
                LOADING.get().put(loadingKey, model);
            }
            try {
                for (Map.Entry<String, Field> e : columns.entrySet()) {
                    int index = cursor.getColumnIndex(e.getKey());
                    if (index < 0) {
                        continue;
                    }
                    Field field = e.getValue();
                    Class<?> t = field.getType();
                    boolean isNull = cursor.isNull(index);
                    if (isNull && t.isPrimitive()) {
                        continue;
                    }
                    Object value = null;
                    if (!isNull) {
                        if (t == int.class || t == Integer.class) {
                            value = cursor.getInt(index);
                        } else if (t == long.class || t == Long.class) {
                            value = cursor.getLong(index);
                        } else if (t == short.class || t == Short.class) {
                            value = cursor.getShort(index);
                        } else if (t == byte.class || t == Byte.class) {
                            value = (byte) cursor.getInt(index);
                        } else if (t == boolean.class || t == Boolean.class) {
                            value = cursor.getInt(index) != 0;
                        } else if (t == float.class || t == Float.class) {
                            value = cursor.getFloat(index);
                        } else if (t == double.class || t == Double.class) {
                            value = cursor.getDouble(index);
                        } else if (t == String.class) {
                            value = cursor.getString(index);
                        } else if (t == char.class || t == Character.class) {
                            String s = cursor.getString(index);
                            value = s.isEmpty() ? null : s.charAt(0);
                        } else if (Date.class.isAssignableFrom(t)) {
                            value = new Date(cursor.getLong(index));
                        } else if (Calendar.class.isAssignableFrom(t)) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(cursor.getLong(index));
                            value = calendar;
                        } else if (t.isEnum()) {
                            value = enumValue(t, cursor.getString(index));
                        } else if (t == byte[].class) {
                            value = cursor.getBlob(index);
                        } else if (t == Byte[].class) {
                            byte[] bytes = cursor.getBlob(index);
                            Byte[] boxed = new Byte[bytes.length];
                            for (int i = 0; i < bytes.length; i++) {
                                boxed[i] = bytes[i];
                            }
                            value = boxed;
                        } else if (Model.class.isAssignableFrom(t)) {
                            @SuppressWarnings("unchecked")
                            Class<? extends Model> refType = (Class<? extends Model>) t;
                            value = Model.load(refType, cursor.getLong(index));
                        }
                    }
                    if (value == null && t.isPrimitive()) {
                        continue;
                    }
                    field.set(model, value);
                }
            } finally {
                if (loadingKey != null) {
                    LOADING.get().remove(loadingKey);
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot read " + type.getName() + " from table " + tableName, e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> t, String name) {
        try {
            return Enum.valueOf((Class) t, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
