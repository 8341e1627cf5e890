package com.cyvalix.mobile.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.cyvalix.mobile.Fragments.AssetFragment;
import com.cyvalix.mobile.Fragments.NewAlarmFragment;
import com.cyvalix.mobile.Fragments.NewWorkorderFragment;
import com.cyvalix.mobile.R;

/**
 * Shows a work order, alarm or asset list filtered for one asset (from the asset summary) or by a
 * deep link's query. The extras (moduleName, viewName, fromAssetName, params or filteredParams,
 * isFromAssetSummary) are handed to the list fragment as its arguments; fromAssetName is the title.
 */
public class FilteredWoAlListFromAssetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtered_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar, getIntent().getStringExtra("fromAssetName"));
        toolbar.setNavigationOnClickListener(new FilteredWoAlListBackClickListener(this));

        if (savedInstanceState != null) {
            return;
        }
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        String moduleName = args.getString("moduleName", "");
        Fragment fragment;
        if (moduleName.equals("alarm")) {
            fragment = new NewAlarmFragment();
        } else if (moduleName.equals("asset")) {
            fragment = new AssetFragment();
        } else {
            fragment = new NewWorkorderFragment();
        }
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }
}
