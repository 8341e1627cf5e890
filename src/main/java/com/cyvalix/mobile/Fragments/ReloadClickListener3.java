package com.cyvalix.mobile.Fragments;

import android.view.View;

class ReloadClickListener3 implements View.OnClickListener {
    final SiteSwitchDialogFragment fragment;
    ReloadClickListener3(final SiteSwitchDialogFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(final View view) {
        // Applies the site the dialog currently holds, which is none after a clear.
        this.fragment.applySelectedSite();
    }
}
