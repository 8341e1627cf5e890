/*
 * Forwards a close button click from the detail dialog to each CloseListener that the view's
 * getListeners returns, in the order returned.
 */
package com.cyvalix.mobile.activities.assetview;

import android.view.View;

class CloseClickListener implements View.OnClickListener{
    final AssetDetailViewImpl detailView;

    CloseClickListener(AssetDetailViewImpl detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onClick(View view) {
        for(AssetDetailView.CloseListener listener : detailView.getListeners()){
            listener.onCloseClicked();
        }
    }
}
