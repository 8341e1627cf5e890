/*
 * Holds a unit of measure and moves it between three forms. fromJSON parses it from JSON,
 * getReadingUnitFromCursor reads it from a database row, and toContentProviderOperation writes it
 * back as values. The row form uses the same ru_-prefixed column names for reading and writing.
 * The class is also Parcelable, and toString returns only the symbol, so anything that renders a
 * unit as text shows its symbol.
 */
package com.cyvalix.mobile.modelClasses;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ReadingUnits implements Parcelable {
    long unitId;    //unitId
    String symbol;    //symbol
    String name;    //_name
    String displayName;    //displayName
    /**
     * Holds the metricId of the nested "metric" object, not a value at the top level of the JSON.
     */
    long metricKey;    //metric.metricId

    public ReadingUnits() {}
    /**
     * Reads unitId, "_name", displayName and symbol from the top-level object. A missing key gives
     * 0 or "".
     */
    public ReadingUnits fromJSON(JSONObject jsonObj){

        setUnitId(jsonObj.optLong("unitId"));
        setName(jsonObj.optString("_name"));
        setDisplayName(jsonObj.optString("displayName"));
        setSymbol(jsonObj.optString("symbol"));

        // The metric key is read one level down, from jsonObj.metric.metricId.
        setMetricKey(jsonObj.optJSONObject("metric").optLong("metricId"));

        return this;
    }

    /**
     * Returns null for a null or empty cursor. Otherwise it fills this object from the row the
     * cursor currently points at, so the caller must first move the cursor onto a row. It returns
     * this, not a new object.
     */
    public ReadingUnits getReadingUnitFromCursor(Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            return null;
        } else {

            setUnitId(cursor.getLong(cursor.getColumnIndex("ru_id")));
            setDisplayName(cursor.getString(cursor.getColumnIndex("ru_display_name")));
            setName(cursor.getString(cursor.getColumnIndex("ru_name")));
            setSymbol(cursor.getString(cursor.getColumnIndex("ru_symbol")));
            setMetricKey(cursor.getLong(cursor.getColumnIndex("ru_metric_key")));

            return this;
        }
    }

    public String getSymbol() {
        return symbol;
    }
    public long getUnitId() {
        return unitId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setMetricKey(long metricKey) {
        this.metricKey = metricKey;
    }

    /**
     * Adds the five fields under the same column names that getReadingUnitFromCursor reads, so a
     * row written here reads back into an equal unit. It returns the builder it was given, for
     * chaining.
     */
    public ContentProviderOperation.Builder toContentProviderOperation(ContentProviderOperation.Builder builder) {
        builder.withValue("ru_id", unitId);
        builder.withValue("ru_name", name);
        builder.withValue("ru_display_name", displayName);
        builder.withValue("ru_symbol", symbol);
        builder.withValue("ru_metric_key", metricKey);
        return builder;
    }


    @Override
    public String toString() {
        return symbol;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (unitId, symbol, name, displayName, metricKey) must match the read order
        // in the Parcel constructor. Otherwise the values land in the wrong fields.
        dest.writeLong(unitId);
        dest.writeString(symbol);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeLong(metricKey);
    }

    protected ReadingUnits(Parcel in) {
        unitId = in.readLong();
        symbol = in.readString();
        name = in.readString();
        displayName = in.readString();
        metricKey = in.readLong();
    }

    public static final Creator<ReadingUnits> CREATOR = new Creator<ReadingUnits>() {
        @Override
        public ReadingUnits createFromParcel(Parcel in) {
            return new ReadingUnits(in);
        }

        @Override
        public ReadingUnits[] newArray(int size) {
            return new ReadingUnits[size];
        }
    };
}
