/*
 * Contract for a view that displays one Asset and reports close clicks to its CloseListener.
 */
package com.cyvalix.mobile.activities.assetview;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.Asset;

public interface AssetDetailView extends BaseView<AssetDetailView.CloseListener> {

    void showAsset(Asset asset);

    interface CloseListener{
        void onCloseClicked();
    }
}
