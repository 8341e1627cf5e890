/*
 * Casts a view to CheckBox in the constructor, which throws ClassCastException for any other view,
 * and reports its checked state.
 */
package com.cyvalix.mobile.util;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxWrapper {

    CheckBox checkBox;

    CheckBoxWrapper(View view) {
        this.checkBox = (CheckBox) view;
    }

    public boolean isChecked() {

        if (checkBox.isChecked()) {
            return true;
        }
        return false;
    }

}
