/*
 * Declares the maintenance tab view contract: add or remove child views with optional bottom
 * spacing, or lay views out in rows.
 */
package com.cyvalix.mobile.activities.maintenance.tab;

import android.view.View;

import com.cyvalix.mobile.common.BaseView;

import java.util.List;

public interface MaintenanceTabView extends BaseView<MaintenanceTabView.MaintenanceTabListener> {

    void addView(View view, boolean paddingNeeded);

    void removeView(View view);

    void addViewsInRows(View view, List<View> list, int minimumViews, int first_index, boolean paddingNeeded);

    interface MaintenanceTabListener {

    }


}
