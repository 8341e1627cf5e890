/*
 * Contract for a card that displays a single cost value.
 */
package com.cyvalix.mobile.activities.cards2;

import com.cyvalix.mobile.common.BaseView;

public interface CostView extends BaseView<CardListener> {

    void setCost(double cost);
}
