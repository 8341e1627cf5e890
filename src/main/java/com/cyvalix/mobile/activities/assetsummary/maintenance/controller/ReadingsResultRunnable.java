/*
 * Applies one page of readings to AssetCommandSetActivity on the main thread and then advances its
 * paging state.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

import android.view.View;

import com.cyvalix.mobile.Constants;

import java.util.Collections;
import java.util.List;

class ReadingsResultRunnable implements Runnable {
    final ReadingsCallback callback;
    final List readings;

    ReadingsResultRunnable(ReadingsCallback callback, List list) {
        this.callback = callback;
        // A null result is treated as an empty page, so the size checks below never see null.
        this.readings = list != null ? list : Collections.emptyList();
    }

    @Override
    public void run() {
        this.callback.activity.progressBar.setVisibility(View.GONE);

        // In REFRESH mode an empty page shows the empty text, and any other page replaces the
        // grid. In LOADMORE mode the page is appended, and an empty page leaves the grid as it is.
        if (this.callback.activity.loadMode == Constants.LoadMode.REFRESH) {
            if (this.readings != null && this.readings.size() <= 0) {
                this.callback.activity.showContent(false);
            }
            else {
                this.callback.activity.adapter.setReadings(this.readings);
                this.callback.activity.showContent(true);
            }
        }
        else if (this.callback.activity.loadMode == Constants.LoadMode.LOADMORE && this.readings.size() > 0 ) {
            this.callback.activity.adapter.addAll(this.readings);
            this.callback.activity.showContent(true);
        }

        this.callback.activity.isInitialLoad = false;
        // Advances even after an empty or short page, so a later reload must call resetPaging to
        // start again from page 1.
        this.callback.activity.pageNumber++;
        // A short page ends paging: for example, 7 of 20 sets isLoadingMore, and so does an empty
        // page. A full page of 20 clears it.
        if (this.readings.size() < this.callback.activity.pageSize) {
            this.callback.activity.isLoadingMore = true;
            this.callback.activity.adapter.disableLoadMore();
        }
        if (this.readings.size() == this.callback.activity.pageSize) {
            this.callback.activity.isLoadingMore = false;
        }
    }
}
