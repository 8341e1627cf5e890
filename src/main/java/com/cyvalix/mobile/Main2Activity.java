/*
 * Hosts the main screen: a navigation drawer whose menu, header and site and organization
 * switchers are built from stored user, license and permission data, plus one frame container into
 * which the chosen module fragment is swapped. onCreate picks a start path from the launching
 * intent: an explicit module view, a deep link, an account fetch, or a plain start. Three of those
 * four paths call buildDrawer, which ends by restoring the last module and then opening any
 * requested view. Menu taps, restores and deep links all go through showFragmentWithToolbar and
 * showFragment. The module key stored under lastSelectedFragment is shared state: menu taps write
 * it, restoreLastFragment reads it back, and a site switch preserves it. Each background task
 * started here is guarded so a new one starts only when the previous one is not running.
 */
package com.cyvalix.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.Fragments.ApprovalFragment;
import com.cyvalix.mobile.Fragments.AssetFragment;
import com.cyvalix.mobile.Fragments.AssetScannerFragment;
import com.cyvalix.mobile.Fragments.AttendanceFragment;
import com.cyvalix.mobile.Fragments.DashboardFragment;
import com.cyvalix.mobile.Fragments.DashboardHomeFragment;
import com.cyvalix.mobile.Fragments.DashboardWorkorderFragment;
import com.cyvalix.mobile.Fragments.EventsFragment;
import com.cyvalix.mobile.Fragments.LocaleFragment;
import com.cyvalix.mobile.Fragments.NewAlarmFragment;
import com.cyvalix.mobile.Fragments.NewWorkorderFragment;
import com.cyvalix.mobile.Fragments.NotificationListFragment;
import com.cyvalix.mobile.Fragments.QuotationFragment;
import com.cyvalix.mobile.Fragments.ReportsFragment;
import com.cyvalix.mobile.Fragments.WorkorderCalendarFragment;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.adapters.OrganizationAdapter;
import com.cyvalix.mobile.api.NotificationsApi;
import com.cyvalix.mobile.interfaces.FragmentListener;
import com.cyvalix.mobile.interfaces.LocationCallback;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.modelClasses.Organizations;
import com.cyvalix.mobile.modelClasses.Sites;
import com.cyvalix.mobile.tasks.AccountApiTask;
import com.cyvalix.mobile.tasks.AttendanceTransactionTask;
import com.cyvalix.mobile.tasks.CheckMinVersion;
import com.cyvalix.mobile.tasks.LogoutUser;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.tasks.ReadingUnitsTask;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.LocationHelper;
import com.cyvalix.mobile.util.PermissionChecker;
import com.cyvalix.mobile.util.ProgressDialogHelper;
import com.cyvalix.mobile.util.TypefaceSpan;
import com.cyvalix.mobile.util.DbHelper;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the drawer's item listener, the FragmentListener that fragments call to reload work
 * orders, the LocationCallback for scan location, and a process-wide lifecycle observer registered
 * in onCreate and removed in onDestroy.
 */
public class Main2Activity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, FragmentListener, LocationCallback, LifecycleObserver {
    /**
     * Static so other classes can reach the drawer view; every onCreate reassigns it, so it points
     * at the view of the most recently created instance.
     */
    public static NavigationView navigationView;
    PermissionChecker permissions;
    TextView noNetworkText;
    /**
     * Read from the intent in onCreate; when true, buildDrawer skips choosing a default dashboard
     * even if the intent asked for account details.
     */
    boolean fromAssetSummary;
    /**
     * Holds the latest fix as "lat,lng"; startAssetScan clears it so a fix from an earlier scan is
     * not reused.
     */
    String currentLocation;
    AttendanceTransactionTask checkInTask;
    /**
     * Shared progress helper instance, kept alongside the activity's own progressDialog.
     */
    ProgressDialogHelper helper = ProgressDialogHelper.INSTANCE;
    long lastUpdateTime;
    AccountApiTask accountTask;
    ReadingUnitsTask readingUnitsTask;
    Bundle intentExtras;
    Bundle savedState;
    SharedPreferences preferences;
    ProgressDialog progressDialog;
    LinearLayout siteSwitchLayout;
    TextView selectedSiteName;
    ImageView sitePlaceholder;
    CircleImageView selectedSiteImage;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    TextView notificationBadge;
    LocationHelper locationHelper;
    /**
     * Separate scanner instances for asset scanning and attendance scanning, each paired with its
     * own loaded flag below.
     */
    AssetScannerFragment scanFragment;
    AssetScannerFragment attendanceFragment;
    PostErrorLog errorLogTask;
    protected Main2Activity.BackHandler backHandler;
    AppDelegate appDelegate = AppDelegate.instance;
    /**
     * Only incremented inside a log call in buildDrawer, so the log shows how many times the
     * drawer was built.
     */
    int createCount = 0;
    /**
     * One Bundle reused for every fragment opened from the intent or a deep link in buildDrawer;
     * later writes overwrite keys in this same instance.
     */
    Bundle viewArgs = new Bundle();
    boolean pendingFlag = false;
    /**
     * Starts empty and is replaced by the Gson result in buildDrawer, which can be null when no
     * organizations string is stored.
     */
    List<Organizations> organizations = new ArrayList();
    /**
     * Only set when the launching intent carries is_from_deep_link; onCreate resets it to null
     * first.
     */
    String deepLinkUrl = null;
    boolean isFromDeepLink = false;
    /**
     * Set to true by restoreLastFragment and selectSite.
     */
    boolean siteSwitchReq = false;
    /**
     * Guards against showing the scan fragment twice, since permission, settings and location
     * callbacks can each reach showScanScreen after one scan start.
     */
    boolean scanLoaded = false;
    boolean attendanceLoaded = false;
    private CheckMinVersion minVersionTask;
    private LogoutUser logoutTask;
    /**
     * Static copy of the latest created instance, used as the context for the notification count
     * request and its no-network message.
     */
    private static Activity currentActivity;
    /**
     * Built lazily the first time a site avatar is shown, shared by buildDrawer and selectSite,
     * and shut down in onDestroy.
     */
    private Picasso siteImageLoader;

    /**
     * Runs on each process-level ON_RESUME; does nothing offline or while an earlier check is
     * still running.
     */
    private void checkMinVersion() {
        if (this.utils.isNetworkAvailable() && !this.utils.isTaskRunning(this.minVersionTask)) {
            this.minVersionTask = new CheckMinVersion(this, new Main2BooleanCallback(this));
            this.minVersionTask.execute(new String[0]);
        }

    }

    /**
     * Shows the attendance scanner with the toolbar hidden and no back-stack pop; the flag keeps
     * repeated calls from stacking the same fragment.
     */
    private void showAttendanceScreen() {
        if (!this.attendanceLoaded) {
            this.showFragmentWithToolbar(this.attendanceFragment, true, false);
            this.attendanceLoaded = true;
        }

    }

    /**
     * Called from every location outcome (settings satisfied, unavailable, permission denied,
     * settings dialog result) and directly when location is not needed; the flag makes only the
     * first of these show the fragment.
     */
    private void showScanScreen() {
        if (!this.scanLoaded) {
            this.showFragmentWithToolbar(this.scanFragment, true, false);
            this.scanLoaded = true;
        }

    }

    /**
     * Fetches reading units only when online and when no earlier reading-units task is still
     * running; otherwise the call is dropped rather than queued.
     */
    final void fetchReadingUnits() {
        if (this.utils.isNetworkAvailable()) {
            if (!this.utils.isTaskRunning(this.readingUnitsTask)) {
                this.readingUnitsTask = new ReadingUnitsTask(this, new ReadingUnitsCallback(this));
                this.readingUnitsTask.execute(new String[0]);
            }

        }
    }

    /**
     * Each attendance scan gets a fresh fragment and a cleared flag, so showAttendanceScreen
     * always shows it; no location lookup is involved.
     */
    private void startAttendanceScan() {
        this.attendanceLoaded = false;
        this.attendanceFragment = new AssetScannerFragment();
        this.attendanceFragment.setScanListener(new ScanResultListener2(this));
        this.showAttendanceScreen();
    }

    private void startAssetScan() {
        // Clearing the flag and the stored location starts a fresh scan session; showScanScreen
        // will then show the new fragment once.
        this.scanLoaded = false;
        this.currentLocation = null;
        this.scanFragment = new AssetScannerFragment();
        this.setTitle(R.string.scan);
        this.scanFragment.setScanListener(new ScanResultListener(this));
        // For organizations that need location, the scan screen waits for a location outcome;
        // otherwise it is shown at once.
        if (CyvalixUtil.isLocationRequiredOrg()) {
            // Any helper left from an earlier scan is disconnected before a new one replaces it,
            // so only one client stays connected.
            if (this.locationHelper != null) {
                this.locationHelper.disconnect();
            }
            this.locationHelper = new LocationHelper(this, this);
            this.locationHelper.buildGoogleApiClient();
            if (!LocationHelper.hasLocationPermission(this)) {
                // Request code 1011 must match the case in onRequestPermissionsResult, which
                // connects on grant and shows the scan screen anyway on denial.
                this.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1011);
            } else {
                this.locationHelper.connect();
            }
        } else {
            this.showScanScreen();
        }

    }

    final void logOutUser() {
        // Offline logout only shows a message; no preferences are cleared, so the user stays
        // signed in.
        if (!this.utils.isNetworkAvailable()) {
            this.utils.showNoNetworkMessage(this);
        } else {
            // Saved view names are wiped as soon as logout starts, before the server call is made.
            SharedPreferences.Editor editor = this.getApplicationContext().getSharedPreferences("ViewNamePreferences", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.apply();
            SharedPreferences preferences = this.getApplicationContext().getSharedPreferences("instance_id_pref", Context.MODE_PRIVATE);
            String instanceId = preferences.getString("instanceId", (String) null);
            // The logout task needs the stored instance id; when it is empty, nothing runs beyond
            // the preference clear above.
            if (!this.utils.isTaskRunning(this.logoutTask) && !AppUtils.INSTANCE.isEmptyString(instanceId)) {
                this.logoutTask = new LogoutUser(this, new LogoutCallback2(this));
                // Running on the thread-pool executor lets logout start without waiting behind
                // other AsyncTasks on the default serial executor.
                this.logoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{instanceId});
            }

        }
    }

    void popBackStackIfNeeded() {
        // popBackStack is asynchronous, so the pop completes on a later main-thread pass, not
        // before this method returns.
        if (this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            this.getSupportFragmentManager().popBackStack();
        }

    }

    private void initProgressDialog() {
        // Built once in onCreate as an indeterminate spinner that a touch outside cannot dismiss;
        // nothing in this class shows it.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setTitle("");
        this.progressDialog.setMessage("Loading. Please wait...");
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.setCanceledOnTouchOutside(false);
    }

    final void showOrganizationsDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // The inflated view supplies the list and the close button; passing no parent means the
        // dialog's own layout params apply.
        View dialogView = this.getLayoutInflater().inflate(R.layout.activity_organizations_list, (ViewGroup) null);
        RecyclerView organizationList = dialogView.findViewById(R.id.orgList);
        ImageView closeButton = dialogView.findViewById(R.id.close_dialog);
        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();
        // The dialog is shown first and its close button and row callbacks are wired afterwards;
        // both need the created dialog so they can dismiss it.
        dialog.show();
        closeButton.setOnClickListener(new DialogDismissClickListener(this, dialog));
        OrganizationSwitchCallback adapterListener = new OrganizationSwitchCallback(this, dialog);
        OrganizationAdapter orgAdapter = new OrganizationAdapter(this.getApplicationContext(), this.organizations);
        // Marks the organization whose domain matches the current session so the list highlights
        // it.
        orgAdapter.setSelectedDomain(this.appDelegate.getDomainName());
        orgAdapter.setListener(adapterListener);
        organizationList.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        organizationList.setAdapter(orgAdapter);
    }

    final void showUpdateDialog() {
        // Non-cancelable and with only an Update button, so the user cannot dismiss it without
        // leaving for the store page.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getResources().getString(R.string.app_update_title));
        // Builds a market URI from the app's package name; UrlOpenClickListener receives this
        // string.
        String url = new StringBuilder("market://details?id=").append(this.appDelegate.getPackageName()).toString();
        builder.setPositiveButton("Update", new UrlOpenClickListener(this, url));
        builder.setCancelable(false);
        builder.show();
    }

    private void restoreLastFragment() {
        // Marks that a site refresh is under way, the same flag selectSite sets.
        this.siteSwitchReq = true;

        Fragment fragment = null;
        String lastSelectedFragment = (String) this.appDelegate.getValue("lastSelectedFragment");
        // With no stored key the frame container is left as it is and nothing is shown.
        if (!this.utils.isEmptyString(lastSelectedFragment)) {
            if (lastSelectedFragment.equalsIgnoreCase("workorderFrag")) {
                fragment = new NewWorkorderFragment();
                this.setTitle(R.string.workorder);
            } else if (lastSelectedFragment.equalsIgnoreCase("eventsFrag")) {
                fragment = new EventsFragment();
                this.setTitle(R.string.events);
            } else if (lastSelectedFragment.equalsIgnoreCase("alarmsFrag")) {
                fragment = new NewAlarmFragment();
                this.setTitle(R.string.alarms);
            } else if (lastSelectedFragment.equalsIgnoreCase("assetsFrag")) {
                fragment = new AssetFragment();
            } else if (lastSelectedFragment.equalsIgnoreCase("assetScanFrag")) {
                if (Build.VERSION.SDK_INT >= 23) {
                    this.startAssetScan();
                    DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(Gravity.START);
                }
            } else if (lastSelectedFragment.equalsIgnoreCase("energyDashboardFrag")) {
                fragment = new DashboardFragment();
            } else if (lastSelectedFragment.equalsIgnoreCase("energyReportsFrag")) {
                // Re-stores the same key it just read.
                this.appDelegate.storeValue("lastSelectedFragment", "energyReportsFrag");
                fragment = new ReportsFragment();
            } else if (lastSelectedFragment.equalsIgnoreCase("approvalsFrag")) {
                fragment = new ApprovalFragment();
            } else if (lastSelectedFragment.equalsIgnoreCase("calendarFrag")) {
                fragment = new WorkorderCalendarFragment();
            } else if (lastSelectedFragment.equalsIgnoreCase("woDashBoardFrag")) {
                fragment = new DashboardWorkorderFragment();
            } else if (lastSelectedFragment.equalsIgnoreCase("homeDashboardFrag")) {
                fragment = new DashboardHomeFragment();
            } else if (lastSelectedFragment.equalsIgnoreCase("quotationFrag")) {
                fragment = new QuotationFragment();
            } else {
                // Any unrecognized key falls back to work orders, so an outdated stored value
                // still lands on a valid screen.
                fragment = new NewWorkorderFragment();
                this.setTitle(R.string.workorder);
            }

            // The two flags mirror onNavigationItemSelected: scan hides the toolbar, and the
            // energy dashboard is added to the back stack.
            this.showFragmentWithToolbar(fragment, lastSelectedFragment.equalsIgnoreCase("assetScanFrag"), lastSelectedFragment.equalsIgnoreCase("energyDashboardFrag"));
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            // Replaces the container with the same fragment again in a separate transaction; for
            // the scan key fragment is null, so this is skipped.
            if (fragment != null) {
                transaction.replace(R.id.frame_container, fragment);
                transaction.commit();
            }
        }

    }

    /**
     * Only one check-in runs at a time. Another call made while one is running is ignored.
     */
    final void checkIn(String transactionJson) {
        // Offline, the check-in JSON is not kept or retried; the caller's data is dropped after
        // the message.
        if (!this.utils.isNetworkAvailable()) {
            this.utils.showNoNetworkMessage(this);
        } else {
            if (!this.utils.isTaskRunning(this.checkInTask)) {
                this.checkInTask = new AttendanceTransactionTask(this, new CheckInCallback(this));
                this.checkInTask.execute(new String[]{transactionJson});
            }

        }
    }

    final void reportError(String errorMessage) {
        // Error reports are best effort: offline, or while an earlier report is in flight, the new
        // message is discarded.
        if (this.utils.isNetworkAvailable()) {
            if (!this.utils.isTaskRunning(this.errorLogTask)) {
                this.errorLogTask = new PostErrorLog(this, new Main2StringCallback(this));
                this.errorLogTask.execute(new String[]{errorMessage});
            }

        }
    }

    public void buildDrawer() {
        // Organization name for the header comes from the myPref store, separate from the
        // AppDelegate values used elsewhere in this method.
        this.preferences = this.getApplicationContext().getSharedPreferences("myPref", Context.MODE_PRIVATE);
        this.noNetworkText = this.findViewById(R.id.tv_no_network);
        if (this.utils.isNetworkAvailable()) {
            this.noNetworkText.setVisibility(View.GONE);
        } else {
            this.noNetworkText.setVisibility(View.VISIBLE);
        }

        // Loads the site list that getSitesCount and getSiteIfOnlyOneExists read further down.
        this.appHelper.getSiteList();
        String currentUserDetailStr = null;
        JSONObject currentUserDetails = null;
        Log.e("main2activitycalled", String.valueOf(this.createCount++));
        // String.valueOf makes a missing user value into text; if it is not valid JSON, the parse
        // below fails and currentUserDetails stays null.
        currentUserDetailStr = String.valueOf(this.appDelegate.getValue("currentuser"));
        String orgName = this.preferences.getString("orgName", (String) null);
        String domainName = this.appDelegate.getDomainName();
        String userId = String.valueOf(this.appDelegate.getValue("userId"));
        // Tags the analytics tracker with the user id, the domain and a fixed app tag and id, so
        // later hits carry these values.
        Tracker mTracker = this.appDelegate.getTracker();
        mTracker.set("&cd1", userId);
        mTracker.set("&cd2", domainName);
        mTracker.set("&cd6", "mainapp");
        mTracker.setAppId("mobile.vendor.example");
        mTracker.setAppName(this.getString(R.string.app_name));

        try {
            currentUserDetails = new JSONObject(currentUserDetailStr);
        } catch (JSONException ex) {
            this.reportError(this.utils.createErrorData(Main2Activity.class.getSimpleName()
                    , ex.toString()));
            ex.printStackTrace();
        }

        if (currentUserDetails != null && currentUserDetails.has("email")) {
            String username = currentUserDetails.optString("email");
            // Emails containing that domain string are tagged Vendor and all others Customer;
            // users without an email field get no tag.
            if (username.contains("vendor.example")) {
                mTracker.set("&cd5", "Vendor");
            } else {
                mTracker.set("&cd5", "Customer");
            }
        }

        try {
            // The PermissionChecker built here is the one applyMenuPermissions and the
            // default-screen checks below use; if it throws, permissions keeps any earlier value.
            this.permissions = new PermissionChecker();
            mTracker.set("&cd3", this.permissions.getRoleName());
        } catch (JSONException ex) {
            this.reportError(this.utils.createErrorData(Main2Activity.class.getSimpleName()
                    , ex.toString()));
            ex.printStackTrace();
        }

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.drawerLayout = this.findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer; syncState sets the icon to
        // match the drawer's current open or closed state.
        this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.addDrawerListener(this.drawerToggle);
        this.drawerToggle.syncState();
        // Writes "true" under five module keys on every drawer build, regardless of earlier
        // values.
        AppDelegate.instance.storeValue("workorder", "true");
        AppDelegate.instance.storeValue("newreadingalarm", "true");
        AppDelegate.instance.storeValue("asset", "true");
        AppDelegate.instance.storeValue("approval", "true");
        AppDelegate.instance.storeValue("quote", "true");
        LocaleFragment defaultFrag;
        FragmentTransaction transaction;
        // A default landing screen is picked only for an account-details start that is neither a
        // deep link nor from asset summary.
        if (!this.fromAssetSummary && !this.isFromDeepLink && this.intentExtras != null && this.intentExtras.containsKey("FETCH_ACCOUNT_DETAILS")) {
            // With license flag 64 the home dashboard is the default, otherwise the work-order
            // dashboard; each choice is also stored so restoreLastFragment, run later, reopens it.
            if (this.utils.license(64L)) {
                this.appDelegate.storeValue("lastSelectedFragment", "homeDashboardFrag");
                defaultFrag = new DashboardHomeFragment();
            } else {
                this.appDelegate.storeValue("lastSelectedFragment", "woDashBoardFrag");
                defaultFrag = new DashboardWorkorderFragment();
            }

            try {
                // Without the dashboard permission matching the chosen default, the user falls
                // back to the work-order list and the stored key is changed to match.
                if (this.utils.license(64L)) {
                    if (!this.permissions.checkPermission("dashboard", "READ")) {
                        this.appDelegate.storeValue("lastSelectedFragment", "workorderFrag");
                        defaultFrag = new NewWorkorderFragment();
                    }
                } else if (!this.permissions.checkPermission("workorder", "VIEW_DASHBOARDS")) {
                    this.appDelegate.storeValue("lastSelectedFragment", "workorderFrag");
                    defaultFrag = new NewWorkorderFragment();
                }
            } catch (Exception ex2) {
                this.reportError(this.utils.createErrorData(Main2Activity.class.getSimpleName()
                        , ex2.toString()));
                Log.d("Main2Activity", "Error in WO permissions " + ex2.getMessage());
                ex2.printStackTrace();
            }

            // Skips the commit when the activity is already finishing, where a fragment
            // transaction is no longer useful.
            if (!this.isFinishing()) {
                transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_container, (Fragment) defaultFrag);
                transaction.commit();
            }
        }

        NavigationView nav = this.findViewById(R.id.nav_view);
        // Clearing first lets buildDrawer run again without duplicating menu items from an earlier
        // inflate.
        nav.getMenu().clear();
        nav.setNavigationItemSelectedListener(this);
        // License flag 64 selects between two drawer menu resources; applyMenuPermissions then
        // hides items in whichever one was inflated.
        if (this.utils.license(64L)) {
            nav.inflateMenu(R.menu.new_activity_main2_drawer);
        } else {
            nav.inflateMenu(R.menu.activity_main2_drawer);
        }

        View header = nav.getHeaderView(0);
        nav.setCheckedItem(R.id.workorders);
        TextView userImage = header.findViewById(R.id.userAvatar);
        TextView username = header.findViewById(R.id.username);
        TextView useremail = header.findViewById(R.id.useremail);
        TextView userOrg = header.findViewById(R.id.userOrg);
        TextView logout = nav.findViewById(R.id.logout);
        LinearLayout switchOrg = header.findViewById(R.id.switchOrg);
        ImageView orgIcon = header.findViewById(R.id.switchOrgIcon);
        this.siteSwitchLayout = header.findViewById(R.id.site_switch_layout);
        this.selectedSiteName = header.findViewById(R.id.selected_site_name);
        this.sitePlaceholder = header.findViewById(R.id.switch_site_placeholder);
        this.selectedSiteImage = header.findViewById(R.id.selected_site_image);
        // A missing current site becomes -1, which the single-site branch below treats as "no site
        // chosen yet".
        long siteId = this.appDelegate.getValue("currentSite") != null ? Long.parseLong((String) this.appDelegate.getValue("currentSite")) : -1L;
        String siteName = (String) this.appDelegate.getValue("currentSiteName");
        String avatarUrl = (String) this.appDelegate.getValue("currentSiteAvatarUrl");
        // An empty site name shows the "all sites" label instead.
        if (!this.utils.isEmptyString(siteName)) {
            this.selectedSiteName.setText(siteName);
        } else {
            this.selectedSiteName.setText(R.string.all_sites);
        }

        if (!this.utils.isEmptyString(avatarUrl)) {
            this.selectedSiteImage.setVisibility(View.VISIBLE);
            this.sitePlaceholder.setVisibility(View.GONE);
            if (this.siteImageLoader == null) {
                Picasso.Builder builder = new Picasso.Builder(this.getApplicationContext());
                // Avatar requests go through an OkHttp client from AppUtils so images are fetched
                // with authentication.
                builder.downloader(new OkHttp3Downloader(AppUtils.INSTANCE.getOkHttpClientWithAuthentication()));
                this.siteImageLoader = builder.build();
            }
            // Avatar paths are relative and are joined to the API base URL.
            String url = HttpApiClient.getBaseUrl() + avatarUrl;
            this.siteImageLoader.load(url).into(this.selectedSiteImage, new SiteImageLoadListener(this, avatarUrl));
        } else {
            this.selectedSiteImage.setVisibility(View.GONE);
            this.sitePlaceholder.setVisibility(View.VISIBLE);
            this.sitePlaceholder.setImageResource(R.drawable.ic_site_switch_icon);
        }

        // License flag 35184372088832 hides the site switcher whatever the site count.
        if (this.utils.license(35184372088832L)) {
            this.siteSwitchLayout.setVisibility(View.GONE);
        } else if (this.appHelper.getSitesCount() <= 0) {
            this.siteSwitchLayout.setVisibility(View.GONE);
            this.siteSwitchLayout.setOnClickListener(null);
        } else if (this.appHelper.getSitesCount() == 1) {
            this.siteSwitchLayout.setVisibility(View.GONE);
            this.siteSwitchLayout.setOnClickListener(null);
            Sites site = this.appHelper.getSiteIfOnlyOneExists();
            if (site != null && siteId <= 0L) {
                this.selectSite(site.getSiteId(), site.getSiteName(), site.getAvatarUrl(), true);
            }
        } else {
            // Only with two or more sites does tapping the header row open the site dialog.
            this.siteSwitchLayout.setVisibility(View.VISIBLE);
            this.siteSwitchLayout.setOnClickListener(new SitesDialogClickListener(this));
        }

        String orgString = (String) this.appDelegate.getValue("organizations");
        Type type = (new OrganizationListTypeToken(this)).getType();
        // Parses the stored JSON list with a TypeToken so Gson builds Organizations elements; a
        // null or empty result hides the switch.
        this.organizations = (List) (new Gson()).fromJson(orgString, type);
        if (!CollectionUtils.isEmpty(this.organizations)) {
            // The organization switch is active only when more than one organization exists; with
            // one, there is nothing to switch to.
            if (this.organizations.size() > 1) {
                orgIcon.setVisibility(View.VISIBLE);
                switchOrg.setOnClickListener(new Main2ActionClickListener(this));
            } else {
                orgIcon.setVisibility(View.GONE);
                switchOrg.setOnClickListener(null);
            }
        } else {
            orgIcon.setVisibility(View.GONE);
            switchOrg.setOnClickListener(null);
        }

        logout.setOnClickListener(new Main2SecondaryClickListener(this));

        try {
            // If the user JSON failed to parse earlier, currentUserDetails is null here and the
            // NullPointerException catch reports it, leaving the header texts unset.
            useremail.setText(currentUserDetails.getString("email"));
            String userFullName = currentUserDetails.getString("name");
            username.setText(userFullName);
            userOrg.setText(orgName);
            // The avatar shows trimmed initials from the full name, and the background colour is
            // derived from that same name by the util.
            userImage.setText(CyvalixUtil.GetTrimmedUserName(userFullName));
            GradientDrawable shapeDrawable = (GradientDrawable) userImage.getBackground();
            shapeDrawable.setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(userFullName)));
        } catch (JSONException e) {
            this.reportError(this.utils.createErrorData(Main2Activity.class.getSimpleName()
                    , e.toString()));
            e.printStackTrace();
        } catch (NullPointerException e) {
            this.reportError(this.utils.createErrorData(Main2Activity.class.getSimpleName()
                    , e.toString()));
            e.printStackTrace();
        }

        Menu menu = nav.getMenu();

        try {
            // Styles only the top-level items; items inside submenus are not restyled by this
            // loop.
            for (int i = 0; i < menu.size(); ++i) {
                this.styleMenuItem(menu.getItem(i));
            }

            // Permission checks can throw JSONException; the catch reports it, and items not yet
            // processed keep their inflated visibility.
            this.applyMenuPermissions(menu);
        } catch (Exception e) {
            this.reportError(this.utils.createErrorData(Main2Activity.class.getSimpleName()
                    , e.toString()));
            e.printStackTrace();
        }

        nav.setNavigationItemSelectedListener(this);
        // Restores the stored module before any intent view below, so an explicit intent view or
        // deep link replaces it afterwards.
        this.restoreLastFragment();
        // An explicit module view from the intent is honoured only when the launch is not a deep
        // link, which has its own block further down.
        if (this.intentExtras != null && this.intentExtras.containsKey("viewName") && !this.intentExtras.containsKey("is_from_deep_link")) {
            this.viewArgs.putString("moduleName", this.intentExtras.getString("moduleName"));
            this.viewArgs.putString("viewName", this.intentExtras.getString("viewName"));
            this.viewArgs.putString("fromAssetName", this.intentExtras.getString("fromAssetName"));
            if (this.intentExtras.containsKey("params")) {
                Filter filter = (Filter) this.intentExtras.getParcelable("params");
                this.viewArgs.putParcelable("params", filter);
            }

            String moduleName = this.intentExtras.getString("moduleName");
            byte moduleIndex = -1;
            // Switching on the hash first and then confirming with equals maps exactly "workorder"
            // to 0 and "alarm" to 1; any other module leaves -1 and opens nothing.
            switch (moduleName.hashCode()) {
                case 92895825:
                    if (moduleName.equals("alarm")) {
                        moduleIndex = 1;
                    }
                    break;
                case 1105232605:
                    if (moduleName.equals("workorder")) {
                        moduleIndex = 0;
                    }
            }

            Fragment fragment;
            switch (moduleIndex) {
                case 0:
                    fragment = new NewWorkorderFragment();
                    fragment.setArguments(this.viewArgs);
                    this.setTitle(R.string.workorder);
                    // Shown without back stack, so pressing back from this view does not return to
                    // the restored screen.
                    this.showFragment(fragment, false);
                    break;
                case 1:
                    fragment = new NewAlarmFragment();
                    fragment.setArguments(this.viewArgs);
                    this.setTitle(R.string.alarms);
                    this.showFragment(fragment, false);
            }
        }

        if (!this.utils.isEmptyString(this.deepLinkUrl) && this.isFromDeepLink) {
            // The last path segment of the deep link is used as the view name
            String fragmentTag = "";
            String fragmentName = "";
            // The first match wins, so the order of these checks decides the module when a URL
            // contains more than one pattern.
            if (this.deepLinkUrl.contains("app/wo/orders")) {
                fragmentTag = "workorder";
                // For a deep link whose path ends in app/wo/orders/open, the tag becomes workorder
                // and the view name open; a path ending in a slash yields an empty name instead.
                fragmentName = this.deepLinkUrl.substring(this.deepLinkUrl.lastIndexOf("/") + 1);
            } else if (this.deepLinkUrl.contains("/app/fa/alarms")) {
                fragmentTag = "alarm";
                fragmentName = this.deepLinkUrl.substring(this.deepLinkUrl.lastIndexOf("/") + 1);
            } else if (this.deepLinkUrl.contains("/app/at/assets")) {
                fragmentTag = "asset";
                fragmentName = this.deepLinkUrl.substring(this.deepLinkUrl.lastIndexOf("/") + 1);
            } else if (this.deepLinkUrl.contains("/app/home/dashboard/")) {
                fragmentTag = "newDashoard";
                fragmentName = this.deepLinkUrl.substring(this.deepLinkUrl.lastIndexOf("/") + 1);
            } else if (this.deepLinkUrl.contains("/app/em/newdashboard/")) {
                fragmentTag = "energyDashboard";
                fragmentName = this.deepLinkUrl.substring(this.deepLinkUrl.lastIndexOf("/") + 1);
            } else if (this.deepLinkUrl.contains("/app/wo/dashboard/")) {
                fragmentTag = "woDashboard";
                fragmentName = this.deepLinkUrl.substring(this.deepLinkUrl.lastIndexOf("/") + 1);
            }

            if (this.utils.isEmptyString(fragmentTag)) {
                // When no pattern matched, the intent's moduleName is used, defaulting to an empty
                // string so the switch below never sees null.
                fragmentTag = this.intentExtras.getString("moduleName", "");
            }

            if (this.utils.isEmptyString(fragmentName)) {
                // An empty name, such as from a trailing slash, falls back to the intent's
                // viewName.
                fragmentName = this.intentExtras.getString("viewName");
            }

            this.viewArgs.putString("moduleName", fragmentTag);
            this.viewArgs.putString("viewName", fragmentName);
            this.viewArgs.putBoolean("isFromDeepLink", true);
            // The full URL is passed twice, under filteredParams and deeplinkURL, for the fragment
            // to read.
            this.viewArgs.putString("filteredParams", this.deepLinkUrl);
            this.viewArgs.putString("deeplinkURL", this.deepLinkUrl);
            byte fragmentIndex = -1;
            // Any tag not listed here, including an empty one, keeps -1 and no fragment is opened.
            switch (fragmentTag) {
                case "energyDashboard":
                    fragmentIndex = 4;
                    break;
                case "newDashoard":
                    fragmentIndex = 3;
                    break;
                case "alarm":
                    fragmentIndex = 1;
                    break;
                case "asset":
                    fragmentIndex = 2;
                    break;
                case "workorder":
                    fragmentIndex = 0;
                    break;
                case "woDashboard":
                    fragmentIndex = 5;
                    break;
                default:
                    break;
            }

            Fragment fragment;
            switch (fragmentIndex) {
                case 0:
                    fragment = new NewWorkorderFragment();
                    fragment.setArguments(this.viewArgs);
                    this.setTitle(R.string.workorder);
                    this.showFragment(fragment, false);
                    break;
                case 1:
                    fragment = new NewAlarmFragment();
                    fragment.setArguments(this.viewArgs);
                    this.setTitle(R.string.alarms);
                    this.showFragment(fragment, false);
                    break;
                case 2:
                    fragment = new AssetFragment();
                    fragment.setArguments(this.viewArgs);
                    this.setTitle(R.string.asset);
                    this.showFragment(fragment, false);
                    break;
                case 3:
                    fragment = new DashboardHomeFragment();
                    fragment.setArguments(this.viewArgs);
                    // The two dashboard cases do not set a title, so the toolbar keeps whatever
                    // title was last set.
                    this.showFragment(fragment, false);
                    break;
                case 4:
                    fragment = new DashboardFragment();
                    fragment.setArguments(this.viewArgs);
                    this.showFragment(fragment, false);
                    break;
                case 5:
                    fragment = new DashboardWorkorderFragment();
                    fragment.setArguments(this.viewArgs);
                    this.showFragment(fragment, false);
                    break;
            }
        }

    }

    /**
     * Observes the whole process through ProcessLifecycleOwner, so this fires when the app returns
     * to the foreground, not on each activity resume.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void appInResumeState() {
        Log.d("Main2Activity", "In Foreground");
        this.checkMinVersion();
    }

    public void fetchAccountDetails(String message) {
        // The network check only shows a message; starting the task depends only on whether an
        // earlier account task is still running.
        if (!this.utils.isNetworkAvailable()) {
            this.utils.showNoNetworkMessage(this);
        }

        if (!this.utils.isTaskRunning(this.accountTask)) {
            // The activity is passed both as context and as the task's second argument, and
            // message goes to AccountCallback.
            this.accountTask = new AccountApiTask(this, this, new AccountCallback(this, message));
            // Runs on the thread-pool executor so the account fetch does not queue behind other
            // AsyncTasks on the serial executor.
            this.accountTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            Log.e("Main2Activity", "Not Executing account task, cos already one is running");
        }

    }

    /**
     * The scan screen is shown whether or not location settings are met, so scanning never waits
     * indefinitely on location.
     */
    @Override
    public void onLocationSettingsSatisfied() {
        this.showScanScreen();
    }

    @Override
    public void onLocationUnavailable() {
        this.showScanScreen();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 9001 is the location settings resolution; accepting or declining both open
            // the scanner, and the super call then runs as well.
            case 9001:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.d("Main2Activity", "User agreed to make required location settings changes.");
                        this.showScanScreen();
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.d("Main2Activity", "User chose not to make required location settings changes.");
                        this.showScanScreen();
                        break;
                }
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
        Fragment currentFragment = this.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // A registered back handler takes over back presses only while a work-order fragment is
        // showing, even before the drawer is closed.
        if (this.backHandler != null && currentFragment instanceof NewWorkorderFragment) {
            this.backHandler.handleBack();
        } else if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
            // Resets the toolbar to visible with no up arrow after a normal back; since isScan is
            // false, it also pops one more back-stack entry if any remain.
            this.showFragmentWithToolbar((Fragment) null, false, false);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the static reference on the newest instance before any notification calls use it.
        currentActivity = this;
        // Registers for process-wide lifecycle events; onDestroy removes this observer again.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        this.setContentView(R.layout.activity_main2);
        this.initProgressDialog();
        // Cleared so a deep link from an earlier intent is not reused; only the deep-link branch
        // sets it again.
        this.deepLinkUrl = null;
        this.noNetworkText = this.findViewById(R.id.tv_no_network);
        navigationView = this.findViewById(R.id.nav_view);
        this.savedState = savedInstanceState;
        this.intentExtras = this.getIntent().getExtras();
        // Check order matters: an explicit view without the deep-link flag wins, then a deep link,
        // then an account fetch, and otherwise a plain drawer build.
        if (this.intentExtras != null && this.intentExtras.containsKey("viewName") && !this.intentExtras.containsKey("is_from_deep_link")) {
            this.fromAssetSummary = this.intentExtras.getBoolean("isFromAssetSummary");
            this.buildDrawer();
        } else if (this.getIntent().getExtras() != null && this.getIntent().getExtras().containsKey("is_from_deep_link")) {
            this.deepLinkUrl = this.getIntent().getExtras().getString("deep_link_url");
            this.isFromDeepLink = true;
            this.buildDrawer();
        } else if (this.intentExtras != null && this.intentExtras.containsKey("FETCH_ACCOUNT_DETAILS")) {
            // This is the only branch that does not build the drawer here; the account fetch is
            // started instead.
            this.fetchAccountDetails(this.getResources().getString(R.string.fetch_account_details));
        } else {
            this.buildDrawer();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 1011 comes from startAssetScan; a grant connects the location helper, and a
            // denial opens the scanner without location.
            case 1011:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.locationHelper.connect();
                } else {
                    this.showScanScreen();
                }
            default:
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The no-network banner is refreshed on each resume to match current connectivity.
        if (this.utils.isNetworkAvailable()) {
            this.noNetworkText.setVisibility(View.GONE);
            long accountSyncTime = 0L;

            try {
                // A missing or non-numeric sync time stays 0, which always counts as stale and
                // triggers a fetch.
                accountSyncTime = Long.parseLong(String.valueOf(AppDelegate.instance.getValue(
                        "accountLastSyncTime")));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Refresh account details at most once an hour
            if (System.currentTimeMillis() - accountSyncTime > 3600000L) {
                AppDelegate.instance.storeValue("accountLastSyncTime", System.currentTimeMillis());
                this.fetchAccountDetails("");
            }
        } else {
            this.noNetworkText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver(this);
        if (this.siteImageLoader != null) {
            // Releases the Picasso instance built for this activity so its threads and cache do
            // not outlive it.
            this.siteImageLoader.shutdown();
            this.siteImageLoader = null;
        }
        if (this.locationHelper != null) {
            // Disconnects any location client left from a scan.
            this.locationHelper.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void showNetworkRetry() {
        super.showNetworkRetry();
        // After a retry prompt the banner is hidden, while a network change shows it again below.
        this.noNetworkText.setVisibility(View.GONE);
    }

    @Override
    public void onNetworkChange() {
        super.onNetworkChange();
        this.noNetworkText.setVisibility(View.VISIBLE);
    }

    private void launchActivity(Intent intent) {
        this.startActivity(intent);
    }

    public void setupNotificationBadge(Menu menu) {
        // The badge is the item's action view; if the menu has no action view there, nothing else
        // in this method runs.
        this.notificationBadge = (TextView) menu.findItem(R.id.notification_item).getActionView();
        if (this.notificationBadge != null) {
            // Starts invisible, so a count only appears if the unseen-count request reports one
            // through MainUiCallback.
            this.notificationBadge.setVisibility(View.INVISIBLE);
            this.notificationBadge.setTextColor(Color.parseColor("#FFFFFF"));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Top margin of 35 is in pixels, since layout params take pixels, so the offset
            // differs across screen densities.
            params.setMargins(0, 35, 0, 0);
            this.notificationBadge.setLayoutParams(params);
            this.notificationBadge.setBackgroundResource(R.drawable.notification_badge);
            this.notificationBadge.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            if (!this.utils.isNetworkAvailable()) {
                this.utils.showNoNetworkMessage(currentActivity);
            } else {
                // Asks for the unseen count of the usernotification type, using the static current
                // activity as context.
                NotificationsApi.getUnseenCount(currentActivity, "usernotification", new MainUiCallback(this));
            }
        }

    }

    /**
     * License flag 35184372088832 chooses a reduced menu where most modules are hidden outright;
     * only the other branch ties visibility to individual permissions and sets up the notification
     * badge.
     */
    public void applyMenuPermissions(Menu menu) throws JSONException {
        if (this.utils.license(35184372088832L)) {
            // The permission string lists several actions in one call to checkPermission.
            menu.findItem(R.id.workorders).setVisible(this.permissions.checkPermission("workorder", "READ,READ_TEAM,READ_OWN"));
            menu.findItem(R.id.calendar_maintenance).setVisible(false);
            if (this.utils.license(2097152L)) {
                menu.findItem(R.id.alarms).setVisible(false);
            } else {
                menu.findItem(R.id.alarms).setVisible(false);
            }

            menu.findItem(R.id.asset_assets).setVisible(false);
            menu.findItem(R.id.asset_scan).setVisible(false);
            menu.findItem(R.id.energy_reports).setVisible(false);
            if (this.utils.featureLicense()) {
                menu.findItem(R.id.approvals).setVisible(false);
                if (!this.utils.license(64L)) {
                    menu.findItem(R.id.workrequest).setVisible(false);
                }
            } else {
                menu.findItem(R.id.approvals).setVisible(false);
                if (!this.utils.license(64L)) {
                    menu.findItem(R.id.workrequest).setVisible(false);
                }
            }

            // License flag 64 chooses the dashboard layout: with it the home dashboard follows the
            // dashboard permission, without it the event and energy dashboard items are hidden
            // here.
            if (this.utils.license(64L)) {
                menu.findItem(R.id.home_dashboard).setVisible(this.permissions.checkPermission("dashboard", "READ"));
            } else {
                menu.findItem(R.id.planned_maintenance).setVisible(false);
                menu.findItem(R.id.events).setVisible(false);
                menu.findItem(R.id.energy_db_item).setVisible(false);
            }

            menu.findItem(R.id.attendance_scan).setVisible(false);
            menu.findItem(R.id.attendance).setVisible(false);
        } else {
            menu.findItem(R.id.workorders).setVisible(this.permissions.checkPermission("workorder", "READ,READ_TEAM,READ_OWN"));
            menu.findItem(R.id.calendar_maintenance).setVisible(this.permissions.checkPermission("workorder", "CALENDAR"));
            // License flag 2097152 decides whether alarms can appear at all; with it, the alarm
            // read permissions decide.
            if (this.utils.license(2097152L)) {
                menu.findItem(R.id.alarms).setVisible(this.permissions.checkPermission("alarm", "READ,READ_TEAM,READ_OWN"));
            } else {
                menu.findItem(R.id.alarms).setVisible(false);
            }

            menu.findItem(R.id.asset_assets).setVisible(this.permissions.checkPermission("asset", "READ"));
            menu.findItem(R.id.asset_scan).setVisible(this.permissions.checkPermission("asset", "READ"));
            menu.findItem(R.id.energy_reports).setVisible(this.permissions.checkPermission("energy", "VIEW_REPORTS"));
            // When featureLicense is on, approvals follow the request permissions and work
            // requests are hidden without flag 64; when off, approvals are hidden and, without
            // flag 64, work requests take those permissions.
            if (this.utils.featureLicense()) {
                menu.findItem(R.id.approvals).setVisible(this.permissions.checkPermission("workorderrequest", "READ,READ_TEAM,READ_OWN"));
                if (!this.utils.license(64L)) {
                    menu.findItem(R.id.workrequest).setVisible(false);
                }
            } else {
                menu.findItem(R.id.approvals).setVisible(false);
                if (!this.utils.license(64L)) {
                    menu.findItem(R.id.workrequest).setVisible(this.permissions.checkPermission("workorderrequest", "READ,READ_TEAM,READ_OWN"));
                }
            }

            if (this.utils.license(64L)) {
                menu.findItem(R.id.home_dashboard).setVisible(this.permissions.checkPermission("dashboard", "READ"));
            } else {
                menu.findItem(R.id.planned_maintenance).setVisible(false);
                menu.findItem(R.id.events).setVisible(this.permissions.checkPermission("alarm", "READ,READ_TEAM,READ_OWN"));
                menu.findItem(R.id.wo_db_item).setVisible(this.permissions.checkPermission("workorder", "VIEW_DASHBOARDS"));
                menu.findItem(R.id.energy_db_item).setVisible(this.permissions.checkPermission("energy", "VIEW_DASHBOARDS"));
            }

            // Both attendance entries are hidden in either branch, so the attendance handlers in
            // onNavigationItemSelected are reachable only if another caller shows them.
            menu.findItem(R.id.attendance_scan).setVisible(false);
            menu.findItem(R.id.attendance).setVisible(false);
            menu.findItem(R.id.notification_item).setVisible(true);
            // Sets up the badge and requests the unseen count; only this branch does so.
            this.setupNotificationBadge(menu);
        }

    }

    private void styleMenuItem(MenuItem mi) {
        // Font, colour and size are applied as spans over the whole title, since menu items take
        // styled text but no per-item font setting.
        int fontSize = this.getResources().getDimensionPixelSize(R.dimen.navMenuHeaderFontSize);
        Typeface tf = ResourcesCompat.getFont(this.getApplicationContext(), R.font.proxima_nova_regular);
        SpannableString spanString = new SpannableString(mi.getTitle());
        // The typeface span is inclusive at both ends; the colour and size spans use flags 0 over
        // the same range.
        spanString.setSpan(new TypefaceSpan(tf), 0, spanString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(this.getApplicationContext().getResources().getColor(R.color.navMenuHeader)), 0, mi.getTitle().length(), 0);
        spanString.setSpan(new AbsoluteSizeSpan(fontSize), 0, mi.getTitle().length(), 0);
        mi.setTitle(spanString);
    }

    public void setDrawerLockEnabled(boolean enabled) {
        // Disabling both hides the drawer icon and locks the drawer closed, so neither a tap nor a
        // swipe can open it while a screen needs that.
        this.drawerToggle.setDrawerIndicatorEnabled(enabled);
        if (enabled) {
            this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        Fragment fragment = null;
        // Each module branch stores its key so restoreLastFragment can reopen it; attendance and
        // logout store nothing.
        if (itemId != R.id.workrequest && itemId == R.id.workorders) {
            this.appDelegate.storeValue("lastSelectedFragment", "workorderFrag");
            fragment = new NewWorkorderFragment();
            this.setTitle(R.string.workorder);
        } else if (itemId == R.id.events) {
            this.appDelegate.storeValue("lastSelectedFragment", "eventsFrag");
            fragment = new EventsFragment();
            this.setTitle(R.string.events);
        } else if (itemId == R.id.alarms) {
            this.appDelegate.storeValue("lastSelectedFragment", "alarmsFrag");
            fragment = new NewAlarmFragment();
            this.setTitle(R.string.alarms);
        } else if (itemId == R.id.asset_assets) {
            this.appDelegate.storeValue("lastSelectedFragment", "assetsFrag");
            fragment = new AssetFragment();
        } else if (itemId == R.id.asset_scan) {
            // Scans return early: the scan flow shows its own fragment once location is resolved,
            // so the shared display call below is skipped.
            this.startAssetScan();
            DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
            drawer.closeDrawer(Gravity.START);
            return true;
        } else if (itemId == R.id.energy_db_item) {
            this.appDelegate.storeValue("lastSelectedFragment", "energyDashboardFrag");
            fragment = new DashboardFragment();
        } else if (itemId == R.id.energy_reports) {
            this.appDelegate.storeValue("lastSelectedFragment", "energyReportsFrag");
            fragment = new ReportsFragment();
        } else if (itemId == R.id.approvals) {
            this.appDelegate.storeValue("lastSelectedFragment", "approvalsFrag");
            fragment = new ApprovalFragment();
        } else if (itemId == R.id.calendar_maintenance) {
            this.appDelegate.storeValue("lastSelectedFragment", "calendarFrag");
            fragment = new WorkorderCalendarFragment();
        } else if (itemId == R.id.wo_db_item) {
            this.appDelegate.storeValue("lastSelectedFragment", "woDashBoardFrag");
            fragment = new DashboardWorkorderFragment();
        } else if (itemId == R.id.home_dashboard) {
            this.appDelegate.storeValue("lastSelectedFragment", "homeDashboardFrag");
            fragment = new DashboardHomeFragment();
        } else if (itemId == R.id.attendance) {
            fragment = new AttendanceFragment();
        } else if (itemId == R.id.attendance_scan) {
            this.startAttendanceScan();
            DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
            drawer.closeDrawer(Gravity.START);
            return true;
        } else if (itemId == R.id.notification_item) {
            // Opening the notification list hides the badge right away, before any refreshed count
            // arrives.
            this.appDelegate.storeValue("lastSelectedFragment", "notificationFrag");
            fragment = new NotificationListFragment();
            if (this.notificationBadge != null) {
                this.notificationBadge.setVisibility(View.INVISIBLE);
            }
        } else if (itemId == R.id.logout_item) {
            // Logout only asks for confirmation here; fragment stays null, so the call below just
            // restores the toolbar and pops the back stack before the dialog is answered.
            AlertDialog.Builder logoutDialogBuilder = new AlertDialog.Builder(this);
            logoutDialogBuilder.setMessage(R.string.log_out_alert);
            logoutDialogBuilder.setPositiveButton(this.getResources().getString(R.string.yes), new WorkOrderDialogListener(this));
            logoutDialogBuilder.setNegativeButton(this.getResources().getString(R.string.no), new CloseDrawerListener(this));
            logoutDialogBuilder.create().show();
        } else if (itemId == R.id.quotation) {
            this.appDelegate.storeValue("lastSelectedFragment", "quotationFrag");
            fragment = new QuotationFragment();
        }

        // The scan flag is always false here, because both scan items returned earlier; the energy
        // dashboard flag puts that screen on the back stack.
        this.showFragmentWithToolbar(fragment, itemId == R.id.asset_scan, itemId == R.id.energy_db_item);
        DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    private void showFragmentWithToolbar(Fragment fragment, boolean isScan, boolean isEnergyDash) {
        // Scan screens hide the toolbar and show an up arrow; every other screen restores the
        // toolbar without one.
        Objects.requireNonNull(this.getSupportActionBar()).setDisplayHomeAsUpEnabled(isScan);
        ((Toolbar) this.findViewById(R.id.toolbar)).setVisibility(isScan ? View.GONE : View.VISIBLE);
        // Non-scan screens pop one back-stack entry first, so a screen opened earlier with back
        // stack, such as the energy dashboard, is not left underneath.
        if (!isScan) {
            this.popBackStackIfNeeded();
        }

        this.showFragment(fragment, isScan || isEnergyDash);
    }

    private void showFragment(Fragment fragment, boolean isBackStack) {
        // A null fragment is ignored, which lets callers use showFragmentWithToolbar only for its
        // toolbar and pop effects.
        if (fragment != null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame_container, fragment);
            if (isBackStack) {
                transaction.addToBackStack((String) null);
            }
            transaction.commit();
            if (isBackStack) {
                // For back-stack transactions, pending work is run at once, so the new screen and
                // its back-stack entry exist before the caller continues.
                this.getSupportFragmentManager().executePendingTransactions();
            }

        }
    }

    @Override
    public void loadFragment(int code, Object additionalData) {
        // Ignores code and additionalData; any fragment request through this listener reloads the
        // work-order list without back stack.
        this.showFragmentWithToolbar(new NewWorkorderFragment(), false, false);
    }

    @Override
    public void onLocationUpdated(Location location) {
        if (location != null) {
            // Stores the fix as "lat,lng" with Java's double formatting, for example latitude 1.5
            // and longitude 2.25 give "1.5,2.25"; a null location keeps the previous value.
            this.currentLocation = new StringBuilder()
                    .append(location.getLatitude())
                    .append(",")
                    .append(location.getLongitude())
                    .toString();
        }
    }

    void updateLocale(Context context, boolean isDefaultLocale) {
        if (context != null) {
            // English is the default; the organization locale from getLocale is used only when a
            // non-default locale is asked for and an organization id is stored.
            Locale locale = new Locale("en");
            if (!isDefaultLocale && !this.utils.isEmptyString(String.valueOf(AppDelegate.instance
                    .getValue("organizationId")))) {
                locale = this.getLocale();
            }

            Resources contextResources = context.getResources();
            // The same locale is written both to the given context's resources and to the
            // application-wide resources, so strings from either context resolve in one language.
            Configuration conf = new Configuration(contextResources.getConfiguration());
            conf.locale = locale;
            contextResources.updateConfiguration(conf, contextResources.getDisplayMetrics());
            Resources mainResources = AppDelegate.instance.getResources();
            Configuration mainConf = new Configuration(mainResources.getConfiguration());
            mainConf.locale = locale;
            mainResources.updateConfiguration(mainConf, mainResources.getDisplayMetrics());
        }
    }

    public void selectSite(long siteId, String siteName, String avatarUrl, boolean skipPrefs) {
        // Header updates happen first for any call; only when skipPrefs is false are stored data
        // reset and the account refetched.
        this.siteSwitchReq = true;
        if (!this.utils.isEmptyString(siteName)) {
            this.selectedSiteName.setText(siteName);
        } else {
            this.selectedSiteName.setText(R.string.all_sites);
        }

        if (!this.utils.isEmptyString(avatarUrl)) {
            this.selectedSiteImage.setVisibility(View.VISIBLE);
            this.sitePlaceholder.setVisibility(View.GONE);
            if (this.siteImageLoader == null) {
                Picasso.Builder builder = new Picasso.Builder(this.getApplicationContext());
                builder.downloader(new OkHttp3Downloader(AppUtils.INSTANCE.getOkHttpClientWithAuthentication()));
                this.siteImageLoader = builder.build();
            }
            String url = HttpApiClient.getBaseUrl() + avatarUrl;
            // Unlike buildDrawer, the image load here reports through LogoImageLoadListener.
            this.siteImageLoader.load(url).into(this.selectedSiteImage, new LogoImageLoadListener(this, avatarUrl));
        } else {
            this.selectedSiteImage.setVisibility(View.GONE);
            this.sitePlaceholder.setVisibility(View.VISIBLE);
            this.sitePlaceholder.setImageResource(R.drawable.ic_site_switch_icon);
        }

        if (!skipPrefs) {
            // Reset stored data but keep the session and the newly selected site
            String authToken = this.appDelegate.getAuthToken();
            String baseUrl = this.appDelegate.getBaseUrl();
            String domainName = this.appDelegate.getDomainName();
            // Throws NumberFormatException if no numeric organization id is stored, before
            // anything has been cleared.
            long accountOrgId = Long.parseLong(String.valueOf(this.appDelegate.getValue("organizationId")));
            String lastSelectedFragment = (String) this.appDelegate.getValue("lastSelectedFragment");
            this.appDelegate.clearPreferences();
            this.appDelegate.clearLocalData();
            // Local data is cleared and the database provider initialised again before any values
            // are stored back.
            this.appDelegate.initDbProvider();
            this.appDelegate.storeValue("organizationId", accountOrgId);
            this.appDelegate.storeValue("domainName", domainName);
            this.appDelegate.storeValue("app_version", this.utils.getAppVersion());
            // Stores a fixed database version of 63 alongside the app version read from utils.
            this.appDelegate.storeValue("dbversion", 63);
            this.appDelegate.storeValue("authToken", authToken);
            this.appDelegate.storeValue("baseUrl", baseUrl);
            this.appDelegate.storeValue("currentSite", siteId);
            this.appDelegate.storeValue("currentSiteName", siteName);
            this.appDelegate.storeValue("currentSiteAvatarUrl", avatarUrl);
            // Keeping the last module key means the drawer reopens the same screen for the new
            // site.
            this.appDelegate.storeValue("lastSelectedFragment", lastSelectedFragment);
            // Refetches the account for the newly stored site; the message string goes to the
            // account callback.
            this.fetchAccountDetails(this.getResources().getString(R.string.switch_site_msg));
        }

    }

    /**
     * Set by a fragment that wants to handle back presses; onBackPressed uses it only while the
     * current fragment is a NewWorkorderFragment.
     */
    public void setBackHandler(Main2Activity.BackHandler backHandler) {
        this.backHandler = backHandler;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void appInPauseState() {
    }

    /**
     * Loads base spaces in the background, stores each one in the local database and hands an
     * id-to-name map to CyvalixUtil.
     */
    class BasespaceLoadTask extends AsyncTask<String, Void, String> {
        String response;
        Map<Long, String> basespace = new HashMap();
        /**
         * Built with the outer activity as context at construction time.
         */
        CyvalixUtil cyvalixUtil = new CyvalixUtil(Main2Activity.this);

        @Override
        protected String doInBackground(String... params) {
            // The response is fetched on the worker thread and also returned, so onPostExecute
            // receives the raw text.
            this.response = HttpApiClient.get(params);

            try {
                JSONObject jsonObject = new JSONObject(this.response);
                JSONArray jsonArray = jsonObject.getJSONArray("basespaces");

                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    DbHelper orderDataStore = DbHelper.INSTANCE;
                    // The database insert uses optLong and optString, so missing fields become 0
                    // or empty, while the map line below uses getLong and getString, which throw
                    // on a missing field after the row is already inserted.
                    orderDataStore.insertBasespace(obj.optLong("id"), obj.optLong("siteId"), obj.optString("name"), obj.optString("spaceTypeEnum"));
                    this.basespace.put(obj.getLong("id"), obj.getString("name"));
                }

                // The map reaches CyvalixUtil only when the whole array parsed; if parsing fails
                // partway, rows already inserted stay in the database but the map is not passed
                // on.
                this.cyvalixUtil.setBasespaces(this.basespace);
            } catch (JSONException e) {
                // Reports parse failures through the outer activity's error task.
                Main2Activity.this.reportError(Main2Activity.this.utils.createErrorData(BasespaceLoadTask.class.getSimpleName(), e.toString()));
                e.printStackTrace();
            }

            return this.response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Lets a fragment take over back presses; onBackPressed calls handleBack instead of closing
     * the drawer or popping the back stack.
     */
    public interface BackHandler {
        void handleBack();
    }
}
