/*
 * Builds the asset history screen from asset_summary_history. The screen has a progress bar, a
 * filter spinner, a list, and two layouts that switch between data and no data. The spinner's
 * three choices are turned into type codes. FilterSelectListener reports these codes to registered
 * listeners, and the controller answers by calling showActivities with a filtered list. The
 * RecyclerView's HistoryAdapter starts empty, and showActivities replaces its contents.
 */
package com.cyvalix.mobile.activities.workorder.history.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.activities.workorder.history.view.adapter.HistoryAdapter;
import com.cyvalix.mobile.modelClasses.WOActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ActivityHistoryViewImpl extends BaseListenableView<ActivityHistoryView.FilterListener> implements ActivityHistoryView {
    ProgressBar progressBar;
    Spinner spinner;
    View noDataView;
    View dataView;
    RecyclerView recyclerView;
    HistoryAdapter adapter;
    public ActivityHistoryViewImpl(LayoutInflater inflater, ViewGroup parent, Activity context) {

        view = inflater.inflate(R.layout.asset_summary_history, parent, false);
        progressBar = findView(R.id.progressBar);

        spinner = findView(R.id.spinner);

        noDataView = findView(R.id.noDataLayout);
        dataView = findView(R.id.dataLayout);
        // The insertion order of valueMap fixes the spinner order. Position 1 gives the key "Move
        // History", which gives type 1.
        LinkedHashMap<String, Integer> valueMap = new LinkedHashMap<>();
        valueMap.put("All History", -1);
        valueMap.put("Move History", 1);
        valueMap.put("Downtime History", 34);

        ArrayList<String> keys = new ArrayList<>();
        // keys follows the same order as valueMap, so a spinner position can be turned into a map
        // key.
        keys.addAll(valueMap.keySet());

        // The localized labels must be added in the same order as the keys, or a label would
        // select another label's type.
        ArrayList<String> items = new ArrayList<>();
        items.add(this.getString(R.string.all_history));
        items.add(this.getString(R.string.move_history));
        items.add(this.getString(R.string.downtime_history));

        // items is passed twice: once as the adapter's backing data and once as the list that sets
        // the row count.
        ArrayAdapter<String> adapter = new FilterAdapter(this,context, R.layout.spinner_item, items, items, keys);
        spinner.setOnItemSelectedListener(new FilterSelectListener(this, keys, valueMap));

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        recyclerView = findView(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The list starts empty until the first showActivities call.
        this.adapter = new HistoryAdapter(context,new ArrayList<>());
        recyclerView.setAdapter(this.adapter);

        onViewAttached(view);

    }
    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        // The list is asked to redraw after the progress bar is gone.
        this.recyclerView.postInvalidate();
    }

    @Override
    public void showActivities(List<WOActivity> activities) {
        // Showing data always hides the no-data layout, even when the filtered list is empty.
        this.noDataView.setVisibility(View.GONE);
        this.dataView.setVisibility(View.VISIBLE);
        this.adapter.updateList(activities);
    }

    @Override
    public void showEmptyState() {
        this.noDataView.setVisibility(View.VISIBLE);
        this.dataView.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }
}
