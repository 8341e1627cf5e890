/*
 * Hosts a screen opened from a deep link and chooses which list fragment to show from the intent
 * extras. onCreate reads "moduleName", "viewName", optional "displayName" and "filteredParams",
 * copies them into fragmentArgs, sets the toolbar title, and then passes fragmentArgs to either
 * the work order fragment or the reading-alarm fragment through showFragment. A LiveData observer
 * toggles the offline banner for as long as the activity is alive.
 */
package com.cyvalix.mobile.activities.filters;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyvalix.mobile.Fragments.NewAlarmFragment;
import com.cyvalix.mobile.Fragments.NewWorkorderFragment;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.NetworkStateLiveData;
import com.cyvalix.mobile.util.DbHelper;

public class DeepLinkingFilteredActivity extends BaseActivity {

    /**
     * Argument bundle filled by onCreate and handed to whichever fragment is created, so it must
     * be complete before the module check runs.
     */
    Bundle fragmentArgs = new Bundle();
    Toolbar toolbar3;
    FrameLayout fragmentContainer;
    TextView noNetworkView;
    NetworkStateLiveData networkStatus;
    String moduleName;
    String viewName;
    /**
     * Set only when the extras carry "filteredParams"; it decides whether the work order title is
     * reset to the generic label.
     */
    boolean hasFilteredParams = false;
    DbHelper viewUtil = DbHelper.INSTANCE;
    AppUtils stringUtil = AppUtils.INSTANCE;

    protected void showFragment(Fragment currentFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace drops any fragment already in the container; commit is asynchronous, so the
        // fragment is attached after onCreate returns.
        fragmentTransaction.replace(R.id.fragmentContainer, currentFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onAttachFragment(Fragment fragment) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deep_linking_filtered);

        networkStatus = new NetworkStateLiveData(this);
        noNetworkView = findViewById(R.id.tv_no_network);
        toolbar3 = findViewById(R.id.toolbar_filter);
        fragmentContainer = findViewById(R.id.fragmentContainer);

        toolbar3.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar3.setNavigationOnClickListener( new BackClickListener(DeepLinkingFilteredActivity.this) );
        toolbar3.setTitle(getResources().getString(R.string.workorder));

        Bundle bundle = getIntent().getExtras();

        if (bundle != null && bundle.containsKey("viewName")) {
            moduleName = bundle.getString("moduleName");
            viewName = bundle.getString("viewName");
            Log.d("DeepLinkingFilteredActi", "onCreate: " + bundle.getString("displayName"));
            // The lookup always uses the "workorder" module, whatever moduleName holds; an empty
            // result falls back to the raw view name.
            String displayName = viewUtil.getViewDisplayNameForModule(viewName,"workorder");
            Log.d("DeepLinkingFilteredActi", "onCreate: " + displayName);
            if(stringUtil.isEmptyString(displayName)){
                displayName = viewName;
            }
            if (toolbar3 != null) {
                toolbar3.setTitle(displayName);
            }
            fragmentArgs.putString("moduleName", moduleName);
            fragmentArgs.putString("viewName", viewName);
            fragmentArgs.putBoolean("isFromDeepLink", true);
            if (bundle.containsKey("filteredParams")) {
                hasFilteredParams = true;
                fragmentArgs.putString("filteredParams", bundle.getString("filteredParams"));
            }
        }


        // Runs under the same condition as the block above, so for any deep link with "viewName"
        // both blocks execute and this one sets the last title, taken from the "displayName"
        // extra, or from viewName when that extra is empty.
        if (bundle != null && bundle.containsKey("viewName")) {
            moduleName = bundle.getString("moduleName");
            viewName = bundle.getString("viewName");
            String displayName = bundle.getString("displayName");
            if(stringUtil.isEmptyString(displayName)){
                displayName = viewName;
            }
            if (toolbar3 != null) {
                toolbar3.setTitle(displayName);
            }
            fragmentArgs.putString("moduleName", moduleName);
            fragmentArgs.putString("viewName", viewName);
            fragmentArgs.putBoolean("isFromDeepLink", true);
            if (bundle.containsKey("filteredParams")) {
                hasFilteredParams = true;
                fragmentArgs.putString("filteredParams", bundle.getString("filteredParams"));
            }
        }

        // Comparing from the literal avoids a NullPointerException when there were no extras and
        // moduleName is null; in that case, or for any other module name, no fragment is shown.
        if ("workorder".equalsIgnoreCase(moduleName)) {
            NewWorkorderFragment workOrderNewFragment = NewWorkorderFragment.newInstance(fragmentArgs) ;
            showFragment(workOrderNewFragment);
            // Without filter parameters the title set above is replaced by the generic work order
            // label; filtered links keep the view's display name.
            if(!hasFilteredParams)
                toolbar3.setTitle(getApplicationContext().getResources().getString(R.string.workorder));
            // The layout may not contain this container, so it is only touched when findViewById
            // finds it.
            if (findViewById(R.id.workorderFragmentContainer) != null) {
                // On recreation the container stays as it was.
                if (savedInstanceState == null) {
                    findViewById(R.id.workorderFragmentContainer).setVisibility(View.VISIBLE);
                }
            }
        }else if("newreadingalarm".equalsIgnoreCase(moduleName)){
            // Unlike the work order branch, the alarm branch leaves the toolbar title as set from
            // the extras.
            NewAlarmFragment newAlarmFragment =  NewAlarmFragment.newInstance(fragmentArgs);
            showFragment(newAlarmFragment);
        }

        // Show the no-network banner while offline
        networkStatus.observe(this, isConnected -> {
            // The observer is tied to this activity's lifecycle, so banner updates stop once it is
            // destroyed.
            if (!isConnected) {
                noNetworkView.setVisibility(View.VISIBLE);
            } else {
                noNetworkView.setVisibility(View.GONE);
            }
        });

    }

}
