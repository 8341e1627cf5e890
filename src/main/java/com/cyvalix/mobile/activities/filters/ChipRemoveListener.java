/*
 * Click handler for an applied-filter chip in FilterActivity. It removes the chip from the
 * applied-filters group. When the list adapter exists and the option id is positive, it builds an
 * unchecked FilterableFieldOption with the field name, value and id. The adapter then drops that
 * id from its selection and resets the matching list chip.
 */
package com.cyvalix.mobile.activities.filters;

import android.view.View;

import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.modelClasses.FilterableFieldOption;
import com.google.android.material.chip.Chip;

class ChipRemoveListener implements View.OnClickListener {
    final FilterActivity activity;
    final Chip chip;
    final long optionId;
    final String value;
    final CustomDataFields filterFields;

    ChipRemoveListener(FilterActivity activity, Chip chip, long optionId, String value, CustomDataFields filterFields) {
        this.activity = activity;
        this.chip = chip;
        this.optionId = optionId;
        this.value = value;
        this.filterFields = filterFields;
    }

    @Override
    public void onClick(View v) {
        activity.appliedFilterChips.removeView(chip);
        if (activity.selectedFieldsProvider != null && optionId > 0) {
            FilterableFieldOption option = new FilterableFieldOption();
            option.setChecked(false);
            option.setValue(value);
            option.setFieldName(filterFields.getName());
            option.setId(optionId);
            activity.selectedFieldsProvider.uncheckOption(option);
            // Hides the applied-filters row once the last chip is gone. This check sits inside the
            // guard, so it is skipped when the adapter is null or optionId is zero or less.
            if (activity.appliedFilterChips.getChildCount() <= 0) {
                activity.filtersAppliedLayout.setVisibility(View.GONE);
            }
        }
    }
}
