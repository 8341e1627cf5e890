/*
 * Defines what the history view must offer to its controller: progress, list and empty states,
 * plus a callback that reports the activity type the user picked.
 */
package com.cyvalix.mobile.activities.workorder.history.view;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.WOActivity;

import java.util.List;

public interface ActivityHistoryView extends BaseView<ActivityHistoryView.FilterListener> {
    void showProgress();
    void hideProgress();
    void showActivities(List<WOActivity> activities);
    void showEmptyState();
    interface FilterListener {
        /**
         * The type is the code mapped from the chosen filter, and -1 means every type.
         */
        void onFilterSelected(int type);
    }
}
