/*
 * Contract for the readings card; its listener receives either a chosen reading or a show-more
 * request carrying the asset name and a status string.
 */
package com.cyvalix.mobile.activities.assetcards;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.AssetReading;

import java.util.List;

public interface ReadingsView extends BaseView<ReadingsView.ReadingsListener> {
    
    interface ReadingsListener {
        void onReadingSelected(AssetReading reading);
        /**
         * ReadingsClickHandler passes the card's count string as status.
         */
        void onShowMore(String assetName, String status);
    }
    
    void showReadings(String assetName, List<AssetReading> readings);
    void setTitle(String title);
    void setCount(long count);
    void showStatus(String status);
    void setShowMoreText(String text);
}
