/*
 * Samples the list's layout positions on downward scrolls and forwards them to every listener
 * registered on the list view.
 */
package com.cyvalix.mobile.activities.alarmhistory;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

class AlarmHistoryScrollListener extends RecyclerView.OnScrollListener {

    final AlarmHistoryListViewImpl presenter;

    AlarmHistoryScrollListener(AlarmHistoryListViewImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only a positive dy counts, so upward scrolls never notify listeners.
        if (dy > 0) {
            presenter.visibleCount = presenter.layoutManager.getChildCount();
            presenter.firstVisiblePosition = presenter.layoutManager.findFirstVisibleItemPosition();
            presenter.totalCount = presenter.layoutManager.getItemCount();

            // For example, 10 rows visible starting at position 40 of 50 are reported as 10, 40
            // and 50.
            for (AlarmHistoryListView.AlarmHistoryListListener listener : (Set<AlarmHistoryListView.AlarmHistoryListListener>) presenter.getListeners()) {
                listener.onScrolled(presenter.visibleCount, presenter.firstVisiblePosition, presenter.totalCount);
            }
        }
    }
}
