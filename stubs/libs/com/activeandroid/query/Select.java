/* Stand-in for ActiveAndroid (com.activeandroid, not served by any registry): `new Select().from(X.class)...`. */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table, From.Kind.SELECT);
    }
}
