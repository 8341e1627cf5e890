/*
 * Posted from QuoteListCallback.onError; hides the quotation card's pending-approval view when
 * that card exists.
 */
package com.cyvalix.mobile.activities.workorder.actions;

class QuoteClearRunnable implements Runnable {

    final QuoteListCallback owner;

    QuoteClearRunnable(QuoteListCallback quoteListCallback) {
        this.owner = quoteListCallback;
    }

    @Override
    public void run() {
        if (owner.host.quotationCard != null)
            owner.host.quotationCard.hidePendingApproval();
    }
}
