/*
 * Contract for a downtime view: show the given metrics, or a no-data state.
 */
package com.cyvalix.mobile.activities.assetcards;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.DowntimeMetrics;

public interface DowntimeView extends BaseView<Object> {

    void showMetrics(DowntimeMetrics metrics);

    void showNoData();
}
