/*
 * Holds one selectable option of a filterable field. Its id and value come from JSON, while the
 * owning field name and a checked flag are set locally. All four travel through a Parcel, so the
 * checked state survives being passed along.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class FilterableFieldOption implements Parcelable {
    String value;
    long id;

//    used for local purpose
    String fieldName;
    /**
     * Not read from JSON; it starts false and changes only through setChecked.
     */
    boolean isChecked;


    /**
     * The field name comes from the caller so that each option can be matched back to its field.
     * Missing keys give 0 and an empty string. Returns this.
     */
    public FilterableFieldOption fromJson(JSONObject optionsObj, String fieldName) {

        setFieldName(fieldName);
        setId(optionsObj.optLong("id"));
        setValue(optionsObj.optString("value"));

        return this;
    }

    public String getFieldName() {
        return fieldName;
    }

    public long getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of value, field name, id and checked byte must match the order in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeString(this.fieldName);
        dest.writeLong(this.id);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    public FilterableFieldOption() {
    }

    protected FilterableFieldOption(Parcel in) {
        this.value = in.readString();
        this.fieldName = in.readString();
        this.id = in.readLong();
        this.isChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<FilterableFieldOption> CREATOR = new Parcelable.Creator<FilterableFieldOption>() {
        @Override
        public FilterableFieldOption createFromParcel(Parcel source) {
            return new FilterableFieldOption(source);
        }

        @Override
        public FilterableFieldOption[] newArray(int size) {
            return new FilterableFieldOption[size];
        }
    };
}
