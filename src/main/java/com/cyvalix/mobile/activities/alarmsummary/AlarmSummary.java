/*
 * Contract for the alarm summary screen: the controller hands setupSummary the tab map, fragment
 * arguments and alarm, and the listener interface declares no callbacks.
 */
package com.cyvalix.mobile.activities.alarmsummary;

import android.os.Bundle;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.Alarm;

import java.util.HashMap;

public interface AlarmSummary extends BaseView<AlarmSummary.AlarmSummaryListener> {

    interface AlarmSummaryListener {

    }

    void setupSummary(HashMap<Integer, String> map, Bundle args, Alarm alarm);

}
