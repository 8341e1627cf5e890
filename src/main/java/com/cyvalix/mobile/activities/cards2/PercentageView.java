/*
 * Contract for a card that renders a completed count against a total.
 */
package com.cyvalix.mobile.activities.cards2;

import com.cyvalix.mobile.common.BaseView;

public interface PercentageView extends BaseView<CardListener> {

    void setCounts(int completed, int total);
}
