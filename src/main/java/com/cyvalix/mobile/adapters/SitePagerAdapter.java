/*
 * Supplies the pages of a site resource picker: a space list and an asset list, or only asset
 * pages once configured that way. Each page's fragment receives the main site id and name, the
 * resource id and the isFromWo flag through its arguments. configure sets the page count and the
 * mode, then tells the pager to refresh.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyvalix.mobile.Fragments.DialogAssetFragment;
import com.cyvalix.mobile.Fragments.SpaceListFragment;
import com.cyvalix.mobile.R;

public class SitePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    /**
     * Two pages by default, matching the space and asset pages of the normal mode.
     */
    int pageCount = 2;
    Context context;
    long mainSiteId;
    String mainSiteName;
    long resourceId;
    String label;
    boolean isFromWo;
    boolean assetsOnly;

    public SitePagerAdapter(FragmentManager fm, Context context, long mainSiteId, String mainSiteName, long resourceId, String label, boolean isFromWo) {
        super(fm);
        this.mainSiteId = mainSiteId;
        this.mainSiteName = mainSiteName;
        this.resourceId = resourceId;
        this.label = label;
        this.context = context;
        this.isFromWo = isFromWo;
    }

    public void configure(int pageCount, boolean assetsOnly) {
        this.pageCount = pageCount;
        this.assetsOnly = assetsOnly;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // In assets-only mode, every position gets an asset list, whatever pageCount is.
        if (assetsOnly) {
            fragment = new DialogAssetFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("mainSiteId", mainSiteId);
            bundle.putString("mainSiteName", mainSiteName);
            bundle.putLong("resourceId", resourceId);
            bundle.putBoolean("isFromWo", isFromWo);
            fragment.setArguments(bundle);
        } else if (position == 0) { //Space list
            fragment = new SpaceListFragment();
            Bundle bundle = new Bundle();
            // Only the space list receives isFilter, and it is always false here.
            bundle.putBoolean("isFilter", false);
            bundle.putLong("mainSiteId", mainSiteId);
            bundle.putString("mainSiteName", mainSiteName);
            bundle.putLong("resourceId", resourceId);
            bundle.putBoolean("isFromWo", isFromWo);
            fragment.setArguments(bundle);
        } else { //Assets list
            fragment = new DialogAssetFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("mainSiteId", mainSiteId);
            bundle.putString("mainSiteName", mainSiteName);
            bundle.putLong("resourceId", resourceId);
            bundle.putBoolean("isFromWo", isFromWo);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only position 0 has a title in assets-only mode, and only positions 0 and 1 otherwise;
        // any other position gets null.
        if (assetsOnly) {
            if (position == 0) {
                return context.getResources().getString(R.string.resAssets);
            }
        } else {
            if (position == 0) {
                return context.getResources().getString(R.string.resSpace);
            } else if (position == 1) {
                return context.getResources().getString(R.string.resAssets);
            }
        }
        return null;
    }
}
