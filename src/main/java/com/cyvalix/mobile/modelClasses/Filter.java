/*
 * Collects filter conditions keyed by field name, each one a FilterValue holding an operator,
 * given either by id or by name, plus a list of string values. fromJSON builds the map from a JSON
 * object whose keys are field names, and getJson turns the map back into that same shape. The
 * Parcel methods pass the whole map between components. Each key holds one condition, so setting a
 * key again replaces the earlier condition.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Filter implements Parcelable {

    private Map<String, FilterValue> filters = new HashMap<>();

    public Filter() {

    }

    /**
     * Adds one entry per top-level key, and entries for other keys already in the map stay in
     * place. An operatorId key wins over an operator key, so an object holding both, such as
     * {"operatorId":2,"operator":"is"}, is stored by id. An absent or empty value array gives an
     * empty list.
     */
    public Filter fromJSON(JSONObject jsonFilterObject) {

        Iterator<String> iterator = jsonFilterObject.keys();

        while (iterator.hasNext()) {

            String key = iterator.next();

            List<String> list = new ArrayList<>();

            JSONObject filterValueObj = jsonFilterObject.optJSONObject(key);

            JSONArray valueArray = filterValueObj.optJSONArray("value");

            if (null != valueArray && valueArray.length() > 0) {
                for (int k = 0; k < valueArray.length(); k++) {
                    list.add(valueArray.optString(k));
                }
            }

            if (filterValueObj.has("operatorId")) {

                setFilterValue(key,
                        filterValueObj.optInt("operatorId"),
                        list
                );

            } else {
                setFilterValue(key,
                        filterValueObj.optString("operator"),
                        list
                );

            }

        }

        return this;

    }

    public Map<String, FilterValue> getFilters() {
        return filters;
    }

    /**
     * Builds a fresh JSONObject with one nested object per field, each produced by
     * FilterValue.getJson. The local map variable shadows the field but refers to the same map.
     */
    public JSONObject getJson() throws JSONException {

        Map<String, FilterValue> filters = getFilters();

        JSONObject filterObj = new JSONObject();

        for (Map.Entry<String, FilterValue> filter : filters.entrySet()) {

            FilterValue values = filter.getValue();

            JSONObject value = values.getJson();

            filterObj.put(filter.getKey(), value);

        }

        return filterObj;

    }

    public void removeFilter(String fieldName) {
        filters.remove(fieldName);
    }

    /**
     * FilterValue keeps only the first list passed in, so extra lists are ignored and calling with
     * none leaves the value null. Returns this for chaining.
     */
    public Filter setFilterValue(String key, int operatorId, List<String>... value) {

        if (filters == null) {
            filters = new HashMap<>();
        }

        FilterValue filterValue = new FilterValue(operatorId, value);
        filters.put(key, filterValue);

        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(this.filters);
    }

    /**
     * Reads into the map created by the field initializer, using FilterValue's class loader so its
     * entries can be rebuilt.
     */
    protected Filter(Parcel in) {
        in.readMap(this.filters, FilterValue.class.getClassLoader());
    }

    public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel source) {
            return new Filter(source);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    /**
     * Same as the id-based overload, but stores the operator by name, so the resulting FilterValue
     * keeps an operatorId of -1.
     */
    public Filter setFilterValue(String key, String operator, List<String>... value) {
        if (filters == null) {
            filters = new HashMap<>();
        }

        FilterValue filterValue = new FilterValue(operator, value);

        filters.put(key, filterValue);

        return this;

    }
}
