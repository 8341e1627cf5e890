/*
 * View contract that binds a map of string keys to long counts; its listener declares no
 * callbacks.
 */
package com.cyvalix.mobile.activities.alarmcards;

import com.cyvalix.mobile.common.BaseView;

import java.util.HashMap;

public interface AlarmStatsView extends BaseView<AlarmStatsView.StatsListener> {

    void bindStats(HashMap<String, Long> countMap);

    public interface StatsListener {

    }
}
