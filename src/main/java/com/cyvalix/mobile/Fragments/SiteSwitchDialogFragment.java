/*
 * Bottom sheet that lets the user pick one site or all sites and saves the choice. onCreateView
 * reads the stored current site id, restarts the site loader and wires the listeners;
 * onLoadFinished turns the cursor into Sites, marks the stored one as selected and hands them to
 * an adapter, which filterSites then narrows by name. applySelectedSite writes the id, name and
 * avatar URL to preferences and passes them to the hosting Main2Activity. The id -1 stands for all
 * sites throughout.
 */
package com.cyvalix.mobile.Fragments;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.SiteSwitchAdapter;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Sites;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class SiteSwitchDialogFragment extends BottomSheetDialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static SiteSwitchDialogFragment newInstance() {
        return new SiteSwitchDialogFragment();
    }

    LoaderManager loaderManager;
    RecyclerView siteListView;
    LinearLayoutManager layoutManager;
    Button doneButton;
    SiteSwitchAdapter sitesAdapter;
    List<Sites> sites;
    private ItemClickListener siteSelectListener;
    ImageView cancelButton, allSitesCheck, clearButton;
    /**
     * -1 means no single site, which updateAllSitesCheck shows by checking the all-sites icon.
     */
    long selectedSiteId = -1;
    boolean allSitesSelected;
    EditText searchInput;
    /**
     * Set by onLoadFinished to the loaded row whose id matches selectedSiteId; applySelectedSite
     * reads it only for a positive id.
     */
    Sites currentSite;
    AppUtils stringUtils = AppUtils.INSTANCE;
    AppDelegate preferences = AppDelegate.instance;

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Keeps allSitesSelected and the all-sites icon in step with selectedSiteId: -1 gives the
     * checked icon tinted grapepink, any other id the oval icon tinted unselected_color. It reads
     * colours through getActivity(), so the fragment must be attached.
     */
    final void updateAllSitesCheck() {
        if (selectedSiteId == -1) {
            allSitesSelected = true;
            allSitesCheck.setImageResource(R.drawable.ic_checked);
            PorterDuffColorFilter checked = new PorterDuffColorFilter(getActivity().getResources().getColor(R.color.grapepink), PorterDuff.Mode.SRC_ATOP);
            allSitesCheck.setColorFilter(checked);
        } else {
            allSitesSelected = false;
            allSitesCheck.setImageResource(R.drawable.ic_oval);
            PorterDuffColorFilter unChecked = new PorterDuffColorFilter(getActivity().getResources().getColor(R.color.unselected_color), PorterDuff.Mode.SRC_ATOP);
            allSitesCheck.setColorFilter(unChecked);
        }
    }

    /**
     * Saves the selection, closes the sheet, then tells the activity. For an id of 0 or below, the
     * name and avatar are stored as the literal text "null" rather than read from currentSite.
     */
    final void applySelectedSite() {
        preferences.storeValue("currentSite", selectedSiteId);
        String siteName = "null";
        String siteAvatarUrl = "null";
        if (selectedSiteId > 0) {
            siteName = currentSite.getSiteName();
            siteAvatarUrl = currentSite.getAvatarUrl();
        }
        preferences.storeValue("currentSiteName", siteName);
        preferences.storeValue("currentSiteAvatarUrl", siteAvatarUrl);
        dismiss();
        // The host must be a Main2Activity; the callback is skipped once the fragment no longer
        // has an activity.
        if (getActivity() != null) {
            ((Main2Activity) getActivity()).selectSite(selectedSiteId, siteName, siteAvatarUrl, false);
        }
    }

    /**
     * Case-insensitive substring match on the site name, so "nor" keeps "North Campus". Each call
     * filters the full sites list from scratch, and an empty filter keeps every site.
     */
    void filterSites(String filter) {
        List<Sites> filteredSites = new ArrayList<>();
        for (Sites site : sites) {
            if (site.getSiteName().toLowerCase().contains(filter.toLowerCase())) {
                filteredSites.add(site);
            }
        }

        // An adapter exists only after a load returned at least one site.
        if (sitesAdapter != null) {
            sitesAdapter.setSites(filteredSites);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Only loader id 0 is used, restarted from onCreateView.
        return stringUtils.getSites();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Each finished load replaces the earlier list; the cursor is walked with moveToNext until
        // it is exhausted.
        sites = new ArrayList<>();

        while (data.moveToNext()) {
            Sites site = new Sites();
            Sites addSite = site.getSiteFromCursor(data);

            // Only the row matching the stored id is marked; with -1 no row matches and
            // currentSite keeps its previous value.
            if (addSite.getSiteId() == selectedSiteId) {
                addSite.setSelected(true);
            } else {
                addSite.setSelected(false);
            }
            if (addSite.getSiteId() == selectedSiteId) {
                currentSite = addSite;
            }

            sites.add(addSite);
        }

        Log.e("sitesFromDb", "" + sites.size());

        // An empty result creates no adapter, so the list stays blank and filterSites changes
        // nothing.
        if (sites != null && !sites.isEmpty()) {
            sitesAdapter = new SiteSwitchAdapter(sites, getContext());
            siteListView.setLayoutManager(layoutManager);
            siteListView.setAdapter(sitesAdapter);
            sitesAdapter.setListener(siteSelectListener);
            sitesAdapter.setSelectedSiteId(selectedSiteId);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().setOnShowListener(new BottomSheetShowListener(this));
        View view = inflater.inflate(R.layout.bottom_sheet_list, container, false);

        loaderManager = getLoaderManager();
        // A stored value that isEmptyString accepts as non-empty is parsed as a long site id;
        // otherwise the sheet starts on all sites (-1).
        if (!stringUtils.isEmptyString(String.valueOf(preferences.getValue("currentSite")))) {
            selectedSiteId = Long.parseLong(String.valueOf(preferences.getValue("currentSite")));
        } else {
            selectedSiteId = -1;
        }
        // selectedSiteId must already be set here, because onLoadFinished compares every loaded
        // row against it.
        loaderManager.restartLoader(0, null, this);
        siteListView = view.findViewById(R.id.site_list_rv);
        layoutManager = new LinearLayoutManager(getActivity());

        cancelButton = view.findViewById(R.id.dialog_cancel);
        searchInput = view.findViewById(R.id.search_res);
        searchInput.setHint(getResources().getString(R.string.search_sites));
        clearButton = view.findViewById(R.id.search_clear);
        searchInput.clearFocus();

        allSitesCheck = view.findViewById(R.id.all_sites_check_iv);

        cancelButton.setOnClickListener(new ReloadClickListener2(this));
        // Runs after allSitesCheck is found, since it sets that view's icon at once.
        updateAllSitesCheck();
        allSitesCheck.setOnClickListener(new ClearSelectionClickListener(this));

        // onLoadFinished passes this listener to the adapter it builds, so it must exist before
        // results arrive.
        siteSelectListener = new SiteItemSelectListener(this);

        doneButton = view.findViewById(R.id.done);
        doneButton.setOnClickListener(new ReloadClickListener3(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        clearButton.setOnClickListener(new ClearInputClickListener(this));

        // A screen view is sent each time the sheet's view is created.
        Tracker tracker = AppDelegate.instance.getTracker();
        tracker.setScreenName("SiteSwitchView");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        return view;
    }
}
