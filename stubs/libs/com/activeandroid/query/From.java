/* Stand-in for ActiveAndroid (com.activeandroid, not served by any registry): the FROM part of a Select or Delete,
 * with where / orderBy / limit, run by execute() (rows as entities; for a Delete, removes the rows). */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class From {
    enum Kind { SELECT, DELETE }

    private final Class<? extends Model> table;
    private final Kind kind;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<>();
    private String orderBy;
    private String limit;

    From(Class<? extends Model> table, Kind kind) {
        this.table = table;
        this.kind = kind;
    }

    public From where(String clause) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(clause);
        return this;
    }

    public From where(String clause, Object... whereArgs) {
        where(clause);
        if (whereArgs != null) {
            Collections.addAll(args, whereArgs);
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        return limit(String.valueOf(limit));
    }

    public From limit(String limit) {
        this.limit = limit;
        return this;
    }

    public String toSql() {
        String tableName = TableInfo.quote(TableInfo.of(table).getTableName());
        StringBuilder sql = new StringBuilder(kind == Kind.SELECT ? "SELECT * FROM " : "DELETE FROM ")
                .append(tableName);
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        // ORDER BY and LIMIT are added only to a SELECT here, so orderBy and limit have no effect
        // on a Delete. ActiveAndroid's From appends them to the delete statement as well.
        if (kind == Kind.SELECT) {
            if (orderBy != null) {
                sql.append(" ORDER BY ").append(orderBy);
            }
            if (limit != null) {
                sql.append(" LIMIT ").append(limit);
            }
        }
        return sql.toString();
    }

    private String[] arguments() {
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = TableInfo.toSqlArgument(args.get(i));
        }
        return result;
    }

    /** Select: 全部结果行；Delete: 删除并返回null */
    public <T extends Model> List<T> execute() {
        if (kind == Kind.DELETE) {
            ActiveAndroid.getDatabase(table).execSQL(toSql(), arguments());
            return null;
        }
        return TableInfo.of(table).query(toSql(), arguments());
    }

    /** 第一行，没有时为null */
    public <T extends Model> T executeSingle() {
        if (kind == Kind.DELETE) {
            ActiveAndroid.getDatabase(table).execSQL(toSql(), arguments());
            return null;
        }
        limit(1);
        List<T> list = TableInfo.of(table).query(toSql(), arguments());
        return list.isEmpty() ? null : list.get(0);
    }
}
