/*
 * Dismisses the site-switch dialog when its button is clicked; no selection is applied.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {
    final SiteSwitchDialogFragment fragment;

    @Override
    public void onClick(View view) {
        this.fragment.dismiss();
    }

    ReloadClickListener2(SiteSwitchDialogFragment siteSwitchDialogFragment) {
        this.fragment = siteSwitchDialogFragment;
    }
}
