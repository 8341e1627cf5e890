/*
 * Card showing an asset's readings in a RecyclerView through AssetReadingCardAdapter, with a
 * title, a count and a show-more control. showReadings and setCount store the asset name and the
 * count string in fields. ReadingsClickHandler reads those fields on each tap and passes them to
 * onShowMore. Null or empty readings swap the data layout for the no-data layout.
 */
package com.cyvalix.mobile.activities.assetcards;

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
import com.cyvalix.mobile.activities.assetreadings.adapters.AssetReadingCardAdapter;
import com.cyvalix.mobile.modelClasses.AssetReading;
import com.cyvalix.mobile.util.CyvalixUtil;

import java.util.ArrayList;
import java.util.List;

public class ReadingsCard extends BaseListenableView<ReadingsView.ReadingsListener> implements ReadingsView {
    
    List<AssetReading> readings;
    AssetReadingCardAdapter adapter;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    View showMoreLayout;
    TextView titleTxt, countTxt, showMoreBtn;
    RelativeLayout assetReadingLayout,dataLayout;
    LinearLayout noDataLayout;
    TextView noDataText;
    private String emptyText = "---";
    /**
     * Starts empty and holds the decimal string of the last setCount value; for example, 12
     * becomes "12".
     */
    String latestValue = "";
    /**
     * Null until showReadings runs; ReadingsClickHandler reads it directly.
     */
    String assetName;
  
    CyvalixUtil cyvalixUtil;
    String dateFormat;
    public ReadingsCard(LayoutInflater inflater, ViewGroup parent, Activity context) {
        view = inflater.inflate(R.layout.asset_readings_card_layout, parent, false);
    
        progressBar = (ProgressBar) findView(R.id.progressBar);
        showMoreLayout = findView(R.id.showMoreLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);
    
        // Starting list for the adapter; later readings arrive through setReadings, not by
        // changing this list.
        readings = new ArrayList<>();
    
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new AssetReadingCardAdapter(readings,getContext(),context);
    
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    
        titleTxt = (TextView) findView(R.id.titleTxt);
        countTxt = (TextView) findView(R.id.countTxt);
        showMoreBtn = (TextView) findView(R.id.showMoreBtn);
        assetReadingLayout = (RelativeLayout) findView(R.id.assetReadingLayout);
        dataLayout = (RelativeLayout) findView(R.id.dataLayout);
        noDataLayout = (LinearLayout) findView(R.id.assetReadingNoDataLL);
        noDataText = (TextView) findView(R.id.nodatatv);
        // The handler gets this card, so it reads assetName and latestValue at tap time, not at
        // construction.
        showMoreLayout.setOnClickListener(new ReadingsClickHandler(ReadingsCard.this));
        cyvalixUtil= new CyvalixUtil(context);
        dateFormat = "dd MMM yyyy hh:mm aaa";
    }
    
    @Override
    public void showReadings(String assetName, List<AssetReading> readings) {
        this.assetName = assetName;
        // For null or empty readings the adapter is not updated, so it keeps any earlier list
        // while the no-data layout covers it.
        if(readings != null && readings.size() > 0) {
            adapter.setReadings(readings);
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            dataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void setShowMoreText(String text) {
        showMoreBtn.setText(text);
    }
    
    @Override
    public void setTitle(String title) {
        titleTxt.setText(title);
    }
    
    @Override
    public void setCount(long count) {
        latestValue = ""+count;
        countTxt.setText(latestValue);
    }
    
    @Override
    public void showStatus(String status) {
    
    }
}
