/*
 * Drives a scrolling list screen around a FilterableListAdapter supplied by the caller, switching
 * among a progress bar, the list and an empty-state text. The view registers itself as the
 * adapter's click source, so row taps come back through onItemClick and go to every ListListener.
 * Pull-to-refresh is always wired, while the scroll listener that reports positions for paging is
 * added only when loadMore is true. Items, appends, filtering and the load-more footer are all
 * passed straight to the adapter.
 */
package com.cyvalix.mobile.activities.lists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.activities.adapters.FilterableListAdapter;
import com.cyvalix.mobile.interfaces.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ListFragment<T> extends BaseListenableView<ListContract.ListListener> implements ListContract<T>,
        ItemClickListener<T> {
    BaseActivity activity;

    Toolbar toolbar;
    SwipeRefreshLayout refreshLayout;
    ProgressBar progressBar;
    TextView emptyText;
    RecyclerView recyclerView;
    /**
     * showItems sets this to the last list it is given, null or empty ones included, while the
     * adapter copies rows into its own list.
     */
    List<T> items = new ArrayList<>();
    List<T> allItems=new ArrayList<>();
    FilterableListAdapter adapter;
    final LinearLayoutManager layoutManager;
    boolean loadMoreEnabled;
    /**
     * Scroll figures that ScrollListener writes before each onListScrolled call.
     */
    int firstVisibleItem;
    int visibleCount;
    int totalCount;

    public ListFragment(LayoutInflater inflater, ViewGroup container, BaseActivity context, FilterableListAdapter adapter, boolean loadMore) {
        this.activity = context;
        this.view = inflater.inflate(R.layout.fragment_common_list, container, false);
        // The toolbar belongs to the host activity rather than this layout and may be absent; its
        // spinner is hidden on list screens.
        this.toolbar = context.findViewById(R.id.toolbar);
        if (toolbar != null) {
            Spinner toolbarSpinner = toolbar.findViewById(R.id.spinner_nav);
            if (toolbarSpinner != null)
                toolbarSpinner.setVisibility(View.GONE);
        }
        this.refreshLayout = findView(R.id.swipeRefreshLayout);
        this.progressBar = findView(R.id.progressBar);
        this.emptyText = findView(R.id.nodatatv);
        this.loadMoreEnabled = loadMore;
        this.recyclerView = findView(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = adapter;
        this.recyclerView.setAdapter(this.adapter);
        // Row clicks reach onItemClick through this source and are then fanned out to
        // listeners.
        this.adapter.setSource(this);

        if (loadMore) {
            addScrollListener();
        }
        this.refreshLayout.setOnRefreshListener(new RefreshListener(this));
    }

    private void addScrollListener(){
        recyclerView.addOnScrollListener(new ScrollListener(this));
    }

    @Override
    public void showLoadMore() {
        adapter.showLoadMore();
    }

    @Override
    public void hideLoadMore() {
        adapter.hideLoadMore();
    }

    @Override
    public void setTitle(String title) {
        if (toolbar != null)
            toolbar.setTitle(title);
    }

    @Override
    public void appendItems(List<T> newItems) {
        adapter.addItems(newItems);
    }

    @Override
    public void showContent() {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void applyFilter(String query) {
        // Filtering runs asynchronously, and the results reach the screen when the adapter's
        // filter publishes them.
        adapter.getFilter().filter(query);
    }

    @Override
    public void showItems(List<T> newItems) {
        items=newItems;
        // A null or empty list shows the empty text and skips replaceItems, so the adapter still
        // holds its previous rows.
        if (newItems != null && newItems.size() > 0) {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.replaceItems(newItems);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        // The list stays hidden while loading and is shown again by showContent or by a non-empty
        // showItems.
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(T object,int position,int viewType) {
        // Every registered listener receives the click, and none of them can stop the others.
        for (ListContract.ListListener listListener : getListeners()) {
            listListener.onItemClick(object,position,viewType);
        }
    }
}
