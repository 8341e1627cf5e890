/*
 * Lists alarm occurrences or events in a RecyclerView, with a title, a count and a show-more link;
 * the constructor's alarmType picks which list it is, once. setCount stores the count as text and
 * shows the link only above three items. ShowMoreClickListener reads that stored text and the
 * alarm type when it notifies ShowMoreListeners. showItems and showNoData switch between the data
 * layout and the no-data layout.
 */
package com.cyvalix.mobile.activities.alarmcards;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.activities.alarm.history.list.adapter.AlarmOccurrenceAdapter;
import com.cyvalix.mobile.activities.alarm.history.list.adapter.EventsAdapter;
import com.cyvalix.mobile.adapters.BaseRecyclerAdapter;
import com.cyvalix.mobile.modelClasses.AlarmOccurrence;
import com.cyvalix.mobile.modelClasses.Events;

import java.util.ArrayList;
import java.util.List;

public class AlarmReadingsCard<T> extends BaseListenableView<AlarmReadingsView.ShowMoreListener> implements AlarmReadingsView<T> {

    private String placeholder = "---";
    List<AlarmOccurrence> occurrences;
    List<Events> events;

    ProgressBar progressBar;
    TextView showMoreBtn, titleText, countText, noDataText;
    RecyclerView recyclerView;
    View showMoreLayout;
    /**
     * Counts strictly above this value reveal the show-more link, so 4 shows it and 3 hides it.
     */
    int showMoreThreshold = 3;
    BaseRecyclerAdapter adapter;
    RelativeLayout alarmLayout, dataLayout;
    LinearLayout noDataLayout;
    /**
     * ShowMoreClickListener passes this value to listeners; it holds whatever setCount last
     * stored, or is empty before any call.
     */
    String countValue = "";


    public AlarmReadingsCard(LayoutInflater inflater, ViewGroup container, Activity context, String alarmType) {
        this.view = inflater.inflate(R.layout.alarm_readings_card_layout, container, false);

        progressBar = findView(R.id.progressBar);
        showMoreLayout = findView(R.id.showMoreLayout);
        recyclerView = findView(R.id.recyclerview);
        showMoreBtn = findView(R.id.showMoreBtn);

        occurrences = new ArrayList<>();
        events = new ArrayList<>();
        LinearLayoutManager alarmOccurrenceLayoutManager;
        alarmOccurrenceLayoutManager = new LinearLayoutManager(getContext());

        // Only "Alarm_Occurrence_Card", compared ignoring case, selects the occurrence adapter and
        // its button text; any other type gets the events adapter.
        if (alarmType.equalsIgnoreCase("Alarm_Occurrence_Card")) {
            adapter = new AlarmOccurrenceAdapter(getContext());
            showMoreBtn.setText(getString(R.string.show_all_alarm_occurrences));
        } else {
            adapter = new EventsAdapter(getContext());
            showMoreBtn.setText(getString(R.string.show_all_events));
        }

        recyclerView.setLayoutManager(alarmOccurrenceLayoutManager);
        recyclerView.setAdapter(adapter);

        titleText = findView(R.id.titleTxt);
        countText = findView(R.id.countTxt);
        alarmLayout = findView(R.id.alarmLayout);
        dataLayout = findView(R.id.dataLayout);
        noDataLayout = findView(R.id.alarmNoDataLL);
        noDataText = findView(R.id.nodatatv);

        // The listener keeps the constructor's alarmType, so clicks always report the type the
        // card was built with.
        showMoreLayout.setOnClickListener(new ShowMoreClickListener(this, alarmType));
        // Lets the list scroll with its enclosing scrolling parent instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void showNoData(String text) {
        // Only the visible count becomes "0"; countValue keeps its last value.
        countText.setText("0");
        dataLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        noDataText.setText(text);
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void showItems(List<T> items) {
        if (items != null && items.size() > 0) {
            // Items go to whichever adapter the constructor chose, so the element type must match
            // it. An empty or null list only swaps the layouts and keeps the adapter's previous
            // items and the no-data text.
            adapter.setItems(items);
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            dataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCount(long count) {
        countValue = count + "";
        countText.setText(countValue);

        if (count > showMoreThreshold) {
            showMoreLayout.setVisibility(View.VISIBLE);
        } else {
            showMoreLayout.setVisibility(View.GONE);
        }
    }
}
