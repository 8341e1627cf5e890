/*
 * Forwards a tap on the fragment's add button to onAdd of every SpareCostsListener registered on
 * the fragment view, in the order getListeners returns them.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.View;

class AddClickListener implements android.view.View.OnClickListener{
    final SpareCostsFragmentView fragmentView;

    AddClickListener(SpareCostsFragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    @Override
    public void onClick(View v) {
        for (SpareCostsView.SpareCostsListener listener: fragmentView.getListeners()) {
            listener.onAdd();
        }
    }
}
