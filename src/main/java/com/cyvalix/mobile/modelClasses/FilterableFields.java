/*
 * Describes one field that can be filtered on: its name, its display name and the list of options
 * to pick from. fromJSON builds each FilterableFieldOption with the same field name, so every
 * option carries its owning field. The whole object, options included, can be passed through a
 * Parcel.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterableFields implements Parcelable {

    String displayName;
    String fieldName;
    List<FilterableFieldOption> options;

    public FilterableFields() {
    }

    /**
     * The field name comes from the caller, not from the JSON object, and the options list is
     * replaced with a new list on each call. Example: two entries under "options" give a list of
     * two options, each tagged with fieldName.
     */
    public FilterableFields fromJSON(JSONObject json, String fieldName) {

        setFieldName(fieldName);
        setDisplayName(json.optString("displayName"));

        List<FilterableFieldOption> options = new ArrayList<>();

        JSONArray optionsArray = json.optJSONArray("options");


        for (int i = 0; i < optionsArray.length(); i++) {

            JSONObject optionsObj = optionsArray.optJSONObject(i);
            options.add(
                    new FilterableFieldOption().fromJson(optionsObj, fieldName)
            );
        }

        setOptions(options);

        return this;

    }

    public String getDisplayName() {
        return displayName;
    }

    public List<FilterableFieldOption> getOptions() {
        return options;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setOptions(List<FilterableFieldOption> options) {
        this.options = options;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Options are written as a typed list and rebuilt with the FilterableFieldOption CREATOR. The
     * field order here must match the order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fieldName);
        dest.writeString(this.displayName);
        dest.writeTypedList(this.options);
    }

    protected FilterableFields(Parcel in) {
        this.fieldName = in.readString();
        this.displayName = in.readString();
        this.options = in.createTypedArrayList(FilterableFieldOption.CREATOR);
    }

    public static final Parcelable.Creator<FilterableFields> CREATOR = new Parcelable.Creator<FilterableFields>() {
        @Override
        public FilterableFields createFromParcel(Parcel source) {
            return new FilterableFields(source);
        }

        @Override
        public FilterableFields[] newArray(int size) {
            return new FilterableFields[size];
        }
    };
}
