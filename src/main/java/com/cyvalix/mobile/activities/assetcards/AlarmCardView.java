/*
 * Contract for a card that displays one alarm's time and text.
 */
package com.cyvalix.mobile.activities.assetcards;

import com.cyvalix.mobile.common.BaseView;

public interface AlarmCardView extends BaseView<Object> {

    void showAlarm(long alarmTime, String assetName);
}
