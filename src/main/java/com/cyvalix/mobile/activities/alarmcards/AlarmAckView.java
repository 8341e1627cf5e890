/*
 * Contract for the acknowledgement card: it receives an Alarm and reports card clicks to
 * AckListener with a string argument.
 */
package com.cyvalix.mobile.activities.alarmcards;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.Alarm;

public interface AlarmAckView extends BaseView<AlarmAckView.AckListener> {

    void setAlarm(Alarm alarm);

    public interface AckListener {
        void onCardClick(String argument);
    }
}
