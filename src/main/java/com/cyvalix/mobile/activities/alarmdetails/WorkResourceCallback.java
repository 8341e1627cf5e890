/*
 * Delivers the work resource lookup started in loadResource to the resource card, posting each
 * step through the fragment's UI handler. Loading shows on start and hides on success or error; a
 * non-null resource fills the card, and an error is toasted only while the fragment has an
 * activity.
 */
package com.cyvalix.mobile.activities.alarmdetails;

import android.widget.Toast;

import com.cyvalix.mobile.modelClasses.WoResource;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

class WorkResourceCallback implements ResponseCallback<WoResource> {

    final AlarmDetailFragment owner;

    WorkResourceCallback(AlarmDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.uiHandler.post(() -> owner.resourceCardView.showLoading());
    }

    @Override
    public void onSuccess(WoResource resource) {
        owner.uiHandler.post(() -> {
            owner.resourceCardView.hideLoading();
            if (resource != null) {
                owner.resourceCardView.setResource(resource);
            }
        });
    }

    @Override
    public void onError(ErrorType error) {
        owner.uiHandler.post(() -> {
            owner.resourceCardView.hideLoading();
            if (owner.getActivity() != null) {
                Toast.makeText(owner.getActivity(),
                        error.getDescription(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
