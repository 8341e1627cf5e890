/*
 * Dialog button listener that closes its dialog and then finishes the CustomAssetEditActivity.
 */
package com.cyvalix.mobile.activities;

import android.content.DialogInterface;

/*package-private*/
class DismissAndFinishListener implements DialogInterface.OnClickListener {

    final CustomAssetEditActivity activity;

    DismissAndFinishListener(CustomAssetEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog window goes away first, before the activity that hosts it finishes.
        dialog.dismiss();
        activity.finish();
    }
}
