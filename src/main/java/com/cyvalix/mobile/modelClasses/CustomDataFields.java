/*
 * Describes one module field's metadata. It is read from server JSON by fromJSON, written to a
 * content provider through toContentProviderOperation and read back from a Cursor by
 * CustomDataFieldFromCursor. The writer and the reader use the same cf_ column keys, so a field
 * stored by one is restored by the other. enumMapList is filled only from JSON and is not part of
 * that storage.
 */
package com.cyvalix.mobile.modelClasses;

import android.content.ContentProviderOperation;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomDataFields {
    long fieldId;
    int displayType;
    String displayTypeName;
    String dispalyName;
    String name;
    int dataType;
    String dataTypeName;
    String moduleName;
    String specialType;
    String lookupModuleName;
    boolean isCustomField;
    String falseVal;
    String trueVal;

    public List<CustomEnumMap> getEnumMapList() {
        return enumMapList;
    }

    /**
     * Stays null until fromJSON sees an ENUM data type. It is then replaced with a fresh list
     * holding one CustomEnumMap per JSON value.
     */
    ArrayList<CustomEnumMap> enumMapList;

    public CustomDataFields() {
    }

    /**
     * Delegates to Object.equals, so two instances are equal only when they are the same object,
     * even if their field values match.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * Reads the cursor's current row, so the cursor must already be on a row. cf_is_custom_field
     * is read as a number, and any value above 0 counts as true.
     */
    public CustomDataFields CustomDataFieldFromCursor(Cursor cursor) {
        setDataType(cursor.getInt(cursor.getColumnIndex("cf_data_type")));
        setDataTypeName(cursor.getString(cursor.getColumnIndex("cf_data_type_name")));
        setDisplayTypeName(cursor.getString(cursor.getColumnIndex("cf_dispay_type_name")));
        setDispalyName(cursor.getString(cursor.getColumnIndex("cf_display_name")));
        setDisplayType(cursor.getInt(cursor.getColumnIndex("cf_display_type_val")));
        setName(cursor.getString(cursor.getColumnIndex("cf_name")));
        setModuleName(cursor.getString(cursor.getColumnIndex("cf_moduleName")));
        setCustomField(cursor.getInt(cursor.getColumnIndex("cf_is_custom_field")) > 0);
        setFieldId(cursor.getLong(cursor.getColumnIndex("cf_field_id")));
        setSpecialType(cursor.getString(cursor.getColumnIndex("cf_special_type")));
        setLookupModuleName(cursor.getString(cursor.getColumnIndex("cf_lookup_module_name")));
        setTrueVal(cursor.getString(cursor.getColumnIndex("cf_true_val")));
        setFalseVal(cursor.getString(cursor.getColumnIndex("cf_false_val")));
        return this;
    }

    /**
     * Adds every field to the caller's builder and returns that same builder for chaining. The
     * keys mirror the ones CustomDataFieldFromCursor reads.
     */
    public ContentProviderOperation.Builder toContentProviderOperation(ContentProviderOperation.Builder builder, String mod, int i){
        builder.withValue("cf_field_id", fieldId);
        builder.withValue("cf_data_type", dataType);
        builder.withValue("cf_data_type_name", dataTypeName);
        builder.withValue("cf_dispay_type_name", displayTypeName);
        builder.withValue("cf_display_name", dispalyName);
        builder.withValue("cf_display_type_val", displayType);
        builder.withValue("cf_moduleName", moduleName);
        builder.withValue("cf_name", name);
        builder.withValue("cf_is_custom_field", isCustomField);
        builder.withValue("cf_special_type", specialType);
        builder.withValue("cf_lookup_module_name", lookupModuleName);
        builder.withValue("cf_true_val", trueVal);
        builder.withValue("cf_false_val", falseVal);
        return builder;
    }

    /**
     * Expects a dataTypeEnum object, whose _name becomes dataTypeName and decides whether enum
     * values are read. When displayType is null or absent, both display fields keep their earlier
     * values. moduleName comes from the parameter, and only when the JSON has a non-null "module".
     */
    public CustomDataFields fromJSON(JSONObject jsonObject,String moduleName) {
        setFieldId(jsonObject.optLong("fieldId"));
        setDataType(jsonObject.optInt("dataType"));
        setDataTypeName(jsonObject.optJSONObject("dataTypeEnum").optString("_name"));
        if(!jsonObject.isNull("displayType")) {
            setDisplayType(jsonObject.optJSONObject("displayType").optInt("intValForDB"));
            setDisplayTypeName(jsonObject.optJSONObject("displayType").optString("_name"));
        }
        setName(jsonObject.optString("name"));
        setDispalyName(jsonObject.optString("displayName"));
        setTrueVal(jsonObject.optString("trueVal"));
        setFalseVal(jsonObject.optString("falseVal"));
        if(!jsonObject.isNull("module")){
            setModuleName(moduleName);
        }
        // For ENUM fields, each entry in "values" becomes a CustomEnumMap carrying this field's
        // name and module, with the index turned into text (index 3 gives "3"). The values array
        // must be present, and a missing visible flag reads as false.
        if(dataTypeName!= null && dataTypeName.equalsIgnoreCase("ENUM")){
            enumMapList = new ArrayList<>();
            String enumName = jsonObject.optString("name");
            JSONArray jsonArray = jsonObject.optJSONArray("values");
            for(int i=0; i<jsonArray.length();i++){
                JSONObject enumJSON = jsonArray.optJSONObject(i);
                long enumIndex = enumJSON.optLong("index");
                String enumVal = enumJSON.optString("value");
                boolean enumIsVisible = enumJSON.optBoolean("visible");
                CustomEnumMap customEnumMap = new CustomEnumMap(enumName,getModuleName(),""+enumIndex,enumVal,enumIsVisible);
                enumMapList.add(customEnumMap);
            }
        }
        // isCustomField is the negation of "default": an absent or false flag gives true, and true
        // gives false.
        setCustomField(!jsonObject.optBoolean("default",false));
        setSpecialType(jsonObject.optString("specialType"));
        // isNull skips a missing or JSON-null lookupModule, and the optJSONObject test skips a
        // value that is not an object. In either case lookupModuleName stays unchanged.
        if(!jsonObject.isNull("lookupModule") && jsonObject.optJSONObject("lookupModule") != null) {
            setLookupModuleName(jsonObject.optJSONObject("lookupModule").optString("name"));
        }
        return this;
    }



    public String getDataTypeName() {
        return dataTypeName;
    }

    public String getDispalyName() {
        return dispalyName;
    }

    public int getDisplayType() {
        return displayType;
    }

    public String getDisplayTypeName() {
        return displayTypeName;
    }

    public String getFalseVal() {
        // Treats a null field, or the text "null" in any letter case, as unset and returns "No"
        // instead.
        if(falseVal != null && !falseVal.equalsIgnoreCase("null")){
            return falseVal;
        }else{
            return "No";
        }
    }

    public long getFieldId() {
        return fieldId;
    }

    public String getLookupModuleName() {
        return lookupModuleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getName() {
        return name;
    }

    public String getSpecialType() {
        return specialType;
    }

    public String getTrueVal() {
        // Same rule as getFalseVal, with "Yes" as the fallback label.
        if(trueVal != null && !trueVal.equalsIgnoreCase("null")){
            return trueVal;
        }else{
            return "Yes";
        }
    }

    public boolean isCustomField() {
        return isCustomField;
    }

    public void setCustomField(boolean customField) {
        isCustomField = customField;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDataTypeName(String dataTypeName) {
        this.dataTypeName = dataTypeName;
    }

    public void setDispalyName(String dispalyName) {
        this.dispalyName = dispalyName;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setDisplayTypeName(String displayTypeName) {
        this.displayTypeName = displayTypeName;
    }

    public void setFalseVal(String falseVal) {
        this.falseVal = falseVal;
    }

    public void setFieldId(long fieldId) {
        this.fieldId = fieldId;
    }

    public void setLookupModuleName(String lookupModuleName) {
        this.lookupModuleName = lookupModuleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public void setTrueVal(String trueVal) {
        this.trueVal = trueVal;
    }
}
