/*
 * Lists operating-hours entries from a string map as name/value rows in a RecyclerView. The map's
 * keys are copied into an array in the map's iteration order, so each row position maps to one
 * key. Each row shows its key, camel-cased by AppUtils, next to its value. setValues swaps in a
 * new map, rebuilds the key array and redraws the list.
 */
package com.cyvalix.mobile.activities.operatinghours;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.util.AppUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class OperatingHoursAdapter extends RecyclerView.Adapter<OperatingHoursAdapter.OperatingHoursViewHolder> {

    /**
     * Snapshot of the map's keys taken when the map is set; row i shows keys[i].
     */
    private String[] keys;
    Map<String, String> values;
    Context context;

    public OperatingHoursAdapter(Map<String, String> values, Context context, Activity activity){
        this.values = values;
        this.context = context;
        keys = values.keySet().toArray(new String[values.size()]);
    }

    @Override
    public void onBindViewHolder(@NonNull final OperatingHoursViewHolder holder, int position) {

        // getItemCount reads the live map while keys is a snapshot. If the map grows after it was
        // set, the extra positions are left unbound instead of reading past the end of the array.
        if(position < keys.length){
            String key = keys[position];
            String val = values.get(key);

            holder.nameText.setText(AppUtils.getCamelCasedWord(key));
            holder.valueText.setText(val);
        }
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @NonNull
    @Override
    public OperatingHoursViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.asset_ophrs_card_item, parent, false);
        OperatingHoursViewHolder holder = new OperatingHoursViewHolder(view);
        return holder;
    }

    class OperatingHoursViewHolder extends RecyclerView.ViewHolder{

        TextView nameText;
        TextView valueText;

        public OperatingHoursViewHolder(View v) {
            super(v);
            nameText = (TextView) v.findViewById(R.id.nameTxt);
            valueText = (TextView) v.findViewById(R.id.valueTxt);
        }
    }

    public void setValues(LinkedHashMap<String, String> values) {
        this.values = values;
        // The keys must be rebuilt before notifyDataSetChanged, or rows would bind keys from the
        // old map.
        this.keys = values.keySet().toArray(new String[values.size()]);
        notifyDataSetChanged();
    }
}
