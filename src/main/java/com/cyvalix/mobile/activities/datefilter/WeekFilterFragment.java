/*
 * Drives the week tab of a date filter. Five radio buttons, labelled with their date ranges,
 * choose this week, last week, or the last 2, 4 or 8 weeks, and the getters report that choice as
 * an option code, a week count and from and to date strings. A selection that setSelection stores
 * before the view exists is applied by restoreSelection in onViewCreated. The aggregation card
 * shows a label built from periodCode and aggrCode, and tapping it opens the graph filter screen
 * with those codes. applyGraphSettings updates the label and the codes when new settings arrive.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.DateFilterTab;

/**
 * Week tab. Period codes are 31 for this week, 30 for last week, and 50 for multi-week ranges,
 * whose length (2, 4 or 8) comes from getDateValue. The filter type is 1.
 */
public class WeekFilterFragment extends Fragment implements DateFilterTab {

    private RadioGroup weekRadioGroup;
    private RadioButton thisWeekButton, lastWeekButton;
    private RadioButton                last2WeeksButton, last4WeeksButton, last8WeeksButton;
    /**
     * These date strings are computed once in onViewCreated and used for the button labels.
     * getToDate reuses the end dates, while getFromDate works out its start dates again at call
     * time.
     */
    private String                     thisWeekStart, thisWeekEnd, lastWeekStart, last2WeeksStart, last4WeeksStart, last8WeeksStart, lastWeekEnd, defaultEnd;
    private String                     customLabel      = null;
    /**
     * Holds 31, 30 or a week count of 2, 4 or 8, as mapped by setSelection. restoreSelection
     * checks the matching button, and 31 or any unknown value checks this week.
     */
    private int                        selectedPeriod   = 31;
    private TextView                   dataAggView;
    private boolean hideAggregation = false;
    /**
     * Both stay -1 until onViewCreated. periodCode then defaults to 12, while aggrCode stays -1
     * unless the intent supplies it.
     */
    int periodCode = -1, aggrCode = -1;
    int selectedDays = -1;

    public static WeekFilterFragment newInstance() {

        WeekFilterFragment fragment = new WeekFilterFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_week_tab, container, false);
    }

    public void setCustomLabel(String period, String label) {

        customLabel = label;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        weekRadioGroup  = view.findViewById(R.id.week_rdbtnGrp);
        thisWeekButton = view.findViewById(R.id.rdbtn_this_week);
        lastWeekButton = view.findViewById(R.id.rdbtn_last_week);
        last2WeeksButton = view.findViewById(R.id.rdbtn_last_2_week);
        last4WeeksButton = view.findViewById(R.id.rdbtn_last_4_week);
        last8WeeksButton = view.findViewById(R.id.rdbtn_last_8_week);

        thisWeekStart = DateFilterUtil.getCurrentWeekStart();
        thisWeekEnd = DateFilterUtil.getNextWeekStart();
        lastWeekStart = DateFilterUtil.getPreviousWeekStart();
        lastWeekEnd = DateFilterUtil.getPreviousWeekEnd();
        last2WeeksStart = DateFilterUtil.getWeekStartWeeksAgo(2);
        last4WeeksStart = DateFilterUtil.getWeekStartWeeksAgo(4);
        last8WeeksStart = DateFilterUtil.getWeekStartWeeksAgo(8);
        // Multi-week ranges end at the start of next week, the same moment as thisWeekEnd, so they
        // include the current week.
        defaultEnd = DateFilterUtil.getNextWeekStart();

        String defaultLabel = DateFilterUtil.getShortDate(defaultEnd);

        String thisWeek = getString(R.string.graph_this_week);
        String thisWeekEndDate = DateFilterUtil.getShortDate(thisWeekStart) + " - " + DateFilterUtil.getShortDate(thisWeekEnd);
        thisWeekButton.setText(thisWeek + "\n" + thisWeekEndDate);

        String lastWeek = getString(R.string.graph_last_week);
        String lastWeekDate = DateFilterUtil.getShortDate(lastWeekStart) + " - " + DateFilterUtil.getShortDate(lastWeekEnd);
        lastWeekButton.setText(lastWeek + "\n" + lastWeekDate);

        String last2Weeks = getString(R.string.graph_last_2_week);
        String last2WeeksDate = DateFilterUtil.getShortDate(last2WeeksStart) + " - " + defaultLabel;
        last2WeeksButton.setText(last2Weeks + "\n" + last2WeeksDate);

        String last4Weeks = getString(R.string.graph_last_4_week);
        String last4WeeksDate = DateFilterUtil.getShortDate(last4WeeksStart) + " - " + defaultLabel;
        last4WeeksButton.setText(last4Weeks + "\n" + last4WeeksDate);

        String last8Weeks = getString(R.string.graph_last_8_week);
        String last8WeeksDate = DateFilterUtil.getShortDate(last8WeeksStart) + " - " + defaultLabel;
        last8WeeksButton.setText(last8Weeks + "\n" + last8WeeksDate);

        // Must run after the buttons are found above. It applies whatever setSelection stored
        // before the view was created.
        restoreSelection();

        // Both extras must be present for any of the three values to be read. Otherwise the codes
        // and the hide flag keep their current values.
        if(getActivity().getIntent().hasExtra("assetReading_graph_period") && getActivity().getIntent().hasExtra("assetReading_graph_aggr")) {
            periodCode = getActivity().getIntent().getIntExtra("assetReading_graph_period", 0);
            aggrCode = getActivity().getIntent().getIntExtra("assetReading_graph_aggr", 3);
            hideAggregation = getActivity().getIntent().getBooleanExtra("hide_data_aggregation", false);
        }

        // With no period from the intent or from earlier state, period 12 is used for the label.
        if(periodCode == -1) {
            periodCode = 12;
        }
        String label = DateFilterHelper.getFilterLabel(getContext(),periodCode,aggrCode);

        dataAggView = view.findViewById(R.id.data_agg);
        view.findViewById(R.id.card_view_2).setOnClickListener(new WeekFilterClickListener(this));

        applyGraphSettings(label, periodCode, aggrCode);
    }

    /**
     * Opens the graph filter with request code 124, passing the current codes and the hide flag.
     * Because it starts through the activity, the result arrives in the activity's
     * onActivityResult, not in this fragment's.
     */
    final void launchGraphFilter() {

        Intent intent = new Intent(getActivity(), GraphFilterActivity.class);
        intent.putExtra("assetReading_graph_period", periodCode);
        intent.putExtra("assetReading_graph_aggr", aggrCode);
        intent.putExtra("hide_data_aggregation", hideAggregation);
        getActivity().startActivityForResult(intent, 124);
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * Must be called before onViewCreated to change which button is checked. Example:
     * setSelection(50, 4) stores 4, which restoreSelection maps to the last 4 weeks button, while
     * setSelection(30, -1) stores 30 for last week.
     */
    public void setSelection(int type, int days) {

        selectedPeriod = type;
        selectedDays = days;

        if(type == 50) {
            selectedPeriod = days;
        }
    }

    private void restoreSelection() {

        switch(selectedPeriod) {
            case 30:
                lastWeekButton.setChecked(true);
                break;
            case 2:
                last2WeeksButton.setChecked(true);
                break;
            case 4:
                last4WeeksButton.setChecked(true);
                break;
            case 8:
                last8WeeksButton.setChecked(true);
                break;
            case 31:
            default:
                thisWeekButton.setChecked(true);
                break;
        }
    }

    /**
     * Also stores the codes, so a later launchGraphFilter sends what the label shows.
     */
    @Override
    public void applyGraphSettings(String label, int periodCode, int aggrCode) {

        String title = getActivity().getResources().getString(R.string.title_activity_graph_filter);
        dataAggView.setText(title + "\n\n" + label);
        this.periodCode = periodCode;
        this.aggrCode = aggrCode;
    }

    @Override
    public int getTabOption() {

        // Every multi-week button reports 50, and the number of weeks comes from getDateValue.
        int option = 31;

        if(thisWeekButton.isChecked()) {
            option = 31;
        } else if(lastWeekButton.isChecked()) {
            option = 30;
        } else {
            option = 50;
        }

        return option;
    }

    @Override
    public int getSelectedTab() {
        return 1;
    }

    /**
     * Returns the week count for the multi-week buttons and -1 for this week or last week,
     * overwriting selectedDays on each call.
     */
    @Override
    public int getDateValue() {

        selectedDays = -1;

        switch(weekRadioGroup.getCheckedRadioButtonId()) {
            case R.id.rdbtn_last_2_week:
                selectedDays = 2;
                break;
            case R.id.rdbtn_last_4_week:
                selectedDays = 4;
                break;
            case R.id.rdbtn_last_8_week:
                selectedDays = 8;
                break;
        }

        return selectedDays;
    }

    @Override
    public String getToDate() {

        // The multi-week buttons fall through to defaultEnd, the start of next week.
        String date = defaultEnd;

        if(thisWeekButton.isChecked()) {
            date = thisWeekEnd;
        } else if(lastWeekButton.isChecked()) {
            date = lastWeekEnd;
        }

        return date;
    }

    @Override
    public String getFromDate() {

        int selectedRadioId = weekRadioGroup.getCheckedRadioButtonId();
        // Any id not listed, including this week's, gives the current week start.
        String dateVal = DateFilterUtil.getCurrentWeekStart();

        switch(selectedRadioId) {
            case R.id.rdbtn_last_week:
                dateVal = DateFilterUtil.getPreviousWeekStart();
                break;
            case R.id.rdbtn_last_2_week:
                dateVal = DateFilterUtil.getWeekStartWeeksAgo(2);
                break;
            case R.id.rdbtn_last_4_week:
                dateVal = DateFilterUtil.getWeekStartWeeksAgo(4);
                break;
            case R.id.rdbtn_last_8_week:
                dateVal = DateFilterUtil.getWeekStartWeeksAgo(8);
                break;
        }

        return dateVal;
    }
}
