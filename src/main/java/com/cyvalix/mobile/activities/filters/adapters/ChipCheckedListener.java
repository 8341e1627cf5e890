/*
 * Reacts to the user toggling an option chip in the filter list. It keeps the adapter's
 * selectedValues map in step with the chip; that map is keyed by field name and holds option ids
 * as strings. It also restyles the chip and tells FilterActivity to add or remove the matching
 * applied-filter chip. The adapter attaches one listener per chip, and uncheckOption detaches it
 * while changing the chip's state in code.
 */
package com.cyvalix.mobile.activities.filters.adapters;

import android.widget.CompoundButton;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.filters.FilterActivity;
import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.modelClasses.FilterableFieldOption;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final FilterFieldsAdapter adapter;
    final FilterableFieldOption option;
    final Chip chip;

    ChipCheckedListener(FilterFieldsAdapter adapter, FilterableFieldOption option, Chip chip) {
        this.adapter = adapter;
        this.option = option;
        this.chip = chip;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stored on the bound option, so onBindViewHolder, which reads option.isChecked(),
        // restores this state when the row is rebound.
        option.setChecked(isChecked);
        if (isChecked) {
            List<String> optionValues = new ArrayList<>();
            if (adapter.selectedValues != null && !adapter.selectedValues.isEmpty() && adapter.selectedValues.containsKey(option.getFieldName())) {
                optionValues = adapter.selectedValues.get(option.getFieldName());
            }

            if (optionValues == null || optionValues.isEmpty()) {
                optionValues = new ArrayList<>();
            }
            // Ids are kept as strings: for field status and id 7 the entry becomes status -> [...,
            // "7"]. The list is appended in place and not de-duplicated.
            optionValues.add(String.valueOf(option.getId()));
            // An empty map is replaced as well as a null one, so a map passed in with no entries
            // is swapped for a new one here.
            if (adapter.selectedValues == null || adapter.selectedValues.isEmpty()) {
                adapter.selectedValues = new HashMap<>();
            }

            adapter.selectedValues.put(option.getFieldName(), optionValues);
            chip.setChipStrokeColorResource(R.color.chip_selected_stroke_color);
            chip.setChipBackgroundColorResource(R.color.chip_selected_bg_color);
            // The field is looked up under the workorder object type. The applied chip gets the
            // operator "is", the option's display value and its id.
            CustomDataFields filterField = adapter.filterUtil.getCustomDataFieldByName(option.getFieldName(), "workorder");
            ((FilterActivity) adapter.context).addAppliedFilter(filterField, "is", option.getValue(), option.getId());
        } else {
            List<String> optionValues = new ArrayList<>();
            if (adapter.selectedValues != null && !adapter.selectedValues.isEmpty() && adapter.selectedValues.containsKey(option.getFieldName())) {
                optionValues = adapter.selectedValues.get(option.getFieldName());
            }
            if (optionValues != null && !optionValues.isEmpty()) {
                // List.remove(Object) drops only the first matching id string.
                optionValues.remove(String.valueOf(option.getId()));
            }

            // An emptied list removes the whole field key rather than leaving an empty entry;
            // otherwise a non-empty list is written back.
            if (adapter.selectedValues != null && !adapter.selectedValues.isEmpty() && (optionValues == null || optionValues.isEmpty())) {
                adapter.selectedValues.remove(option.getFieldName());
            } else {
                if (adapter.selectedValues == null || adapter.selectedValues.isEmpty()) {
                    adapter.selectedValues = new HashMap<>();
                }
                if (optionValues != null && !optionValues.isEmpty()) {
                    adapter.selectedValues.put(option.getFieldName(), optionValues);
                }
            }
            // Restores the unselected colours used in onBindViewHolder. The call below passes the
            // key fieldName_id, e.g. status_7, and true when no field has a selection left;
            // selectedValues is non-null there because the else branch creates it when needed.
            chip.setChipStrokeColorResource(R.color.chip_stroke_color);
            chip.setChipBackgroundColorResource(R.color.white);

            // remove filter chip.
            ((FilterActivity) adapter.context).removeFilterChip(option.getFieldName() + "_" + option.getId(), adapter.selectedValues.size() <= 0);
        }
    }
}
