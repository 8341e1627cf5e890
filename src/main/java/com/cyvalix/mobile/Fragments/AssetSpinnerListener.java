/*
 * Reloads the asset list each time the toolbar spinner reports a selection.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;
import android.widget.AdapterView;

class AssetSpinnerListener implements AdapterView.OnItemSelectedListener {
    final AssetFragment fragment;


    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // A view name that is still null defaults to "all" before the reload, so the reload always
        // has a view to use; a view name that is already set is kept.
        if (this.fragment.selectedViewName == null) {
            this.fragment.selectedViewName = "all";
        }
        this.fragment.resetAndReload();
    }

    /**
     * Deselection is ignored and the current list stays as it is.
     */
    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    AssetSpinnerListener(AssetFragment assetFragment) {
        this.fragment = assetFragment;
    }
}
