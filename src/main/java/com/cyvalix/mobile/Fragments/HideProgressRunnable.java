/*
 * Hides the QuotationFragment's progress bar; ApprovalResultCallback posts it to that fragment's
 * main handler when a task fails.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

class HideProgressRunnable implements Runnable {

    final ApprovalResultCallback owner;

    HideProgressRunnable(ApprovalResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        owner.owner.progressBar.setVisibility(View.GONE);
    }
}
