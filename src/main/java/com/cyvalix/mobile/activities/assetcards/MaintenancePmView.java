/*
 * Contract for the maintenance card: bind a work order, restyle it as closed, toggle a progress
 * indicator and switch highlighted mode.
 */
package com.cyvalix.mobile.activities.assetcards;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

public interface MaintenancePmView extends BaseView<Object>
{
    void bind(Workorder workorder);
    
    void showClosedStatus(int res, int color);

    void showProgress();

    void hideProgress();

    void setHighlighted(boolean selected);
}
