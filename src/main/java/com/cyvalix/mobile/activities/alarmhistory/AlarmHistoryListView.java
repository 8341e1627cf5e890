/*
 * Contract for an alarm-history list view: a presenter sets or appends items, switches between
 * loading and content states, and toggles a load-more footer, while listeners receive scroll
 * positions.
 */
package com.cyvalix.mobile.activities.alarmhistory;

import com.cyvalix.mobile.common.BaseView;

import java.util.List;

public interface AlarmHistoryListView<T> extends BaseView<AlarmHistoryListView.AlarmHistoryListListener> {

    void setItems(List<T> items);

    void showLoading();

    void appendItems(List<T> items);

    void showContent();

    void showLoadMore();

    void hideLoadMore();

    interface AlarmHistoryListListener<T> {

        void onScrolled(int visibleCount, int firstPosition, int totCount);
    }
}
