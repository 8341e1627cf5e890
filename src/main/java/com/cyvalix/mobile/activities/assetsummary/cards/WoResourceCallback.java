/*
 * Fills the fragment's location card from a work order resource lookup and posts each step to the
 * fragment's main handler. A found resource is shown with the asset's space name, current location
 * and category. With no resource, the card falls back to the asset's site name, looked up in the
 * database. An error hides the loading indicator and shows a short toast.
 */
package com.cyvalix.mobile.activities.assetsummary.cards;

import android.widget.Toast;

import com.cyvalix.mobile.modelClasses.WoResource;
import com.cyvalix.mobile.util.DbHelper;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

class WoResourceCallback implements ResponseCallback<WoResource> {
    final AssetSummaryFragment fragment;

    WoResourceCallback(AssetSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.mainHandler.post(() -> fragment.locationCard.showLoading());
    }

    @Override
    public void onSuccess(final WoResource object) {
        fragment.mainHandler.post(() -> {
            if (object != null) {
                if (fragment.asset != null) {
                    // With no asset, nothing is bound, but loading is still hidden below.
                    fragment.locationCard.showResource(object, "Location", fragment.asset.getSpace_name(), fragment.asset.getCurrent_location(),
                            fragment.asset.getCategoryId());
                }
                fragment.locationCard.hideLoading();
            }
            else {
                fragment.locationCard.hideLoading();
                String site = DbHelper.INSTANCE.getSiteById(fragment.asset.getSiteId());
                String space = fragment.asset.getSpace_name();
                // A null or empty space name falls back to the site name, so the card shows the
                // site in both places.
                if (space == null || space.length() == 0) {
                    space = site;
                }
                fragment.locationCard.showSiteResource("Location", space, site, fragment.asset.getCurrent_location());
            }
        });
    }

    @Override
    public void onError(ErrorType error) {
        fragment.mainHandler.post(() -> {
            fragment.locationCard.hideLoading();

            if (fragment.getActivity() != null) {
                Toast.makeText(fragment.getActivity(), error.getDescription(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
