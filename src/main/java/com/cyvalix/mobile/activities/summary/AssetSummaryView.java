/*
 * Contract for the asset summary screen: show tabs built from tab names and arguments, refresh a
 * page, and select a tab by position.
 */
package com.cyvalix.mobile.activities.summary;

import android.os.Bundle;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.Asset;

import java.util.HashMap;

public interface AssetSummaryView extends BaseView<AssetSummaryView.SummaryViewListener> {

    void showTabs(HashMap<Integer, String> tabs, Bundle args, Asset asset);

    void refreshPage(int pos);

    void selectTab(int pos);

    interface SummaryViewListener {
    }
}
