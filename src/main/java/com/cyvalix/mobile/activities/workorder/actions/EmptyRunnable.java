/*
 * Posted from QuoteApprovalCallback.onStart; its run does nothing, so starting causes no view
 * change.
 */
package com.cyvalix.mobile.activities.workorder.actions;

class EmptyRunnable implements Runnable {

    final QuoteApprovalCallback owner;

    EmptyRunnable(QuoteApprovalCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

    }
}
