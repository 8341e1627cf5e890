/*
 * RecyclerView adapter that shows each filterable field as a title plus a group of checkable
 * chips, one per option. Selection lives in selectedValues, a map from field name to option ids as
 * strings. ChipCheckedListener updates that map on user toggles, and uncheckOption updates it when
 * an applied chip is removed elsewhere. chipsById indexes chips by fieldName_id so uncheckOption
 * can find the chip for a given option.
 */
package com.cyvalix.mobile.activities.filters.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.FilterableFieldOption;
import com.cyvalix.mobile.modelClasses.FilterableFields;
import com.cyvalix.mobile.util.DbHelper;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterFieldsAdapter extends RecyclerView.Adapter<FilterFieldsAdapter.FilterFieldViewHolder> {

    List<FilterableFields> items;

    /**
     * May be null, and may be replaced with a new map by this adapter or ChipCheckedListener, so
     * callers read it through getSelectedValues.
     */
    Map<String, List<String>> selectedValues;

    Context context;

    /**
     * Shared DbHelper instance; ChipCheckedListener uses it to look up custom data fields by name.
     */
    DbHelper filterUtil = DbHelper.INSTANCE;

    /**
     * Keyed by fieldName + "_" + id. Each bind overwrites the entry, so a key points to the most
     * recently bound chip for that option.
     */
    Map<String, Chip> chipsById = new HashMap<>();

    public FilterFieldsAdapter(List<FilterableFields> items, Map<String, List<String>> selectedValues, Context context) {
        this.items = items;
        this.context = context;
        this.selectedValues = selectedValues;
    }

    @Override
    public FilterFieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_fields, parent, false);
        return new FilterFieldViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterFieldViewHolder holder, int position) {
        FilterableFields item = items.get(position);
        holder.title.setText(item.getDisplayName());
        // Recycled holders still hold the previous row's chips, so the group is emptied before
        // this row's options are added.
        holder.chipGroup.removeAllViews(); // chips
        List<FilterableFieldOption> options = item.getOptions();
        if (options != null && !options.isEmpty()) {
            for (int i = 0; i < options.size(); i++) {
                final FilterableFieldOption option = options.get(i);
                String itemDisplayName = options.get(i).getValue();
                Chip chip = (Chip) LayoutInflater.from(context).inflate(R.layout.item_chip, holder.chipGroup, false);
                // ChipGroup tracks chips by view id, so each newly inflated chip gets a unique
                // one.
                chip.setId(View.generateViewId());
                // The tag holds the option object; uncheckOption reads it back to reset the bound
                // option.
                chip.setTag(options.get(i));
                chip.setText(itemDisplayName);
                chip.setCheckable(true);
                // An option is marked checked when its id string is in its field's list, e.g. id 7
                // with status -> ["7"]. Options absent from the map keep whatever checked flag
                // they already had.
                if (selectedValues != null && !selectedValues.isEmpty() && selectedValues.get(option.getFieldName()) != null) {
                    List<String> values = new ArrayList<>();
                    if (selectedValues.containsKey(option.getFieldName())) {
                        values = selectedValues.get(option.getFieldName());
                    }
                    if (values != null && !values.isEmpty() && values.contains(String.valueOf(option.getId()))) {
                        option.setChecked(true);
                    }
                }
                chip.setChecked(option.isChecked());
                if (option.isChecked()) {
                    chip.setChipStrokeColorResource(R.color.chip_selected_stroke_color);
                    chip.setChipBackgroundColorResource(R.color.chip_selected_bg_color);
                } else {
                    chip.setChipStrokeColorResource(R.color.chip_stroke_color);
                    chip.setChipBackgroundColorResource(R.color.white);
                }
                // Attached after setChecked, so setting the initial state does not fire the
                // listener.
                chip.setOnCheckedChangeListener(new ChipCheckedListener(this, option, chip));
                chipsById.put(option.getFieldName() + "_" + option.getId(), chip);
                holder.chipGroup.addView(chip);
            }
        }
    }

    /**
     * Handles an option removed outside the list by dropping its id from selectedValues and
     * unchecking its chip. The listener is detached meanwhile, so ChipCheckedListener does not run.
     */
    public void uncheckOption(FilterableFieldOption option) {
        // The passed option can be a different object from the one bound to the chip
        // (ChipRemoveListener builds a new one), so the tagged option is reset separately below.
        option.setChecked(false);
        List<String> optionValues = new ArrayList<>();
        if (selectedValues != null && !selectedValues.isEmpty() && selectedValues.containsKey(option.getFieldName())) {
            optionValues = selectedValues.get(option.getFieldName());
        }
        if (optionValues != null && !optionValues.isEmpty()) {
            optionValues.remove(String.valueOf(option.getId()));
        }
        // Same bookkeeping as the unchecked branch of ChipCheckedListener: the field key is
        // dropped once its list is empty.
        if (selectedValues != null && !selectedValues.isEmpty() && (optionValues == null || optionValues.isEmpty())) {
            selectedValues.remove(option.getFieldName());
        } else {
            if (selectedValues == null || selectedValues.isEmpty()) {
                selectedValues = new HashMap<>();
            }
            if (optionValues != null && !optionValues.isEmpty()) {
                selectedValues.put(option.getFieldName(), optionValues);
            }
        }

        // No chip is found if the option's row was never bound; in that case only the map changes.
        Chip chip = chipsById.get(option.getFieldName() + "_" + option.getId());
        if(chip != null) {
            FilterableFieldOption boundOption = (FilterableFieldOption) chip.getTag();
            boundOption.setChecked(false);
            chip.setOnCheckedChangeListener(null);
            chip.setChecked(false);
            // A new listener is attached for the tagged option so that later user toggles still
            // update the selection.
            chip.setOnCheckedChangeListener(new ChipCheckedListener(this, boundOption, chip));
            chip.setChipStrokeColorResource(R.color.chip_stroke_color);
            chip.setChipBackgroundColorResource(R.color.white);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the field title and the chip group that onBindViewHolder clears and refills.
     */
    public class FilterFieldViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ChipGroup chipGroup;

        public FilterFieldViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.filter_field_tv);
            chipGroup = itemView.findViewById(R.id.filter_chip_group);
        }
    }

    /**
     * Returns the live map, which is null if the adapter was built with null and no option has
     * been toggled or unchecked since.
     */
    public Map<String, List<String>> getSelectedValues() {
        return selectedValues;
    }
}
