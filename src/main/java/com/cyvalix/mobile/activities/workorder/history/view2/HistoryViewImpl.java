/*
 * Implements the history screen on top of BaseListenableView. The constructor inflates the layout,
 * wires a vertical RecyclerView to a HistoryAdapter that starts empty, and registers the root
 * view. showActivities hands each new list to the adapter, and the progress methods toggle the
 * bar's visibility.
 */
package com.cyvalix.mobile.activities.workorder.history.view2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.activities.workorder.history.view.adapter.HistoryAdapter;
import com.cyvalix.mobile.modelClasses.WOActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryViewImpl extends BaseListenableView implements HistoryView{

    ProgressBar progressBar;
    RecyclerView recyclerView;
    HistoryAdapter adapter;
    public HistoryViewImpl(LayoutInflater inflater, ViewGroup container, Activity activity) {
        view = inflater.inflate(R.layout.wo_summary_activity_history, container, false);
        progressBar = (ProgressBar) findView(R.id.progressBar);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Starting with an empty list means getItemCount works before the first fetch returns.
        adapter = new HistoryAdapter(activity, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        onViewAttached(view);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showActivities(List<WOActivity> activities) {
        // The adapter filters this list in place, dropping type 28 entries.
        adapter.updateList(activities);

    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        // GONE removes the bar from the layout; postInvalidate asks the list to redraw and may be
        // called from any thread.
        recyclerView.postInvalidate();
    }

}
