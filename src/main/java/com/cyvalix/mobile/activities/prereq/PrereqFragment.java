/*
 * Inflates the prerequisite layout and stacks item views vertically in its inner LinearLayout,
 * giving each a small bottom gap and the last one a larger gap.
 */
package com.cyvalix.mobile.activities.prereq;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;

public class PrereqFragment extends BaseListenableView<PrereqContainer.Listener> implements PrereqContainer {
    LayoutInflater inflater;
    LinearLayout container;

    public PrereqFragment(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        // Inflating with attachToRoot false lets the parent supply layout params without adding
        // the view, so whoever hosts this view must attach it.
        this.view=inflater.inflate(R.layout.woprereq_fragment, container, false);

        this.container=(LinearLayout)findView(R.id.baseLayout);
    }

    @Override
    public void addItemView(View itemView, boolean isLast) {
        LinearLayout.LayoutParams woParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels: 10 below each item and 100 below the last one.
        int margin=10;
        if (isLast) {
            margin=100;
        }
        woParams.setMargins(0,0,0,margin);
        container.addView(itemView, woParams);
    }
}
