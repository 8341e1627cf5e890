/*
 * Receives the loaded form for the approval's module card. Success stops the loading indicator and
 * resets owner.cardItems. When a form arrives, success also stores it and asks the fragment to
 * populate the card. Failure hides the card.
 */
package com.cyvalix.mobile.activities.approval.callbacks;

import android.view.View;

import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.ArrayList;

class FormCallback implements ResponseCallback<Form> {

	final ApprovalDetailFragment owner;

    FormCallback(ApprovalDetailFragment approvalDetailFragment) {
       this.owner = approvalDetailFragment;
    }


    @Override
    public void onSuccess( Form form) {
        owner.handler.post(() -> {
            owner.moduleCard.hideLoading();
            // Reset before the null check, so a null form leaves an empty item list and
            // populateCardItems is not called.
            owner.cardItems = new ArrayList<>();

            if (form != null) {
            	// Stored on the owner before populateCardItems runs.
            	owner.form = form;
                owner.populateCardItems();
            }
        });
    }

    @Override
    public void onStart() {
    	owner.handler.post(()->{
    		owner.moduleCard.showLoading();
	    });

    }

    @Override
    public void onError(ErrorType errorType) {
	    owner.handler.post(()->{
		    owner.moduleCard.hideLoading();
		    owner.moduleCard.getRootView().setVisibility(View.GONE);

	    });

    }
}
