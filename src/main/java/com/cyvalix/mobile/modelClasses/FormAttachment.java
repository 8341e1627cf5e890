package com.cyvalix.mobile.modelClasses;

/**
 * A local file to send with a form: its path, name and content type, and the multipart part it
 * goes in (attachmentType, one of the Types descriptions). Travels between screens as Gson JSON.
 */
public class FormAttachment {

    /**
     * The part a file is sent in. The before and after images of a work order go in its data
     * ("workorder.data.afterImage", with ...FileName and ...ContentType parts beside it); those of a
     * task go in plain "afterImage"/"beforeImage" parts; other files are attached to the record.
     */
    public enum Types {
        ATTACHMENT("attachedFiles"),
        AFTER_IMAGE("workorder.data.afterImage"),
        BEFORE_IMAGE("workorder.data.beforeImage"),
        AFTER_ATTACHMENT("afterImage"),
        BEFORE_ATTACHMENT("beforeImage");

        private final String description;

        Types(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    private String filePath;
    private String fileName;
    private String fileType;
    private String attachmentType;

    public FormAttachment(String filePath, String fileName, String fileType, String attachmentType) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileType = fileType;
        this.attachmentType = attachmentType;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    /** The content (MIME) type. */
    public String getFileType() {
        return fileType;
    }

    public String getAttachmentType() {
        return attachmentType;
    }
}
