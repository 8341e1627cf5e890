/*
 * Contract for the readings list card: items, count, title and no-data text go in, and show-more
 * clicks come out with the alarm type and count text.
 */
package com.cyvalix.mobile.activities.alarmcards;

import com.cyvalix.mobile.common.BaseView;

import java.util.List;

public interface AlarmReadingsView<T> extends BaseView<AlarmReadingsView.ShowMoreListener> {

    void showNoData(String text);

    void showItems(List<T> items);

    void setCount(long count);

    void setTitle(String title);

    interface ShowMoreListener {
        void onShowMoreClick(String alarmType, String alarmCount);
    }
}
