/*
 * Forwards a tap on the fragment's cancel button to onCancel of every SpareCostsListener
 * registered on the fragment view, in getListeners order.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
    final SpareCostsFragmentView fragmentView;

    CancelClickListener(SpareCostsFragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    @Override
    public void onClick(View v) {
        for (SpareCostsView.SpareCostsListener listener: fragmentView.getListeners()) {
            listener.onCancel();
        }
    }
}
