/*
 * Opens the summary for a work order or a work request. The id and module come from one of three
 * launches: notification extras, a WORKORDER_SUMMARY URL, or an in-app launch with a parcelled
 * Workorder. Work orders are sent straight to WorkorderSummaryActivity and this screen finishes.
 * Work requests fill this screen's tabbed pager.
 */
package com.cyvalix.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.mobile.adapters.RequestTabsAdapter;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.google.android.material.tabs.TabLayout;

public class WorkrequestSummary extends BaseActivity {
    String subject, moduleName;
    Workorder workorder;
    long summaryId;
    boolean fromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_workrequest_summary);

        // A launch from MyFirebaseMessagingService is recognised by its module_name extra.
        // summary_id must then be present and numeric, or parsing fails.
        if (getIntent().getExtras()!=null && getIntent().getExtras().get("module_name")!=null){

            summaryId = Long.parseLong(getIntent().getExtras().get("summary_id").toString());
            moduleName = getIntent().getExtras().get("module_name").toString();
            fromNotification = true;

            Log.e("Notification area", String.valueOf(summaryId));


        } else if("WORKORDER_SUMMARY".equals(getIntent().getAction()) && getIntent().getDataString() != null){
            String url = getIntent().getDataString();
            String woId = getIntent().getData().getLastPathSegment();
            summaryId = Long.valueOf(woId);
            if(url.contains("orders")) {
                moduleName = "workorder";
                fromNotification = false;
            } else if(url.contains("requests")){
                moduleName = "workorderrequest";
            }
        }
        else {

            // An in-app launch must carry a workorder_pojo parcelable, because its id and subject
            // are read without checks.
            Bundle intentBundle = getIntent().getExtras();
            workorder = intentBundle.getParcelable("workorder_pojo");
            summaryId = workorder.getId();
            moduleName = intentBundle.getString("moduleName");
            subject = workorder.getSubject();
            // Subjects over 40 characters are cut to 37 plus "...": a 45-character subject shows
            // as 40.
            if(subject.length() > 40) {
                setToolbarTitle(subject.substring(0,37) + "...");
            } else {
                setToolbarTitle(subject);
            }
        }
        // A work order's id opens its own summary.
        if ("workorder".equals(moduleName)) {
            // The work order's id is passed on as a long. This screen then finishes, and the
            // request branch below does not run because moduleName is "workorder".
            startActivity(new Intent(this, WorkorderSummaryActivity.class).putExtra("summary_id", summaryId));
            finish();
        }
        // A work request's id is handed to the layout's pager: its overview fetches the request.
        if ("workorderrequest".equals(moduleName)) {
            Bundle args = new Bundle();
            // The same id goes under both keys, and isFromNotification is true on every launch
            // path that reaches this branch.
            args.putLong("workrequest_id", summaryId);
            args.putLong("workOrderId", summaryId);
            args.putBoolean("isFromNotification", true);
            args.putString("moduleName", moduleName);
            args.putString("module", "ticketattachments");
            ViewPager pager = findViewById(R.id.wr_summary_viewpager);
            pager.setAdapter(new RequestTabsAdapter(getSupportFragmentManager(), this, null, args));
            ((TabLayout) findViewById(R.id.wr_summary_tabs)).setupWithViewPager(pager);
        }
    }
}
