/*
 * Feeds a RecyclerView with one grid cell per asset reading, followed by a progress row while more
 * readings can be loaded. hasMore adds one slot to getItemCount, and getItemViewType marks that
 * slot as the progress row. enableLoadMore and disableLoadMore add or remove that slot at position
 * readings.size(). Each reading cell stores its reading as a view tag, and
 * ReadingCardClickListener passes it to the ReadingClickCallback when the cell is tapped.
 * addReading and addAll append to the shared list and announce each insertion one by one.
 */
package com.cyvalix.mobile.activities.assetreadings.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.AssetReading;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

public class AssetReadingsAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder> {
    private final int TYPE_ITEM = 0;
    private final int TYPE_PROGRESS = 1;
    private List<AssetReading> readings;
    Context context;
    /**
     * Starts true, so a progress row follows the readings until disableLoadMore is called.
     */
    private boolean hasMore = true;
    ReadingClickCallback callback;

    public AssetReadingsAdapter(List<AssetReading> readings,
     Context context, ReadingClickCallback callback) {
        this.readings = readings;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Each reading goes through addReading, so each one is announced as its own insertion. A null
     * or empty list changes nothing.
     */
    public void addAll(List<AssetReading> readings) {
        if (readings != null && readings.size() > 0) {
            for (AssetReading reading : readings) {
                addReading(reading);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType: TYPE_ITEM inflates a reading cell, and any other
        // type inflates the progress row.
        if (viewType == TYPE_ITEM) {
            View layoutView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.asset_cmd_grid_item, parent, false);
            return new ReadingViewHolder(layoutView);
        } else {
            View layoutView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_progress, parent, false);
            return new LoadMoreViewHolder(layoutView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReadingViewHolder) {
            // The size check skips any position that has no reading behind it.
            if (readings != null && readings.size() > position) {
                ReadingViewHolder readingHolder = (ReadingViewHolder) holder;
                AssetReading reading = readings.get(position);

                String name = AppUtils.getOutputString(reading.getDisplayName());
                // A name longer than 40 characters keeps its first 39 and gets "..." appended, so
                // a 50-character name is shown as 42 characters.
                if (name != null && name.length() > 40) {
                    name = name.substring(0, 40 - 1) + "...";
                }
                readingHolder.commandText.setText(name);

                String unit = reading.getUnit();
                if (AppUtils.INSTANCE.isEmptyString(unit)) {
                    unit = "";
                }
                // A unit of "-1", in any letter case, counts as no unit.
                if ((unit != null) && unit.equalsIgnoreCase("-1")) {
                    unit = "";
                }

                String value = AppUtils.getOutputString(reading.getActualValue());
                // Only BOOLEAN values, matched case-sensitively against the enum name, are camel
                // cased. Other values are shown as getOutputString returns them.
                if (reading.getDataTypeEnum().equals(Constants.DataType.BOOLEAN.name())) {
                    value = AppUtils.getCamelCasedWord(value);
                }

                readingHolder.valueText.setText(value + " " + unit);
                // The cell's click listener reads this tag, so a click reports whichever reading
                // the cell was last bound to.
                readingHolder.layout.setTag(reading);
            }
        } else if (holder instanceof LoadMoreViewHolder) {
            // nothing to bind for the progress row
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the progress row while hasMore is set, so 10 readings give 11
        // items.
        return hasMore ? readings.size() + 1 : readings.size();
    }

    public void enableLoadMore() {
        if (!hasMore) {
            this.hasMore = true;
            // The flag is set before notifying, so getItemCount already counts the new row at
            // readings.size(). The guard stops a repeat call from announcing a second insertion.
            notifyItemInserted(readings.size());
        }
    }

    public void disableLoadMore() {
        if (hasMore) {
            this.hasMore = false;
            // The removed slot is the one right after the last reading, and the flag is already
            // cleared when RecyclerView recounts.
            notifyItemRemoved(readings.size());
        }
    }

    public void addReading(AssetReading reading) {
        readings.add(reading);
        // The new reading sits at size minus one. A progress row, if shown, moves one place down
        // past it.
        notifyItemInserted((readings.size() -1));
    }

    public void setReadings(List<AssetReading> readings) {
        this.readings = readings;
        // Replaces the list reference without touching hasMore, so a progress row still follows
        // the new list if one was shown.
        notifyDataSetChanged();
    }

    // the last position shows the load-more progress while more readings can be loaded
    @Override
    public int getItemViewType(int position) {
        // The position after the last reading is the progress row, since getItemCount adds one
        // slot. E.g. with 10 readings and hasMore set, position 10 is the progress row. Here
        // 1 and 0 match TYPE_PROGRESS and TYPE_ITEM.
        return (position == readings.size() && hasMore)? 1 : 0;
    }


    /**
     * Holds the progress row; onBindViewHolder sets nothing on it.
     */
    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadMoreViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.loadmore_progress);
        }
    }

    class ReadingViewHolder extends RecyclerView.ViewHolder{
        TextView commandText;
        TextView valueText;
        View layout;
        public ReadingViewHolder(View view) {
            super(view);

            commandText = (TextView) view.findViewById(R.id.cmdTxt);
            valueText = (TextView) view.findViewById(R.id.valueTxt);
            layout = view.findViewById(R.id.setCmdLayout);
            // Each holder gets one listener for its lifetime. The listener takes the reading from
            // the tag at click time rather than capturing one.
            layout.setOnClickListener(new ReadingCardClickListener(this, AssetReadingsAdapter.this));
        }
    }

    /**
     * Called with the tagged reading each time a reading cell is tapped.
     */
    public interface ReadingClickCallback {
        void onReadingClick(AssetReading reading);
    }
}
