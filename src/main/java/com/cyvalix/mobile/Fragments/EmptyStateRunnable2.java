/*
 * Resets an ApprovalResultCallback's owner to its first page and, if that owner has no quotation
 * adapter yet, shows the progress bar and hides the list and the no-quotation text.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

class EmptyStateRunnable2 implements Runnable {
    final ApprovalResultCallback host;

    EmptyStateRunnable2(ApprovalResultCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        this.host.owner.isFirstPage = true;
        if (host.owner.quotationAdapter == null) {

            this.host.owner.progressBar.setVisibility(View.VISIBLE);
            this.host.owner.recyclerView.setVisibility(View.GONE);
            this.host.owner.noQuotationText.setVisibility(View.GONE);

        }
    }
}
