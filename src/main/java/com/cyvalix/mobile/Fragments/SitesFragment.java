/*
 * Shows the sites stored under "orgSites" in a list with one row marked as selected. onCreateView
 * reads that JSON from AppDelegate, parses it with Gson through SitesListTypeToken, and marks the
 * row whose id matches the "siteId" argument. Taps go to SiteSelectListener, which writes
 * selectedSiteId and selectedSiteName back into this fragment. setupAdapter rebuilds the adapter
 * from the current list and needs onCreateView to have run first, since it uses the recycler view
 * and item listener created there.
 */
package com.cyvalix.mobile.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.SiteListAdapter;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Sites;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SitesFragment extends Fragment {
    ItemClickListener itemListener;
    TextView emptyText;
    int selectedIndex;
    LinearLayoutManager layoutManager;
    SiteListAdapter adapter;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    AppUtils utils;
    AppDelegate appDelegate;
    List<Sites> sites;
    /**
     * -1 means no site is chosen until onCreateView reads the argument or a row is tapped.
     */
    long selectedSiteId;
    String selectedSiteName;

    public SitesFragment() {
        this.selectedSiteId = -1L;
        this.selectedSiteName = null;
        this.utils = AppUtils.INSTANCE;
        this.appDelegate = AppDelegate.instance;
        this.sites = new ArrayList<Sites>();
    }

    /**
     * Linear search by id that returns the list position, or -1 when absent; with ids [5, 9, 12],
     * siteId 9 gives 1.
     */
    public int findSiteIndex(final long siteId) {
        for (int i = 0; i < this.sites.size(); ++i) {
            if (this.sites.get(i).getSiteId() == siteId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View rootView = layoutInflater.inflate(R.layout.dialog_frag_1, viewGroup, false);
        this.setHasOptionsMenu(true);
        // getArguments must not be null, so the fragment has to be created with an arguments
        // Bundle; a missing "siteId" key reads as 0.
        this.selectedSiteId = this.getArguments().getLong("siteId");
        final String sitesJson = (String)this.appDelegate.getValue("orgSites");
        // The TypeToken subclass keeps the generic List<Sites> type at runtime, which a class
        // literal cannot, so Gson builds Sites objects.
        final Type type = new SitesListTypeToken(this).getType();
        this.sites = (List<Sites>)new Gson().fromJson(sitesJson, type);
        this.recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerview);
        this.progressBar = (ProgressBar)rootView.findViewById(R.id.progressbar);
        this.emptyText = (TextView)rootView.findViewById(R.id.textview);
        this.layoutManager = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.itemListener = new SiteSelectListener(this);
        (this.adapter = new SiteListAdapter(this.sites, this.getActivity(), this)).setListener(this.itemListener);
        // An id not found in the list yields -1, which the adapter receives unchanged.
        this.selectedIndex = this.findSiteIndex(this.selectedSiteId);
        this.adapter.setSelectedPosition(this.selectedIndex);
        this.recyclerView.setAdapter(this.adapter);
        return rootView;
    }

    public void setupAdapter() {
        this.adapter = new SiteListAdapter(this.sites, this.getActivity(), this);
        this.adapter.setListener(this.itemListener);
        this.selectedIndex = this.findSiteIndex(this.selectedSiteId);
        // The rebuilt adapter gets -1 rather than selectedIndex, so no row starts out selected.
        this.adapter.setSelectedPosition(-1);
        this.recyclerView.setAdapter(this.adapter);
    }
}
