/*
 * Click handler for one chip on the tag screen. It reads the Sites object stored as the chip's
 * tag, logs its site id, and recolors the chip's stroke and background with the selected colors.
 * Nothing here resets the other chips.
 */
package com.cyvalix.mobile.activities;

import android.util.Log;
import android.view.View;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.Sites;
import com.google.android.material.chip.Chip;

class ChipClickListener implements View.OnClickListener {
    final TagActivity activity;
    final Chip chip;
    ChipClickListener(TagActivity act, Chip ch) {
        activity = act;
        chip = ch;
    }
    @Override
    public void onClick(View v) {
        Sites temp = (Sites)chip.getTag();
        Log.e("chipClicked",temp.getSiteId()+"");
        chip.setChipStrokeColorResource(R.color.chip_selected_stroke_color);
        chip.setChipBackgroundColorResource(R.color.chip_selected_bg_color);
    }
}
