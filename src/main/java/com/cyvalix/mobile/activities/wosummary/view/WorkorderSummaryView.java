/*
 * Contract for the work order summary view: tab setup and switching, a progress indicator, and
 * access to the fragment on the current tab. Listeners implement SummaryTitleListener to be told
 * when the title changes.
 */
package com.cyvalix.mobile.activities.wosummary.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

import java.util.HashMap;

public interface WorkorderSummaryView  extends BaseView<WorkorderSummaryView.SummaryTitleListener> {
    void setCurrentTab(int index);

    void setupTabs(final HashMap<Integer, String> criteriaAvailableTab, Bundle args, Workorder workorder);

    void showProgress();

    void hideProgress();

    Fragment getCurrentFragment();

    interface SummaryTitleListener{
        void onTitleChanged(String title);
    }
}
