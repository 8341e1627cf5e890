/*
 * Makes a click on its view act like the back key on the reports list screen.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

class ShowReportsBackClickListener implements View.OnClickListener {

    final ShowReportsListActivity activity;

    ShowReportsBackClickListener(ShowReportsListActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) { activity.onBackPressed(); }
}
