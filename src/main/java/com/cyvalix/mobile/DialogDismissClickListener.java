/*
 * Click listener that dismisses the AlertDialog passed to its constructor when the bound view is
 * tapped, with no other effect.
 */
package com.cyvalix.mobile;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final Main2Activity activity;
    final AlertDialog dialog;

    DialogDismissClickListener(Main2Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
