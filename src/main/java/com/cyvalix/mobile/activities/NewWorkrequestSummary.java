/*
 * Shows one work request in tabs. onCreate reads the intent in one of three forms: with
 * module_name, with isNewWorkrequest, or otherwise. It packs the fields it filled into a Bundle
 * and hands that, with the WorkRequest, to a RequestTabsAdapter behind a ViewPager tied to a
 * TabLayout. onResume signals a data change to the adapter each time the screen returns, and the
 * toolbar's Up arrow acts like Back.
 */
package com.cyvalix.mobile.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.RequestTabsAdapter;
import com.cyvalix.mobile.modelClasses.WorkRequest;
import com.google.android.material.tabs.TabLayout;

public class NewWorkrequestSummary extends BaseActivity {

    /**
     * Set by whichever intent branch runs; fields a branch skips keep Java defaults (null, false,
     * 0) and reach the tabs as such.
     */
    Long workRequestId;
    ViewPager viewPager;
    boolean fromNotification, newWorkRequest, offline;
    String moduleName;
    WorkRequest workRequest;
    long woRowId;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_workrequest_summary);
        Toolbar toolbar = findViewById(R.id.workrequest_toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.workrequest_Summary);
        // The action bar is non-null here because the toolbar was installed just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // module_name branch: summary_id goes through toString and parseLong, so it may arrive as
        // text or a number. A missing id throws NullPointerException and non-numeric text throws
        // NumberFormatException. workRequest stays null, and offline and newWorkRequest stay
        // false.
        if (getIntent().getExtras() != null && getIntent().getExtras().get("module_name") != null) {
            workRequestId = Long.parseLong(getIntent().getExtras().get("summary_id").toString());
            moduleName = getIntent().getExtras().get("module_name").toString();
            fromNotification = true;
            Log.e("Notification area", String.valueOf(workRequestId));
        } else if (getIntent().getExtras() != null && getIntent().getExtras().get("isNewWorkrequest") != null) {
            workRequestId = getIntent().getExtras().getLong("wrId");
            workRequest = getIntent().getExtras().getParcelable("workrequest_pojo");
            moduleName = "workorderrequest";
            newWorkRequest = getIntent().getExtras().getBoolean("isNewWorkrequest");
            fromNotification = false;
            offline = getIntent().getExtras().getBoolean("isOffline");
            woRowId = getIntent().getExtras().getLong("wr_row_id");
        } else {
            // Fallback precondition: extras exist and carry workrequest_summary, or the calls
            // below throw NullPointerException.
            Bundle extras = getIntent().getExtras();
            workRequestId = extras.getLong("workrequest_id");
            moduleName = "workorderrequest";
            woRowId = extras.getLong("wo_row_id");
            String subject = extras.getString("workrequest_summary");
            // Titles over 40 characters are cut to the first 37 plus "...", making 40. For
            // example, a 50-character subject shows characters 0 to 36 and the dots, while one of
            // exactly 40 shows whole. Other branches keep the title set above.
            if (subject.length() > 40) {
                getSupportActionBar().setTitle(subject.substring(0, 37) + "...");
            } else {
                getSupportActionBar().setTitle(subject);
            }
        }

        // The same id goes under both workrequest_id and workOrderId. The moduleName and module
        // entries are fixed strings whatever the moduleName field holds.
        Bundle args = new Bundle();
        args.putLong("workrequest_id", workRequestId);
        args.putLong("workOrderId", workRequestId);
        args.putBoolean("isFromNotification", fromNotification);
        args.putParcelable("workorderObj", workRequest);
        args.putBoolean("isOffline", offline);
        args.putBoolean("isNewWorkrequest", newWorkRequest);
        args.putString("moduleName", "workorderrequest");
        args.putLong("wo_row_id", woRowId);
        args.putString("module", "ticketattachments");

        viewPager = findViewById(R.id.wr_summary_viewpager);
        RequestTabsAdapter pagerAdapter = new RequestTabsAdapter(getSupportFragmentManager(), this, workRequest, args);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.wr_summary_tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Up arrow goes through onBackPressed, so it behaves exactly like Back.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // viewPager is set in onCreate, which always runs before onResume, so the adapter exists
        // here.
        viewPager.getAdapter().notifyDataSetChanged();
        Log.e("wractcalled", "wractcalled");
    }
}
