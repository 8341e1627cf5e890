/*
 * Builds a multipart body that adds a record to a module, sends it through MultipartRequest and
 * returns the string that execute produces. Plain parameters go first as text parts. Each
 * attachment follows as a file part keyed by its attachment type, with extra filename and
 * content-type text parts for before and after images. Form-field attachments come last as text
 * parts with their own filename and content-type entries, and every metadata key is prefixed with
 * the module name plus ".data.".
 */
package com.cyvalix.mobile.util;

import android.util.Log;

import com.cyvalix.mobile.requests.Attachment2;
import com.cyvalix.mobile.modelClasses.FormAttachment;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class AddRequestBuilder {

    public String buildAddRequest(Map<String, String> params,
                                           List<FormAttachment> attachments,
                                           List<Attachment2> formFieldAttachments, String moduleName)
            throws IOException {

        String endpoint = ApiUrls.INSTANCE.getCustomModuleDataAddUrl();
        Log.e("ADD URL",endpoint);
        MultipartRequest multipart = new MultipartRequest(endpoint);

        for (Map.Entry<String, String> param : params.entrySet()) {
            multipart.addTextPart(param.getKey(), param.getValue());
        }

        // A null or empty attachment list adds no file parts.
        if (attachments != null && attachments.size() > 0) {
            for (int i = 0; i < attachments.size(); i++) {
                multipart.addFilePart(
                        attachments.get(i).getAttachmentType(),
                        new File(attachments.get(i).getFilePath()));

                // Only the after-image and before-image types get metadata parts; any other type
                // is sent as its file part alone, and the content type is always the fixed
                // image/jpeg.
                if (attachments.get(i).getAttachmentType().equals(FormAttachment.Types.AFTER_IMAGE.getDescription())) {
                    multipart.addTextPart(moduleName+".data.afterImageFileName",
                            attachments.get(i).getFileName());
                    multipart.addTextPart(moduleName+".data.afterImageContentType",
                            "image/jpeg");
                } else if (attachments.get(i).getAttachmentType().equals(FormAttachment.Types.BEFORE_IMAGE.getDescription())) {
                    multipart.addTextPart(moduleName+".data.beforeImageFileName",
                            attachments.get(i).getFileName());
                    multipart.addTextPart(moduleName+".data.beforeImageContentType",
                            "image/jpeg");
                }
            }
        }

        // A null or empty list adds no form-field parts.
        if (formFieldAttachments != null && !formFieldAttachments.isEmpty()) {
            for (int i = 0; i < formFieldAttachments.size(); i++) {
                multipart.addTextPart(formFieldAttachments.get(i).getFormFields().getName(),
                        formFieldAttachments.get(i).getFile());

                // For a field named photo in module asset, this adds asset.data.photoFileName with
                // the attachment's name, then asset.data.photoContentType as image/jpeg.
                multipart.addTextPart(moduleName+".data." + formFieldAttachments.get(i).getFormFields().getName() + "FileName",
                        formFieldAttachments.get(i).getName());

                multipart.addTextPart(moduleName+".data." + formFieldAttachments.get(i).getFormFields().getName() + "ContentType",
                        "image/jpeg");
            }
        }
        return multipart.execute();
    }
}
