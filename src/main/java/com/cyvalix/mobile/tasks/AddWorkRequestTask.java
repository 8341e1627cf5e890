/*
 * Submits work requests through AppUtils.addNewWorkrequest in one of two ways. A caller can send
 * one request as a ready-built form map, or the task can convert a stored batch of WorkRequest
 * objects into form fields. fetchData picks the path from its argument count. With an argument it
 * sends that map and returns the created WorkRequest; with none it loops over the list given to
 * the constructor and returns null. Attachment paths for the batch come from rowAttachments, keyed
 * by each request's row id.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.cyvalix.mobile.modelClasses.WorkRequest;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddWorkRequestTask extends BaseTask<Object, Void, WorkRequest> {

    List<FormAttachment> attachments = new ArrayList<>();
    /**
     * Set only by the constructor; the batch path calls size() on it, so it must not be null
     * there.
     */
    List<WorkRequest> workRequests;
    /**
     * Maps a work request row id to the local file paths to upload with that request.
     */
    Map<Long, List<String>> rowAttachments = new HashMap<>();
    public AddWorkRequestTask(Context context, Map<Long, List<String>> rowAttachments, List<WorkRequest> workRequests, ResultCallback... callbacks) {
        super(context, callbacks);
        this.rowAttachments = rowAttachments;
        this.workRequests = workRequests;
    }

    @SuppressWarnings("unchecked")
    @Override
    public WorkRequest fetchData(Object... objects) {
        // Any argument selects single-request mode; the unchecked cast assumes objects[0] is a
        // Map<String, String>.
        if (objects.length > 0) {
            return AppUtils.INSTANCE.addNewWorkrequest((Map<String, String>) objects[0], attachments);
        } else{
           // Batch results are not collected, so this path falls through to return null.
           addWorkRequests();
        }
        return null;
    }
    private void addWorkRequests(){
        if(workRequests.size()>0){
            for(int i =0;i<workRequests.size();i++){
                WorkRequest workRequest= workRequests.get(i);
                Map<String, String> formData = new HashMap<>();
                formData.put("workorder.priority.id", String.valueOf(workRequest.getPriority_id()));
                formData.put("workorder.category.id", String.valueOf(workRequest.getCategory_id()));
                formData.put("workorder.resource.id", String.valueOf(workRequest.getResource_id()));
                formData.put("workorder.resource.name", String.valueOf(workRequest.getResource_name()));
                // Every batch request is sent with the resource type fixed to SPACE and 1,
                // regardless of the stored record.
                formData.put("workorder.resource.resourceTypeEnum", "SPACE");
                formData.put("workorder.resource.resourceType","1");

                formData.put("workorder.assignmentGroup.id", String.valueOf(workRequest.getAssigned_group_id()));
                formData.put("workorder.assignedTo.id", String.valueOf(workRequest.getAssigned_to_id()));
                formData.put("workorder.subject", workRequest.getSubject());
                formData.put("workorder.description", workRequest.getDescription());
                formData.put("workorder.siteId", String.valueOf(workRequest.getSiteId()));
                // Each path for this row becomes a FormAttachment built from the path, two empty
                // strings and the ATTACHMENT type description.
                List<String> uploadFilePaths = rowAttachments.get(workRequest.getWr_row_id());
                List<FormAttachment> formAttachmentList = new ArrayList<>();
                for (String uploadFilePath :uploadFilePaths){
                    formAttachmentList.add(new FormAttachment(uploadFilePath,"","", FormAttachment.Types.ATTACHMENT.getDescription()));
                }
                AppUtils.INSTANCE.addNewWorkrequest(formData, formAttachmentList);
            }
        }
    }
}
