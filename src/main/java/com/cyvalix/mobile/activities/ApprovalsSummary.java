/*
 * Opens the summary of one approval record. onCreate works out the record id and flags from
 * whichever launch source the Intent holds and packs them into a Bundle. It hands that Bundle to
 * WorkOrderPagerAdapter, which supplies the tabbed pages of the ViewPager. The screen then reports
 * a screen view to the analytics tracker, and the toolbar's home button acts as back.
 */
package com.cyvalix.mobile.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.WorkOrderPagerAdapter;
import com.cyvalix.mobile.modelClasses.Approvals;
import com.cyvalix.mobile.util.AppDelegate;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.tabs.TabLayout;

public class ApprovalsSummary extends BaseActivity {

    WorkOrderPagerAdapter pagerAdapter;
    /**
     * Stays null when the screen is opened from a notification or a link, since only the other two
     * branches read approvals_pojo.
     */
    Approvals approvals;
    long recordId;
    String moduleName;
    boolean fromNotification;
    boolean newWorkOrder;
    boolean offline;
    long approvalRowId;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_workorder_summary);
        Toolbar toolbar = (Toolbar)findViewById(R.id.workorder_toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.approval_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The branches are checked in order: a module_name extra means a notification, then an
        // isNewWorkorder extra, then a data URI from a link; otherwise the Intent must carry an
        // Approvals parcel.
        if (getIntent().getExtras()!=null&&getIntent().getExtras().get("module_name") != null) {
            // summary_id is read as an object and its string form is parsed, so the string "123"
            // and the number 123 both give 123, and a non-numeric value throws
            // NumberFormatException.
            recordId = Long.parseLong(getIntent().getExtras().get("summary_id").toString());
            moduleName = getIntent().getExtras().get("module_name").toString();
            fromNotification = true;
            newWorkOrder = false;
            offline = false;
            approvalRowId = -1l;

            Log.e("Notification area", String.valueOf(recordId));
        }else if (getIntent().getExtras()!=null && getIntent().getExtras().get("isNewWorkorder")!=null){
            recordId = getIntent().getExtras().getLong("woId");
            approvals = getIntent().getExtras().getParcelable("approvals_pojo");
            // Here the module is fixed to approval, while the offline flag and the row id come
            // from the caller's extras.
            moduleName = "approval";
            newWorkOrder = getIntent().getExtras().getBoolean("isNewWorkorder");
            fromNotification = false;
            offline = getIntent().getExtras().getBoolean("isOffline");
            approvalRowId = getIntent().getExtras().getLong("wo_row_id");

        }else if(getIntent().getDataString()!=null){
            String url = getIntent().getDataString();
            // The record id is the last path segment. For ".../approval/123" it is 123, and
            // a non-numeric segment throws.
            String id = getIntent().getData().getLastPathSegment();
            recordId = Long.valueOf(id);
            moduleName = "approval";
            fromNotification = true;
            newWorkOrder = false;
            offline = false;
            approvalRowId = -1l;

            Log.e("dyanmicLink", String.valueOf(recordId));
        }
        else {
            approvals = getIntent().getExtras().getParcelable("approvals_pojo");
            recordId = approvals.getId();
            moduleName = "approval";
            newWorkOrder = false;
            offline = false;
            approvalRowId = -1l;
            final String title = approvals.getSubject();
            // Long subjects are cut to 40 characters in total: a 50-character subject shows its
            // first 37 characters plus "...", while a subject of exactly 40 shows whole.
            if (title.length() > 40) {
                getSupportActionBar().setTitle(title.substring(0, 37) + "...");
            } else {
                getSupportActionBar().setTitle(title);
            }
        }

        // Defaults to requested when the caller names no view.
        String int_viewName = "requested";
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("viewName")){
            int_viewName = getIntent().getExtras().getString("viewName");
        }

        Bundle extras = new Bundle();
        extras.putLong("workOrderId", recordId);
        // The pages always get approval as moduleName, whichever branch ran, and ticketattachments
        // as module with no asset (-1 and null).
        extras.putString("moduleName", "approval");
        extras.putBoolean("isFromNotification",fromNotification);
        extras.putParcelable("approvalObj",approvals);
        extras.putBoolean("isNewWorkorder",newWorkOrder);
        extras.putBoolean("isOffline",offline);
        extras.putLong("approval_row_id",approvalRowId);
        extras.putString("module", "ticketattachments");
        extras.putLong("assetId", -1);
        extras.putString("assetName", null);
        extras.putString("viewName",int_viewName);


        ViewPager pager = (ViewPager) findViewById(R.id.wo_summary_viewpager);
        pagerAdapter = new WorkOrderPagerAdapter(getSupportFragmentManager(), this,extras);
        pager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout)findViewById(R.id.wo_summary_tabs);
        // Binds the tabs to the pager, so tab titles come from the adapter and tapping a tab
        // changes the page.
        tabLayout.setupWithViewPager(pager);

        // Each creation of this screen sends one screen-view hit named ApprovalsSummary.
        com.google.android.gms.analytics.Tracker tracker = AppDelegate.instance.getTracker();
        tracker.setScreenName(ApprovalsSummary.class.getSimpleName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled above, behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
