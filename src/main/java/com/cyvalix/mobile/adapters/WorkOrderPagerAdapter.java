/*
 * Supplies a three-tab pager for one work order: overview, tasks and attachments. getPageTitle and
 * getItem use the same position rules, where positions 0 and 1 pick the first two tabs and any
 * other position picks attachments. All three fragments receive the same args bundle.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyvalix.mobile.Fragments.ApprovalSummaryFragment;
import com.cyvalix.mobile.Fragments.TaskListFragment;
import com.cyvalix.mobile.Fragments.WorkOrderAttachment;
import com.cyvalix.mobile.R;

public class WorkOrderPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    Bundle args;
    Context context;

    public WorkOrderPagerAdapter(FragmentManager fm, Context context, Bundle args) {
        super(fm);
        this.args = args;
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return context.getResources().getString(R.string.overview);
        } else if (position == 1) {
            return context.getResources().getString(R.string.task);
        } else {
            return context.getResources().getString(R.string.attachment);
        }
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        if (position == 0) {
            fragment = new ApprovalSummaryFragment();
            fragment.setArguments(args);
        } else if (position == 1) {
            fragment = new TaskListFragment();
            fragment.setArguments(args);
        } else {
            fragment = new WorkOrderAttachment();
            fragment.setArguments(args);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at 3, which matches the three titles and fragments above.
        return 3;
    }
}
