/*
 * Builds a multipart body that closes a record at /api/v2/{id}/close, sends it through
 * MultipartRequest and returns the string that execute produces. Plain parameters become text
 * parts. Attachments become file parts keyed by their type, with filename and image/jpeg
 * content-type parts for before and after images. Each form-field attachment is sent under several
 * keys, and every metadata key uses the fixed workorder prefix.
 */
package com.cyvalix.mobile.util;

import android.util.Log;

import com.cyvalix.mobile.requests.Attachment2;
import com.cyvalix.mobile.modelClasses.FormAttachment;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class UpdateRequestBuilder {

    public String buildUpdateRequest(Map<String, String> params,
                                           List<FormAttachment> attachments,
                                           List<Attachment2> formFieldAttachments, String moduleName,String id)
            throws IOException {

        // For id 42 this gives /api/v2/42/close.
        String endpoint = "/api/v2/" + id+"/close";
        Log.e("UPDATE URL",endpoint);
        MultipartRequest multipart = new MultipartRequest(endpoint);

        for (Map.Entry<String, String> param : params.entrySet()) {
            multipart.addTextPart(param.getKey(), param.getValue());
        }

        // A null or empty list adds no file parts; only before and after images also get metadata
        // parts.
        if (attachments != null && attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                multipart.addFilePart(
                        attachments.get(i).getAttachmentType(),
                        new File(attachments.get(i).getFilePath()));

                if (attachments.get(i).getAttachmentType().equals(FormAttachment.Types.AFTER_IMAGE.getDescription())) {
                    multipart.addTextPart("workorder.data.afterImageFileName",
                            attachments.get(i).getFileName());
                    multipart.addTextPart("workorder.data.afterImageContentType",
                            "image/jpeg");
                } else if (attachments.get(i).getAttachmentType().equals(FormAttachment.Types.BEFORE_IMAGE.getDescription())) {
                    multipart.addTextPart("workorder.data.beforeImageFileName",
                            attachments.get(i).getFileName());
                    multipart.addTextPart("workorder.data.beforeImageContentType",
                            "image/jpeg");
                }
            }
        }

        if (formFieldAttachments != null && !formFieldAttachments.isEmpty()) {
            for (int i = 0; i < formFieldAttachments.size(); i++) {
                // Default fields go under workorder.<name> and all others under
                // workorder.data.<name>; for a field named sign, the next part sends the same
                // value again as plain sign.
                if (formFieldAttachments.get(i).getFormFields().isDefaultField()) {
                    multipart.addTextPart("workorder." + formFieldAttachments.get(i).getFormFields().getName(),
                            formFieldAttachments.get(i).getFile());
                } else {
                    multipart.addTextPart("workorder.data." + formFieldAttachments.get(i).getFormFields().getName(),
                            formFieldAttachments.get(i).getFile());
                }

                multipart.addTextPart(formFieldAttachments.get(i).getFormFields().getName(),
                        formFieldAttachments.get(i).getFile());

                // For field sign this adds workorder.data.signFileName with the attachment's name,
                // then workorder.data.signContentType as image/jpeg, for default and other fields
                // alike.
                multipart.addTextPart("workorder.data." + formFieldAttachments.get(i).getFormFields().getName() + "FileName",
                        formFieldAttachments.get(i).getName());

                multipart.addTextPart("workorder.data." + formFieldAttachments.get(i).getFormFields().getName() + "ContentType",
                        "image/jpeg");
            }
        }
        return multipart.execute();
    }


}
