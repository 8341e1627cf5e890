/*
 * Holds one task of a work order and fills it from three sources: a server JSON object through
 * fromJSON, the current row of a database cursor through getTaskFromCursor, or a Parcel through
 * the protected constructor. writeToParcel writes fields in the exact order that constructor reads
 * them, so the two must be changed together. fromJSON asks the shared AppDelegate for the numeric
 * id of the "OPEN" or "CLOSED" status. It keeps the options both as raw JSON text and as a list of
 * strings. The loaders change this object in place and return it, so a caller can chain them after
 * the no-argument constructor.
 */
package com.cyvalix.mobile.modelClasses;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mutable model: nothing is copied, and loading a second source over the same object keeps any
 * field that source doesn't set.
 */
public class WorkorderTask implements Parcelable {

    private long id;
    private long noOfAttachemnts;
    private long statusId;
    private long inputType;
    private long parentTicketID;
    private long lastReading;
    private long readingFieldId;
    private long inputTime;
    private long readingFieldUnitId;
    /**
     * When set by fromJSON, staustype is "OPEN" or "CLOSED", optionsString is the raw options
     * array text, and readingField holds the reading field's unit rather than its name.
     */
    private String subject, assetName, description, inputValue, staustype, readingField, sectionName,optionsString,remarks,resourceType,inputTrueValue,inputFalseValue;
    private int sectionId;
    /**
     * Starts at 0 and rises by one each time fromJSON sees a CLOSED status, so parsing a closed
     * task twice into the same object gives 2; it is only carried through the Parcel.
     */
    private int noOfClosedTask = 0;
    private boolean preRequest;
    private int metric;
    private boolean isAttachmentRequired = false, isRemarksRequired = false;
    /**
     * Stays -1 until a loader sets it; fromJSON stores 0 when the key is missing, because optLong
     * defaults to 0.
     */
    private long modifiedTime = -1;
    /**
     * Both default to empty strings, but getTaskFromCursor may replace them with null when the
     * column is null.
     */
    private String readingFldDataTypeEnum = "";
    private String readingFldEnumMapStr = "";


    public WorkorderTask() {
    }

    /**
     * Reads in the same order writeToParcel writes: nine longs, ten strings, two ints, two flag
     * bytes, the option list, the preRequest byte, two strings, an int, a long and two strings;
     * any shift in order mixes up every later field.
     */
    protected WorkorderTask(Parcel in) {
        id = in.readLong();
        noOfAttachemnts = in.readLong();
        statusId = in.readLong();
        inputType = in.readLong();
        parentTicketID = in.readLong();
        lastReading = in.readLong();
        readingFieldId = in.readLong();
        inputTime = in.readLong();
        readingFieldUnitId = in.readLong();
        subject = in.readString();
        assetName = in.readString();
        description = in.readString();
        inputValue = in.readString();
        staustype = in.readString();
        readingField = in.readString();
        sectionName = in.readString();
        optionsString = in.readString();
        remarks = in.readString();
        resourceType = in.readString();
        sectionId = in.readInt();
        noOfClosedTask = in.readInt();
        isAttachmentRequired = in.readByte() != 0;
        isRemarksRequired = in.readByte() != 0;
        // Paired with writeStringList in writeToParcel; this rebuilds the options list that a
        // cursor-loaded task never fills.
        inputOptions = in.createStringArrayList();
        preRequest = in.readByte() != 0;
        inputTrueValue = in.readString();
        inputFalseValue = in.readString();
        metric = in.readInt();
        modifiedTime = in.readLong();
        readingFldDataTypeEnum = in.readString();
        readingFldEnumMapStr = in.readString();
    }

    public static final Creator<WorkorderTask> CREATOR = new Creator<WorkorderTask>() {
        @Override
        public WorkorderTask createFromParcel(Parcel in) {
            return new WorkorderTask(in);
        }

        @Override
        public WorkorderTask[] newArray(int size) {
            return new WorkorderTask[size];
        }
    };

    /**
     * Taken from AppDelegate.instance when the object is built, so a later change to that static
     * isn't seen by this object's status lookups.
     */
    private AppDelegate appDelegate = AppDelegate.instance;
    /**
     * Fills fields from a task JSON object, where missing numeric keys become 0 and missing string
     * keys become empty strings through the opt methods. Only the status block can throw
     * JSONException: a present status that isn't an object or lacks a "type" string.
     */
    public WorkorderTask fromJSON(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.optLong("id");
        this.modifiedTime = jsonObject.optLong("modifiedTime");
        this.noOfAttachemnts = jsonObject.optLong("noOfAttachments");
        this.parentTicketID = jsonObject.optLong("parentTicketId");
        this.subject = jsonObject.optString("subject");
        this.inputType = jsonObject.optLong("inputType");

        // A missing inputValue key reaches the else branch as an empty string from optString.
        if(jsonObject.optString("inputValue") == null){
            this.inputValue = null;
        } else {
            this.inputValue = jsonObject.optString("inputValue");
        }

        // isNull is true both for a missing key and a JSON null, and either case clears the asset
        // name and resource type.
        if (!jsonObject.isNull("resource")) {
            assetName = jsonObject.optJSONObject("resource").optString("name");
            resourceType = jsonObject.optJSONObject("resource").optString("resourceTypeEnum");
        } else {
            assetName = null;
            resourceType = null;
        }

        // For "options": ["Yes","No"], optionsString becomes the text ["Yes","No"] and
        // inputOptions becomes [Yes, No]. A missing array gives a null string and an empty list.
        List<String> optionsList = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("options");

        if (jsonArray != null) {
            optionsString = jsonArray.toString();
        } else {
            optionsString = null;
        }
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                optionsList.add(jsonArray.optString(i));
            }
        }

        inputOptions = optionsList;
        // Top-level labels; a boolean reading field below replaces them with its own trueVal and
        // falseVal.
        inputTrueValue = jsonObject.optString("truevalue");
        inputFalseValue = jsonObject.optString("falsevalue");

        // With no "metric" key inside readingField, metric is -1, the same value used when
        // readingField is absent.
        if (jsonObject.optJSONObject("readingField") != null) {
            readingField = jsonObject.optJSONObject("readingField").optString("unit");
            readingFieldId = jsonObject.optJSONObject("readingField").optLong("id");
            if(jsonObject.optJSONObject("readingField").has("metric")) {
                metric = jsonObject.optJSONObject("readingField").optInt("metric");
            } else {
                metric = -1;
            }

            JSONObject readingFieldObj = jsonObject.optJSONObject("readingField");
            // only input type 2 carries a data type on its reading field
            if(inputType == 2){
                // An empty dataTypeEnum leaves readingFldDataTypeEnum as it was, which is "" on a
                // fresh object. BOOLEAN is matched ignoring case but ENUM only in exact case. The
                // enum map is kept as JSON text.
                String dataType = readingFieldObj.optString("dataTypeEnum");
                if (!AppUtils.INSTANCE.isEmptyString(dataType)) {

                    setReadingFldDataTypeEnum(dataType);

                    if (dataType.equalsIgnoreCase(Constants.DataType.BOOLEAN.name())) {
                        inputTrueValue = readingFieldObj.optString("trueVal");
                        inputFalseValue = readingFieldObj.optString("falseVal");

                    } else if (dataType.equals(Constants.DataType.ENUM.name())) {
                        JSONObject enumMap = readingFieldObj.optJSONObject("enumMap");
                        if (enumMap != null) {
                            readingFldEnumMapStr = enumMap.toString();
                        }

                    }
                }
            }

        } else {
            // Without a reading field, the id and metric fall back to -1, but the data type and
            // enum map keep their earlier values.
            readingField = null;
            readingFieldId = -1;
            metric = -1;
        }

        // A missing or null status, or type "OPEN", gives OPEN; "CLOSED" gives CLOSED and counts a
        // closed task. Any other type leaves statusId and staustype unchanged, so 0 and null on a
        // fresh object.
        if (!jsonObject.isNull("status") && !jsonObject.getJSONObject("status").getString("type").equals("OPEN")) {
            if (jsonObject.getJSONObject("status").getString("type").equals("CLOSED")) {
                this.statusId = appDelegate.getTicketStatusId("CLOSED");
                this.staustype = "CLOSED";
                noOfClosedTask += 1;
            }
        } else {
            this.statusId = appDelegate.getTicketStatusId("OPEN");
            this.staustype = "OPEN";
        }

        this.lastReading = jsonObject.optLong("lastReading");
        this.sectionId = jsonObject.optInt("sectionId");

        this.remarks = jsonObject.optString("remarks");
        this.isAttachmentRequired = jsonObject.optBoolean("attachmentRequired",false);
        this.isRemarksRequired = jsonObject.optBoolean("remarksRequired",false);
        this.inputTime = jsonObject.optLong("inputTime");


        // Only the text "true", in any case, sets the flag; a JSON boolean true also qualifies
        // because optString turns it into "true".
        String preRequest = jsonObject.optString("preRequest");

        if(! AppUtils.INSTANCE.isEmptyString(preRequest) && preRequest.equalsIgnoreCase("true")){
            setPreRequest(true);
        }else {
            setPreRequest(false);
        }

        this.readingFieldUnitId = jsonObject.optLong("readingFieldUnit");
        this.description = jsonObject.optString("description");

        return this;
    }
    public long getId() {
        return id;
    }

    /**
     * A stored -1 is reported as 0; other values, including 0, pass through.
     */
    public long getNoOfAttachemnts() {

        return noOfAttachemnts==-1?0:noOfAttachemnts;
    }

    public long getStatusId() {
        return statusId;
    }

    public long getParentTicketID() {
        return parentTicketID;
    }

    public String getSubject() {
        return subject;
    }

    public long getInputType() {
        return inputType;
    }

    public String getInputValue() {
        return inputValue;
    }

    public String getStaustype() {
        return staustype;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getReadingField() {
        return readingField;
    }

    public long getInputTime() {
        return inputTime;
    }

    public String getDescription() {
        return description;
    }

    public long getReadingFieldUnitId() {
        return readingFieldUnitId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public long getLastReading() {
        return lastReading;
    }

    /**
     * Reads the row the cursor is already positioned on, so the caller must move it to a row
     * first. A null or empty cursor returns null and leaves this object unchanged. This is the
     * only loader that sets sectionName. It leaves inputOptions and noOfClosedTask as they were.
     */
    public  WorkorderTask getTaskFromCursor(Cursor cursor){
        if(cursor == null || cursor.getCount() == 0){
            return null;
        }
        setId(cursor.getLong(cursor.getColumnIndex("task_id")));
        setInputType(cursor.getLong(cursor.getColumnIndex("task_input_type")));
        setLastReading(cursor.getLong(cursor.getColumnIndex("task_last_reading")));
        setParentTicketID(cursor.getLong(cursor.getColumnIndex("task_parent_id")));
        setAssetName(cursor.getString(cursor.getColumnIndex("task_resource")));
        setSubject(cursor.getString(cursor.getColumnIndex("task_subject")));
        setInputValue(cursor.getString(cursor.getColumnIndex("task_input_value")));
        // The status id is read as an int and widened to long, so ids beyond the int range would
        // not survive this path.
        setStatusId(cursor.getInt(cursor.getColumnIndex("task_status_id")));
        setStaustype(cursor.getString(cursor.getColumnIndex("task_status")));
        setNoOfAttachemnts(cursor.getInt(cursor.getColumnIndex("task_no_of_attachments")));
        setReadingField(cursor.getString(cursor.getColumnIndex("task_reading_field")));
        setSectionId(cursor.getInt(cursor.getColumnIndex("task_section_id")));
        setSectionName(cursor.getString(cursor.getColumnIndex("task_section_name")));
        setOptionsString(cursor.getString(cursor.getColumnIndex("task_options")));
        setRemarks(cursor.getString(cursor.getColumnIndex("task_remarks")));
        // Boolean columns are stored as integers; any positive value counts as true and 0 or a
        // negative value as false.
        setAttachmentRequired(cursor.getInt(cursor.getColumnIndex("task_is_attachement_required"))>0);
        setRemarksRequired(cursor.getInt(cursor.getColumnIndex("task_is_remarks_required"))>0);
        setReadingFieldId(cursor.getLong(cursor.getColumnIndex("task_reading_field_id")));
        setInputTime(cursor.getLong(cursor.getColumnIndex("task_input_time")));
        setResourceType(cursor.getString(cursor.getColumnIndex("task_resource_type")));
        setPreRequest(cursor.getInt(cursor.getColumnIndex("task_prerequest")) > 0);
        setInputTrueValue(cursor.getString(cursor.getColumnIndex("task_input_true")));
        setInputFalseValue(cursor.getString(cursor.getColumnIndex("task_input_false")));
        setMetric(cursor.getInt(cursor.getColumnIndex("task_metric")));
        setReadingFieldUnitId( cursor.getLong(cursor.getColumnIndex("task_reading_field_unit")) );
        setModifiedTime(cursor.getLong(cursor.getColumnIndex("task_modified_time")));
        setDescription(cursor.getString(cursor.getColumnIndex("task_description")));
        // A null column here overwrites the empty-string defaults with null.
        setReadingFldDataTypeEnum(cursor.getString(cursor.getColumnIndex("task_datatype_enum")));
        setReadingFldEnumMapStr(cursor.getString(cursor.getColumnIndex("task_enum_type_str")));
       return this;

    }

    public String getOptionsString() {
        return optionsString;
    }

    public String getRemarks() {
        return remarks;
    }

    public long getReadingFieldId() {
        return readingFieldId;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getInputTrueValue() {
        return inputTrueValue;
    }

    public String getInputFalseValue() {
        return inputFalseValue;
    }

    /**
     * Filled by fromJSON and the Parcel constructor only; it stays an empty list for objects built
     * with the no-argument constructor and loaded from a cursor.
     */
    private List<String> inputOptions = new ArrayList<>();

    public int getMetric() {
        return metric;
    }
    public boolean isAttachmentRequired() {
        return isAttachmentRequired;
    }

    public boolean isRemarksRequired() {
        return isRemarksRequired;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public String getReadingFldDataTypeEnum() {
        return readingFldDataTypeEnum;
    }

    public String getReadingFldEnumMapStr() {
        return readingFldEnumMapStr;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setReadingFieldId(long readingFieldId) {
        this.readingFieldId = readingFieldId;
    }

    public void setNoOfAttachemnts(long noOfAttachemnts) {
        this.noOfAttachemnts = noOfAttachemnts;
    }

    public void setStatusId(long statusId) {
        this.statusId = statusId;
    }

    public void setInputType(long inputType) {
        this.inputType = inputType;
    }

    public void setParentTicketID(long parentTicketID) {
        this.parentTicketID = parentTicketID;
    }

    public void setLastReading(long lastReading) {
        this.lastReading = lastReading;
    }

    public void setInputTime(long inputTime) {
        this.inputTime = inputTime;
    }

    public void setReadingFieldUnitId(long readingFieldUnitId) {
        this.readingFieldUnitId = readingFieldUnitId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setInputValue(String inputValue) {
        this.inputValue = inputValue;
    }

    public void setStaustype(String staustype) {
        this.staustype = staustype;
    }

    public void setReadingField(String readingField) {
        this.readingField = readingField;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setOptionsString(String optionsString) {
        this.optionsString = optionsString;
    }


    public void setAttachmentRequired(boolean attachmentRequired) {
        isAttachmentRequired = attachmentRequired;
    }

    public void setRemarksRequired(boolean remarksRequired) {
        isRemarksRequired = remarksRequired;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setInputTrueValue(String inputTrueValue) {
        this.inputTrueValue = inputTrueValue;
    }

    public void setInputFalseValue(String inputFalseValue) {
        this.inputFalseValue = inputFalseValue;
    }

    public void setPreRequest(boolean preRequest) {
        this.preRequest = preRequest;
    }

    public boolean isPreRequest() {
        return preRequest;
    }

    public void setMetric(int metric) {
        this.metric = metric;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setReadingFldDataTypeEnum(String readingFldDataTypeEnum) {
        this.readingFldDataTypeEnum = readingFldDataTypeEnum;
    }

    public void setReadingFldEnumMapStr(String readingFldEnumMapStr) {
        this.readingFldEnumMapStr = readingFldEnumMapStr;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(noOfAttachemnts);
        dest.writeLong(statusId);
        dest.writeLong(inputType);
        dest.writeLong(parentTicketID);
        dest.writeLong(lastReading);
        dest.writeLong(readingFieldId);
        dest.writeLong(inputTime);
        dest.writeLong(readingFieldUnitId);
        dest.writeString(subject);
        dest.writeString(assetName);
        dest.writeString(description);
        dest.writeString(inputValue);
        dest.writeString(staustype);
        dest.writeString(readingField);
        dest.writeString(sectionName);
        dest.writeString(optionsString);
        dest.writeString(remarks);
        dest.writeString(resourceType);
        dest.writeInt(sectionId);
        dest.writeInt(noOfClosedTask);
        // Booleans travel as one byte each, 1 for true and 0 for false, which the reader turns
        // back with a nonzero test.
        dest.writeByte((byte) (isAttachmentRequired ? 1 : 0));
        dest.writeByte((byte) (isRemarksRequired ? 1 : 0));
        // Written between the two required-flag bytes and the preRequest byte, matching where the
        // constructor calls createStringArrayList.
        dest.writeStringList(inputOptions);
        dest.writeByte((byte) (preRequest ? 1 : 0));
        dest.writeString(inputTrueValue);
        dest.writeString(inputFalseValue);
        dest.writeInt(metric);
        // modifiedTime keeps its -1 sentinel across the Parcel, since the raw long is written.
        dest.writeLong(modifiedTime);
        dest.writeString(readingFldDataTypeEnum);
        dest.writeString(readingFldEnumMapStr);


    }
}
