package com.cyvalix.mobile;

import android.content.DialogInterface;
import android.view.Gravity;

/**
 * "No" in the logout dialog: closes the dialog and the drawer.
 */
class CloseDrawerListener implements DialogInterface.OnClickListener {

    final Main2Activity activity;

    CloseDrawerListener(Main2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.drawerLayout.closeDrawer(Gravity.START);
    }
}
