/*
 * Holds one approver entry: the user, their role name, an approver type, an action time and an
 * approver group id. Instances are filled from JSON by fromJson, which returns the same object, or
 * rebuilt from a Parcel. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so the two must change together.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Approver implements Parcelable {
    protected Approver(Parcel in) {
        // The nested Users object is read with the Users class loader, matching the
        // writeParcelable call in writeToParcel.
        user = in.readParcelable(Users.class.getClassLoader());
        type = in.readString();
        role = in.readString();
        actionTime = in.readLong();
        approverGroupId = in.readLong();
    }

    public static final Creator<Approver> CREATOR = new Creator<Approver>() {
        @Override
        public Approver createFromParcel(Parcel in) {
            return new Approver(in);
        }

        @Override
        public Approver[] newArray(int size) {
            return new Approver[size];
        }
    };

    public Approver() {
    }

    Users user;
    String type;
    long actionTime;
    String role;
    long approverGroupId;

    public long getActionTime() {
        return actionTime;
    }

    public void setActionTime(long actionTime) {
        this.actionTime = actionTime;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public Users getUser() {
        return user;
    }

    public void setUser(Users user) {
        this.user = user;
    }

    /**
     * The user and role come only from the nested "value" object. If it is absent, or has no
     * "role" object, those fields keep their current values, which are null on a fresh instance. A
     * missing "type" defaults to "USER", and missing "approverGroup" and "actionTime" become 0.
     */
    public Approver fromJson(JSONObject json) {
        JSONObject value = json.optJSONObject("value");
        if (value != null) {
            setUser(new Users().fromJson(value));
            JSONObject role = value.optJSONObject("role");
            if (role != null) setRole(role.optString("name"));
        }
        setApproverGroupId(json.optLong("approverGroup"));
        setActionTime(json.optLong("actionTime"));
        setType(json.optString("type", "USER"));
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order matches the reads in the Parcel constructor: user, type, role,
        // actionTime, approverGroupId.
        dest.writeParcelable(user, flags);
        dest.writeString(type);
        dest.writeString(role);
        dest.writeLong(actionTime);
        dest.writeLong(approverGroupId);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setApproverGroupId(long approverGroupId) {
        this.approverGroupId = approverGroupId;
    }
}
