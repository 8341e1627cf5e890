/*
 * Clears the owning SiteSwitchDialogFragment's search field and removes its focus on click, then
 * hides the soft keyboard.
 */
package com.cyvalix.mobile.Fragments;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ClearInputClickListener implements View.OnClickListener
{
    final SiteSwitchDialogFragment fragment;

    ClearInputClickListener(SiteSwitchDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Focus is dropped before the text is emptied. The field's window token tells the input
        // method manager which window's keyboard to hide, so the field must still be attached when
        // this runs.
        fragment.searchInput.clearFocus();
        fragment.searchInput.setText("");
        InputMethodManager imm = (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment.searchInput.getWindowToken(), 0);
    }
}
