/*
 * Binds the first quote of a loaded list to the quotation card when the card exists. If that quote
 * has a positive approval status id, it is bound and the host is asked to highlight its id as a
 * "quote". Otherwise the card shows progress, hides pending approval and binds the quote. A null
 * or empty list hides both the pending-approval view and the progress.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import com.cyvalix.mobile.requests.ModuleRecord;

import java.util.List;

class QuoteListRunnable implements Runnable {

    final QuoteListCallback owner;
    final List quotes;

    QuoteListRunnable(QuoteListCallback quoteListCallback, List quotes) {
        this.owner = quoteListCallback;
        this.quotes = quotes;
    }

    @Override
    public void run() {
        if (owner.host.quotationCard != null) {
            if (quotes != null && !quotes.isEmpty()) {
                if (((ModuleRecord) quotes.get(0)).getApprovalStatusId() > 0) {
                    owner.host.quotationCard.bind((ModuleRecord) quotes.get(0));
                    owner.host.highlightQuote(((ModuleRecord) quotes.get(0)).getId(), "quote");
                } else {
                    owner.host.quotationCard.showProgress();
                    owner.host.quotationCard.hidePendingApproval();
                    owner.host.quotationCard.bind((ModuleRecord) quotes.get(0));
                }
            } else {
                owner.host.quotationCard.hidePendingApproval();
                owner.host.quotationCard.hideProgress();
            }
        }
    }
}
