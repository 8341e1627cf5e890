/*
 * Submits the asset search when the keyboard's search action fires: the box loses focus, its text
 * becomes the fragment's query, and the soft keyboard is hidden. Returning true consumes the
 * action; any other action returns false so default handling applies.
 */
package com.cyvalix.mobile.Fragments;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final DialogAssetFragment fragment;

    SearchEditorActionListener(DialogAssetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.searchEdit.clearFocus();
            fragment.setSearchQuery(v.getText().toString());

            InputMethodManager in = (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;
        }
        return false;
    }
}
