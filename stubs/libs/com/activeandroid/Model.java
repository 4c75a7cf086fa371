/* Stand-in for ActiveAndroid (com.activeandroid, not served by any registry): base class of the app's table
 * classes; save() inserts or updates the row, delete() removes it, getId() is the row id. */
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

public abstract class Model {
    private Long mId = null;

    public Long getId() {
        return mId;
    }

    void setId(Long id) {
        mId = id;
    }

    public Long save() {
        TableInfo info = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase(getClass());
        if (mId == null) {
            // A failed insert throws here, whereas real ActiveAndroid's db.insert returns -1 as
            // the id.
            mId = db.insertOrThrow(TableInfo.quote(info.getTableName()), TableInfo.quote(info.getIdName()),
                    info.toContentValues(this));
        } else {
            int updated = db.update(TableInfo.quote(info.getTableName()), info.toContentValues(this),
                    TableInfo.quote(info.getIdName()) + "=?", new String[]{String.valueOf(mId)});
            // An update that matches no row inserts the row under this id; real ActiveAndroid only
            // updates.
            if (updated == 0) {
                android.content.ContentValues values = info.toContentValues(this);
                values.put(TableInfo.quote(info.getIdName()), mId);
                db.insertOrThrow(TableInfo.quote(info.getTableName()), null, values);
            }
        }
        return mId;
    }

    public void delete() {
        if (mId == null) {
            return;
        }
        TableInfo info = TableInfo.of(getClass());
        ActiveAndroid.getDatabase(getClass()).delete(TableInfo.quote(info.getTableName()),
                TableInfo.quote(info.getIdName()) + "=?", new String[]{String.valueOf(mId)});
        mId = null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Model> T load(Class<T> type, long id) {
        Model inProgress = TableInfo.loading(type, id);
        if (inProgress != null) {
            return (T) inProgress;
        }
        TableInfo info = TableInfo.of(type);
        // There is no entity cache, so each load builds a new object; real ActiveAndroid returns
        // its cached instance for the id.
        return new Select().from(type).where(TableInfo.quote(info.getIdName()) + "=?", id).executeSingle();
    }

    /** 取引用本行的子表记录，foreignKey是子表中引用本表的列 */
    protected <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        if (mId == null) {
            return new ArrayList<>();
        }
        return new Select().from(type).where(TableInfo.quote(foreignKey) + "=?", mId).execute();
    }

    @Override
    public String toString() {
        return TableInfo.of(getClass()).getTableName() + "@" + mId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (mId == null || obj == null || obj.getClass() != getClass()) {
            return false;
        }
        return mId.equals(((Model) obj).mId);
    }

    @Override
    public int hashCode() {
        return mId == null ? System.identityHashCode(this) : 31 * getClass().hashCode() + mId.hashCode();
    }
}
