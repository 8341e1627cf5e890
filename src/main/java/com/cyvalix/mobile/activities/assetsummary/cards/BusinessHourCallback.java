package com.cyvalix.mobile.activities.assetsummary.cards;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.BusinessHourType;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

class BusinessHourCallback implements ResultCallback<List<BusinessHourType>> {
    final AssetSummaryFragment fragment;

    BusinessHourCallback(AssetSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if (fragment.operatingHoursCard != null) {
            fragment.operatingHoursCard.showProgress();
        }
    }

    @Override
    public void onResult(List<BusinessHourType> businessHourTypes) {
        // Processing the received list of operating hour types
        if (fragment.operatingHoursCard != null) {
            fragment.operatingHoursCard.hideProgress();
        }

        // A fresh map replaces the old one on each result, keyed by type id. A later duplicate id
        // overwrites the earlier type. A failed load (null) leaves the map empty.
        fragment.businessHourTypes = new HashMap<>();
        if (businessHourTypes != null) {
            for (BusinessHourType type: businessHourTypes) {
                fragment.businessHourTypes.put(type.getId(), type);
            }
        }

        // The card stays only if the asset's operating hour id matches a known type and
        // buildOperatingHours returns non-null. Otherwise it is removed. With no asset, the card
        // is left as it is.
        if (fragment.operatingHoursCard != null && fragment.asset != null) {
            boolean isShown = false;
            if (fragment.businessHourTypes.containsKey(fragment.asset.getOperatingHour())) {
                BusinessHourType businessHourType = fragment.businessHourTypes.get(fragment.asset.getOperatingHour());
                LinkedHashMap<String, String> businessHours = fragment.buildOperatingHours(businessHourType);
                if (businessHours != null) {
                    fragment.operatingHoursCard.showData(businessHours);
                    isShown = true;
                }
            }

            if (!isShown) {
                fragment.cardsContainer.removeView(fragment.operatingHoursCard.getRootView());
            }
        }
    }
}
