/*
 * Posted from QuoteApprovalCallback.onError; hides the quotation card's pending-approval view, and
 * does nothing when the card is null.
 */
package com.cyvalix.mobile.activities.workorder.actions;

class QuoteResetRunnable implements Runnable {

    final QuoteApprovalCallback owner;

    QuoteResetRunnable(QuoteApprovalCallback quoteApprovalCallback) {
        this.owner = quoteApprovalCallback;
    }

    @Override
    public void run() {
        if (owner.host.quotationCard != null)
            owner.host.quotationCard.hidePendingApproval();
    }
}
