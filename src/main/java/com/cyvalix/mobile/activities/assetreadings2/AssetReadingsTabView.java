/*
 * Declares what the readings tab can do: add single views or rows of reading views, remove a view,
 * and show or hide progress. Its Listener declares no callbacks.
 */
package com.cyvalix.mobile.activities.assetreadings2;

import android.view.View;

import com.cyvalix.mobile.common.BaseView;

import java.util.List;

public interface AssetReadingsTabView extends BaseView<AssetReadingsTabView.Listener> {
    void addView(View view, boolean isLast);

    void addRows(View view, List<View> readingsViews, int totalCommands, int tabIndex, boolean isLastTab);

    void removeView(View view);

    void showProgress();

    void hideProgress();

    interface Listener {

    }
}
