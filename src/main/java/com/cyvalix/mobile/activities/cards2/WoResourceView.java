/*
 * A resource card implements this contract so that a caller can show a resource in full, in short
 * form or as a site, and switch the card's loading state on and off.
 */
package com.cyvalix.mobile.activities.cards2;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.WoResource;

public interface WoResourceView extends BaseView<CardListener> {

    void showResource(WoResource resourceObj, String typeName, String resourceName, String locationName, long categoryId);

    void showSiteResource(String typeName, String resourceName, String siteName, String locationName);

    void showSimpleResource(String typeName, String resourceName);

    void showLoading();

    void hideLoading();

}
