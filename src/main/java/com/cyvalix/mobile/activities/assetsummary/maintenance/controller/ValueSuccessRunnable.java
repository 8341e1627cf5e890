/*
 * Applies the on-time completion percentage to the fragment's card on the main thread and hides
 * the card's progress.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

import com.cyvalix.mobile.R;

class ValueSuccessRunnable implements Runnable {
    final PercentageCallback owner;
    final Double value;

    ValueSuccessRunnable(PercentageCallback callback, Double d) {
        this.owner = callback;
        this.value = d;
    }

    @Override
    public void run() {
        // Does nothing when the card was never built or getContext() returns null.
        if (this.owner.fragment.percentageCard != null && this.owner.fragment.getContext() != null) {
            this.owner.fragment.percentageCard.hideProgress();
            // A null value removes the whole percentage card from the container instead of showing
            // an empty result.
            if (this.value != null) {
                this.owner.fragment.percentageCard.showPercentage(this.owner.fragment.getContext().getResources().getString(R.string.onTimeCompletion), this.value);
            } else {
                this.owner.fragment.cardAdapter.removeView(this.owner.fragment.percentageCard.getRootView());
            }
        }
    }
}
