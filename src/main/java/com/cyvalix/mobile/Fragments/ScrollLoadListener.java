package com.cyvalix.mobile.Fragments;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.task.LoadingItem;

class ScrollLoadListener extends RecyclerView.OnScrollListener {
    final TaskListFragment fragment;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // dy is the vertical delta. Acts only on calls with no vertical movement while the
        // adapter's first item is a LoadingItem.
        if (dy == 0 && (this.fragment.taskAdapter.getItem(0) instanceof LoadingItem)) {
            this.fragment.taskAdapter.setStickyHeaderElevation(5);
        }
    }

    ScrollLoadListener(TaskListFragment taskListFragment) {
        this.fragment = taskListFragment;
    }
}
