/*
 * Queries every row of the site content URI when the activity is created and adds one chip per row
 * to the chip group. Each chip shows the site's name and carries its Sites object as a tag, and a
 * ChipClickListener built from this activity and the chip handles its taps.
 */
package com.cyvalix.mobile.activities;

import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.cyvalix.mobile.Database.ProviderUris;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.Sites;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * Shows the stored sites as chips; a tapped chip takes the selected colours.
 */
public class TagActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, getString(R.string.sites));
        ChipGroup chipGroup = findViewById(R.id.chip_group);
        // Runs on the main thread during onCreate with no filter or sort order, so chips follow
        // the provider's row order; a null cursor leaves the group empty.
        Cursor cursor = getContentResolver().query(ProviderUris.siteUri, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Sites site = new Sites().getSiteFromCursor(cursor);
                Chip chip = new Chip(this);
                chip.setText(site.getSiteName());
                chip.setTag(site);
                chip.setOnClickListener(new ChipClickListener(this, chip));
                chipGroup.addView(chip);
            }
            cursor.close();
        }
    }
}
