/*
 * Takes the first work order from the result to fill the fragment's pm card, and removes the card
 * when there is none. It also passes that work order, possibly null, to the summary listener as
 * next_sch_wo.
 */
package com.cyvalix.mobile.activities.assetsummary.cards;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

import java.util.List;

class WorkorderCallback implements ResultCallback<List<Workorder>> {
    final AssetSummaryFragment fragment;

    WorkorderCallback(AssetSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(List<Workorder> workorders) {
        Workorder workorder = null;
        if (workorders != null && workorders.size() > 0) {
            workorder = workorders.get(0);
        }
        if (fragment.pmCard != null && workorder != null) {
            fragment.pmCard.bind(workorder);
        }
        else if (fragment.pmCard != null) {
            fragment.cardsContainer.removeView(fragment.pmCard.getRootView());
        }
        // The extra is put even when workorder is null.
        if (fragment.summaryListener != null) {
            fragment.summaryListener.putExtra("next_sch_wo", workorder);
        }
    }
}
