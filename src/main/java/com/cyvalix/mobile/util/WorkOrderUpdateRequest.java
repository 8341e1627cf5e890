/*
 * Sends a record update as one multipart request to a path built from niceName, so "workorder"
 * targets "/api/v2/workorder/update". Map entries become text parts. Image attachments become file
 * parts named by type, plus "workorder.data.*" filename and content-type parts. Form-field
 * attachments become text parts keyed by their form field's name.
 */
package com.cyvalix.mobile.util;

import android.util.Log;

import com.cyvalix.mobile.requests.Attachment2;
import com.cyvalix.mobile.modelClasses.FormAttachment;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class WorkOrderUpdateRequest {

    public String buildRequest(Map<String, String> params, List<FormAttachment> attachments, List<Attachment2> formFieldAttachments, String woId, String niceName) throws IOException {
        String url = "/api/v2/" + niceName + "/update?fetchStackTrace=true";
        // Logs the built URL at error level on every call.
        Log.e("UPDATE URL", url);
        MultipartRequest multipartRequest = new MultipartRequest(url);

        for (Map.Entry<String, String> parameter : params.entrySet()) {
            multipartRequest.addTextPart(parameter.getKey(), parameter.getValue());
        }

        if (attachments != null && attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                multipartRequest.addFilePart(attachments.get(i).getAttachmentType(), new File(attachments.get(i).getFilePath()));
                // Only AFTER_IMAGE and BEFORE_IMAGE add the extra filename and content-type parts.
                // Any other type sends just its file part.
                if (attachments.get(i).getAttachmentType().equals(FormAttachment.Types.AFTER_IMAGE.getDescription())) {

                    multipartRequest.addTextPart("workorder.data.afterImageFileName", attachments.get(i).getFileName());
                    multipartRequest.addTextPart("workorder.data.afterImageContentType", "image/jpeg");

                } else if (attachments.get(i).getAttachmentType().equals(FormAttachment.Types.BEFORE_IMAGE.getDescription())) {

                    multipartRequest.addTextPart("workorder.data.beforeImageFileName", attachments.get(i).getFileName());
                    multipartRequest.addTextPart("workorder.data.beforeImageContentType", "image/jpeg");

                }
            }
        }

        if (formFieldAttachments != null && formFieldAttachments.size() > 0) {
            for (int i = 0; i < formFieldAttachments.size(); i++) {
                // A default field's value goes under "workorder.<name>", and any other under
                // "workorder.data.<name>". The FileName and ContentType parts below always use
                // "workorder.data.", so a non-default field "photo" yields "workorder.data.photo",
                // "workorder.data.photoFileName" and "workorder.data.photoContentType".
                if (formFieldAttachments.get(i).getFormFields().isDefaultField()) {
                    multipartRequest.addTextPart("workorder." + formFieldAttachments.get(i).getFormFields().getName(), formFieldAttachments.get(i).getFile());
                } else {
                    multipartRequest.addTextPart("workorder.data." + formFieldAttachments.get(i).getFormFields().getName(), formFieldAttachments.get(i).getFile());
                }
                multipartRequest.addTextPart("workorder.data." + formFieldAttachments.get(i).getFormFields().getName() + "FileName", formFieldAttachments.get(i).getName());
                // The content type is fixed to image/jpeg for every form-field attachment.
                multipartRequest.addTextPart("workorder.data." + formFieldAttachments.get(i).getFormFields().getName() + "ContentType", "image/jpeg");
            }
        }

        return multipartRequest.execute();

    }
}
