/*
 * Drives the year tab of a date filter. Two radio buttons, labelled with the year in smaller text,
 * choose this year or last year, reported as option 44 or 45 together with that year's start and
 * end dates. The aggregation card shows a label for periodCode and aggrCode taken from the
 * launching intent, and tapping it opens the graph filter screen. applyGraphSettings updates the
 * label and the codes afterwards.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.DateFilterTab;

import java.text.SimpleDateFormat;

public class YearFilterFragment extends Fragment implements DateFilterTab {
    private RadioButton       thisYearButton, lastYearButton;
    /**
     * 44 stands for this year and 45 for last year. Only 45 changes the checked button in
     * onViewCreated.
     */
    private int               selectedPeriod = 44;
    private String            logTag         = YearFilterFragment.class.getSimpleName();
    private SimpleDateFormat  dateFormat     = null;
    private TextView          dataAggView;
    private boolean hideAggregation = false;
    int periodCode = -1, aggrCode = -1;
    int selectedDays = -1;

    public void setPeriodLabel(String period, String label) {

    }

    public static YearFilterFragment newInstance() {

        YearFilterFragment fragment = new YearFilterFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_year_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        thisYearButton = view.findViewById(R.id.rdbtn_this_yr);
        lastYearButton = view.findViewById(R.id.rdbtn_last_yr);

        String thisYear = getString(R.string.graph_this_year);
        String thisYearString = thisYear + "\n" + DateFilterUtil.getCurrentYear();
        // Shrinks only the text after the label and its newline, which is the year. Example: a
        // label of length 9 gives a span from 10 to the end of the string.
        String finalThisYearString = DateFilterUtil.makeSmallText(thisYearString, (thisYear + "\n").length(), thisYearString.length());
        thisYearButton.setText(finalThisYearString);

        String lastYear = getString(R.string.graph_last_year);
        String lastYearString = lastYear + "\n" + DateFilterUtil.getPreviousYear();
        String finalLastYearString = DateFilterUtil.makeSmallText(lastYearString, (lastYear + "\n").length(), lastYearString.length());
        lastYearButton.setText(finalLastYearString);

        // Only last year is checked here. Otherwise the checked state comes from the layout.
        if(selectedPeriod == 45) {
            lastYearButton.setChecked(true);
        }

        // Both extras must be present for any of the three values to be read.
        if(getActivity().getIntent().hasExtra("assetReading_graph_period") && getActivity().getIntent().hasExtra("assetReading_graph_aggr")) {
            periodCode = getActivity().getIntent().getIntExtra("assetReading_graph_period", 0);
            aggrCode = getActivity().getIntent().getIntExtra("assetReading_graph_aggr", 3);
            hideAggregation = getActivity().getIntent().getBooleanExtra("hide_data_aggregation", false);
        }

        // Periods 0 and 20, like an unset -1, are replaced with 10. This matches the yearly
        // fallback used when the reading URL is built.
        if(periodCode == -1 || periodCode == 0 || periodCode == 20) {
            periodCode = 10;
        }
        String label = DateFilterHelper.getFilterLabel(getContext(),periodCode,aggrCode);

        dataAggView = view.findViewById(R.id.data_agg);
        view.findViewById(R.id.card_view_2).setOnClickListener(new YearFilterClickListener(this));

        applyGraphSettings(label, periodCode, aggrCode);
    }

    final void launchGraphFilter() {

        Intent intent = new Intent(getActivity(), GraphFilterActivity.class);
        intent.putExtra("assetReading_graph_period", periodCode);
        intent.putExtra("assetReading_graph_aggr", aggrCode);
        // Only the year tab adds YearDA, set to true.
        intent.putExtra("YearDA", true);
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
     * Must be called before onViewCreated to change the checked button. getDateValue later resets
     * the stored days.
     */
    public void setSelection(int type, int days) {
        selectedDays = days;
        selectedPeriod = type;
    }

    @Override
    public void applyGraphSettings(String label, int periodCode, int aggrCode) {

        String title = getActivity().getResources().getString(R.string.title_activity_graph_filter);
        dataAggView.setText(title + "\n\n" + label);
        this.periodCode = periodCode;
        this.aggrCode = aggrCode;
    }

    /**
     * Any state other than this year being checked reports 45, including neither button checked.
     */
    @Override
    public int getTabOption() {

        if(thisYearButton.isChecked()) {
            return 44;
        }

        return 45;
    }

    @Override
    public int getSelectedTab() {
        return 3;
    }

    /**
     * Always -1, because the year range is given only by getFromDate and getToDate.
     */
    @Override
    public int getDateValue() {

        selectedDays = -1;

        return selectedDays;
    }

    @Override
    public String getToDate() {

        // Returns the end of the chosen year; getFromDate returns its start.
        if(thisYearButton.isChecked()) {
            return DateFilterUtil.getYearEnd();
        }

        return DateFilterUtil.getPreviousYearEnd();
    }

    @Override
    public String getFromDate() {

        if(thisYearButton.isChecked()) {
            return DateFilterUtil.getYearStart();
        }

        return DateFilterUtil.getPreviousYearStart();
    }
}
