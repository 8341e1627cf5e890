/*
 * Contract for a details card that notifies DetailsListener callbacks and can fill itself with
 * built-in sample entries.
 */
package com.cyvalix.mobile.activities.assetcards;

import com.cyvalix.mobile.common.BaseView;

public interface DetailsView extends BaseView<DetailsView.DetailsListener> {
    
    interface DetailsListener {
        void onAction(String msg);
    }
    
    
    void loadSampleData();
}
