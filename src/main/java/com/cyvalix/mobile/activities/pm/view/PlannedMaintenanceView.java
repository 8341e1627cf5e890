/*
 * Contract between the planned maintenance list screen and the code that drives it. The screen
 * shows, replaces or appends data and loading states, and reports scrolls and item taps back
 * through PlannedMaintenanceListener.
 */
package com.cyvalix.mobile.activities.pm.view;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.PlannedMaintenance;

import java.util.List;

public interface PlannedMaintenanceView extends BaseView<PlannedMaintenanceView.PlannedMaintenanceListener> {
    void showPlannedMaintenance(List<PlannedMaintenance> plannedMaintenances);

    void showLoading();

    void appendPlannedMaintenance(List<PlannedMaintenance> plannedMaintenances);

    void hideLoading();

    void showMoreLoading();

    void hideMoreLoading();

    interface PlannedMaintenanceListener {
        /**
         * PmScrollListener calls this only on downward scrolls, passing the first visible
         * position, the adapter item count and the visible child count.
         */
        void onScrolled(int firstVisibleItem, int totalItemCount, int visibleCount);

        void onPlannedMaintenanceSelected(PlannedMaintenance plannedMaintenance);
    }
}
