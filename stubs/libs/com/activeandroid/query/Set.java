/* Stand-in for ActiveAndroid (com.activeandroid, not served by any registry): the SET and WHERE parts of an Update. */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Set {
    private final Class<? extends Model> table;
    private final String set;
    private final List<Object> setArgs = new ArrayList<>();
    private String where;
    private final List<Object> whereArgs = new ArrayList<>();

    Set(Class<? extends Model> table, String set, Object[] args) {
        this.table = table;
        this.set = set;
        if (args != null) {
            Collections.addAll(setArgs, args);
        }
    }

    public Set where(String where) {
        this.where = where;
        whereArgs.clear();
        return this;
    }

    public Set where(String where, Object... args) {
        where(where);
        if (args != null) {
            Collections.addAll(whereArgs, args);
        }
        return this;
    }

    public String toSql() {
        StringBuilder sql = new StringBuilder("UPDATE ")
                .append(TableInfo.quote(TableInfo.of(table).getTableName())).append(" SET ").append(set);
        if (where != null && !where.isEmpty()) {
            sql.append(" WHERE ").append(where);
        }
        return sql.toString();
    }

    public void execute() {
        List<Object> all = new ArrayList<>(setArgs);
        all.addAll(whereArgs);
        Object[] args = new Object[all.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = TableInfo.toSqlArgument(all.get(i));
        }
        ActiveAndroid.getDatabase(table).execSQL(toSql(), args);
    }
}
