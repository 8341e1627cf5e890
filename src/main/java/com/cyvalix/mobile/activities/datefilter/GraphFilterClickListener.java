/*
 * Opens GraphFilterActivity from the custom tab's aggregation card through the fragment's
 * launchGraphFilter.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.view.View;

class GraphFilterClickListener implements View.OnClickListener {

    final CustomDateFilterFragment fragment;

    GraphFilterClickListener(CustomDateFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        this.fragment.launchGraphFilter();
    }
}
