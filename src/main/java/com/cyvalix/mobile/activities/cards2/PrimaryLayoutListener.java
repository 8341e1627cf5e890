package com.cyvalix.mobile.activities.cards2;

import android.view.ViewTreeObserver;

/**
 * One-shot listener: on first layout it removes itself, redraws the bars and starts the timer.
 */
class PrimaryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TimeCardView owner;

    PrimaryLayoutListener(TimeCardView owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // It must be removed from the same observer it was added to, or it fires on every later
        // layout.
        owner.actualTimePercentTop.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        owner.updateProgressBars();
        owner.startTimer();
    }
}
