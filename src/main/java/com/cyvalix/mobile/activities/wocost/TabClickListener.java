/*
 * Marks the item tab as selected on click. The item tab gets the horizontal-line drawable under
 * its text and the bold typeface, while the tools, labour and service tabs lose their drawable and
 * go regular.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.View;

import com.cyvalix.mobile.R;

class TabClickListener implements android.view.View.OnClickListener {
    final CostTabsCard tabs;

    TabClickListener(CostTabsCard tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onClick(View v) {
            // The fourth argument is the bottom slot, so the line appears under the text; zeros
            // clear the other tabs.
            tabs.itemText.setCompoundDrawablesWithIntrinsicBounds(0,0,
                    0,R.drawable.horiz_line);
            tabs.toolsText.setCompoundDrawablesWithIntrinsicBounds(0,0,
                    0,0);
            tabs.labourText.setCompoundDrawablesWithIntrinsicBounds(0,0,
                    0,0);
            tabs.serviceText.setCompoundDrawablesWithIntrinsicBounds(0,0,
                    0,0);
            tabs.itemText.setTypeface(tabs.boldTypeface);
            tabs.labourText.setTypeface(tabs.regularTypeface);
            tabs.toolsText.setTypeface(tabs.regularTypeface);
            tabs.serviceText.setTypeface(tabs.regularTypeface);

            // Tab index 1 is sent whichever view this listener was attached to.
            for (CostUpdateView.CostUpdateListener listener: tabs.getListeners()) {
                listener.onTabSelected(1);
            }


    }
}
