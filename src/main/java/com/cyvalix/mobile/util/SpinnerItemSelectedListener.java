/*
 * Forwards each spinner selection to CustomFormView's clickListener, passing the spinner itself as
 * the clicked view and ignoring position and id; clearing the selection does nothing.
 */
package com.cyvalix.mobile.util;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final CustomFormView outer;

    SpinnerItemSelectedListener(CustomFormView customFormView) {
        outer = customFormView;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i,
                               long l) {

        outer.clickListener.onClick(adapterView);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
