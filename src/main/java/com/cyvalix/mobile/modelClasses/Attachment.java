/*
 * Attachment describes one attached file, built from a server JSON object, a cursor row, a Parcel,
 * or the eight-argument constructor. Each route fills a different subset of fields and leaves the
 * rest at their field defaults: Long fields start at 0 and attachmentType at 1. fromJSON stores
 * the uploader as the number uploadedById, while the cursor and constructor routes set the
 * uploadedBy string. The Parcel format marks each boxed Long with a presence byte, so
 * writeToParcel and the Parcel constructor must change together.
 */
package com.cyvalix.mobile.modelClasses;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Attachment implements Parcelable {

    public Attachment(){
    }

    /**
     * Builds an attachment that has no server record. uploadedById is set to -1, while id and
     * uploadedTime keep their default 0, and parentId and previewUrl stay null.
     */
    public Attachment(String fieldName, String originalUrl, String uploadedBy, String contentType, Long createdTime, Long fileSize, String moduleName, int attachmentType) {
        this.fieldName = fieldName;
        this.originalUrl = originalUrl;
        this.uploadedBy = uploadedBy;
        this.contentType = contentType;
        this.createdTime = createdTime;
        this.fileSize = fileSize;
        this.uploadedById = -1;
        this.attachment_module_name = moduleName;
        this.attachmentType = attachmentType;
    }

    /**
     * Each nullable Long is preceded by a flag byte: 0 means null and no long follows, anything
     * else means a long follows. Strings come first, in the same order writeToParcel uses.
     */
    protected Attachment(Parcel parcel) {
        fieldName = parcel.readString();
        originalUrl = parcel.readString();
        parentId = parcel.readString();
        uploadedBy = parcel.readString();
        contentType = parcel.readString();
        attachment_module_name = parcel.readString();
        if (parcel.readByte() == 0) {
            createdTime = null;
        } else {
            createdTime = parcel.readLong();
        }
        if (parcel.readByte() == 0) {
            fileSize = null;
        } else {
            fileSize = parcel.readLong();
        }
        if (parcel.readByte() == 0) {
            id = null;
        } else {
            id = parcel.readLong();
        }
        if (parcel.readByte() == 0) {
            uploadedTime = null;
        } else {
            uploadedTime = parcel.readLong();
        }
        uploadedById = parcel.readLong();
        attachmentType = parcel.readInt();
        previewUrl = parcel.readString();
    }

    /**
     * "fileName" is required, and getString throws JSONException without it. Other keys fall back
     * to 0 or "". Only createdTime goes through DateFilterUtil.toUtcMillis, so a missing value
     * converts from 0, while uploadedTime is stored raw. A null object returns this unchanged.
     */
    public Attachment fromJSON(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.fieldName = jsonObject.getString("fileName");
            this.createdTime = DateFilterUtil.toUtcMillis(jsonObject.optLong("createdTime", 0));
            this.fileSize = jsonObject.optLong("fileSize");
            this.id = jsonObject.optLong("id");
            this.originalUrl = jsonObject.optString("originalUrl");
            this.uploadedTime = jsonObject.optLong("uploadedTime");
            this.contentType = jsonObject.optString("contentType");
            this.uploadedById = jsonObject.optLong("uploadedBy");
            this.attachmentType = jsonObject.optInt("type");
            this.previewUrl=jsonObject.optString("previewUrl");
        }
        return this;
    }

    /**
     * Fills eight columns from the cursor's current row. id, uploadedTime, uploadedById,
     * attachmentType and parentId keep their existing values. It returns null for a null or empty
     * cursor.
     */
    public Attachment getAttachmentFromCursor(Cursor c) {
        if (c != null && c.getCount() != 0) {
        this.setFieldName(c.getString(c.getColumnIndex("adat_fieldName")));
        this.setOriginalUrl(c.getString(c.getColumnIndex("adat_path")));
        this.setUploadedBy(c.getString(c.getColumnIndex("adat_created_by")));
        this.setContentType(c.getString(c.getColumnIndex("adat_contentType")));
        this.setCreatedTime(c.getLong(c.getColumnIndex("adat_created_time")));
        this.setFileSize(c.getLong(c.getColumnIndex("adat_file_size")));
        this.setAttachment_module_name(c.getString(c.getColumnIndex("adat_modulename")));
        this.setPreviewUrl(c.getString(c.getColumnIndex("adat_preview_url")));
            return this;
        }
        return null;
    }

    String fieldName, originalUrl, parentId, uploadedBy, contentType, attachment_module_name, previewUrl;
    /**
     * These are boxed so that they can be null. The Parcel format and the constructor keep that
     * null distinct from 0.
     */
    Long id = 0L, uploadedTime = 0L, fileSize = 0L, createdTime = 0L;
    long uploadedById = 0;
    int attachmentType = 1;

    public String getAttachment_module_name() {
        return attachment_module_name;
    }

    public void setAttachment_module_name(String attachment_module_name) {
        this.attachment_module_name = attachment_module_name;
    }

    public int getAttachmentType() {
        return attachmentType;
    }

    public String getContentType() {
        return contentType;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public String getFieldName() {
        return fieldName;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }


    public String getUploadedBy() {
        return uploadedBy;
    }

    public long getUploadedById() {
        return uploadedById;
    }

    public Long getUploadedTime() {
        return uploadedTime;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public void setUploadedBy(String uploadedBy) {
        this.uploadedBy = uploadedBy;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }


    /**
     * Boxed Longs cannot go straight to writeLong when null, so each one is preceded by a flag
     * byte. The order must mirror the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(fieldName);
        parcel.writeString(originalUrl);
        parcel.writeString(parentId);
        parcel.writeString(uploadedBy);
        parcel.writeString(contentType);
        parcel.writeString(attachment_module_name);
        // For example, a null createdTime writes the single byte 0, while 1234 writes the byte 1
        // followed by the long 1234.
        if (createdTime == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(createdTime);
        }
        if (fileSize == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(fileSize);
        }
        if (id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(id);
        }
        if (uploadedTime == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(uploadedTime);
        }
        parcel.writeLong(uploadedById);
        parcel.writeInt(attachmentType);
        parcel.writeString(previewUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

}
