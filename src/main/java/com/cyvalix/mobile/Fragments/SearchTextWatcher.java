/*
 * Passes every change of the site search text to the dialog's filterSites and toggles its clear
 * button; the before and after hooks are empty, so all work happens in onTextChanged.
 */
package com.cyvalix.mobile.Fragments;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final SiteSwitchDialogFragment fragment;
    SearchTextWatcher(final SiteSwitchDialogFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void afterTextChanged(final Editable editable) {
    }
    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }
    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        // Filters on every keystroke. The clear button shows only while the box has text.
        this.fragment.filterSites(charSequence.toString());
        if (!TextUtils.isEmpty(charSequence)) {
            this.fragment.clearButton.setVisibility(View.VISIBLE);
        }
        else {
            // GONE rather than INVISIBLE also frees the button's space in the layout.
            this.fragment.clearButton.setVisibility(View.GONE);
        }
    }
}
