package com.cyvalix.mobile.activities.wosummary.wo_cost.controller;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A touch outside the rows closes the soft keyboard of a quantity being typed; the touch itself is
 * not consumed.
 */
class ViewTouchListener implements View.OnTouchListener {

    final WorkOrderCostFragment fragment;

    ViewTouchListener(WorkOrderCostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && fragment.getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }
}
