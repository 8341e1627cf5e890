/*
 * Tells every listener of the dialog that the user cancelled, without looking at the input.
 */
package com.cyvalix.mobile.activities.assetreadings2;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final SetCommandDialog dialog;

    CancelClickListener(SetCommandDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        for (AssetCommandDialogView.Listener listener : dialog.getListeners()) {
            listener.onCancel();
        }
    }
}
