/* Stand-in for LitePal's Connector: the app's SQLite database, on Android's own SQLite. */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class Connector {
    private static Context context;
    private static SQLiteDatabase database;

    public static synchronized void setContext(Context context) {
        Connector.context = context;
        database = null;
    }

    /**
     * Opens the database, creating it when needed. LitePal.initialize must have run.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }
}
