/*
 * Posted from QuoteListCallback.onStart; shows the quotation card's progress only when the card
 * exists and that callback's refresh flag is true.
 */
package com.cyvalix.mobile.activities.workorder.actions;

class PendingApprovalRunnable implements Runnable {

    final QuoteListCallback owner;

    PendingApprovalRunnable(QuoteListCallback quoteListCallback) {
        this.owner = quoteListCallback;
    }

    @Override
    public void run() {
        if (owner.host.quotationCard != null) {
            if (owner.refresh)
                owner.host.quotationCard.showProgress();
        }
    }
}
