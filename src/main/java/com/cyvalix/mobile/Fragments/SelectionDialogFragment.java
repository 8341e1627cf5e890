/*
 * Dialog with tabbed pages for picking either a site and building or a team and staff member,
 * chosen by the "selectionType" argument. onCreateView reads the ids for that type, hands them to
 * a TabsPagerAdapter and wires the tabs, OK and cancel buttons. Page items report taps through
 * onItemClick, which keeps the picks in package-level fields. DialogOkClickListener later reads
 * those fields to deliver the result, so they hold the dialog's state between taps.
 */
package com.cyvalix.mobile.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.TabsPagerAdapter;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Building;
import com.cyvalix.mobile.modelClasses.Groups;
import com.cyvalix.mobile.modelClasses.Sites;
import com.cyvalix.mobile.modelClasses.Users;
import com.cyvalix.mobile.util.AppUtils;
import com.google.android.material.tabs.TabLayout;

public class SelectionDialogFragment extends DialogFragment implements ItemClickListener<Object>{

    ViewPager viewPager;
    TabLayout tabLayout;
    Button okButton,cancelButton;
    Building selectedBuilding;
    Sites selectedSite;
    Object selectedItem;
    TabsPagerAdapter pagerAdapter;
    Users selectedUser;
    Groups selectedGroups;
    String selectionType;
    /**
     * -1 marks an id that was not supplied. Only the team_staff branch reads teamId, staffId and
     * spaceId, and a missing key there reads as 0 from getLong.
     */
    long selectionId = -1, teamId = -1, staffId = -1, spaceId = -1;

    AppUtils utils = AppUtils.INSTANCE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_viewpager, container);
        selectionType = getArguments().getString("selectionType");

        // Any other selectionType reads no ids, so all four stay -1.
        if(selectionType.equals("site_building")){
            selectionId = getArguments().getLong("spaceId");
        }else if(selectionType.equals("team_staff")){
            teamId = getArguments().getLong("teamId");
            staffId = getArguments().getLong("staffId");
            spaceId = getArguments().getLong("spaceId");
            // For team_staff, selectionId carries the site id rather than a space id.
            selectionId = getArguments().getLong("siteId");
        }

        viewPager = (ViewPager) view.findViewById(R.id.dialog_viewpager);
        pagerAdapter = new TabsPagerAdapter(getChildFragmentManager(), getActivity(), selectionType, selectionId, teamId, staffId, spaceId);
        viewPager.setAdapter(pagerAdapter);

        tabLayout = (TabLayout) view.findViewById(R.id.view_pager_tabs);
        tabLayout.setupWithViewPager(viewPager);

        okButton = (Button) view.findViewById(R.id.dialog_ok);
        cancelButton = (Button) view.findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(new RetryClickListener(this));
        okButton.setOnClickListener(new DialogOkClickListener(this));

        viewPager.addOnPageChangeListener(new PagerPageChangeListener(this));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onItemClick(Object item, int position, int resType) {
        // Sites and buildings both overwrite selectedItem, so the last one tapped is what OK
        // delivers for site_building. The adapter gets the type tag and id through
        // refreshSelected.
        if(item instanceof Sites){
            selectedItem = item;
            selectedSite = (Sites)item;
            pagerAdapter.refreshSelected("SITE",selectedSite.getSiteId());
        }else if(item instanceof Building){
            selectedItem = item;
            selectedBuilding = (Building)item;
            pagerAdapter.refreshSelected("BUILDING",selectedBuilding.getId());
        }else if(item instanceof Users){
            // Users and groups never touch selectedItem; items of any other type are ignored.
            selectedUser = (Users) item;
        }else if(item instanceof Groups){
            selectedGroups = (Groups) item;

            // A new team clears the chosen staff member
            selectedUser = null;
            pagerAdapter.setStaffList(selectedGroups.getUsersList());
        }
    }

}
