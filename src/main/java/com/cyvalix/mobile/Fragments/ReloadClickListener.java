/*
 * Click handler that restarts the location check and scan by delegating entirely to
 * checkLocationAndScan in DialogAssetFragment.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final DialogAssetFragment fragment;

    ReloadClickListener(DialogAssetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.checkLocationAndScan();
    }
}
