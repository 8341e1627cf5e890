/*
 * Shows a quote's approval state on the quotation card, acting only for type "quote" and an
 * existing card. It first hides the pending-approval view. It then shows the rule name and
 * approver names again when the response is non-null.
 */
package com.cyvalix.mobile.activities.workorder.actions;

class QuoteApprovalRunnable implements Runnable {

    final QuoteApprovalCallback owner;
    final String response;
    final String ruleName;
    final String approverNames;

    QuoteApprovalRunnable(QuoteApprovalCallback owner, String response, String ruleName, String approverNames) {
        this.owner = owner;
        this.response = response;
        this.ruleName = ruleName;
        this.approverNames = approverNames;
    }

    @Override
    public void run() {
        if (owner.type.equals("quote") && owner.host.quotationCard != null) {
            owner.host.quotationCard.hidePendingApproval();
            if (response != null) {
                owner.host.quotationCard.showPendingApproval(ruleName, approverNames);
            }
        }
    }
}
