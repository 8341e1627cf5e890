/*
 * Pages a single work request across two tabs, with the overview at position 0 and the attachments
 * at 1, and creates each page's fragment with the shared arguments Bundle. Titles and fragments
 * both treat every position other than 0 as the attachment tab.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyvalix.mobile.Fragments.WorkOrderAttachment;
import com.cyvalix.mobile.Fragments.WorkRequestFragment;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.WorkRequest;

public class RequestTabsAdapter extends FragmentPagerAdapter {
    WorkRequest workRequest;
    private Context context;
    Bundle arguments;

    public RequestTabsAdapter(FragmentManager fm,Context context, WorkRequest workRequest, Bundle arguments) {
        super(fm);

        this.context = context;
        this.workRequest = workRequest;
        this.arguments = arguments;
    }


    @Override
    public CharSequence getPageTitle(int pos) {
        if (pos == 0) {
            return context.getResources().getString(R.string.overview);
        } else {
              return context.getResources().getString(R.string.attachment);
        }

    }

    @Override
    public Fragment getItem(int pos) {

        // FragmentPagerAdapter calls this only when its FragmentManager has no fragment for the
        // position yet.
        Fragment fragment = null;
        if (pos == 0) {
            fragment = new WorkRequestFragment();
            // Both pages get the same Bundle object, not copies.
            fragment.setArguments(arguments);
        } else {
            fragment = new WorkOrderAttachment();
            fragment.setArguments(arguments);
        }

        return fragment;
    }


    @Override
    public int getCount() {
        // A count of 2 keeps positions at 0 and 1.
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are always recreated
        return -2;
    }
}
