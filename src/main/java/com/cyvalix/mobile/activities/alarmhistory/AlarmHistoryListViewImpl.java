/*
 * Builds the alarm-history list screen from a layout, sets up the toolbar on the host activity and
 * attaches a caller-supplied adapter to a vertical RecyclerView. Presenter calls switch between
 * loading, empty and content states and drive the adapter's footer. A scroll listener copies
 * layout positions into the package-visible fields and passes them to the registered listeners.
 */
package com.cyvalix.mobile.activities.alarmhistory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.adapters.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlarmHistoryListViewImpl<T> extends BaseListenableView<AlarmHistoryListView.AlarmHistoryListListener> implements AlarmHistoryListView<T> {

    BaseActivity activity;
    Toolbar toolbar;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView emptyText;
    /**
     * Empty list handed to the adapter at construction; later data arrives through setItems or
     * appendItems instead.
     */
    private final List<T> items;
    BaseRecyclerAdapter adapter;
    final LinearLayoutManager layoutManager;
    /**
     * Scroll snapshot that AlarmHistoryScrollListener writes on each downward scroll.
     */
    int visibleCount;
    int firstVisiblePosition;
    int totalCount;

    public AlarmHistoryListViewImpl(LayoutInflater inflater, ViewGroup container, BaseActivity activity,
                                    String title, BaseRecyclerAdapter adapter, String emptyMessage) {

        this.activity = activity;
        view = inflater.inflate(R.layout.activity_alarm_history_list, container, false);
        toolbar = (Toolbar) findView(R.id.toolbar);
        this.activity.setupToolbar(toolbar);
        this.activity.setTitle(title);
        this.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        progressBar = (ProgressBar) findView(R.id.pb);
        emptyText = (TextView) findView(R.id.tv_no_list);
        emptyText.setText(emptyMessage);

        items = new ArrayList<>();
        this.adapter = adapter;
        // The adapter gets a list before the RecyclerView is attached, so it starts with an empty
        // list rather than null.
        this.adapter.setItems(items);
        recyclerView = (RecyclerView) findView(R.id.rv);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        addScrollListener();
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new AlarmHistoryScrollListener(this));
    }

    @Override
    public void showContent() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadMore() {
        adapter.showFooter();
    }

    @Override
    public void hideLoadMore() {
        adapter.hideFooter();
    }

    @Override
    public void setItems(List<T> items) {
        // Null and empty are treated the same: the list is hidden and the empty message shown,
        // while the adapter keeps its previous items.
        if (items == null || items.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setItems(items);
        }
    }

    @Override
    public void appendItems(List<T> items) {
        // Unlike setItems, appending leaves the visibility of the list and the empty text
        // unchanged, so it suits later pages once content is showing.
        adapter.addItems(items);
    }

    @Override
    public void showLoading() {
        // Swaps the progress bar and the list while leaving the empty text as it is; showContent
        // reverses this swap.
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }
}
