/*
 * Contract for the approval summary screen: toggle a progress indicator, and show the summary
 * pages from a title map, a bundle of approval arguments and the approval. SummaryEvents declares
 * no callbacks.
 */
package com.cyvalix.mobile.activities.approval.summary;

import android.os.Bundle;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.Approvals;

import java.util.HashMap;

public interface ApprovalSummaryView extends BaseView<ApprovalSummaryView.SummaryEvents> {

    void showProgress();

    void hideProgress();

    void showSummary(HashMap<Integer, String> approvalOverviewTitleMap, Bundle approvalBundle, Approvals approvals);


    interface SummaryEvents {

    }
}
