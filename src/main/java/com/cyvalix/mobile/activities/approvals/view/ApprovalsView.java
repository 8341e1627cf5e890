/*
 * Declares the view contract for showing one approval record on screen.
 */
package com.cyvalix.mobile.activities.approvals.view;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.Approvals;

public interface ApprovalsView extends BaseView<Object> {
    void showApproval(Approvals approvals);
}
