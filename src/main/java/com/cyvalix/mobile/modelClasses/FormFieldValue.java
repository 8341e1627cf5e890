/*
 * Holds one stored value of a form field, along with its id, its owning field id, a sequence, an
 * index and a visibility flag. It is filled from JSON, from the three-argument constructor or from
 * a Parcel, and it writes itself back to a Parcel in a fixed field order.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class FormFieldValue implements Parcelable {
    long id, fieldId;
    String value;
    /**
     * Defaults to true for the no-argument constructor, but fromJSON overwrites it. optBoolean
     * gives false when the "visible" key is missing, so a JSON object without that key yields a
     * hidden value.
     */
    boolean isVisible = true;
    int sequence, index;

    public FormFieldValue() {

    }

    /**
     * Missing numeric keys give 0 and a missing "value" key gives an empty string. Returns this
     * for chaining.
     */
    public FormFieldValue fromJSONObject(JSONObject jsonObject){

        setId(jsonObject.optLong("id"));
        setFieldId(jsonObject.optLong("fieldId"));
        setSequence(jsonObject.optInt("sequence"));
        setIndex(jsonObject.optInt("index"));
        setValue(jsonObject.optString("value"));
        setVisible(jsonObject.optBoolean("visible"));

        return this;

    }

    public String getValue() {
        return value;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of value, id, field id, visibility byte, sequence and index must match the order
     * in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeLong(this.id);
        dest.writeLong(this.fieldId);
        dest.writeByte(this.isVisible ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sequence);
        dest.writeInt(this.index);
    }

    /**
     * Sets only the id, value and visibility; field id, sequence and index stay 0.
     */
    public FormFieldValue(long id, String value, boolean isVisible) {
        this.id = id;
        this.value = value;
        this.isVisible = isVisible;
    }

    public FormFieldValue(Parcel in) {
        this.value = in.readString();
        this.id = in.readLong();
        this.fieldId = in.readLong();
        this.isVisible = in.readByte() != 0;
        this.sequence = in.readInt();
        this.index = in.readInt();
    }

    public static final Creator<FormFieldValue> CREATOR = new Creator<FormFieldValue>() {
        @Override
        public FormFieldValue createFromParcel(Parcel source) {
            return new FormFieldValue(source);
        }

        @Override
        public FormFieldValue[] newArray(int size) {
            return new FormFieldValue[size];
        }
    };
}
