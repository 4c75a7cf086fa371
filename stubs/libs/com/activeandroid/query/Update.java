/* Stand-in for ActiveAndroid (com.activeandroid, not served by any registry):
 * `new Update(X.class).set("a = ?", v).where("b = ?", w).execute()`. */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Update {
    private final Class<? extends Model> table;

    public Update(Class<? extends Model> table) {
        this.table = table;
    }

    public Set set(String set) {
        return new Set(table, set, new Object[0]);
    }

    public Set set(String set, Object... args) {
        return new Set(table, set, args);
    }
}
