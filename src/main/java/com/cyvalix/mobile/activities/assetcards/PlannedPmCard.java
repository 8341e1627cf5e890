/*
 * Card listing planned PM entries as date-to-description pairs in a RecyclerView through
 * PlannedPmAdapter. The same LinkedHashMap is given to the adapter at construction and passed
 * again to setPmEntries after loadSampleData fills it. A tap on the show-more area goes through
 * DetailsClickHandler to every registered DetailsListener.
 */
package com.cyvalix.mobile.activities.assetcards;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.activities.maintenance.tab.plannedpm.PlannedPmAdapter;
import com.cyvalix.mobile.util.CyvalixUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlannedPmCard extends BaseListenableView<DetailsView.DetailsListener> implements DetailsView {
    
    /**
     * Keeps insertion order, and equal keys overwrite, so calling loadSampleData again still
     * leaves four entries.
     */
    Map<String, String> data = new LinkedHashMap<String, String>();
    PlannedPmAdapter adapter;
    private String emptyText = "---";
    private String separator = "#";
    ProgressBar progressBar;
    View showMoreLayout;
    RecyclerView recyclerView;
    CyvalixUtil cyvalixUtil;
    String dateFormat;
    public PlannedPmCard(LayoutInflater inflater, ViewGroup parent, Activity context) {
        view = inflater.inflate(R.layout.asset_planned_pm_card_layout, parent, false);

        progressBar = (ProgressBar) findView(R.id.progressBar);
        showMoreLayout = findView(R.id.showMoreLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        
        
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter =  new PlannedPmAdapter(data,getContext());
    
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    
    
        
        
        // The handler asks this card for its listeners on each click rather than once at
        // construction.
        showMoreLayout.setOnClickListener(new DetailsClickHandler(PlannedPmCard.this));
        cyvalixUtil= new CyvalixUtil(context);
        dateFormat = "dd MMM yyyy hh:mm aaa";
    }
    
    @Override
    public void loadSampleData() {
        data.put("08-10-2019 1:00PM","Monthly FAHU maintenanc Monthly FAHU maintenance 1");
        data.put("08-10-2019 2:00PM","Monthly FAHU maintenance 2 ");
        data.put("08-10-2019 3:00PM","Monthly FAHU maintenance 3 ");
        data.put("08-10-2019 4:00PM","FAHU Sensor Check");
        adapter.setPmEntries(data);
    }
}
