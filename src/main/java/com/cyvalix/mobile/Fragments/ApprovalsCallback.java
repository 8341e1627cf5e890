/*
 * Connects an approvals fetch to ApprovalFragment by writing that fragment's package-visible
 * fields and views directly. onStart runs before the fetch and shows only the progress bar when no
 * adapter exists yet. onResult runs after it: it raises the page counter, handles an empty
 * refreshed list, sets the loading flag from the page size and always ends by calling initLoader.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.Approvals;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.List;

/**
 * Handles one page of approvals for ApprovalFragment: it clears the first-load flag, hides the
 * progress bar and then sets the loading flag.
 */
class ApprovalsCallback implements ResultCallback<List<Approvals>> {
    final ApprovalFragment fragment;

    ApprovalsCallback(ApprovalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(List<Approvals> data) {
        this.fragment.firstLoad = false;
        ApprovalFragment approvalFragment = this.fragment;
        approvalFragment.count += 1;
        approvalFragment.progressBar.setVisibility(View.GONE);
        // Only a refresh that returns an empty, non-null list swaps the list for the no-approvals
        // text; a null result leaves the views as they are.
        if (this.fragment.loadType == Constants.LoadMode.REFRESH && data != null && CollectionUtils.isEmpty(data) && data.size() <= 0) {
            this.fragment.list.setVisibility(View.GONE);
            this.fragment.emptyText.setVisibility(View.VISIBLE);
            approvalFragment = this.fragment;
            approvalFragment.emptyText.setText(approvalFragment.getResources().getString(R.string.no_approvals_found));
        }
        // Page size 50 drives the flag: 30 items set loading to true, exactly 50 set it to false,
        // and 0 items or null leave it unchanged.
        if (data != null && data.size() < 50 && data.size() > 0) {
            this.fragment.loading = true;
        }
        if (data != null && data.size() == 50) {
            this.fragment.loading = false;
        }
        // Runs after every result, including null and empty ones.
        this.fragment.initLoader();
    }

    @Override
    public void onStart() {
        this.fragment.firstLoad = true;
        // The spinner-only state applies only before any adapter exists, so later page loads keep
        // the current list on screen.
        if (this.fragment.approvalAdapter == null) {
            this.fragment.progressBar.setVisibility(View.VISIBLE);
            this.fragment.list.setVisibility(View.GONE);
            this.fragment.emptyText.setVisibility(View.GONE);
        }
    }
}
