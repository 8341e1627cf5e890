/*
 * Inflates the alarm overview layout, looks up its widgets once, and wires every click, scroll and
 * refresh listener in the constructor. The listener classes in this package read its
 * package-private fields directly and fan events out to getListeners(). bindAlarm fills the header
 * with id, subject and severity and chooses which buttons show, while addView appends caller-built
 * content to contentLayout and clearViews empties it. extraExpanded is state shared by the More
 * button and its surrounding layout, and both of them toggle it.
 */
package com.cyvalix.mobile.activities.alarmoverview;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.Alarm;
import com.cyvalix.mobile.util.DbHelper;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AlarmOverviewView extends BaseListenableView<AlarmOverview.AlarmOverviewListener> implements AlarmOverview {

    ScrollView scrollView;
    RelativeLayout scrollHeader;
    TextView statusText, subjectText, alarmIdText;
    LinearLayout contentLayout;
    /**
     * Scroll offset in pixels at or below which ScrollVisibilityListener hides the sticky header;
     * above it the header shows.
     */
    int scrollThreshold = 211;
    ViewPager viewPager;
    LayoutInflater inflater;
    private Alarm alarm;
    ProgressBar progressBar;
    FloatingActionButton acknowledgeFab;
    SwipeRefreshLayout refreshLayout;

    LinearLayout extraButtonLayout;
    LinearLayout buttonLayout;
    Button primaryButton;
    LinearLayout secondaryButtonLayout;
    Button clearButton;
    View moreButtonLayout;
    Button moreButton;
    int sidePadding = 0;
    /**
     * Whether the extra button row is open; both toggle listeners flip it on every click.
     */
    boolean extraExpanded = false;

    public AlarmOverviewView(LayoutInflater layoutInflater, ViewGroup parent) {
        this.inflater = layoutInflater;
        view = inflater.inflate(R.layout.fragment_alarm_dynamic_overview, parent, false);

        contentLayout = (LinearLayout) findView(R.id.baseLayout);
        progressBar = (ProgressBar) findView(R.id.pb_overview);

        // The parent passed in must be a ViewPager, or this cast throws ClassCastException.
        viewPager = (ViewPager) parent;

        scrollHeader = (RelativeLayout) findView(R.id.scroll_header_layout);
        scrollView = (ScrollView) findView(R.id.scrollView);
        statusText = (TextView) findView(R.id.header_status);
        subjectText = (TextView) findView(R.id.header_subject);
        alarmIdText = (TextView) findView(R.id.alarm_id);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        // The sticky header starts hidden and only appears once the scroll offset passes
        // scrollThreshold.
        scrollHeader.setVisibility(View.GONE);

        // View.setOnScrollChangeListener needs API 23, so on older devices no scroll listener is
        // set and the header stays hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new ScrollVisibilityListener(this));
        }

        acknowledgeFab = (FloatingActionButton) findView(R.id.fab_acknowledge);
        acknowledgeFab.setOnClickListener(new FabAcknowledgeListener(this));


        // The density is truncated to an int before it is multiplied, so density 2.625 gives 20 *
        // 2 = 40 px, not 52.
        sidePadding = 20 * (int) getContext().getResources().getDisplayMetrics().density;
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        extraButtonLayout = (LinearLayout) findView(R.id.extraBtnLayout);
        buttonLayout = (LinearLayout) findView(R.id.btnBase);
        primaryButton = (Button) findView(R.id.actionBtn);
        secondaryButtonLayout = (LinearLayout) findView(R.id.btnLL);
        clearButton = (Button) findView(R.id.clearBtn);

        moreButtonLayout = findView(R.id.moreBtnLayout);
        moreButton = (Button) findView(R.id.moreActionBtn);
        moreButton.setOnClickListener(new MoreActionToggleListener(this));
        moreButtonLayout.setOnClickListener(new MoreLayoutToggleListener(this));

        // The extra row starts hidden, which matches extraExpanded starting false.
        extraButtonLayout.setVisibility(View.GONE);
        clearButton.setOnClickListener(new ClearButtonListener(this));
    }

    @Override
    public void setFabVisible(boolean isVisible) {
        if (isVisible) {
            acknowledgeFab.setVisibility(View.VISIBLE);
        } else {
            acknowledgeFab.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearViews(){
        contentLayout.removeAllViews();
    }

    @Override
    public void bindAlarm(Alarm alarm, boolean showAcknowledge, boolean showClearAlarm) {
        this.alarm = alarm;
        // The severity label shown in the header also picks the badge colour through
        // CyvalixUtil.getSeverityColor.
        String status = String.valueOf(DbHelper.INSTANCE.getAlarmSeverity(alarm.getSeverityid()));

        String id = "#" + alarm.getId();
        alarmIdText.setText(id);

        // Long subjects are cut to 30 characters plus "...", so a 45-character subject shows as 33
        // characters.
        if (alarm.getSubject().length() > 30) {
            subjectText.setText(alarm.getSubject().substring(0, 30) + "...");
        } else {
            subjectText.setText(alarm.getSubject());
        }
        statusText.setText(status);
        // The status text background must be a GradientDrawable for this cast to work, and
        // setColor recolours that drawable itself.
        GradientDrawable drawable = (GradientDrawable) statusText.getBackground();
        int color = getContext().getResources().getColor(CyvalixUtil.getSeverityColor(status));
        drawable.setColor(color);

        // Exactly one of the four flag combinations runs. Each one that shows the primary button
        // replaces its click listener, so only the handler from the latest bind stays active.
        if (showAcknowledge && !showClearAlarm) {
            buttonLayout.setVisibility(View.VISIBLE);
            moreButtonLayout.setVisibility(View.GONE);
            extraButtonLayout.setVisibility(View.GONE);

            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText(getString(R.string.acknowledge));
            primaryButton.setOnClickListener(new AcknowledgeButtonListener(this));

        } else if (!showAcknowledge && showClearAlarm) {
            buttonLayout.setVisibility(View.VISIBLE);
            moreButtonLayout.setVisibility(View.GONE);
            extraButtonLayout.setVisibility(View.GONE);

            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText(getString(R.string.clear_alarm));
            primaryButton.setOnClickListener(new ClearAlarmButtonListener(this));

        } else if (showAcknowledge && showClearAlarm) {
            buttonLayout.setVisibility(View.VISIBLE);
            moreButtonLayout.setVisibility(View.VISIBLE);
            extraButtonLayout.setVisibility(View.GONE);

            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText(getString(R.string.acknowledge));
            primaryButton.setOnClickListener(new AcknowledgeAndClearListener(this));
        } else if (!showAcknowledge && !showClearAlarm) {
            buttonLayout.setVisibility(View.GONE);
            extraButtonLayout.setVisibility(View.GONE);
            moreButtonLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public void addView(View v, boolean isChart) {

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins are in pixels: charts get 200 below them and other views get 20.
        linearLayoutParams.setMargins(0, 0, 0, isChart?200:20);
        contentLayout.setPadding(sidePadding, 0, sidePadding, 0);
        // The tag must be a String or null, because any other type fails this cast.
        String tag = (String) v.getTag();
        if (tag != null) {
            if (tag.equalsIgnoreCase("ReportCard")) {

            }
        }
        // Each view is appended at the end, so content appears in the order of the addView calls.
        contentLayout.addView(v, linearLayoutParams);
    }

}
