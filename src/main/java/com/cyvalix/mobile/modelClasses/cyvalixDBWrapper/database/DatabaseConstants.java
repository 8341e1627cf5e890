/*
 * File name and version for the local database; getDatabase uses the name.
 */
package com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.database;

public class DatabaseConstants {
    public static final String LOCAL_DATABASE = "fieldapp1.db";
    public static final int LOCAL_DATABASE_VERSION = 1;

}
