/*
 * Inflates the maintenance tab layout and fills its baseLayout LinearLayout with child views.
 * Views are added either one per call with an optional bottom margin, or two per horizontal row
 * with equal weights. The constructor must run first, because it sets the root view and finds the
 * container that every add and remove method writes to. The container passed in is cast to
 * ViewPager, so a non-null container of another type throws ClassCastException.
 */
package com.cyvalix.mobile.activities.maintenance.tab;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;

import java.util.List;

public class MaintenanceTabViewImpl extends BaseListenableView<MaintenanceTabView.MaintenanceTabListener> implements MaintenanceTabView {


    LinearLayout tabContainer;
    LayoutInflater inflater;
    ProgressBar progressBar;
    ViewPager viewPager;

    public MaintenanceTabViewImpl(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_asset_maintenance_tab, container, false);
        tabContainer = (LinearLayout) findView(R.id.baseLayout);
        progressBar = (ProgressBar) findView(R.id.progressBar);
        viewPager = (ViewPager)container;
    }

    /**
     * Scales dp by the screen density and truncates toward zero. For example, at density 2.75, 9
     * dp gives 24.75, which becomes 24 px.
     */
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) ((float) dp * density);
    }

    @Override
    public void addView(View view, boolean paddingNeeded) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 80 here is raw pixels and is not run through dpToPx, unlike the margins in
        // addViewsInRows.
        layoutParams.setMargins(0,0,0, paddingNeeded? 80 : 0);
        tabContainer.addView(view,layoutParams);
    }

    @Override
    public void removeView(View view) {
        tabContainer.removeView(view);
    }

    /**
     * Adds the optional header view first, then pairs list items into rows: items 0 and 1 fill the
     * first row, items 2 and 3 the next, and an odd final item sits alone at half width.
     */
    @Override
    public void addViewsInRows(View view, List<View> list, int minimumViews, int first_index, boolean paddingNeeded) {
        if (view != null) {
            tabContainer.addView(view);
        }

        // Width 0 with weight 0.5 makes each child take half the row. The right child also sits 9
        // dp from the left one.
        LinearLayout.LayoutParams childLayoutParamsLeft = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        childLayoutParamsLeft.weight = 0.5f;
        childLayoutParamsLeft.leftMargin = 0;

        LinearLayout.LayoutParams childLayoutParamsRight = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        childLayoutParamsRight.weight = 0.5f;
        childLayoutParamsRight.leftMargin = dpToPx(9);

        // Every row shares this one params instance, except a padded last row, which gets its own
        // copy.
        LinearLayout.LayoutParams parentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        // two views per row
        int i = 0;
        while (i < list.size()) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setLayoutParams(parentLayoutParams);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding(dpToPx(20), 0, dpToPx(20), 0);

            View leftView = list.get(i);
            leftView.setLayoutParams(childLayoutParamsLeft);
            linearLayout.addView(leftView);
            i++;

            if (i < list.size()) {
                View rightView = list.get(i);
                rightView.setLayoutParams(childLayoutParamsRight);
                linearLayout.addView(rightView);
            }
            // i advances by two per row even when there was no right view. With 3 items, i goes 0
            // to 2 to 4, giving two rows.
            i++;

            // set bottom margin for last row only.
            if (paddingNeeded && i >= list.size()) {
                // A copy is made so the 37 dp bottom margin does not reach the shared params used
                // by the earlier rows.
                LinearLayout.LayoutParams lastRowLayoutParams = new LinearLayout.LayoutParams(parentLayoutParams);
                lastRowLayoutParams.bottomMargin = dpToPx(37);
                linearLayout.setLayoutParams(lastRowLayoutParams);
            }
            tabContainer.addView(linearLayout);
        }
    }


}
