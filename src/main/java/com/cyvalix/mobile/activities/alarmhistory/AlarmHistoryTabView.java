/*
 * Contract for an alarm-history tab that stacks added views vertically and shows or hides a
 * progress indicator.
 */
package com.cyvalix.mobile.activities.alarmhistory;

import android.view.View;

import com.cyvalix.mobile.common.BaseView;

public interface AlarmHistoryTabView extends BaseView<AlarmHistoryTabView.AlarmHistoryTabEvents> {

    void addTabView(View v, boolean isNeedScroll);

    void showProgress();

    void hideProgress();

    interface AlarmHistoryTabEvents {

    }
}
