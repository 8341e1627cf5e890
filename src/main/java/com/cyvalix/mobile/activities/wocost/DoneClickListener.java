/*
 * Forwards a tap on the fragment's done button to onDone of every SpareCostsListener registered on
 * the fragment view, in getListeners order.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.View;

class DoneClickListener implements android.view.View.OnClickListener {
    final SpareCostsFragmentView fragmentView;

    DoneClickListener(SpareCostsFragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    @Override
    public void onClick(View v) {
        for (SpareCostsView.SpareCostsListener listener: fragmentView.getListeners()) {
            listener.onDone();
        }
    }
}
