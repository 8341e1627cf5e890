/*
 * Inflates the insight tab layout and gives the fragment a vertical stack of cards inside a scroll
 * view, with a shared progress bar. Cards are appended to baseLayout by addView and taken out
 * again by removeView; showProgress and hideProgress only toggle the bar. A ScrollListener is
 * attached only on API 23 and later, where View.setOnScrollChangeListener exists.
 */
package com.cyvalix.mobile.activities.alarm.insight.view;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;

public class InsightTabView extends BaseListenableView<InsightView.InsightItem> implements InsightView {

    LinearLayout baseLayout;
    LayoutInflater inflater;
    ProgressBar progressBar;
    ViewPager viewPager;
    ScrollView scrollView;
    int scrollThreshold = 211;

    private int padding;

    public InsightTabView(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        this.view = inflater.inflate(R.layout.fragment_alarm_insight_tab, container, false);
        baseLayout = (LinearLayout) findView(R.id.baseLayout);
        progressBar = (ProgressBar) findView(R.id.pb_insight);
        viewPager = (ViewPager) container;
        scrollView = (ScrollView) findView(R.id.scrollView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new ScrollListener(this));
        }
        // density is truncated to an int before scaling
        padding = (int) getContext().getResources().getDisplayMetrics().density * 20;
    }

    @Override
    public void addView(View view, boolean isLast) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels: 20 below each card and 80 below the one flagged as last. The
        // horizontal padding is reapplied with the same density-scaled value on every call, so
        // density 2.75 truncates to 2 and gives 40 pixels.
        int bottomMargin = 20;
        if (isLast) {
            bottomMargin = 80;
        }
        layoutParams.setMargins(0, 0, 0, bottomMargin);
        baseLayout.setPadding(padding, 0, padding, 0);
        String tag = (String) view.getTag();
        baseLayout.addView(view, layoutParams);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void removeView(View cardView) {
        baseLayout.removeView(cardView);
    }
}
