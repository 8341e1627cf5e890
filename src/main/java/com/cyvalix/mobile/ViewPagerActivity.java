/*
 * Shows a photo pager with tab indicators for one record. The record's id must be supplied in the
 * record_id extra.
 */
package com.cyvalix.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.activities.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerActivity extends BaseActivity {


    ViewPager photoPager;

    List<String> photoUrls = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_pager);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("myPref", Context.MODE_PRIVATE);
        String authToken = prefs.getString("authToken", null);


        // getExtras gives null when the activity starts with no extras, so the getLong call then
        // fails. A present bundle that lacks record_id yields 0.
        Bundle intentBundle = getIntent().getExtras();
        long recordId;


        recordId = intentBundle.getLong("record_id");


        photoPager = (ViewPager) findViewById(R.id.photo_pager);


        TabLayout tabs = (TabLayout) findViewById(R.id.tab_layout);
        // Passing true makes the tabs rebuild whenever the pager's adapter content changes.
        tabs.setupWithViewPager(photoPager, true);
        // The page listener gets this activity, so it can act on screen state as pages change.
        photoPager.addOnPageChangeListener(new ViewPagerPageChangeListener(this));
    }
}
