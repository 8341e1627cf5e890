/*
 * One-shot layout callback on the top percent view: after unregistering itself, it records that
 * view's laid-out width as topBarWidth and redraws the bars using it.
 */
package com.cyvalix.mobile.activities.cards2;

import android.view.ViewTreeObserver;

class SecondaryWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TimeCardView owner;

    SecondaryWidthListener(TimeCardView owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.actualTimePercentTop.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        owner.topBarWidth = owner.actualTimePercentTop.getWidth();
        owner.updateProgressBars();
    }
}
