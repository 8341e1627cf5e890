/*
 * Contract for the next-PM card, which renders the one work order passed to bind.
 */
package com.cyvalix.mobile.activities.assetcards;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

public interface NextPmView extends BaseView<Object> {
    void bind(Workorder workorder);
}
