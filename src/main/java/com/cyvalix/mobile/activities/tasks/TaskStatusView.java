/*
 * Contract for the progress card: it shows completion counts and a filter, and reports filter
 * choices to listeners.
 */
package com.cyvalix.mobile.activities.tasks;

import com.cyvalix.mobile.common.BaseView;

public interface TaskStatusView extends BaseView<TaskStatusView.FilterListener> {
    void updateProgress(int completed, int total);
    void setFilter(String filter);

    interface FilterListener {
        void onFilterSelected(String filter);
    }
}
