/*
 * Card listing operating hours as key-value rows in a RecyclerView backed by
 * OperatingHoursAdapter. The constructor hands the adapter an initially empty LinkedHashMap, and
 * showData replaces it through setValues. showProgress and hideProgress toggle the spinner.
 */
package com.cyvalix.mobile.activities.assetcards;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.activities.operatinghours.OperatingHoursAdapter;

import java.util.LinkedHashMap;

public class OpHoursCard extends BaseListenableView<Object> implements OpHoursView {
    
    ProgressBar progressBar;
    TextView timeText;
    RecyclerView recyclerView;
    LinkedHashMap<String, String> data;
    OperatingHoursAdapter adapter;
    String emptyText="---";
    
    public OpHoursCard(LayoutInflater inflater, ViewGroup parent, Activity context)
    {

        view = inflater.inflate(R.layout.asset_ophrs_card_layout, parent, false);
        progressBar = (ProgressBar) findView(R.id.progressBar);
        timeText = (TextView) findView(R.id.timeTxt);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
        data =  new LinkedHashMap<String, String>();
        // The adapter receives both the view context and the activity.
        adapter =  new OperatingHoursAdapter(data,getContext(),context);
        
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
    
    @Override
    public void showData(LinkedHashMap<String, String> values) {
        
        // The field is swapped for the caller's map; a LinkedHashMap iterates in insertion order,
        // so the order the caller filled it is kept.
        data = values;
        adapter.setValues(data);
        
    }
    
    @Override
    public void showProgress()
    {
        progressBar.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void hideProgress()
    {
        progressBar.setVisibility(View.GONE);
    }
}
