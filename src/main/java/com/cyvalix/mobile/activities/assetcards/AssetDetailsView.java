/*
 * Contract for the asset details card: toggle loading, bind an Asset, and report card clicks to
 * listeners by a type string.
 */
package com.cyvalix.mobile.activities.assetcards;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.Asset;

public interface AssetDetailsView extends BaseView<AssetDetailsView.AssetDetailsListener> {

    public interface AssetDetailsListener {
        void onCardClick(String type);
    }

    void showLoading();

    void bind(Asset asset);

    void hideLoading();
}
