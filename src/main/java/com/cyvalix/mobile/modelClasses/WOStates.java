/*
 * Holds the state list of a work order together with the current state id and whether the record
 * is locked. fromJSON reads the currentState object and parses each entry of the states array into
 * a WOState, and the whole object, list included, travels as a Parcelable. The list is created at
 * field initialisation, which both fromJSON and the Parcel constructor rely on to add entries
 * without allocating one.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WOStates implements Parcelable {

    long currentStateId;
    boolean isRecordLocked;
    ArrayList<WOState> woStateList = new ArrayList<>();

    public WOStates() {
        // Empty constructor.
    }

    public WOStates fromJSON(JSONObject object) {
        JSONObject currentState = object.optJSONObject("currentState");
        // The current state id and lock flag are set only when currentState exists and has an id;
        // otherwise they keep their previous values, 0 and false for a new instance.
        if (currentState != null && currentState.has("id")) {
            setCurrentStateId(currentState.optLong("id"));
            setRecordLocked(currentState.optBoolean("recordLocked"));
        }
        JSONArray array = object.optJSONArray("states");
        if (array != null && array.length() > 0) {
            // Entries are appended to the existing list, so calling fromJSON twice on one instance
            // adds the states a second time.
            for (int i = 0; i < array.length(); i++) {
                JSONObject stateObj = array.optJSONObject(i);
                WOState woState = new WOState().fromJSON(stateObj);
                woStateList.add(woState);
            }
        }
        return this;
    }

    public long getCurrentStateId() {
        return currentStateId;
    }

    public ArrayList<WOState> getWoStateList() {
        return woStateList;
    }

    public boolean isRecordLocked() {
        return isRecordLocked;
    }

    public void setCurrentStateId(long currentStateId) {
        this.currentStateId = currentStateId;
    }

    public void setRecordLocked(boolean recordLocked) {
        isRecordLocked = recordLocked;
    }

    public void setWoStateList(ArrayList<WOState> woStateList) {
        this.woStateList = woStateList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(currentStateId);
        parcel.writeByte(isRecordLocked ? (byte) 1 : (byte) 0);
        parcel.writeList(woStateList);
    }

    public WOStates(Parcel in) {
        currentStateId = in.readLong();
        isRecordLocked = in.readByte() != 0;
        in.readList(woStateList, WOState.class.getClassLoader());
    }

    public static final Creator<WOStates> CREATOR = new Creator<WOStates>() {
        @Override
        public WOStates createFromParcel(Parcel source) {
            return new WOStates(source);
        }

        @Override
        public WOStates[] newArray(int size) {
            return new WOStates[size];
        }
    };
}
