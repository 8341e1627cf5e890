/*
 * Alarm is a mutable record of one alarm that can be filled from a server JSON object, from a
 * cursor row or from a Parcel, and written out as content-provider column values or into a Parcel.
 * fromJSON and getAlarmFromCursor both fill the current instance in place and return it, so a
 * fresh Alarm() is usually created first. toContentProviderOperation and getAlarmFromCursor use
 * the same "al_*" column names for every field, so a stored row reads back into the same field
 * values. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.cyvalix.mobile.modelClasses;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;

import org.json.JSONObject;

public class Alarm implements Parcelable {

    long id;
    long serialNo;
    /**
     * Set to -1 by fromJSON when the resource has no category object, and left untouched when
     * there is no resource object at all.
     */
    long categoryId;
    long createdTime;
    long modifiedTime;
    long acknowledgedTime;
    /**
     * Holds the id of the JSON "severity" object, or -1 when that object is absent.
     */
    long severityid;
    /**
     * Holds the "ouid" of the JSON "acknowledgedBy" object, or -1 when no one has acknowledged the
     * alarm.
     */
    long acknowledgedById;
    long clearedTime;
    String subject;
    String source;
    String entity;
    String resourceName;
    String resourceType;
    /**
     * After fromJSON this is true exactly when an "acknowledgedBy" object is present.
     */
    boolean isAcknowledged;
    int noOfnotes;
    String possible_causes;
    String problem;
    String recommendations;

    long siteId;
    long woId;
    long resourceId;
    String description;
    String ruleName;
    long lastCreatedTime;
    long lastOccurredTime;
    long lastClearedTime;
    long readingFldId;
    long lastOccurenceId;
    long ruleId;
    long spaceId;


    public Alarm() {

    }

    /**
     * Overwrites this instance's fields and returns this, so calls can be chained. A missing key
     * gives the org.json defaults: 0 from optLong and optInt, "" from optString and false from
     * optBoolean. A missing nested object falls back to -1 for severity, category and acknowledger
     * ids.
     */
    public Alarm fromJSON(JSONObject jsonObject) {
        setId(jsonObject.optLong("id"));
        setSerialNo(jsonObject.optLong("serialNumber"));
        setSubject(jsonObject.optString("subject"));
        // Example: "severity": {"id": 3} gives severityid 3, while no "severity" key gives -1.
        JSONObject severity = jsonObject.optJSONObject("severity");
        if (severity != null) {
            setSeverityid(severity.optLong("id"));
        }
        else {
            setSeverityid(-1);
        }
        setAcknowledged(jsonObject.optBoolean("acknowledged"));
        setSource(jsonObject.optString("source"));
        setEntity(jsonObject.optString("condition"));
        // With a resource object, site, space, category and resource id all come from inside it,
        // and any top-level "siteId" is ignored.
        JSONObject resource = jsonObject.optJSONObject("resource");
        if (resource != null) {
            setResourceType(resource.optString("resourceTypeEnum"));
            setResourceName(resource.optString("name"));
            setResourceId(resource.optLong("id"));
            setSiteId(resource.optLong("siteId"));
            JSONObject category = resource.optJSONObject("category");
            if (category != null) {
                setCategoryId(category.optLong("id"));
            }
            else {
                setCategoryId(-1);
            }

            setSpaceId(resource.optLong("spaceId"));
        }
        else {
            // Without a resource object only siteId is read, from the top level. resourceId,
            // categoryId and spaceId are not assigned here, so they keep their current values (0
            // on a new instance).
            setSiteId(jsonObject.optLong("siteId"));
            setResourceType(null);
            setResourceName(null);
        }
        // Only these four timestamps go through DateFilterUtil.toUtcMillis, with a missing value
        // passed as 0. The "last*" times below are stored exactly as received.
        setModifiedTime(DateFilterUtil.toUtcMillis(jsonObject.optLong("modifiedTime",0)));
        setAcknowledgedTime(DateFilterUtil.toUtcMillis(jsonObject.optLong("acknowledgedTime",0)));
        setClearedTime(DateFilterUtil.toUtcMillis(jsonObject.optLong("clearedTime",0)));
        // This branch decides the final acknowledged flag, replacing the "acknowledged" value read
        // above. Example: "acknowledged": true with no "acknowledgedBy" ends as false, with
        // acknowledgedById -1.
        JSONObject acknowledgedBy = jsonObject.optJSONObject("acknowledgedBy");
        if (acknowledgedBy != null) {
            setAcknowledgedById(acknowledgedBy.optLong("ouid"));
            setAcknowledged(true);
        }
        else {
            setAcknowledgedById(-1);
            setAcknowledged(false);
        }
        setCreatedTime(DateFilterUtil.toUtcMillis(jsonObject.optLong("createdTime",0)));
        setNoOfnotes(jsonObject.optInt("noOfNotes"));
        setPossible_causes(jsonObject.optString("possibleCauses"));
        setProblem(jsonObject.optString("problem"));
        setRecommendations(jsonObject.optString("recommendation"));
        setWoId(jsonObject.optLong("lastWoId"));
        setDescription(jsonObject.optString("description"));
        // When there is no "rule" object, ruleName and ruleId keep whatever values they already
        // had.
        JSONObject rule = jsonObject.optJSONObject("rule");
        if (rule != null) {
            setRuleName(rule.optString("name"));
            setRuleId(rule.optLong("id"));
        }
        setLastCreatedTime(jsonObject.optLong("lastCreatedTime"));
        setLastOccurredTime(jsonObject.optLong("lastOccurredTime"));
        setLastClearedTime(jsonObject.optLong("lastClearedTime"));
        setReadingFldId(jsonObject.optLong("readingFieldId"));
        setLastOccurenceId(jsonObject.optLong("lastOccurrenceId"));

        return this;
    }

    public long getAcknowledgedById() {
        return acknowledgedById;
    }

    public long getAcknowledgedTime() {
        return acknowledgedTime;
    }

    /**
     * Fills this instance from the cursor's current row and returns it, or returns null when the
     * cursor is null or has no rows. It does not move the cursor, so the caller must position it
     * on a row first. Each column name must match one written by toContentProviderOperation.
     */
    public Alarm getAlarmFromCursor(Cursor cursor) {
        Alarm alarm = null;
        if (cursor != null && cursor.getCount() != 0) {
            alarm = this;
            alarm.setId(cursor.getLong(cursor.getColumnIndex("al_id")));
            alarm.setSerialNo(cursor.getLong(cursor.getColumnIndex("al_serial_number")));
            alarm.setCategoryId(cursor.getLong(cursor.getColumnIndex("al_category_id")));
            alarm.setSeverityid(cursor.getLong(cursor.getColumnIndex("al_severity_id")));
            alarm.setAcknowledgedTime(cursor.getLong(cursor.getColumnIndex("al_acknowledged_time")));
            alarm.setCreatedTime(cursor.getLong(cursor.getColumnIndex("al_created_time")));
            alarm.setClearedTime(cursor.getLong(cursor.getColumnIndex("al_cleared_time")));
            alarm.setModifiedTime(cursor.getLong(cursor.getColumnIndex("al_modified_time")));
            // The flag is read back as an integer, and any value above 0 counts as acknowledged.
            alarm.setAcknowledged(cursor.getInt(cursor.getColumnIndex("al_is_acknowledged")) > 0);
            alarm.setSubject(cursor.getString(cursor.getColumnIndex("al_subject")));
            alarm.setSource(cursor.getString(cursor.getColumnIndex("al_source")));
            alarm.setEntity(cursor.getString(cursor.getColumnIndex("al_entity")));
            alarm.setResourceType(cursor.getString(cursor.getColumnIndex("al_resource_type")));
            alarm.setResourceName(cursor.getString(cursor.getColumnIndex("al_resource_name")));
            alarm.setResourceName(cursor.getString(cursor.getColumnIndex("al_resource_name")));
            alarm.setAcknowledgedById(cursor.getLong(cursor.getColumnIndex("al_acknowledged_by")));
            alarm.setNoOfnotes(cursor.getInt(cursor.getColumnIndex("al_no_of_notes")));
            alarm.setPossible_causes(cursor.getString(cursor.getColumnIndex("al_possible_causes")));
            alarm.setProblem(cursor.getString(cursor.getColumnIndex("al_problems")));
            alarm.setRecommendations(cursor.getString(cursor.getColumnIndex("al_recommendations")));
            alarm.setSiteId(cursor.getLong(cursor.getColumnIndex("al_site_id")));
            alarm.setWoId(cursor.getLong(cursor.getColumnIndex("al_wo_id")));
            alarm.setResourceId(cursor.getLong(cursor.getColumnIndex("al_resource_id")));
            alarm.setDescription(cursor.getString(cursor.getColumnIndex("al_description")));
            // The rule name is kept in the "al_rule_description" column. This is the same column
            // that toContentProviderOperation writes it to.
            alarm.setRuleName(cursor.getString(cursor.getColumnIndex("al_rule_description")));
            alarm.setLastCreatedTime(cursor.getLong(cursor.getColumnIndex("al_last_created_time")));
            alarm.setLastOccurredTime(cursor.getLong(cursor.getColumnIndex("al_last_occured_time")));
            alarm.setLastClearedTime(cursor.getLong(cursor.getColumnIndex("al_last_cleared_time")));
            alarm.setReadingFldId(cursor.getLong(cursor.getColumnIndex("al_reading_fld_id")));
            alarm.setLastOccurenceId(cursor.getLong(cursor.getColumnIndex("al_last_occurence_id")));
            alarm.setRuleId(cursor.getLong(cursor.getColumnIndex("al_rule_id")));
            alarm.setSpaceId(cursor.getLong(cursor.getColumnIndex("al_space_id")));
        }
        return alarm;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public long getLastClearedTime() {
        return lastClearedTime;
    }

    public long getLastCreatedTime() {
        return lastCreatedTime;
    }

    public long getLastOccurenceId() {
        return lastOccurenceId;
    }

    public long getLastOccurredTime() {
        return lastOccurredTime;
    }

    public String getPossible_causes() {
        return possible_causes;
    }

    public long getReadingFldId() {
        return readingFldId;
    }

    public String getRecommendations() {
        return recommendations;
    }

    public long getResourceId() {
        return resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public long getRuleId() {
        return ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public long getSerialNo() {
        return serialNo;
    }

    public long getSeverityid() {
        return severityid;
    }

    public long getSiteId() {
        return siteId;
    }

    public long getSpaceId() {
        return spaceId;
    }

    public String getSubject() {
        return subject;
    }

    public long getWoId() {
        return woId;
    }

    public boolean isAcknowledged() {
        return isAcknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        isAcknowledged = acknowledged;
    }

    public void setAcknowledgedById(long acknowledgedById) {
        this.acknowledgedById = acknowledgedById;
    }

    public void setAcknowledgedTime(long acknowledgedTime) {
        this.acknowledgedTime = acknowledgedTime;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setClearedTime(long clearedTime) {
        this.clearedTime = clearedTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastClearedTime(long lastClearedTime) {
        this.lastClearedTime = lastClearedTime;
    }

    public void setLastCreatedTime(long lastCreatedTime) {
        this.lastCreatedTime = lastCreatedTime;
    }

    public void setLastOccurenceId(long lastOccurenceId) {
        this.lastOccurenceId = lastOccurenceId;
    }

    public void setLastOccurredTime(long lastOccurredTime) {
        this.lastOccurredTime = lastOccurredTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setNoOfnotes(int noOfnotes) {
        this.noOfnotes = noOfnotes;
    }

    public void setPossible_causes(String possible_causes) {
        this.possible_causes = possible_causes;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public void setReadingFldId(long readingFldId) {
        this.readingFldId = readingFldId;
    }

    public void setRecommendations(String recommendations) {
        this.recommendations = recommendations;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setRuleId(long ruleId) {
        this.ruleId = ruleId;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public void setSerialNo(long serialNo) {
        this.serialNo = serialNo;
    }

    public void setSeverityid(long severityid) {
        this.severityid = severityid;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSpaceId(long spaceId) {
        this.spaceId = spaceId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setWoId(long woId) {
        this.woId = woId;
    }

    /**
     * Adds every field of this alarm as a column value on the caller's builder and returns the
     * same builder for chaining. The caller still builds and applies the operation. Null strings
     * are passed through as null values.
     */
    public ContentProviderOperation.Builder toContentProviderOperation(
            ContentProviderOperation.Builder builder, String view) {
        builder.withValue("al_id", this.id);
        builder.withValue("al_serial_number", this.serialNo);
        builder.withValue("al_subject", this.subject);
        builder.withValue("al_category_id", this.categoryId);
        builder.withValue("al_severity_id", this.severityid);
        builder.withValue("al_created_time", this.createdTime);
        builder.withValue("al_acknowledged_time", this.acknowledgedTime);
        builder.withValue("al_cleared_time", this.clearedTime);
        builder.withValue("al_modified_time", this.modifiedTime);
        builder.withValue("al_source", this.source);
        builder.withValue("al_entity", this.entity);
        builder.withValue("al_resource_type", this.resourceType);
        builder.withValue("al_resource_name", this.resourceName);
        builder.withValue("al_acknowledged_by", this.acknowledgedById);
        // A boolean is stored here, and getAlarmFromCursor reads it back as an int.
        builder.withValue("al_is_acknowledged", this.isAcknowledged);
        // The view name is supplied by the caller, not held in a field. getAlarmFromCursor never
        // reads this column back.
        builder.withValue("al_view_name", view);
        builder.withValue("al_no_of_notes", this.noOfnotes);
        builder.withValue("al_possible_causes", this.possible_causes);
        builder.withValue("al_problems", this.problem);
        builder.withValue("al_recommendations", this.recommendations);
        builder.withValue("al_site_id", this.siteId);
        builder.withValue("al_wo_id", this.woId);
        builder.withValue("al_resource_id", this.resourceId);
        builder.withValue("al_description", this.description);
        builder.withValue("al_rule_description", this.ruleName);
        builder.withValue("al_last_created_time", this.lastCreatedTime);
        builder.withValue("al_last_occured_time", this.lastOccurredTime);
        builder.withValue("al_last_cleared_time", this.lastClearedTime);
        builder.withValue("al_reading_fld_id", this.readingFldId);
        builder.withValue("al_last_occurence_id", this.lastOccurenceId);
        builder.withValue("al_rule_id", this.ruleId);
        builder.withValue("al_space_id", this.spaceId);
        return builder;
    }


    /**
     * Parcelable requires this public static CREATOR. It rebuilds an Alarm through the protected
     * Parcel constructor.
     */
    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel in) {
            return new Alarm(in);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a field here without the same change there shifts every later
     * value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(serialNo);
        dest.writeLong(categoryId);
        dest.writeLong(createdTime);
        dest.writeLong(modifiedTime);
        dest.writeLong(acknowledgedTime);
        dest.writeLong(severityid);
        dest.writeLong(acknowledgedById);
        dest.writeLong(clearedTime);
        dest.writeString(subject);
        dest.writeString(source);
        dest.writeString(entity);
        dest.writeString(resourceName);
        dest.writeString(resourceType);
        // The boolean is written as one byte, 1 or 0, and read back with != 0.
        dest.writeByte((byte) (isAcknowledged ? 1 : 0));
        dest.writeInt(noOfnotes);
        dest.writeString(possible_causes);
        dest.writeString(problem);
        dest.writeString(recommendations);
        dest.writeLong(siteId);
        dest.writeLong(woId);
        dest.writeLong(resourceId);
        dest.writeString(description);
        dest.writeString(ruleName);
        dest.writeLong(lastCreatedTime);
        dest.writeLong(lastOccurredTime);
        dest.writeLong(lastClearedTime);
        dest.writeLong(readingFldId);
        dest.writeLong(lastOccurenceId);
        dest.writeLong(ruleId);
        dest.writeLong(spaceId);
    }

    /**
     * The read order here must match writeToParcel exactly, longs, strings, byte and int alike. A
     * mismatch silently assigns values to the wrong fields.
     */
    protected Alarm(Parcel in) {
        id = in.readLong();
        serialNo = in.readLong();
        categoryId = in.readLong();
        createdTime = in.readLong();
        modifiedTime = in.readLong();
        acknowledgedTime = in.readLong();
        severityid = in.readLong();
        acknowledgedById = in.readLong();
        clearedTime = in.readLong();
        subject = in.readString();
        source = in.readString();
        entity = in.readString();
        resourceName = in.readString();
        resourceType = in.readString();
        isAcknowledged = in.readByte() != 0;
        noOfnotes = in.readInt();
        possible_causes = in.readString();
        problem = in.readString();
        recommendations = in.readString();
        siteId = in.readLong();
        woId = in.readLong();
        resourceId = in.readLong();
        description = in.readString();
        ruleName = in.readString();
        lastCreatedTime = in.readLong();
        lastOccurredTime = in.readLong();
        lastClearedTime = in.readLong();
        readingFldId = in.readLong();
        lastOccurenceId = in.readLong();
        ruleId = in.readLong();
        spaceId = in.readLong();
    }
}
