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
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    @Override
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        // Filters on every keystroke. The clear button shows only while the box has text.
        this.fragment.filterSites(charSequence.toString());
        if (!TextUtils.isEmpty(charSequence)) {
            this.fragment.clearButton.setVisibility(View.VISIBLE);
        }
        else {
            this.fragment.clearButton.setVisibility(View.GONE);
        }
    }
}
