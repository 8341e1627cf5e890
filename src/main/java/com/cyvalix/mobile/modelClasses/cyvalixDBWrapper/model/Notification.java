/*
 * Holds one notification record, both as a Room row of notificationTable and as the result of
 * parsing a JSON object. The JSON constructor flattens nested objects (sysCreatedBy,
 * sysModifiedBy, user, and action with its actionData and module) into flat fields, and fills
 * sentinel values where an object is absent. The no-argument constructor and the setters let Room
 * rebuild rows from the table. Primitive fields map to NOT NULL INTEGER columns, while String
 * fields and the boxed actionModuleId may hold null.
 */
package com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.json.JSONObject;

@Entity(tableName = "notificationTable")
public class Notification {

    @NonNull
    long orgID;
    @NonNull
    long moduleId;
    /**
     * Room assigns this key on insert. It is separate from id, which holds the value read from the
     * JSON.
     */
    @PrimaryKey(autoGenerate = true)
    int notificationId;
    @NonNull
    @ColumnInfo
    long id = 0L;
    @NonNull
    @ColumnInfo
    long sysCreatedTime = 0L;
    @NonNull
    @ColumnInfo
    long sysModifiedTime;
    @NonNull
    @ColumnInfo
    long sysCreatedUid;
    @NonNull
    @ColumnInfo
    long sysCreatedId;
    @NonNull
    @ColumnInfo
    long sysModifiedUid;
    @NonNull
    @ColumnInfo
    long sysModifiedId;
    @NonNull
    @ColumnInfo
    long userId;
    @NonNull
    @ColumnInfo
    long application;
    @ColumnInfo
    String subject;
    @ColumnInfo
    String title;
    @NonNull
    @ColumnInfo
    long parentId;
    @NonNull
    @ColumnInfo
    int notificationStatus;
    @ColumnInfo
    String actionType;
    @NonNull
    @ColumnInfo
    long recordId;
    /**
     * Boxed so that the column can be null when the JSON has no action module; the primitive
     * numeric fields can only default to 0.
     */
    @ColumnInfo
    Long actionModuleId;
    @ColumnInfo
    String moduleName;
    @ColumnInfo
    String extendModuleName;
    @NonNull
    long actionTypelong;
    @ColumnInfo
    String actionTypeEnum;
    @ColumnInfo
    String notificationStatusEnum;

    /**
     * Room needs a no-argument constructor to rebuild rows read from the table.
     */
    public Notification() {
    }

    public Notification(JSONObject jsonObj) {
        // optLong returns 0 for a missing or non-numeric key, so absent numeric values are stored
        // as 0 rather than raising an exception.
        setOrgID(jsonObj.optLong("orgID"));
        setModuleId(jsonObj.optLong("moduleId"));
        setId(jsonObj.optLong("id"));

        // A zero or missing creation time is replaced with 1000000L, so this constructor never
        // leaves sysCreatedTime at 0. For example, {"sysCreatedTime":0} yields 1000000.
        if (jsonObj.optLong("sysCreatedTime") != 0) {
            setSysCreatedTime(jsonObj.optLong("sysCreatedTime"));
        } else {
            setSysCreatedTime(1000000L);
        }

        setSysModifiedTime(jsonObj.optLong("sysModifiedTime"));

        // optJSONObject yields null when the key is absent or does not hold an object. In that
        // case both creator fields become -1, which separates a missing creator from a creator
        // whose uid is 0.
        JSONObject sysCreatedBy = jsonObj.optJSONObject("sysCreatedBy");
        if (sysCreatedBy != null) {
            setSysCreatedUid(sysCreatedBy.optLong("uid"));
            setSysCreatedId(sysCreatedBy.optLong("id"));
        } else {
            setSysCreatedUid(-1L);
            setSysCreatedId(-1L);
        }

        JSONObject sysModifiedBy = jsonObj.optJSONObject("sysModifiedBy");
        if (sysModifiedBy != null) {
            setSysModifiedUid(sysModifiedBy.optLong("uid"));
            setSysModifiedId(sysModifiedBy.optLong("id"));
        } else {
            setSysModifiedUid(-1L);
            setSysModifiedId(-1L);
        }

        // Only the user's id is kept; a missing user object gives -1.
        JSONObject user = jsonObj.optJSONObject("user");
        if (user != null) {
            setUserId(user.optLong("id"));
        } else {
            setUserId(-1L);
        }

        setApplication(jsonObj.optLong("application"));
        // optString returns an empty string for a missing key, so an absent subject or title is
        // stored as "" rather than null.
        setSubject(jsonObj.optString("subject"));
        setTitle(jsonObj.optString("title"));
        setParentId(jsonObj.optLong("parentId"));
        setNotificationStatus(jsonObj.optInt("notificationStatus"));

        // Without an action object none of these setters run, so actionType, actionModuleId,
        // moduleName and extendModuleName stay null and recordId stays 0.
        JSONObject action = jsonObj.optJSONObject("action");
        if (action != null) {
            setActionType(action.optString("actionType"));

            JSONObject actionData = action.optJSONObject("actionData");
            // module stays null when actionData is missing, which skips both the module lookup and
            // the extendModule lookup below.
            JSONObject module = null;
            if (actionData != null) {
                setRecordId(actionData.optLong("recordId"));
                module = actionData.optJSONObject("module");
            }

            // Once a module object exists, actionModuleId becomes non-null even if moduleId is
            // missing; in that case it is boxed as 0.
            if (module != null) {
                setActionModuleId(module.optLong("moduleId"));
                setModuleName(module.optString("name"));
            }

            JSONObject extendModule = module != null ? module.optJSONObject("extendModule") : null;
            // Cleared first, so it ends up null unless a nested extendModule object is present.
            setExtendModuleName(null);
            if (extendModule != null) {
                setExtendModuleName(extendModule.optString("name"));
            }
        }

        // Reads the top-level actionType key as a number, separately from the action.actionType
        // string above; a missing or non-numeric value gives 0.
        setActionTypelong(jsonObj.optLong("actionType"));
        // Both enum strings become "" when their keys are missing.
        setNotificationStatusEnum(jsonObj.optString("notificationStatusEnum"));
        setActionTypeEnum(jsonObj.optString("actionTypeEnum"));
    }


    public Long getActionModuleId() {
        return actionModuleId;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActionTypeEnum() {
        return actionTypeEnum;
    }

    public long getActionTypelong() {
        return actionTypelong;
    }

    public long getApplication() {
        return application;
    }

    public String getExtendModuleName() {
        return extendModuleName;
    }

    public long getId() {
        return id;
    }

    public long getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public int getNotificationStatus() {
        return notificationStatus;
    }

    public String getNotificationStatusEnum() {
        return notificationStatusEnum;
    }

    public long getOrgID() {
        return orgID;
    }

    public long getParentId() {
        return parentId;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getSubject() {
        return subject;
    }

    public long getSysCreatedId() {
        return sysCreatedId;
    }

    public long getSysCreatedTime() {
        return sysCreatedTime;
    }

    public long getSysCreatedUid() {
        return sysCreatedUid;
    }

    public long getSysModifiedId() {
        return sysModifiedId;
    }

    public long getSysModifiedTime() {
        return sysModifiedTime;
    }

    public long getSysModifiedUid() {
        return sysModifiedUid;
    }

    public String getTitle() {
        return title;
    }

    public long getUserId() {
        return userId;
    }

    public void setActionModuleId(Long actionModuleId) {
        this.actionModuleId = actionModuleId;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setActionTypeEnum(String actionTypeEnum) {
        this.actionTypeEnum = actionTypeEnum;
    }

    public void setActionTypelong(long actionTypelong) {
        this.actionTypelong = actionTypelong;
    }

    public void setApplication(long application) {
        this.application = application;
    }

    public void setExtendModuleName(String extendModuleName) {
        this.extendModuleName = extendModuleName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotificationStatus(int notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public void setNotificationStatusEnum(String notificationStatusEnum) {
        this.notificationStatusEnum = notificationStatusEnum;
    }

    public void setOrgID(long orgID) {
        this.orgID = orgID;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSysCreatedId(long sysCreatedId) {
        this.sysCreatedId = sysCreatedId;
    }

    public void setSysCreatedTime(long sysCreatedTime) {
        this.sysCreatedTime = sysCreatedTime;
    }

    public void setSysCreatedUid(long sysCreatedUid) {
        this.sysCreatedUid = sysCreatedUid;
    }

    public void setSysModifiedId(long sysModifiedId) {
        this.sysModifiedId = sysModifiedId;
    }

    public void setSysModifiedTime(long sysModifiedTime) {
        this.sysModifiedTime = sysModifiedTime;
    }

    public void setSysModifiedUid(long sysModifiedUid) {
        this.sysModifiedUid = sysModifiedUid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
