/*
 * Contract for a percentage card: show a title with a nullable percentage and toggle a progress
 * indicator.
 */
package com.cyvalix.mobile.activities.assetcards;

import com.cyvalix.mobile.activities.cards2.CardListener;
import com.cyvalix.mobile.common.BaseView;

public interface PercentageView extends BaseView<CardListener>
{
    void showPercentage(String title, Double percentage);
    
    void showProgress();
    
    void hideProgress();
}
