/*
 * Shows each map entry as one RecyclerView row: the key is split on a space into date and time,
 * and the value fills the third text. Positions index into a key array taken from the map's key
 * set, so row order follows that set's iteration order. The key array is rebuilt whenever
 * setPmEntries swaps the map. The constructor needs a non-null map.
 */
package com.cyvalix.mobile.activities.maintenance.tab.plannedpm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;

import java.util.HashMap;
import java.util.Map;

public class PlannedPmAdapter extends RecyclerView.Adapter<PlannedPmAdapter.PlannedPmViewHolder> {

    Map<String, String> pmEntries = new HashMap<>();
    /**
     * Snapshot of the keys, indexed by adapter position. Changing the map without calling
     * setPmEntries leaves this array out of step with the map.
     */
    private String[] keys;
    String placeholderText = "---";
    int maxEntries=25;

    Context context;

    public PlannedPmAdapter(Map<String, String> pmEntries, Context c) {
        this.pmEntries = pmEntries;
        this.context=c;
        this.keys = pmEntries.keySet().toArray(new String[pmEntries.size()]);
    }

    @Override
    public void onBindViewHolder(PlannedPmViewHolder holder, int position) {
        String key = keys[position];
        // A null key, possible only if the map allows null keys, leaves a recycled row showing its
        // previous texts.
        if(key!=null)
        {
            // key holds "<date> <time>"
            String[] dateAndTime = key.split(" ");
            // Only a key with exactly one space fills both fields. For example, "a b" splits into
            // two parts, while "a" or "a b c" sets both the date and the time to the placeholder.
            if(dateAndTime!=null && dateAndTime.length==2)
            {
                holder.dateText.setText(dateAndTime[0]);
                holder.timeText.setText(dateAndTime[1]);
            }
            else
            {
                holder.dateText.setText(placeholderText);
                holder.timeText.setText(placeholderText);
            }

            holder.pmText.setText(pmEntries.get(key));
        }
    }

    @Override
    public int getItemCount() {
        // Counted from the map rather than the keys array. The two agree only while the map is
        // unchanged since the keys were taken.
        return pmEntries.size();
    }


    @Override
    public PlannedPmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.asset_planned_pm_item, parent, false);
        return new PlannedPmViewHolder(view);
    }



    public void setPmEntries(Map<String, String> pmEntries) {
        this.pmEntries = pmEntries;
        this.keys = pmEntries.keySet().toArray(new String[pmEntries.size()]);
        // Every visible row is rebound, because no per-item change is reported.
        notifyDataSetChanged();
    }

    /**
     * Looks up the three TextViews once per inflated row so that binding does not search the
     * layout again.
     */
    class PlannedPmViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        TextView timeText;
        TextView pmText;


        public PlannedPmViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.dateTxt);
            timeText = (TextView) itemView.findViewById(R.id.timeTxt);
            pmText = (TextView) itemView.findViewById(R.id.pmText);
        }
    }
}
