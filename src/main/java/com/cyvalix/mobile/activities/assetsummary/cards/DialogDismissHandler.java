/*
 * Dismisses the given dialog when the asset detail view reports that its close button was clicked.
 */
package com.cyvalix.mobile.activities.assetsummary.cards;

import android.app.Dialog;

import com.cyvalix.mobile.activities.assetview.AssetDetailView;

class DialogDismissHandler implements AssetDetailView.CloseListener {
    final AssetSummaryFragment fragment;
    /**
     * The dialog this handler closes, set once at construction.
     */
    final Dialog dialog;

    DialogDismissHandler(AssetSummaryFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onCloseClicked() {
        dialog.dismiss();
    }
}
