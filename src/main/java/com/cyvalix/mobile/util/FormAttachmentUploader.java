package com.cyvalix.mobile.util;

import android.util.Log;

import com.cyvalix.mobile.modelClasses.FormAttachment;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Sends a new record (work order, work request ...) with its files as one multipart POST, to the
 * given path, or by default to "/api/v2/&lt;module&gt;/add".
 */
public class FormAttachmentUploader {

    private final String endpoint;

    public FormAttachmentUploader() {
        this(null);
    }

    public FormAttachmentUploader(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Each param is sent as a text part ("workorder.subject" ...), then each file as a file part
     * named by its attachment type; before and after images also send their file name and content
     * type. jsonKey is not used (as in the update and close builders). Returns the response text.
     */
    public String submitWithAttachments(Map<String, String> params, List<FormAttachment> attachments,
                                        String jsonKey, String module) throws IOException {
        String endpoint = this.endpoint != null ? this.endpoint : "/api/v2/" + module + "/add";
        Log.e("ADD URL", endpoint);
        MultipartRequest multipart = new MultipartRequest(endpoint);

        for (Map.Entry<String, String> param : params.entrySet()) {
            multipart.addTextPart(param.getKey(), param.getValue());
        }

        if (attachments != null) {
            for (FormAttachment attachment : attachments) {
                multipart.addFilePart(attachment.getAttachmentType(), new File(attachment.getFilePath()));
                if (attachment.getAttachmentType().equals(FormAttachment.Types.AFTER_IMAGE.getDescription())) {
                    multipart.addTextPart("workorder.data.afterImageFileName", attachment.getFileName());
                    multipart.addTextPart("workorder.data.afterImageContentType", "image/jpeg");
                } else if (attachment.getAttachmentType().equals(FormAttachment.Types.BEFORE_IMAGE.getDescription())) {
                    multipart.addTextPart("workorder.data.beforeImageFileName", attachment.getFileName());
                    multipart.addTextPart("workorder.data.beforeImageContentType", "image/jpeg");
                }
            }
        }
        return multipart.execute();
    }
}
