/*
 * Decides whether to show the approvers card once the approver list loads. onSuccess computes a
 * hide flag before posting, then posts a block that stops the loading state and either hides the
 * card or fills it with every approver. onError hides the card.
 */
package com.cyvalix.mobile.activities.approval.callbacks;

import android.text.TextUtils;
import android.view.View;

import com.cyvalix.mobile.modelClasses.Approver;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

class ApproversCallback implements ResponseCallback<List<Approver>> {

	final ApprovalDetailFragment owner;

	ApproversCallback(ApprovalDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
		owner.handler.post(() -> owner.approversCard.showLoading());
	}

	@Override
	public void onSuccess(List<Approver> approvers) {

		boolean isHide = false;

		// A lone approver who is the signed-in user hides the card, e.g. one approver with ouid 42
		// and session userId "42".
		if (approvers != null && approvers.size() == 1) {

			String userId = (String) owner.appDelegate.getValue("userId");

			// The stored id is compared only when it is all digits, so a non-numeric value leaves
			// the card visible.
			if (userId != null && TextUtils.isDigitsOnly(userId)) {
				long sessionUserId = Long.parseLong(userId);
				Approver approver = approvers.get(0);
				if (approver.getUser() != null && approver.getUser().getOuid() == sessionUserId) {
					isHide = true;
				}
			}
		}
		else if (approvers == null || approvers.size() == 0) {
			isHide = true;
		}
		
		// Copied to a final local because the lambda needs an effectively final value.
		boolean finalIsHide = isHide;
		owner.handler.post(() -> {
			owner.approversCard.hideLoading();

			if (finalIsHide) {
				owner.approversCard.getRootView().setVisibility(View.GONE);				
			}
			else {
				owner.approversCard.showLimitedItems(approvers, approvers.size());
				owner.approversCard.getRootView().setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void onError(ErrorType errorType) {
		owner.handler.post(() -> {
			owner.approversCard.hideLoading();
			owner.approversCard.getRootView().setVisibility(View.GONE);
		});
	}
}
