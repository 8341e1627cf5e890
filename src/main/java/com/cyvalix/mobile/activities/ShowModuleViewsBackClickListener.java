/*
 * Forwards a click on its view to the module-views screen's back handling, so it acts like the
 * back key.
 */
package com.cyvalix.mobile.activities;

import android.view.View;

class ShowModuleViewsBackClickListener implements View.OnClickListener {

    final ShowModuleViewsActivity activity;

    ShowModuleViewsBackClickListener(ShowModuleViewsActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) { activity.onBackPressed(); }
}
