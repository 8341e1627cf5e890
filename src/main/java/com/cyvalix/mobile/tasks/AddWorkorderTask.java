/*
 * Creates work orders through AppUtils.addNewWorkorder in two modes, set by the constructor used
 * and what fetchData receives. The attachments constructor serves single mode: fetchData gets a
 * form map, sends it with those attachments and returns the created Workorder. The list
 * constructor serves batch mode: fetchData gets no arguments and turns each stored Workorder into
 * form fields plus attachment paths from rowAttachments. It submits them one by one and returns
 * null. A first argument that is not a Map also yields null.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//------------------------------------------------------------------------Add Workorder------------------------------------------------------------------------
public class AddWorkorderTask extends BaseTask<Object, Void, Workorder> {

    /**
     * Sent with the single form map; the first constructor replaces this default.
     */
    List<FormAttachment> attachments = new ArrayList<>();
    List<Workorder> workorders;
    /**
     * Row id to local file paths for batch mode; the second constructor replaces this default.
     */
    Map<Long, List<String>> rowAttachments = new HashMap<>();

    public AddWorkorderTask(Context context, List<FormAttachment> attachments, ResultCallback... callbacks) {
        super(context, callbacks);
        this.attachments = attachments;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Workorder fetchData(Object... objects) {
        // No arguments selects batch mode, which needs workorders and rowAttachments from the
        // second constructor.
        if (objects.length <= 0) {
            addWorkorders();
        } else if (objects[0] instanceof Map) {
            return AppUtils.INSTANCE.addNewWorkorder((Map<String, String>) objects[0], attachments);
        }
        return null;
    }

    public AddWorkorderTask(Context context, List<Workorder> workorders, Map<Long, List<String>> rowAttachments, ResultCallback... callbacks) {
        super(context, callbacks);
        this.rowAttachments = rowAttachments;
        this.workorders = workorders;
    }

    private void addWorkorders() {
        Map<String, String> formData = new HashMap<>();
        if (workorders.size() > 0) {
            for (int i = 0; i < workorders.size(); i++) {
                Workorder workorder = workorders.get(i);
                formData.put("workorder.priority.id", String.valueOf(workorder.getPriority_id()));
                formData.put("workorder.category.id", String.valueOf(workorder.getCategory_id()));
                formData.put("workorder.resource.id", String.valueOf(workorder.getResource_id()));
                formData.put("workorder.resource.name", String.valueOf(workorder.getSourceName()));
                formData.put("workorder.resource.resourceTypeEnum", "SPACE");
                formData.put("workorder.resource.resourceType","1");
                // Unlike the work request batch, the type id is also sent here, taken from
                // getTicketTypeId.
                formData.put("workorder.type.id", String.valueOf(workorder.getTicketTypeId()));
                formData.put("workorder.assignmentGroup.id", String.valueOf(workorder.getAssignment_group_id()));
                formData.put("workorder.assignedTo.id", String.valueOf(workorder.getAssigned_to_id()));
                formData.put("workorder.subject", workorder.getSubject());
                formData.put("workorder.description", workorder.getDescription());
                formData.put("workorder.siteId", String.valueOf(workorder.getSiteId()));
                // Each path for this row id becomes an ATTACHMENT-type FormAttachment, and the
                // list is rebuilt for every work order.
                List<String> uploadFilePaths = rowAttachments.get(workorder.getRow_id());
                List<FormAttachment> formAttachmentList = new ArrayList<>();
                for (String uploadFilePath : uploadFilePaths) {
                    formAttachmentList.add(new FormAttachment(uploadFilePath, "", "", FormAttachment.Types.ATTACHMENT.getDescription()));
                }
                // The returned Workorder is dropped, so batch mode reports nothing back through
                // fetchData.
                AppUtils.INSTANCE.addNewWorkorder(formData, formAttachmentList);
            }
        }
    }
}
