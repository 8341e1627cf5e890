/*
 * Shows an asset's commands as a two-column grid of readings, with a title, a total count and a
 * show-more link. The constructor wires an AssetReadingsAdapter to the RecyclerView and sets this
 * card as its click callback, so a tapped reading reaches every ReadingsListener through
 * onReadingSelected. showReadings switches between the grid and a no-data layout and stores the
 * type. setCount stores the count text, and CommandsClickHandler sends both with onShowMore.
 */
package com.cyvalix.mobile.activities.assetcards;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.activities.assetreadings.adapters.AssetReadingsAdapter;
import com.cyvalix.mobile.modelClasses.AssetReading;

import java.util.ArrayList;
import java.util.List;

public class CommandsCard extends BaseListenableView<ReadingsView.ReadingsListener> implements ReadingsView, AssetReadingsAdapter.ReadingClickCallback {

    String type;
    AssetReadingsAdapter adapter;
    View showMoreLayout;
    TextView showMoreText;
    TextView titleText;
    TextView countText;
    ProgressBar progressBar;
    View dataLayout, noDataLayout;
    /**
     * Starts empty and is handed to the adapter at construction. Later data arrives through
     * adapter.setReadings.
     */
    List<AssetReading> readings = new ArrayList<>();
    RecyclerView recyclerView;
    TextView noDataText;
    List<String> commandNames;
    /**
     * Count as text from the last setCount call, empty until then. It is sent with show-more
     * clicks.
     */
    String countValue = "";

    public CommandsCard(LayoutInflater inflater, ViewGroup parent, Activity activity) {

        view = inflater.inflate(R.layout.asset_commands_card_layout, parent, false);

        progressBar = (ProgressBar) findView(R.id.progressBar);
        showMoreLayout = findView(R.id.showMoreLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);

        noDataLayout = findView(R.id.cmdNoDataLayout);
        dataLayout = findView(R.id.dataLayout);
        noDataText = (TextView) findView(R.id.nodatatv);
        commandNames = new ArrayList<>();

        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        adapter = new AssetReadingsAdapter(readings, getContext(), this);
        adapter.disableLoadMore();
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        // Each item gets 10 px on every side, which puts 20 px between neighbouring items.
        SpacingDecoration itemDecoration = new SpacingDecoration(10);
        recyclerView.addItemDecoration(itemDecoration);

         titleText = (TextView) findView(R.id.titleTxt);
        countText = (TextView) findView(R.id.countTxt);
       showMoreText = (TextView) findView(R.id.showMoreBtn);

        CommandsClickHandler clickHandler = new CommandsClickHandler(this);
        showMoreLayout.setOnClickListener(clickHandler);
    }

    @Override
    public void showStatus(String message) {

    }

    @Override
    public void onReadingClick(AssetReading reading) {
        for (ReadingsListener l : getListeners()) {
            l.onReadingSelected(reading);
        }
    }

    @Override
    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * More than four commands shows the link. A count of 7 gives the text "7" and a visible link,
     * while a count of 4 hides it.
     */
    @Override
    public void setCount(long count) {

        countValue = count + "";
        countText.setText(countValue);

        // "Show more" only when there are more commands than the card shows
        if(count > 4){
            showMoreLayout.setVisibility(View.VISIBLE);
        }else{
            showMoreLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setShowMoreText(String text) {
        showMoreText.setText(text);
    }

    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }

    @Override
    public void showReadings(String type, List<AssetReading> readings) {

        // The type is kept even when there are no readings, so a later show-more tap still reports
        // it.
        this.type= type;

        // A null or empty list shows the no-data layout and does not pass anything to the adapter,
        // so it keeps its previous readings.
        if (readings != null && readings.size() > 0) {

            noDataLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
            adapter.setReadings(readings);

        } else {

            dataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

}
