/*
 * Posts an approve or reject action as a multipart request to the URL from
 * ApiUrls.postApproveReject and returns the string from MultipartRequest.execute. The form map and
 * attachment list are fixed at construction, and fetchData ignores its arguments. It first adds
 * every form entry as a text part, then each attachment as a file part named by its attachment
 * type. Before- and after-image attachments also get their file name and a JPEG content type as
 * extra text parts. An IOException is printed and turned into an empty string.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;
import android.util.Log;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.cyvalix.mobile.util.ApiUrls;
import com.cyvalix.mobile.util.MultipartRequest;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ApproveRejectTask extends BaseTask<String, Void, String> {

    /**
     * Either may be null or empty, and in both cases that section of the request is skipped.
     */
    Map<String, String> formData = null;
    List<FormAttachment> attachments = null;

    public ApproveRejectTask(Context context, Map<String, String> formData, List<FormAttachment> attachments, ResultCallback... callbacks) {
        super(context, callbacks);
        this.formData = formData;
        this.attachments = attachments;
    }

    @Override
    public String fetchData(String... strings) {
        try {
            String url = ApiUrls.INSTANCE.postApproveReject();

            MultipartRequest multipartRequest = new MultipartRequest(url);
            // adds form data
            if (formData != null && formData.size() > 0) {
                Iterator<String> keys = formData.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = formData.get(key);
                    Log.e("ApproveRejectTask", "Key = " + key + " value = " + value);
                    multipartRequest.addTextPart(key, value);
                }
            }

            if (attachments != null && attachments.size() > 0) {
                for (int i = 0; i < attachments.size(); i++) {
                    Log.e("ApproveRejectTask", "Adding file" + attachments.get(i).getFileName());
                    // The attachment type doubles as the multipart field name for the file.
                    multipartRequest.addFilePart(attachments.get(i).getAttachmentType(), new File(attachments.get(i).getFilePath()));

                    // For example, an AFTER_IMAGE attachment named a.jpg adds
                    // workorder.data.afterImageFileName=a.jpg and
                    // afterImageContentType=image/jpeg. Types other than before and after image
                    // add no extra fields.
                    if (attachments.get(i).getAttachmentType().equals(FormAttachment.Types.AFTER_IMAGE.getDescription())) {
                        multipartRequest.addTextPart("workorder.data.afterImageFileName", attachments.get(i).getFileName());
                        multipartRequest.addTextPart("workorder.data.afterImageContentType", "image/jpeg");
                    } else if (attachments.get(i).getAttachmentType().equals(FormAttachment.Types.BEFORE_IMAGE.getDescription())) {
                        multipartRequest.addTextPart("workorder.data.beforeImageFileName", attachments.get(i).getFileName());
                        multipartRequest.addTextPart("workorder.data.beforeImageContentType", "image/jpeg");
                    }
                }
            }
            return multipartRequest.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, so callers see an empty string rather than null on
        // that failure.
        return "";
    }
}
