/*
 * Tab listener that sets the activity title when a tab is selected. The overview tab, matched by
 * its label text, shows the generic summary title. Other tabs show the work order subject, or the
 * generic title when no work order was given.
 */
package com.cyvalix.mobile.activities.wosummary.view;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

class SummaryTabListener implements TabLayout.OnTabSelectedListener {
    final WorkorderSummaryLayout owner;
    final Workorder workorder;

    SummaryTabListener(WorkorderSummaryLayout owner, Workorder workorder) {
        this.owner = owner;
        this.workorder = workorder;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        owner.checkItemsTab();
        if (!Objects.requireNonNull(tab.getText()).toString().equals(owner.getContext().getResources().getString(R.string.overview))) {
            if (workorder != null) {
                // Subjects over 40 characters are cut to their first 37 plus "...", 40 in all; a
                // subject of exactly 40 is shown whole.
                if(workorder.getSubject().length()>40)
                    owner.activity.setTitle(workorder.getSubject().substring(0,37) + "...");
                else
                    owner.activity.setTitle(workorder.getSubject());
            } else {
                owner.activity.setTitle(R.string.workorder_Summary);
            }
        } else {
            owner.activity.setTitle(R.string.workorder_Summary);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
}
