/*
 * Lays out a tab's reading views inside a vertical container. Views are added either one at a time
 * through addView or in rows of two through addRows. Adding any view hides the no-data layout and
 * makes the data layout visible. removeView shows the no-data layout again once the container
 * holds no children. Callers show and hide the progress bar separately.
 */
package com.cyvalix.mobile.activities.assetreadings2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;

import java.util.List;

public class AssetReadingsTab
        extends BaseListenableView<AssetReadingsTabView.Listener>
        implements AssetReadingsTabView {

    LayoutInflater inflater;
    LinearLayout container;
    View noDataLayout;
    View dataLayout;
    ProgressBar progressBar;
    ViewPager viewPager;

    public AssetReadingsTab(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_asset_readings_tab, container, false);

        this.container = (LinearLayout) findView(R.id.baseLayout);
        this.noDataLayout = findView(R.id.noDataLayout);
        this.dataLayout = findView(R.id.dataLayout);
        progressBar = (ProgressBar) findView(R.id.progressBar);
        // Here container is the constructor parameter, not the field, so the parent passed in must
        // be a ViewPager or the cast throws ClassCastException.
        viewPager = (ViewPager) container;

        dataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Converts dp to pixels by the screen density and truncates, so 9 dp at density 2.75 gives
     * 24.75 and then 24 pixels.
     */
    private int dp(int dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }

    public void addView(View aView, boolean isLast) {
        // -1 and -2 are MATCH_PARENT for width and WRAP_CONTENT for height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                -1, -2
        );
        // Only the last view gets an 80-pixel bottom margin. This value is not passed through dp.
        params.setMargins(0, 0, 0, isLast?80:0);
        container.addView(aView, params);

        noDataLayout.setVisibility(View.GONE);
        // isShown is also false while any ancestor is hidden; in either case the data layout is
        // set visible.
        if (!dataLayout.isShown()) {
            dataLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void addRows(View header, List<View> children, int totalChildrenCount, int tabIndex, boolean isLastTab) {
        if (header != null) {
            container.addView(header);
        }

        // Both columns have zero width and weight 0.5, so two readings share a row equally. The
        // second column starts 9 dp to the right to leave a gap.
        LinearLayout.LayoutParams col1Params = new LinearLayout.LayoutParams(0, -1);
        col1Params.weight = 0.5f;
        col1Params.leftMargin = 0;
        LinearLayout.LayoutParams col2Params = new LinearLayout.LayoutParams(0, -1);
        col2Params.weight = 0.5f;
        col2Params.leftMargin = dp(9);
        // Each row matches its parent in both directions, with weight 1.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1
        , 1f
        );

        // two readings per row
        int i = 0;
        // i advances by two per pass, so five children make rows (0,1), (2,3) and (4), and i ends
        // at 6.
        while (i < children.size()) {
            LinearLayout child = new LinearLayout(getContext());
            child.setLayoutParams(params);
            child.setOrientation(LinearLayout.HORIZONTAL);
            child.setPadding(dp(20), 0, dp(20), 0);

            View child1 = children.get(i);
            child1.setLayoutParams(col1Params);
            child.addView(child1);
            ++i;
            if (i < children.size()) {
                View child2 = children.get(i);
                child2.setLayoutParams(col2Params);
                child.addView(child2);
            }
            ++i;

            // This is true only on the pass that uses up the children, so only the final row of
            // the last tab gets the extra bottom margin.
            if (isLastTab && i >= children.size()) {
                // the last row gets its own params so the margin is not applied to every row
                LinearLayout.LayoutParams lastParams = new LinearLayout.LayoutParams(params);
                lastParams.bottomMargin = dp(37);
                child.setLayoutParams(lastParams);
            }

            container.addView(child);
        }

        noDataLayout.setVisibility(View.GONE);
        if (!dataLayout.isShown()) {
            dataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void removeView(View child) {
        // A header added by addRows also counts as a child, so the no-data layout returns only
        // after the header is removed too.
        container.removeView(child);
        if (container.getChildCount() == 0) {
            dataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }
}
