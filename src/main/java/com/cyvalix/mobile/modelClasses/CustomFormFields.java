/*
 * Describes one field of a form as it arrives in server JSON: its ids, names, display type, lookup
 * module, enum options, true/false labels and filter settings. fromJSONObject fills an instance in
 * place and relies on two switch methods, one mapping display type strings to FormFieldType and
 * one mapping lookup module names to ReportGroupType. The class is Parcelable so a field can be
 * passed between Android components. writeToParcel and the Parcel constructor write and read the
 * same fields in one fixed order, and CREATOR hands the framework that constructor.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.cyvalix.mobile.Constants.FormFieldType;
import com.cyvalix.mobile.Constants.ReportGroupType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.cyvalix.mobile.Constants.FormFieldType.*;

public class CustomFormFields implements Parcelable{
    /**
     * TAG is an instance field and travels through the parcel, so a copy rebuilt from a parcel
     * keeps the sender's value.
     */
    String TAG = CustomFormFields.class.getSimpleName();

    public CustomFormFields(){}

    /**
     * Starts at NONE, and setLookUpModuleName keeps that value when it is given an empty name. It
     * must not be null, because writeToParcel calls name() on it.
     */
    private ReportGroupType lookUpModuleName = ReportGroupType.NONE;
    /**
     * Keys are numeric ids that setUpEnumMap parses from the keys of the JSON object.
     */
    HashMap<Long, String> enumMap = new HashMap<>();
    List<FormFieldValue> enumValues = new ArrayList<>();
    String lookUpName;
    boolean hideField = false;
    boolean isDisabled = false;
    boolean isDefaultField = true;
    boolean required;
    /**
     * Keeps 1 unless the config object has a filterValue key.
     */
    int filterValue = 1;
    boolean isFilterEnabled = false;
    boolean skipSiteFilter = false;
    long fieldId;
    long formId;
    private int sequenceNumber;
    FormFieldType displayTypeEnum;
    String specialType;
    String displayTypeVal;
    String dataTypeEnum;
    String name;
    String displayName;
    String value;
    String trueVal;
    String falseVal;
    int lookupModuleType;


    /**
     * Lets the framework rebuild instances through the protected Parcel constructor.
     */
    public static final Creator<CustomFormFields> CREATOR = new Creator<CustomFormFields>() {
        @Override
        public CustomFormFields createFromParcel(Parcel in) {
            return new CustomFormFields(in);
        }

        @Override
        public CustomFormFields[] newArray(int size) {
            return new CustomFormFields[size];
        }
    };

    /**
     * Copies each key/value pair of the JSON object into enumMap, with the key parsed as a long.
     * For example, {"1":"Low","2":"High"} adds 1→"Low" and 2→"High". A non-numeric key makes
     * Long.parseLong throw NumberFormatException, which ends fromJSONObject. Entries go into the
     * existing map, so a second call merges, and a later value replaces an earlier one with the
     * same key.
     */
    private void setUpEnumMap(JSONObject obj){
        Iterator<String> iterator = obj.keys();
        while (iterator.hasNext()){
            // If jsonKey were null, the entry would be stored under key 0.
            long key = 0;
            String jsonKey = iterator.next();
            if (jsonKey != null){
                key = Long.parseLong(jsonKey);
            }
            String res = obj.optString(jsonKey);
            enumMap.put(key, res);
        }
    }


    /**
     * Builds one FormFieldValue per array element through its fromJSONObject and appends each to
     * enumValues, keeping the array's order. A null array adds nothing. An element that is not an
     * object comes back as null from optJSONObject and is passed on as null.
     */
    private void setUpEnumValues(JSONArray array){
        if (array != null){
            for(int i = 0 ; i< array.length(); i++){
                FormFieldValue fieldValue;
                JSONObject obj = array.optJSONObject(i);
                fieldValue = new FormFieldValue().fromJSONObject(obj);
                enumValues.add(fieldValue);
            }
        }
    }

    /**
     * Fills this instance and returns it; it does not create a new object. Top-level keys are read
     * with opt* methods, so a missing key gives 0, false or "" instead of throwing. The nested
     * "field" and "config" objects are read only when present and not JSON null. Calling this
     * twice on one instance adds to enumMap and enumValues instead of replacing them.
     */
    public  CustomFormFields fromJSONObject (JSONObject obj){
        CustomFormFields formFields = this;
        Log.d("GAP", "form obj from json = " + obj);

        // optString returns "" for a missing name, so the equals checks further down never run on
        // null.
        formFields.fieldId = obj.optLong("fieldId");
        formFields.formId = obj.optLong("formId");
        formFields.name = obj.optString("name");
        formFields.displayName = obj.optString("displayName");
        formFields.required = obj.optBoolean("required");

        // When lookupModuleName is present, it sets both the raw lookUpName and the mapped enum.
        // When it is absent, only the field names "urgency" and "siteId" get a lookup module, and
        // lookUpName stays null. For example, name "siteId" with a null lookupModuleName gives
        // SITE.
        if (!obj.isNull("lookupModuleName")){
            setLookUpName(obj.optString("lookupModuleName"));
            setLookUpModuleName(obj.optString("lookupModuleName"));
        }
        else {
            if (formFields.name.equals("urgency")){
                setLookUpModuleName("urgency");
            }
            else if(formFields.name.equals("siteId")){
                setLookUpModuleName("site");
            }
        }
        // A missing displayTypeEnum key arrives as "", which falls to the default branch and gives
        // UNKNOWN.
        formFields.displayTypeEnum = getDisplayTypeEnum( obj.optString("displayTypeEnum"));
        formFields.displayTypeVal = obj.optString("displayTypeVal");
        formFields.sequenceNumber = obj.optInt("sequenceNumber");
        formFields.value = obj.optString("value");
        formFields.isDisabled = obj.optBoolean("isDisabled");
        formFields.hideField = obj.optBoolean("hideField");

        // isNull is true both for a missing key and for JSON null. The field value is expected to
        // be a JSON object, because fieldobj is used without a null check.
        if (!obj.isNull("field")) {
            JSONObject fieldobj = obj.optJSONObject("field");
            formFields.dataTypeEnum = fieldobj.optString("dataTypeEnum");
            setDefaultField(fieldobj.optBoolean("default"));
            setSpecialType(fieldobj.optString("specialType"));
            if(!fieldobj.isNull("enumMap")){
                setUpEnumMap(fieldobj.optJSONObject("enumMap"));
            }
            if (!fieldobj.isNull("values")){
                setUpEnumValues(fieldobj.optJSONArray("values"));
            }
            // A missing or null falseVal or trueVal falls back to the labels "False" and "True".
            if (!fieldobj.isNull("falseVal")){
                setFalseVal(fieldobj.optString("falseVal"));
            }
            else {
                setFalseVal("False");
            }

            if (!fieldobj.isNull("trueVal")){
                setTrueVal(fieldobj.optString("trueVal"));
            }
            else {
                setTrueVal("True");
            }

            // lookupModuleType stays 0 unless a lookupModule object is present; inside it, a
            // missing type also gives 0.
            if(fieldobj.has("lookupModule") && !fieldobj.isNull("lookupModule")) {
                JSONObject lookupModule = fieldobj.optJSONObject("lookupModule");
                setLookupModuleType(lookupModule.optInt("type"));
            }
        }

        // A config key overwrites its default only when it exists, so filterValue stays 1 and both
        // flags stay false when it is absent. The configObj null check covers a config value that
        // is not an object.
        if (!obj.isNull("config")){
            JSONObject configObj = obj.optJSONObject("config");
            if (configObj != null){
                if(configObj.has("filterValue")){
                    filterValue = configObj.optInt("filterValue");
                }
                if(configObj.has("isFiltersEnabled")){
                    isFilterEnabled = configObj.optBoolean("isFiltersEnabled");
                }

                if(configObj.has("skipSiteFilter")){
                    skipSiteFilter = configObj.optBoolean("skipSiteFilter");
                }
            }
        }

        return formFields;
    }

    public String getDataTypeEnum() {
        return dataTypeEnum;
    }

    public String getDisplayName() {
        return displayName;
    }

    public FormFieldType getDisplayTypeEnum() {
        return displayTypeEnum;
    }

    public HashMap<Long, String> getEnumMap() {
        return enumMap;
    }

    public List<FormFieldValue> getEnumValues() {
        return enumValues;
    }

    public String getFalseVal() {
        return falseVal;
    }

    public long getFieldId() {
        return fieldId;
    }

    public int getFilterValue() {
        return filterValue;
    }

    public ReportGroupType getLookUpModuleName() {
        return lookUpModuleName;
    }

    public String getLookUpName() {
        return lookUpName;
    }

    public int getLookupModuleType() {
        return lookupModuleType;
    }

    public String getName() {
        return name;
    }

    public boolean getRequired() {
        return required;
    }

    public String getSpecialType() {
        return specialType;
    }

    public String getTrueVal() {
        return trueVal;
    }

    public String getValue() {
        return value;
    }

    public boolean isDefaultField() {
        return isDefaultField;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public boolean isFilterEnabled() {
        return isFilterEnabled;
    }

    public boolean isHideField() {
        return hideField;
    }

    public boolean isSkipSiteFilter() {
        return skipSiteFilter;
    }

    public void setDefaultField(boolean aDefault) {
        isDefaultField = aDefault;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayTypeEnum(FormFieldType displayTypeEnum) {
        this.displayTypeEnum = displayTypeEnum;
    }

    public void setEnumMap(HashMap<Long, String> enumMap) {
        this.enumMap = enumMap;
    }

    public void setEnumValues(List<FormFieldValue> enumValues) {
        this.enumValues = enumValues;
    }

    public void setFalseVal(String falseVal) {
        this.falseVal = falseVal;
    }

    public void setHideField(boolean hideField) {
        this.hideField = hideField;
    }

    public void setLookUpName(String lookUpName) {
        this.lookUpName = lookUpName;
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

    public void setValue(String value) {
        this.value = value;
    }

    public void setLookupModuleType (int lookupModuleType) {
        this.lookupModuleType = lookupModuleType;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Turns a server display-type string into a FormFieldType, with null or any unlisted string
     * giving UNKNOWN. Matching is case-sensitive, so "textbox" gives UNKNOWN. Each call is logged
     * at error level with the input.
     */
    public FormFieldType getDisplayTypeEnum(String type){

        Log.e(TAG, "getDisplayType for type " + type);
        if(type == null){
            return UNKNOWN;
        }

        switch (type)
        {
            case "TEXTBOX":
                return TEXTBOX;

            case "TEXTAREA":
                return TEXTAREA;

            case "WOASSETSPACECHOOSER":
                return WOASSETSPACECHOOSER;

            case "TEAMSTAFFASSIGNMENT":
                return TEAMSTAFFASSIGNMENT;

            case "LOOKUP_SIMPLE":
                return LOOKUP_SIMPLE;

            // Both "LOOKUP_SIMPLE" and "LOOKUP_POPUP" produce LOOKUP_SIMPLE.
            case "LOOKUP_POPUP":
                return LOOKUP_SIMPLE;

            case "DATETIME":
                return DATETIME;

            case "ATTACHMENT":
                return ATTACHMENT;

            case "TICKETNOTES":
                return TICKETNOTES;

            case "URGENCY":
                return URGENCY;

            case "DATE":
                return DATE;

            case "SPACECHOOSER":
                return SPACECHOOSER;

            case "NUMBER":
                return NUMBER;

            case "SELECTBOX":
                return SELECTBOX;

            case "DECISION_BOX":
                return DECISION_BOX;

            case "RADIO":
                return RADIO;

            case "IMAGE":
                return IMAGE;

            case "SIGNATURE"  :
                return SIGNATURE;

            case "FILE":
                return FILE;

            default:
                return UNKNOWN;


        }
    }


    /**
     * Maps a lookup module name to a ReportGroupType. Seven names have fixed constants; for
     * example, "assettype" gives ASSETTYPE. Any other non-empty name gives CUSTOM, so "vendors"
     * gives CUSTOM. An empty string leaves the current value, which is NONE by default. A null
     * argument throws NullPointerException, because switching on a String dereferences it.
     */
    public void setLookUpModuleName(String lookUpModuleName) {
        switch (lookUpModuleName){

            case "ticketpriority":
                this.lookUpModuleName = ReportGroupType.PRIORITY;
                break;

            case "ticketcategory":
                this.lookUpModuleName = ReportGroupType.CATEGORY;
                break;

            case "urgency":
                this.lookUpModuleName = ReportGroupType.URGENCY;
                break;

            case "site":
                this.lookUpModuleName = ReportGroupType.SITE;
                break;

            case "assettype":
                this.lookUpModuleName = ReportGroupType.ASSETTYPE;
                break;

            case "assetdepartment":
                this.lookUpModuleName = ReportGroupType.ASSETDEPARTMENT;
                break;

            case "tickettype":
                this.lookUpModuleName = ReportGroupType.TICKETTYPE;
                break;
            default:
                if (lookUpModuleName != null && lookUpModuleName.length() > 0){
                    this.lookUpModuleName = ReportGroupType.CUSTOM;
                }
                break;

        }
    }

    /**
     * The order here must match CustomFormFields(Parcel). displayTypeEnum and lookUpModuleName
     * must be non-null, because name() is called on both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TAG);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeString(displayTypeVal);
        dest.writeLong(formId);
        dest.writeLong(fieldId);
        // Booleans are written as bytes 1 or 0, and the Parcel constructor reads any non-zero byte
        // as true.
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeInt(sequenceNumber);
        dest.writeString(trueVal);
        dest.writeString(falseVal);
        dest.writeString(value);
        dest.writeByte((byte) (hideField ? 1 : 0));
        dest.writeByte((byte) (isDisabled ? 1 : 0));
        dest.writeByte((byte) (isDefaultField ? 1 : 0));
        dest.writeString(displayTypeEnum.name());
        dest.writeString(lookUpModuleName.name());
        dest.writeInt(filterValue);
        dest.writeByte((byte) (isFilterEnabled ? 1 : 0));
        dest.writeByte((byte) (skipSiteFilter ? 1 : 0));
        dest.writeMap(enumMap);
        dest.writeString(lookUpName);
        dest.writeList(enumValues);
        dest.writeString(specialType);
        dest.writeString(dataTypeEnum);
        dest.writeInt(lookupModuleType);
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them; a mismatch shifts every later
     * read and corrupts the rest of the object.
     */
    protected  CustomFormFields(Parcel in){
        TAG = in.readString();
        name = in.readString();
        displayName = in.readString();
        displayTypeVal = in.readString();
        formId = in.readLong();
        fieldId = in.readLong();
        required = in.readByte() != 0; //required == 1
        sequenceNumber = in.readInt();
        trueVal = in.readString();
        falseVal = in.readString();
        value = in.readString();
        hideField = in.readByte() != 0; //hideField == 1
        isDisabled = in.readByte() != 0; //isDisabled == 1
        isDefaultField = in.readByte() != 0; //isDefaultField == 1
        // valueOf reverses the name() calls in writeToParcel, so both enums must still have the
        // constant names that were written.
        displayTypeEnum = FormFieldType.valueOf(in.readString());
        lookUpModuleName = ReportGroupType.valueOf(in.readString());
        filterValue = in.readInt();
        isFilterEnabled = in.readByte() != 0;
        skipSiteFilter = in.readByte() != 0;
        // readMap and readList add into the map and list that the field initializers created
        // before this body runs, so those initializers must stay in place.
        in.readMap(enumMap, null);
        lookUpName = in.readString();
        in.readList(enumValues, FormFieldValue.class.getClassLoader());
        specialType = in.readString();
        dataTypeEnum = in.readString();
        lookupModuleType = in.readInt();
    }
}
