/*
 * Opens CyvalixDatabaseHelper's database, puts a row in one table, calls onUpgrade, and checks
 * that the version is 63, the row is gone and the schema is rebuilt.
 */
package com.cyvalix.mobile.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CyvalixDatabaseHelperTest {

    @Test
    public void upgradeRebuildsTheSchemaAndDropsCachedRows() {
        CyvalixDatabaseHelper helper = new CyvalixDatabaseHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getWritableDatabase();
        assertEquals(63, db.getVersion());
        String table = firstTable(db);
        // DEFAULT VALUES fills every column with its default or null, so any table whose columns
        // allow that takes the row.
        db.execSQL("INSERT INTO " + table + " DEFAULT VALUES");
        assertEquals(1, count(db, table));

        // Called directly from 62 to 63; the upgrade is expected to drop cached data and recreate
        // the tables.
        helper.onUpgrade(db, 62, 63);

        assertEquals(0, count(db, table));
        // Counts every table, Android's metadata table included.
        assertTrue(tables(db) > 10);
    }

    private static String firstTable(SQLiteDatabase db) {
        // Sorting by name makes the pick repeatable; Android's and SQLite's own tables are left
        // out.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'android_%' AND name NOT LIKE 'sqlite_%' ORDER BY name", null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    private static int tables(SQLiteDatabase db) {
        try (Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table'", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static int count(SQLiteDatabase db, String table) {
        try (Cursor c = db.rawQuery("SELECT count(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
