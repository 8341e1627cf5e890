package com.cyvalix.mobile.activities.alarmcards;

import com.cyvalix.mobile.common.BaseView;

/**
 * setDuration sets the active flag that startTimer requires.
 */
public interface AlarmDurationView extends BaseView<Object> {

    void stopTimer();

    void setDuration(long duration, boolean isActive);

    void startTimer();
}
