/*
 * Sends the update-all-tasks call as one multipart request to a fixed endpoint. Each map entry
 * becomes a text part. Each attachment becomes a file part named by its attachment type, and
 * before or after attachments also get filename and content-type parts. The method returns
 * whatever MultipartRequest.execute returns.
 */
package com.cyvalix.mobile.util;

import com.cyvalix.mobile.modelClasses.FormAttachment;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class UpdateAllTaskRequest {

    public String buildRequest(Map<String, String> params, List<FormAttachment> attachments) throws IOException {

        String url = "/api/v2/tasks/updateAllTask?doValidation=null&skipValidation=true";
        MultipartRequest multipartRequest = new MultipartRequest(url);

        for (Map.Entry<String, String> parameter : params.entrySet()) {
            multipartRequest.addTextPart(parameter.getKey(), parameter.getValue());
        }

        if (attachments != null && attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                // The file part's name is the attachment type itself. For AFTER_ATTACHMENT and
                // BEFORE_ATTACHMENT it is paired below with a "…FileName" and a "…ContentType"
                // part, while other types send only the file.
                multipartRequest.addFilePart(attachments.get(i).getAttachmentType(), new File(attachments.get(i).getFilePath()));
                if (attachments.get(i).getAttachmentType().equals(FormAttachment.Types.AFTER_ATTACHMENT.getDescription())) {

                    multipartRequest.addTextPart("afterImageFileName", attachments.get(i).getFileName());
                    // The content type is fixed to image/jpeg regardless of the file's actual
                    // contents.
                    multipartRequest.addTextPart("afterImageContentType", "image/jpeg");

                } else if (attachments.get(i).getAttachmentType().equals(FormAttachment.Types.BEFORE_ATTACHMENT.getDescription())) {

                    multipartRequest.addTextPart("beforeImageFileName", attachments.get(i).getFileName());
                    multipartRequest.addTextPart("beforeImageContentType", "image/jpeg");

                }
            }
        }

        return multipartRequest.execute();
    }
}
