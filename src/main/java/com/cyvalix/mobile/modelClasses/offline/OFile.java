package com.cyvalix.mobile.modelClasses.offline;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A file picked or shot while offline, kept until it can be uploaded as an attachment of a record.
 * attachmentType is "1" for a before photo and "2" for an after photo of a task.
 */
@Entity(tableName = "OFile")
public class OFile {

    @PrimaryKey(autoGenerate = true)
    private int id;
    private String filePath;
    private String attachmentType;
    private String recordId;
    private String module;
    private String fileType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(String attachmentType) {
        this.attachmentType = attachmentType;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
