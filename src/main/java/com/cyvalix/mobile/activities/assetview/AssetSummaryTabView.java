/*
 * Contract for an asset summary tab: callers add or remove content views, set the header from an
 * Asset and choose an optional preview image; its listener type declares no callbacks.
 */
package com.cyvalix.mobile.activities.assetview;

import android.view.View;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.Asset;

import java.util.List;

public interface AssetSummaryTabView extends BaseView<AssetSummaryTabView.SummaryTabListener> {

    interface SummaryTabListener{

    }

    void addViewWithMargin(View view, boolean important);

    void showAsset(Asset asset);

    void showPreviewImage(String id);

    void addPairedViews(View summaryView, List<View> pairs, int paired_view_id, int paired_layout_id, boolean last);

    void removeView(View orderCreation);
}
