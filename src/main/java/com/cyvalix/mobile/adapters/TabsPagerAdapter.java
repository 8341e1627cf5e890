/*
 * Supplies the two tabs of a ViewPager for one of two modes chosen by type: "site_building" gives
 * a sites tab and a buildings tab, "team_staff" a teams tab and a staff tab. getItem creates each
 * fragment with its ids in a Bundle. instantiateItem records whichever instance the
 * FragmentManager returns, including ones it reattaches instead of creating, so refreshSelected
 * and setStaffList reach the live tabs. Any other type value gives null titles and null fragments.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyvalix.mobile.Fragments.BuildingsFragment;
import com.cyvalix.mobile.Fragments.SitesFragment;
import com.cyvalix.mobile.Fragments.TeamGroupsFragment;
import com.cyvalix.mobile.Fragments.UserSelectDialogFragment;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.Users;

import java.util.List;

public class TabsPagerAdapter extends FragmentPagerAdapter {

    SitesFragment siteFragment;
    BuildingsFragment buildingFragment;
    TeamGroupsFragment teamFragment;
    UserSelectDialogFragment staffFragment;
    String type;
    long teamId = -1, staffId = -1;
    /**
     * The constructor assigns all four ids, so these -1 defaults are always replaced.
     */
    long siteId = -1, spaceId = -1;
    Context context;

    public TabsPagerAdapter(FragmentManager fm, Context context, String type, long siteId, long teamId, long staffId, long spaceId) {
        super(fm);
        this.type = type;
        this.siteId = siteId;

        this.teamId = teamId;
        this.staffId = staffId;
        this.spaceId = spaceId;
        this.context = context;
    }


    @Override
    public CharSequence getPageTitle(int position) {

        // type is compared with equals, so it must be non-null; a value matching neither mode
        // falls through to null.
        if (type.equals("site_building")) {
            if (position == 0) {
                return this.context.getResources().getString(R.string.site);
            } else if (position == 1) {
                return this.context.getResources().getString(R.string.building);
            }
        } else if (type.equals("team_staff")) {
            if (position == 0) {
                return this.context.getResources().getString(R.string.team);
            } else if (position == 1) {
                return this.context.getResources().getString(R.string.staff);
            }
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        if (type.equals("site_building")) {
            Bundle bundle = new Bundle();
            // Position 0 builds the first tab; any other position builds the second.
            if (position == 0) {
                bundle.putLong("siteId", siteId);
                siteFragment = new SitesFragment();
                siteFragment.setArguments(bundle);
                fragment = siteFragment;
            } else {
                // Both tabs of this mode receive the same siteId.
                bundle.putLong("siteId", siteId);
                buildingFragment = new BuildingsFragment();
                buildingFragment.setArguments(bundle);
                fragment = buildingFragment;
            }
        } else if (type.equals("team_staff")) {
            Bundle bundle = new Bundle();
            if (position == 0) {
                bundle.putLong("teamId", teamId);
                bundle.putLong("siteId", siteId);

                teamFragment = new TeamGroupsFragment();
                teamFragment.setArguments(bundle);

                fragment = teamFragment;
            } else {
                // The staff tab receives all four ids, while the team tab gets only teamId and
                // siteId.
                bundle.putLong("teamId", teamId);
                bundle.putLong("staffId", staffId);
                bundle.putLong("siteId", siteId);
                bundle.putLong("spaceId", spaceId);
                staffFragment = new UserSelectDialogFragment();
                staffFragment.setArguments(bundle);
                fragment = staffFragment;
            }
        }

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment already held by the FragmentManager without calling getItem,
        // so the fields set in getItem alone could point to an instance that is not shown.
        Object item = super.instantiateItem(container, position);
        if (item instanceof SitesFragment) {
            siteFragment = (SitesFragment) item;
        } else if (item instanceof BuildingsFragment) {
            buildingFragment = (BuildingsFragment) item;
        } else if (item instanceof TeamGroupsFragment) {
            teamFragment = (TeamGroupsFragment) item;
        } else if (item instanceof UserSelectDialogFragment) {
            staffFragment = (UserSelectDialogFragment) item;
        }
        return item;
    }

    /**
     * The affected tab must already have been instantiated by the pager, or its field is null and
     * this throws. "SITE" refreshes the building tab and filters it to siteId; "BUILDING" sets up
     * the site tab again.
     */
    public void refreshSelected(String type, long siteId) {
        if (type.equals("SITE")) {
            buildingFragment.refreshAdapter();
            buildingFragment.filterBySite(siteId);
        } else if (type.equals("BUILDING")) {
            siteFragment.setupAdapter();
        }
    }

    /**
     * The staff tab must already be instantiated; otherwise staffFragment is null and this throws
     * NullPointerException.
     */
    public void setStaffList(List<Users> staffList) {
        staffFragment.setUsers(staffList);
    }

    @Override
    public int getCount() {
        // There are always two tabs, whatever the type.
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and re-instantiate every page on
        // notifyDataSetChanged; instantiateItem then reattaches the fragment already held under
        // the same tag and records it again.
        return POSITION_NONE;
    }
}
