/*
 * Holds a group with its id, name, site id, member users, and a map from member ids to strings.
 * The whole group is built in one constructor call and passed between components as a Parcel.
 * toString returns the group name, so anything that turns the group into text shows its name.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Groups implements Parcelable {

    private long group_id;
    private String group_name;
    private long siteId;
    private List<Users> usersList;
    private Map<Long, String> members;

    public Groups(long group_id, String group_name, Map<Long, String> members, List<Users> usersList, long siteId) {
        this.group_id = group_id;
        this.group_name = group_name;
        this.members = members;
        this.usersList = usersList;
        this.siteId = siteId;
    }

    public long getGroup_id() {
        return group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public long getSiteId() {
        return siteId;
    }

    public List<Users> getUsersList() {
        return usersList;
    }

    @Override
    public String toString() {
        return group_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, name, site id, user list and member map in the order the Parcel constructor reads
     * them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.group_id);
        dest.writeString(this.group_name);
        dest.writeLong(this.siteId);
        dest.writeList(this.usersList);
        dest.writeMap(this.members);
    }

    /**
     * A new list and a new map are created before reading because readList and readMap add into
     * the collection they are given.
     */
    protected Groups(Parcel in) {
        this.group_id = in.readLong();
        this.group_name = in.readString();
        this.siteId = in.readLong();
        this.usersList = new ArrayList<Users>();
        in.readList(this.usersList, null);
        this.members = new HashMap<Long, String>();
        in.readMap(this.members, null);
    }

    public static final Parcelable.Creator<Groups> CREATOR = new Parcelable.Creator<Groups>() {
        @Override
        public Groups createFromParcel(Parcel source) {
            return new Groups(source);
        }

        @Override
        public Groups[] newArray(int size) {
            return new Groups[size];
        }
    };
}
