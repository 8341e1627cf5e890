/*
 * Contract for the details card: bind an Alarm, toggle a loading indicator and set threshold text
 * separately.
 */
package com.cyvalix.mobile.activities.alarmcards;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.Alarm;

public interface AlarmDetailsView extends BaseView<Object> {

    void setAlarm(Alarm alarm);

    void showLoading();

    void hideLoading();

    void setThresholdText(String thresholdtext);
}
