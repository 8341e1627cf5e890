package com.cyvalix.mobile.Fragments;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final SelectionDialogFragment fragment;

    RetryClickListener(SelectionDialogFragment selectionDialogFragment) {
        fragment = selectionDialogFragment;
    }

    /**
     * Retry runs only when fragment.N() is non-null.
     */
    public void onClick(View view) {
        if (fragment.N() != null) {
            fragment.Xa();
        }
    }
}
