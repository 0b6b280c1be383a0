/*
 * Stand-in for LitePal's model base: a model keeps its own fields, each a text column, in a table
 * named after its class, made when first needed.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Locale;

public class LitePalSupport {

    /**
     * Updates the rows that the where clause (conditions[0], its arguments after it) matches, or
     * inserts this model when none matches. Returns whether it stored.
     */
    public boolean saveOrUpdate(String... conditions) {
        String table = getClass().getSimpleName().toLowerCase(Locale.ROOT);
        StringBuilder columns = new StringBuilder("id integer primary key autoincrement");
        ContentValues values = new ContentValues();
        try {
            for (Field field : getClass().getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(this);
                columns.append(", ").append(field.getName()).append(" text");
                values.put(field.getName(), value == null ? null : value.toString());
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        SQLiteDatabase db = Connector.getDatabase();
        db.execSQL("create table if not exists " + table + " (" + columns + ")");
        String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
        return db.update(table, values, conditions[0], args) > 0 || db.insert(table, null, values) != -1;
    }
}
