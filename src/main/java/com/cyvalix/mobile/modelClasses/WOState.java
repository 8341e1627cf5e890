/*
 * Describes one work-order state or transition: ids of the state, its source and target states, a
 * button type, a name and an attached form. fromJSON sets most fields only when their key is
 * present, so anything missing keeps its earlier value. Instances cross Android components as
 * Parcelables, and writeToParcel and the Parcel constructor share one field order that differs
 * from the declaration order, so a change in one must be mirrored in the other.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class WOState implements Parcelable {

    long id, fromStateId, toStateid, formId;
    int buttonTypeId;
    String name, formModuleName;

    protected WOState(Parcel in) {
        id = in.readLong();
        buttonTypeId = in.readInt();
        fromStateId = in.readLong();
        toStateid = in.readLong();
        name = in.readString();
        formId = in.readLong();
        formModuleName = in.readString();
    }

    public static final Creator<WOState> CREATOR = new Creator<WOState>() {
        @Override
        public WOState createFromParcel(Parcel in) {
            return new WOState(in);
        }

        @Override
        public WOState[] newArray(int size) {
            return new WOState[size];
        }
    };

    public WOState() {

    }

    /**
     * Keys map onto differently named fields: toStateId goes to toStateid and buttonType to
     * buttonTypeId.
     */
    public WOState fromJSON(JSONObject currentState) {
        if (currentState.has("id")) {
            setId(currentState.optLong("id"));
        }
        if (currentState.has("name")) {
            setName(currentState.optString("name"));
        }
        if (currentState.has("fromStateId")) {
            setFromStateId(currentState.optLong("fromStateId"));
        }
        if (currentState.has("toStateId")) {
            setToStateid(currentState.optLong("toStateId"));
        }
        if (currentState.has("buttonType")) {
            setButtonTypeId(currentState.optInt("buttonType"));
        }
        // formId, unlike the other fields, is written on every call and becomes 0 when the key is
        // missing, so a second call on the same object clears an earlier form id.
        setFormId(currentState.optLong("formId"));
        if (currentState.has("formModuleName")) {
            setFormModuleName(currentState.optString("formModuleName"));
        }
        return this;
    }

    public int getButtonTypeId() {
        return buttonTypeId;
    }

    public long getFormId() {
        return formId;
    }

    public String getFormModuleName() {
        return formModuleName;
    }

    public long getFromStateId() {
        return fromStateId;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getToStateid() {
        return toStateid;
    }

    public void setButtonTypeId(int buttonTypeId) {
        this.buttonTypeId = buttonTypeId;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public void setFormModuleName(String formModuleName) {
        this.formModuleName = formModuleName;
    }

    public void setFromStateId(long fromStateId) {
        this.fromStateId = fromStateId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToStateid(long toStateid) {
        this.toStateid = toStateid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Reordering these writes without the same change in the Parcel constructor would read
        // ints as longs and strings from the wrong positions.
        parcel.writeLong(id);
        parcel.writeInt(buttonTypeId);
        parcel.writeLong(fromStateId);
        parcel.writeLong(toStateid);
        parcel.writeString(name);
        parcel.writeLong(formId);
        parcel.writeString(formModuleName);
    }
}
