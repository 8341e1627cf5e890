/*
 * Contract between the spare-costs screen and its caller. The screen can append cost views, toggle
 * the progress, add, done and footer areas, and set the total text; it reports done, add and
 * cancel.
 */
package com.cyvalix.mobile.activities.wocost;

import android.view.View;

import com.cyvalix.mobile.common.BaseView;

public interface SpareCostsView extends BaseView<SpareCostsView.SpareCostsListener> {
    void addView(View v, boolean isSpare);

    interface SpareCostsListener {
            void onDone();
            void onAdd();
            void onCancel();
    }

    void showProgress();

    void setAddVisible(boolean visible);

    void setDoneVisible(boolean visible);

    void hideProgress();

    void setTotalCost(String cost);

    void setFooterVisible(boolean visible);
}
