/*
 * Holds the Room database file name and a schema version number.
 */
package com.cyvalix.mobile.modelClasses.offline.database;

public class DatabaseConstants {
    public static final String OFFLINE_DATABASE = "offline-database";
    public static final int OFFLINE_DATABASE_VERSION = 4;
}
