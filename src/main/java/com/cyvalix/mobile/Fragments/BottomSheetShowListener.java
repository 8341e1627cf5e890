/*
 * Expands the site-switch bottom sheet dialog to its full height as soon as it is shown, by
 * finding the design bottom-sheet frame and setting the state of its behavior.
 */
package com.cyvalix.mobile.Fragments;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.cyvalix.mobile.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

class BottomSheetShowListener implements DialogInterface.OnShowListener {
    final SiteSwitchDialogFragment fragment;

    /**
     * Runs after the dialog is displayed, when the sheet view exists; the cast requires the dialog
     * to be a BottomSheetDialog.
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        // 3 expands the sheet fully
        BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    BottomSheetShowListener(SiteSwitchDialogFragment siteSwitchDialogFragment) {
        this.fragment = siteSwitchDialogFragment;
    }
}
