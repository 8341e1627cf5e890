/*
 * Represents a user by ouid and name with a list of accessible space ids, parsed from JSON or
 * passed between Android components as a Parcelable. fromJson sets only ouid and name, so the
 * space list keeps whatever it held before, which is empty for a new instance. The list is
 * parcelled with writeList and read back into a new ArrayList at the same position.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Users implements Parcelable {

    long ouid;
    String name;
    List<Long> accessibleSpaces = new ArrayList<>();

    public Users() {
        // Empty constructor.
    }

    public Users fromJson(JSONObject jsonObject) {
        setOuid(jsonObject.optLong("ouid"));
        setName(jsonObject.optString("name"));
        return this;
    }

    public List<Long> getAccessibleSpaces() {
        return accessibleSpaces;
    }

    public String getName() {
        return name;
    }

    public long getOuid() {
        return ouid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOuid(long ouid) {
        this.ouid = ouid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(ouid);
        parcel.writeString(name);
        parcel.writeList(accessibleSpaces);
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later changes to that list show
     * up here.
     */
    public Users(long ouid, String name, List<Long> accessibleSpaces) {
        this.ouid = ouid;
        this.name = name;
        this.accessibleSpaces = accessibleSpaces;
    }

    protected Users(Parcel in) {
        ouid = in.readLong();
        name = in.readString();
        accessibleSpaces = new ArrayList<>();
        in.readList(accessibleSpaces, null);
    }

    public static final Creator<Users> CREATOR = new Creator<Users>() {
        @Override
        public Users createFromParcel(Parcel source) {
            return new Users(source);
        }

        @Override
        public Users[] newArray(int size) {
            return new Users[size];
        }

    };
}
