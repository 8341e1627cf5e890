/*
 * Click handler that closes the SelectionDialogFragment. When getActivity() returns null, as it
 * does for a fragment that is not attached, the click does nothing.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final SelectionDialogFragment fragment;

    RetryClickListener(SelectionDialogFragment selectionDialogFragment) {
        fragment = selectionDialogFragment;
    }

    /**
     * Retry runs only when fragment.getActivity() is non-null.
     */
    public void onClick(View view) {
        if (fragment.getActivity() != null) {
            fragment.dismiss();
        }
    }
}
