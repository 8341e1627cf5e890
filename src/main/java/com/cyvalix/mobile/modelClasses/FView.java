/*
 * Holds one saved view entry and fills it from a JSON object, from the current row of a database
 * cursor or from a Parcel. It can also write the entry back into a ContentProviderOperation
 * builder or a Parcel. The cursor reader and the builder writer use the same nine column names, so
 * a row inserted through toContentProviderOperation can be read back by getWOViewFromCursor. In
 * fromJSON, the group name, group display name and module key come from the caller's arguments
 * rather than from the JSON object itself.
 */
package com.cyvalix.mobile.modelClasses;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class FView implements Parcelable{


    long id;
    long seqNumber;
    String name;
    String displayName;
    String groupName;
    String groupDisplayName;
    boolean isDefault;
    String moduleName;
    String moduleKey;


    /**
     * Fills this instance in place and returns it for chaining. Missing JSON keys give 0, an empty
     * string or false through the opt getters, while the group values and the module key are taken
     * from the arguments unchanged.
     */
    public FView fromJSON(JSONObject jsonObject,String parentGroupName,String parentGroupDisplayName,String moduleKey){

        setId(jsonObject.optLong("id"));
        setSeqNumber(jsonObject.optLong("sequenceNumber"));
        setName(jsonObject.optString("name"));
        setDisplayName(jsonObject.optString("displayName"));
        setGroupName(parentGroupName);
        setGroupDisplayName(parentGroupDisplayName);
        setIsDefault(jsonObject.optBoolean("default"));
        setModuleName(jsonObject.optString("moduleName"));
        setModuleKey(moduleKey);

        return this;

    }

    public FView(){

    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGroupDisplayName() {
        return groupDisplayName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getName() {
        return name;
    }

    /**
     * Reads whichever row the cursor currently points at without moving it, so the caller must
     * position it first. Returns null when the cursor is null or has no rows, and otherwise
     * returns this instance.
     */
    public FView getWOViewFromCursor(Cursor cursor){

        if(cursor!=null && cursor.getCount()!=0){

            setId(cursor.getLong(cursor.getColumnIndex("woview_id")));
            setSeqNumber(cursor.getLong(cursor.getColumnIndex("woview_seq_id")));
            setName(cursor.getString(cursor.getColumnIndex("woview_name")));
            setDisplayName(cursor.getString(cursor.getColumnIndex("woview_display")));
            setGroupName(cursor.getString(cursor.getColumnIndex("woview_parent_grp")));
            setGroupDisplayName(cursor.getString(cursor.getColumnIndex("wo_view_grp_display")));
            // The flag is stored as an integer column, so any positive value reads as true and 0
            // reads as false.
            setIsDefault(cursor.getInt(cursor.getColumnIndex("woview_is_default"))>0);
            setModuleName(cursor.getString(cursor.getColumnIndex("module_name")));
            setModuleKey(cursor.getString(cursor.getColumnIndex("module_key")));
            return this;
        }

        return null;

    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setGroupDisplayName(String groupDisplayName) {
        this.groupDisplayName = groupDisplayName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setModuleKey(String moduleKey) {
        this.moduleKey = moduleKey;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeqNumber(long seqNumber) {
        this.seqNumber = seqNumber;
    }

    /**
     * Adds every field as a column value to the given builder and returns that same builder, so
     * the caller can still add a selection or call build. The column names here must stay in step
     * with the ones read in getWOViewFromCursor.
     */
    public ContentProviderOperation.Builder toContentProviderOperation(ContentProviderOperation.Builder builder){

        builder.withValue("woview_id",id);
        builder.withValue("woview_seq_id",seqNumber);
        builder.withValue("woview_name",name);
        builder.withValue("woview_display",displayName);
        builder.withValue("woview_parent_grp",groupName);
        builder.withValue("wo_view_grp_display",groupDisplayName);
        builder.withValue("woview_is_default",isDefault);
        builder.withValue("module_name",moduleName);
        builder.withValue("module_key", moduleKey);

        return builder;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the order read back in the Parcel constructor. The boolean
     * travels as one byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.seqNumber);
        dest.writeString(this.name);
        dest.writeString(this.displayName);
        dest.writeString(this.groupName);
        dest.writeString(this.groupDisplayName);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeString(this.moduleName);
        dest.writeString(this.moduleKey);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; changing one side without
     * the other shifts every later value.
     */
    public FView(Parcel in) {
        this.id = in.readLong();
        this.seqNumber = in.readLong();
        this.name = in.readString();
        this.displayName = in.readString();
        this.groupName = in.readString();
        this.groupDisplayName = in.readString();
        this.isDefault = in.readByte() != 0;
        this.moduleName = in.readString();
        this.moduleKey = in.readString();
    }

    public static final Creator<FView> CREATOR = new Creator<FView>() {
        @Override
        public FView createFromParcel(Parcel source) {
            return new FView(source);
        }

        @Override
        public FView[] newArray(int size) {
            return new FView[size];
        }
    };
}
