/*
 * One-shot layout callback on the top progress view: it unregisters itself first so later layouts
 * don't repeat the work, then redraws the progress bars and starts the card's timer.
 */
package com.cyvalix.mobile.activities.cards2;

import android.view.ViewTreeObserver;

class SecondaryLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TimeCardView owner;

    SecondaryLayoutListener(TimeCardView owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.actualTimeProgressTop.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        owner.updateProgressBars();
        owner.startTimer();
    }
}
