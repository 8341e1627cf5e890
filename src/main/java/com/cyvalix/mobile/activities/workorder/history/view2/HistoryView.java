/*
 * Screen contract the fragment and its load callback drive: toggle progress, then display fetched
 * activities.
 */
package com.cyvalix.mobile.activities.workorder.history.view2;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.WOActivity;

import java.util.List;

public interface HistoryView extends BaseView {
    void showProgress();

    void hideProgress();

    void showActivities(List<WOActivity> activities);
}
