package com.cyvalix.mobile.Fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class NotificationsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final NotificationsFragment fragment;

    NotificationsRefreshListener(NotificationsFragment fragment) {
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
