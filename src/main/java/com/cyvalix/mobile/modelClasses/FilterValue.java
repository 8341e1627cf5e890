/*
 * Stores one filter condition, either a numeric operator id or an operator name, together with a
 * list of string values, and renders it as JSON for Filter. An operatorId of -1 means no id was
 * given, in which case getJson writes the operator name instead.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterValue implements Parcelable {

    private String operator;
    /**
     * -1 marks an unset id, and the String constructor leaves the id at this value.
     */
    private int operatorId = -1;
    private List<String> value;


    protected FilterValue(String operator, List<String>... values) {
        this.operator = operator;
        if (values != null && values.length > 0) {
            this.value = values[0];
        }
    }

    /**
     * Example: built with id 3 and the list ["open"], this returns
     * {"value":["open"],"operatorId":3}. Built with the name "is" and no list, it returns
     * {"value":[],"operator":"is"}.
     */
    protected JSONObject getJson() throws JSONException {

        JSONObject jsonObject = new JSONObject();

        JSONArray array = new JSONArray();

        if (value != null) {
            for (int i = 0, size = value.size(); i < size; i++) {
                array.put(value.get(i).toString());
            }
        }

        jsonObject.put("value", array);

        if (operatorId != -1) {
            jsonObject.put("operatorId", operatorId);
        } else {
            jsonObject.put("operator", operator);
        }


        return jsonObject;

    }


    public String getOperator() {
        return operator;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public List<String> getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes operator, id and list in the order the Parcel constructor reads them. The id travels
     * as is, so -1 survives the trip and getJson still picks the name afterwards.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.operator);
        dest.writeInt(this.operatorId);
        dest.writeStringList(this.value);
    }

    protected FilterValue(int operatorId, List<String>... values) {
        this.operatorId = operatorId;
        if (values != null && values.length > 0) {
            this.value = values[0];
        }
    }

    protected FilterValue(Parcel in) {
        this.operator = in.readString();
        this.operatorId = in.readInt();
        this.value = in.createStringArrayList();
    }

    public static final Parcelable.Creator<FilterValue> CREATOR = new Parcelable.Creator<FilterValue>() {
        @Override
        public FilterValue createFromParcel(Parcel source) {
            return new FilterValue(source);
        }

        @Override
        public FilterValue[] newArray(int size) {
            return new FilterValue[size];
        }
    };
}
