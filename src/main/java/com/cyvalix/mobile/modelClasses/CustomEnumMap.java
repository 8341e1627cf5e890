/*
 * Holds one entry of a named enumeration scoped to a module: a key, its display value and a
 * visibility flag. Instances are loaded from a database Cursor row through the cem_-prefixed
 * columns and written back through a ContentProviderOperation builder under the same column names,
 * so a column added or renamed in one method must be changed in the other too.
 */
package com.cyvalix.mobile.modelClasses;

import android.content.ContentProviderOperation;
import android.database.Cursor;

public class CustomEnumMap {

    public CustomEnumMap (){
    }

    public CustomEnumMap (String ename, String module, String key, String value, boolean isVisible){
        setEnumName(ename);
        setModuleName(module);
        setKey(key);
        setValue(value);
        setVisible(isVisible);
    }


    /**
     * Overwrites this instance's fields from the cursor's current row and returns this, so a
     * caller can write new CustomEnumMap().getCustomEnumMapFromCursor(c). The cursor must already
     * be positioned on a row that has all five cem_ columns.
     */
    public CustomEnumMap getCustomEnumMapFromCursor(Cursor cursor){

        setEnumName(cursor.getString(cursor.getColumnIndex("cem_name")));
        setModuleName(cursor.getString(cursor.getColumnIndex("cem_moduleName")));
        setKey(cursor.getString(cursor.getColumnIndex("cem_key")));
        setValue(cursor.getString(cursor.getColumnIndex("cem_value")));
        // Visibility is stored as a number and any positive value reads as visible, so 1 gives
        // true and 0 gives false.
        setVisible(cursor.getLong(cursor.getColumnIndex("cem_is_visible")) > 0);
        return this;
    }


    public String getEnumName() {
        return enumName;
    }

    public String getKey() {
        return key;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getValue() {
        return value;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setEnumName(String enumName) {
        this.enumName = enumName;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    String enumName;
    String moduleName;
    String key;
    String value;
    /**
     * An instance made with the no-argument constructor stays visible until setVisible or a cursor
     * load changes it.
     */
    boolean isVisible = true; // setting up default value

    /**
     * Puts all five fields into the given builder under the column names that
     * getCustomEnumMapFromCursor reads, then returns that same builder for chaining. The parent
     * and parentPosition arguments are not read.
     */
    public ContentProviderOperation.Builder toContentProviderOperation(ContentProviderOperation.Builder builder, String parent, int parentPosition) {

        builder.withValue("cem_name", enumName);
        builder.withValue("cem_moduleName", moduleName);
        builder.withValue("cem_key", key);
        builder.withValue("cem_value", value);
        builder.withValue("cem_is_visible", isVisible);

        return builder;
    }
}
