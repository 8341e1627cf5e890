/*
 * Contract for the operating hours card: show ordered key-value rows and toggle a progress
 * indicator.
 */
package com.cyvalix.mobile.activities.assetcards;

import com.cyvalix.mobile.common.BaseView;

import java.util.LinkedHashMap;

public interface OpHoursView extends BaseView<Object>
{
    void showData(LinkedHashMap<String, String> values);
    
    void showProgress();
    
    void hideProgress();
}
