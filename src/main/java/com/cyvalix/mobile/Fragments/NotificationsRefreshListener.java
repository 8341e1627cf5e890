/*
 * Swipe-to-refresh handler for NotificationListFragment that deletes all stored notifications,
 * keeps swipe refresh enabled, resets paging and then loads notifications again.
 */
package com.cyvalix.mobile.Fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class NotificationsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final NotificationListFragment fragment;

    NotificationsRefreshListener(NotificationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.viewModel.deleteAllNotification();
        this.fragment.swipeRefresh.setEnabled(true);
        this.fragment.resetPaging();
        this.fragment.loadNotifications();
    }
}
