/*
 * Click listener that, on each tap, opens a new SiteSwitchDialogFragment over Main2Activity under
 * the tag "Sites", using the activity's support fragment manager.
 */
package com.cyvalix.mobile;

import android.view.View;

import com.cyvalix.mobile.Fragments.SiteSwitchDialogFragment;

class SitesDialogClickListener implements View.OnClickListener{

    final Main2Activity activity;

    SitesDialogClickListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SiteSwitchDialogFragment dialogFragment = SiteSwitchDialogFragment.newInstance();
        dialogFragment.show(activity.getSupportFragmentManager(), "Sites");
    }
}
