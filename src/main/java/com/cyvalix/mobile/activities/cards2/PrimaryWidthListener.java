/*
 * One-shot layout callback: it unregisters itself, stores the laid-out width of the top progress
 * view as actualProgressWidth, then redraws the bars with that width.
 */
package com.cyvalix.mobile.activities.cards2;

import android.view.ViewTreeObserver;

class PrimaryWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TimeCardView owner;

    PrimaryWidthListener(TimeCardView owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.actualTimeProgressTop.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Read inside the layout callback because a view reports a width of 0 until it has been
        // laid out.
        owner.actualProgressWidth = owner.actualTimeProgressTop.getWidth();
        owner.updateProgressBars();
    }
}
