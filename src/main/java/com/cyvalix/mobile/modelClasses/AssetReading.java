/*
 * AssetReading holds one field reading of an asset and reaches it by three routes: a server JSON
 * object, a database cursor row, or a Parcel. fromJSONObject copies the field metadata first and
 * then rewrites actualValue according to dataTypeEnum, so the stored value is already in display
 * form. toContentProviderOperation and getAssetReadingFromCursor share the same nine ART_ column
 * names. trueVal, falseVal and optionsEnum travel only through JSON and the Parcel, so a reading
 * loaded from the cursor leaves them at their defaults. writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.cyvalix.mobile.modelClasses;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.util.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class AssetReading implements Parcelable {

    public AssetReading() {
    }

    String actualValue;
    long assetId;
    long readingFldId;
    String displayName;
    String unit;
    long lastRecordedTime;
    String metricEnum;
    String field;
    String dataTypeEnum;
    String trueVal, falseVal;
    /**
     * Filled only for ENUM readings, mapping each raw enum key to its label. It is also what the
     * parcel round-trip restores.
     */
    HashMap<String, String> optionsEnum = new HashMap<>();

    /**
     * Every value branch below tests dataTypeEnum, so the metadata setters must run first. Missing
     * keys become 0 or "" through optLong and optString. A missing dataTypeEnum therefore matches
     * no branch, and the value is left as received.
     */
    public AssetReading fromJSONObject(JSONObject jsonObject) {
        this.setAssetId(jsonObject.optLong("resourceId"));
        this.setLastRecordedTime(jsonObject.optLong("ttime"));
        this.setActualValue(jsonObject.optString("value"));
        // The response must carry a "field" object. Without one, fieldObj is null and the next
        // line throws.
        JSONObject fieldObj = (JSONObject) jsonObject.opt("field");
        this.setUnit(fieldObj.optString("unit"));
        this.setDisplayName(fieldObj.optString("displayName"));
        this.setReadingFldId(fieldObj.optLong("fieldId"));
        this.setMetricEnum(fieldObj.optString("metricEnum"));
        this.setField(fieldObj.optString("name"));
        this.setDataTypeEnum(fieldObj.optString("dataTypeEnum"));
        // Boolean.parseBoolean treats anything other than "true" (in any case) as false. The raw
        // value is then swapped for the field's label, e.g. "true" with trueVal "On" becomes "On".
        if(this.dataTypeEnum.equals(Constants.DataType.BOOLEAN.name())){
            boolean readingValue = Boolean.parseBoolean(this.actualValue);
            trueVal=fieldObj.optString("trueVal");
            falseVal=fieldObj.optString("falseVal");
            if (readingValue && fieldObj.has("trueVal")) {
                String actualValue = fieldObj.optString("trueVal");
                // A JSON null label arrives from optString as the text "null", so this check keeps
                // the raw value rather than showing that text.
                if(actualValue != null && !actualValue.equalsIgnoreCase("null")) {
                    this.actualValue = actualValue;
                }
            } else if (!readingValue && fieldObj.has("falseVal")) {
                String actualValue = fieldObj.optString("falseVal");
                if(actualValue != null && !actualValue.equalsIgnoreCase("null")) {
                    this.actualValue = actualValue;
                }
            }
            // A value that is still the text "null" here gets a numeric fallback chosen by
            // readingValue. For example, a raw "null" parses as false and, with no usable
            // falseVal, ends as "0".
            if(this.actualValue.equalsIgnoreCase("null")) {
                if(readingValue) {
                    this.actualValue = "1";
                } else {
                    this.actualValue = "0";
                }
            }

            // Default labels are applied only when both labels are missing, empty or "null". If
            // just one is set, the other keeps whatever text it had.
            if(trueVal== null || trueVal.isEmpty() || trueVal.equalsIgnoreCase("null")){
                if(falseVal== null || falseVal.isEmpty() || falseVal.equalsIgnoreCase("null")) {
                    trueVal = "True";
                    falseVal = "False";
                }
            }

            // Boolean and date-time readings are shown without a unit.
            unit="";
        }

        if(this.dataTypeEnum.equals(Constants.DataType.DATE_TIME.name())){
            unit="";
        }

        // Locale.US keeps the decimal separator a dot on every device. For example, "3.14159"
        // becomes "3.14", and "-1" becomes "-1.00", which the final check then blanks. Text that
        // is not a number makes Double.parseDouble throw.
        if(dataTypeEnum.equalsIgnoreCase(Constants.DataType.DECIMAL.name())){
            if(!AppUtils.INSTANCE.isEmptyString(getActualValue())){
                double digits = Double.parseDouble(getActualValue());
                this.actualValue = String.format(Locale.US, "%.2f", digits);
            } else {
                this.actualValue = "";
            }
        }
        else if(dataTypeEnum.equalsIgnoreCase(Constants.DataType.DATE_TIME.name())) {
            if(!AppUtils.INSTANCE.isEmptyString(getActualValue())){
                Long timeStamp = Long.parseLong(getActualValue());
                this.actualValue = timeStamp == -1 ? "-1" : AppUtils.INSTANCE.DateFormatter(timeStamp, "dd MMM yyyy");
            } else {
                this.actualValue = "";
            }
        }

        // The raw value is replaced by its label from enumMap. A key not in the map yields null,
        // which the final check turns into "".
        if(this.dataTypeEnum.equals(Constants.DataType.ENUM.name())){
            JSONObject enumMap=fieldObj.optJSONObject("enumMap");
            if(enumMap!=null) {
                Iterator<String> itr = enumMap.keys();
                while (itr.hasNext()) {
                    String key = itr.next();
                    String value = (String) enumMap.opt(key);
                    optionsEnum.put(key, value);
                }
            }
            this.actualValue=optionsEnum.get(actualValue);
        }

        // -1 means there is no reading, so both value and unit are blanked. The pattern test also
        // catches formatted decimals, e.g. -1 becomes "-1.00".
        if (this.actualValue == null || this.actualValue.equalsIgnoreCase("-1") || (this.actualValue.matches("-1\\.0+"))) {
            this.actualValue = "";
            this.unit="";
        } else {
            return this;
        }
        return this;
    }

    /**
     * Fills this instance from the cursor's current row, so the caller must have moved the cursor
     * onto a row first. It returns null for a null or empty cursor.
     */
    public AssetReading getAssetReadingFromCursor(Cursor c) {
        AssetReading assetReading = this;
        if (c != null && c.getCount() != 0) {
            assetReading.setAssetId(c.getLong(c.getColumnIndex("ART_id")));
            assetReading.setReadingFldId(c.getLong(c.getColumnIndex("ART_field_id")));
            assetReading.setDisplayName(c.getString(c.getColumnIndex("ART_display_name")));
            assetReading.setActualValue(c.getString(c.getColumnIndex("ART_actual_value")));
            assetReading.setUnit(c.getString(c.getColumnIndex("ART_unit")));
            assetReading.setLastRecordedTime(c.getLong(c.getColumnIndex("ART_last_recorded_time")));
            assetReading.setMetricEnum(c.getString(c.getColumnIndex("ART_metric_enum")));
            assetReading.setField(c.getString(c.getColumnIndex("ART_field")));
            assetReading.setDataTypeEnum(c.getString(c.getColumnIndex("ART_datatype_enum")));
            return assetReading;
        }
        return null;

    }

    /**
     * Writes the nine persisted columns under the names getAssetReadingFromCursor reads back. It
     * returns the same builder so calls can be chained.
     */
    public ContentProviderOperation.Builder toContentProviderOperation(ContentProviderOperation.Builder builder) {
        builder.withValue("ART_id", this.assetId);
        builder.withValue("ART_field_id", this.readingFldId);
        builder.withValue("ART_display_name", this.displayName);
        builder.withValue("ART_actual_value", this.actualValue);
        builder.withValue("ART_unit", this.unit);
        builder.withValue("ART_last_recorded_time", this.lastRecordedTime);
        builder.withValue("ART_metric_enum", this.metricEnum);
        builder.withValue("ART_field", this.field);
        builder.withValue("ART_datatype_enum", this.dataTypeEnum);
        return builder;
    }

    public String getActualValue() {
        return actualValue;
    }

    public long getAssetId() {
        return assetId;
    }

    public String getDataTypeEnum() {
        return dataTypeEnum;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFalseVal() {
        return falseVal;
    }

    public String getField() {
        return field;
    }

    public long getLastRecordedTime() {
        return lastRecordedTime;
    }

    public String getMetricEnum() {
        return metricEnum;
    }

    public HashMap<String, String> getOptionsEnum() {
        return optionsEnum;
    }

    public long getReadingFldId() {
        return readingFldId;
    }

    public String getTrueVal() {
        return trueVal;
    }

    public String getUnit() {
        return unit;
    }

    public void setActualValue(String actualValue) {
        this.actualValue = actualValue;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    public void setDataTypeEnum(String dataTypeEnum) {
        this.dataTypeEnum = dataTypeEnum;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setLastRecordedTime(long lastRecordedTime) {
        this.lastRecordedTime = lastRecordedTime;
    }

    public void setMetricEnum(String metricEnum) {
        this.metricEnum = metricEnum;
    }

    public void setReadingFldId(long readingFldId) {
        this.readingFldId = readingFldId;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(assetId);
        parcel.writeLong(readingFldId);
        parcel.writeString(displayName);
        parcel.writeString(actualValue);
        parcel.writeString(unit);
        parcel.writeLong(lastRecordedTime);
        parcel.writeString(metricEnum);
        parcel.writeString(field);
        parcel.writeString(dataTypeEnum);
        parcel.writeString(trueVal);
        parcel.writeString(falseVal);
        parcel.writeMap(optionsEnum);
    }

    public static final Creator<AssetReading> CREATOR = new Creator<AssetReading>() {
        @Override
        public AssetReading createFromParcel(Parcel in) {
            return new AssetReading(in);
        }

        @Override
        public AssetReading[] newArray(int size) {
            return new AssetReading[size];
        }
    };

    /**
     * readMap adds entries into the already-created optionsEnum, so the map is never null after
     * unparcelling.
     */
    public AssetReading(Parcel parcel) {
        this.assetId = parcel.readLong();
        this.readingFldId = parcel.readLong();
        this.displayName = parcel.readString();
        this.actualValue = parcel.readString();
        this.unit = parcel.readString();
        this.lastRecordedTime = parcel.readLong();
        this.metricEnum = parcel.readString();
        this.field = parcel.readString();
        this.dataTypeEnum = parcel.readString();
        this.trueVal = parcel.readString();
        this.falseVal = parcel.readString();
        parcel.readMap(optionsEnum, null);
    }
}
