/*
 * Runs a SpaceListFragment search with the field's text when the keyboard's search action fires,
 * then hides the soft keyboard.
 */
package com.cyvalix.mobile.Fragments;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener2 implements TextView.OnEditorActionListener{
    final SpaceListFragment owner;

    SearchEditorActionListener2(SpaceListFragment space){
        owner = space;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            owner.searchInput.clearFocus();
            owner.search(v.getText().toString());
            InputMethodManager imm = (InputMethodManager)owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // True marks the action as consumed; any other action returns false so the default
            // editor handling applies.
            return true;
        }
        return false;
    }
};
