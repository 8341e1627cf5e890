/*
 * Handles the resource lookup for a work order, posting each step to host.mainHandler. Start shows
 * the resource card loader; an error hides it and toasts the description. A non-null result is
 * shown with the work order's resource type and source name. It uses the asset's location and
 * category when host.asset is set, or null and -1 otherwise, and the resource and site ids are
 * then saved locally.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import android.widget.Toast;

import com.cyvalix.mobile.modelClasses.WoResource;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

/**
 * Result callback for loading the resource of the given workorder
 */
class ResourceAssignCallback implements ResponseCallback<WoResource> {

    final WorkOrderOverviewFragment host;

    ResourceAssignCallback(WorkOrderOverviewFragment host) {
        this.host = host;
    }

    @Override
    public void onStart() {
        host.mainHandler.post(()-> host.resourceCard.showLoading());
    }

    @Override
    public void onSuccess(WoResource result) {
        host.mainHandler.post(() -> {
            host.resourceCard.hideLoading();
            if (result != null) {
                if (host.asset != null)
                    host.resourceCard.showResource(result, host.workorder.getResourceType(), host.workorder.getSourceName(), host.asset.getCurrent_location(), host.asset.getCategoryId());
                else
                    host.resourceCard.showResource(result, host.workorder.getResourceType(), host.workorder.getSourceName(), null, -1L);

                // Combines the response's resource and site ids with the source name and resource
                // type already on host.workorder.
                host.workorderUtil.updateWorkorderSpaceAsset(host.workorder.getId(), result.getResourceId(),
                        result.getSiteId(), host.workorder.getSourceName(), host.workorder.getResourceType());
            }
        });
    }

    @Override
    public void onError(ErrorType errorType) {
        host.mainHandler.post(() -> {
            host.resourceCard.hideLoading();
            Toast.makeText(host.getContext(), errorType.getDescription(), Toast.LENGTH_SHORT).show();
        });
    }
}
