/*
 * Contract between the alarm overview screen and its controller: the controller drives the view
 * through these methods, and the view reports clear, acknowledge and refresh actions back through
 * AlarmOverviewListener.
 */
package com.cyvalix.mobile.activities.alarmoverview;

import android.view.View;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.Alarm;

public interface AlarmOverview extends BaseView<AlarmOverview.AlarmOverviewListener> {

    void setFabVisible(boolean isVisible);

    void clearViews();

    void bindAlarm(Alarm alarm, boolean showAcknowledge, boolean showClearAlarm);

    /**
     * In AlarmOverviewView, true gives the added view a 200-pixel bottom margin instead of 20.
     */
    void addView(View v, boolean spacious);

    interface AlarmOverviewListener {

        void onClearAlarm();

        void onAcknowledge();

        void onRefresh();
    }
}
