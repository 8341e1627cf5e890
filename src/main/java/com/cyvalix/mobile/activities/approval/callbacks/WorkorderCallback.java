/*
 * Receives the workorder behind an approval. onStart shows the module card's loading state,
 * onSuccess hides it and hands the workorder to owner.loadWorkorderForm, and onError hides the
 * card entirely. Every view change is posted to owner.handler.
 */
package com.cyvalix.mobile.activities.approval.callbacks;

import android.view.View;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

class WorkorderCallback  implements ResponseCallback<Workorder> {
	final ApprovalDetailFragment owner;

    WorkorderCallback(ApprovalDetailFragment approvalDetailFragment) {
      this.owner=  approvalDetailFragment;
    }

    @Override
    public void onSuccess(Workorder response) {
	    owner.handler.post(()->{

	    	owner.moduleCard.hideLoading();
		    owner.loadWorkorderForm(response);
	    });

    }

	@Override
	public void onStart() {
		owner.handler.post(()->owner.moduleCard.showLoading());
	}

	@Override
	public void onError(ErrorType errorType) {
		owner.handler.post(()->{
			owner.moduleCard.hideLoading();
			owner.moduleCard.getRootView().setVisibility(View.GONE);

		});
	}
}
