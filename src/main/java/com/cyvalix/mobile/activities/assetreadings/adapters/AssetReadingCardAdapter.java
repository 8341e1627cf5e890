/*
 * Shows each asset reading as a card with its name, its value with unit, and how long ago it was
 * last recorded. setReadings stores the given list, sorts it in place by display name using a
 * lazily built ReadingNameComparator, and then refreshes the whole list. The constructor keeps its
 * list in the order it was given. CyvalixUtil, built from the activity, formats each card's
 * elapsed time during binding.
 */
package com.cyvalix.mobile.activities.assetreadings.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.AssetReading;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AssetReadingCardAdapter extends RecyclerView.Adapter <AssetReadingCardAdapter.CardViewHolder> {
    private List<AssetReading> readings;
    Context context;
    private CyvalixUtil util;
    String emptyText = "---";
    int maxLength = 25;
    private Comparator<AssetReading> comparator;

    public AssetReadingCardAdapter(List<AssetReading> readings, Context context, Activity activity) {
        this.readings = readings;
        this.context = context;
        util = new CyvalixUtil(activity);
    }

    /**
     * Built on first use and then reused, so every later setReadings sorts with the same instance.
     */
    private Comparator<? super AssetReading> getComparator() {
        if(comparator == null) {
            comparator = new ReadingNameComparator(this);
        }
        return comparator;
    }

    @Override
    public void onBindViewHolder(final CardViewHolder holder, int position) {

        AssetReading reading = readings.get(position);
        // A null entry is skipped, so none of its card's views are set here.
        if(reading != null){
            holder.nameText.setText(reading.getDisplayName());
            String unit = reading.getUnit();
            if (AppUtils.INSTANCE.isEmptyString(unit)) {
                unit = "";
            }
            // A unit of "-1", in any letter case, is treated like a missing unit and shown as
            // nothing.
            if ((unit != null) && unit.equalsIgnoreCase("-1")) {
                unit = "";
            }
            // Value and unit are joined by one space before camel casing, so with no unit the text
            // ends in a space.
            final String value = AppUtils.getOutputString(reading.getActualValue()) + " " + unit;
            String camel = AppUtils.getCamelCasedWord(value);
            holder.valueText.setText(camel);
            // A time of zero or less counts as never recorded and shows the "---" placeholder.
            // Otherwise "5 minutes" from the formatter, for example, becomes "5 mins ago".
            if(reading.getLastRecordedTime()>0){
                String time = util.DateDiffernceFormatter(reading.getLastRecordedTime() );
                if(time.contains("minutes")){
                    time = time.replace("minutes", "mins");
                }
                time = time + " ago";
                holder.timeText.setText(time);
            } else {
                holder.timeText.setText(emptyText);
            }
        }
    }

    @Override
    public int getItemCount() {
        return readings.size();
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.asset_reading_card_item, parent, false);
        return new CardViewHolder(layoutView);
    }

    public void setReadings(List<AssetReading> readings) {
        this.readings = readings;
        // The sort reorders the caller's list, which this adapter now shares.
        Collections.sort(readings, getComparator());
        notifyDataSetChanged();
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView timeText;
        TextView valueText;
        public CardViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.nameTxt);
            timeText = (TextView) view.findViewById(R.id.timeTxt);
            valueText = (TextView) view.findViewById(R.id.valueTxt);
        }
    }
}
