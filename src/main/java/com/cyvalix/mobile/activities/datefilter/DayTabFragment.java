/*
 * A date-filter tab offers today, yesterday and the last 2, 7, 15 or 30 days as radio buttons,
 * plus a card that opens GraphFilterActivity for period and aggregation settings.
 * setPeriodSelection should run before the view is created, because onViewCreated labels the
 * buttons with computed date ranges and checks the one matching periodCode. onViewCreated then
 * takes period, aggregation and the hide flag from the host activity's intent and shows them
 * through applyGraphSettings. The host reads the choice back through the DateFilterTab getters,
 * which work from whichever button is checked when they are called.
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

public class DayTabFragment extends Fragment implements DateFilterTab {

    /**
     * -1 means not set. period and aggregation are replaced by intent extras or by
     * applyGraphSettings.
     */
    int period = -1;
    int aggregation = -1;
    /**
     * The day count of the chosen "last N days" option, or -1 for today or yesterday.
     * setPeriodSelection sets it and getDateValue rewrites it.
     */
    int selectedDays = -1;

    private RadioGroup periodGroup;
    private RadioButton todayButton;
    private RadioButton yesterdayButton;
    private RadioButton last2DaysButton;
    private RadioButton last7DaysButton;
    private RadioButton last15DaysButton;
    private RadioButton last30DaysButton;
    /**
     * First days of the ranges, from getDaysAgo, each ending today; they are computed once in
     * onViewCreated.
     */
    private String last2DaysDate;
    private String last7DaysDate;
    private String last15DaysDate;
    private String last30DaysDate;
    /**
     * Fixed when the view is built, so getToDate reports the day on which onViewCreated ran.
     */
    private String todayDate;
    private TextView aggregationText;
    private boolean hideAggregation = false;


    /**
     * Picks the button checkCurrentRadio checks: 2, 7, 15 or 30 for the day ranges, 22 for today
     * and 25 for yesterday. The default 22 checks today.
     */
    private int periodCode = 22;

    public static DayTabFragment newInstance() {
        return new DayTabFragment();
    }

    public DayTabFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_day_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        periodGroup = (RadioGroup) view.findViewById(R.id.dayRdBtnGrp);

        todayButton = (RadioButton) view.findViewById(R.id.rdbtn_today);
        yesterdayButton = (RadioButton) view.findViewById(R.id.rdbtn_yesterday);
        last2DaysButton = (RadioButton) view.findViewById(R.id.rdbtn_last2days);
        last7DaysButton = (RadioButton) view.findViewById(R.id.rdbtn_last7days);
        last15DaysButton = (RadioButton) view.findViewById(R.id.rdbtn_last15days);
        last30DaysButton = (RadioButton) view.findViewById(R.id.rdbtn_last30days);


        // Today counts as one of the N days, so each range spans N days ending today.
        last2DaysDate = DateFilterUtil.getDaysAgo(2);
        last7DaysDate = DateFilterUtil.getDaysAgo(7);
        last15DaysDate = DateFilterUtil.getDaysAgo(15);
        last30DaysDate = DateFilterUtil.getDaysAgo(30);
        todayDate = DateFilterUtil.getToday();

        String toDate = DateFilterUtil.getShortDate(todayDate);

         String strToday = getString(R.string.graph_today);
        String todayDescript = strToday + "\n" + DateFilterUtil.getToday();
        // The date part starts right after the label and its newline; for example, a 5-character
        // label puts it at index 6 through the end.
        todayDescript = DateFilterUtil.makeSmallText(todayDescript, (strToday + "\n").length(), todayDescript.length());
        todayButton.setText(todayDescript);


        String strYest = getString(R.string.graph_yesterday);
        String yesterdayDescript = strYest + "\n" + DateFilterUtil.getYesterday();
        yesterdayDescript = DateFilterUtil.makeSmallText(yesterdayDescript, (strYest + "\n").length(), yesterdayDescript.length());
        yesterdayButton.setText(yesterdayDescript);

        String strLast2Days = getString(R.string.graph_last_2days);
        // Ranges read "MMM dd - MMM dd", from the range start to today.
        String last2DaysDescript = DateFilterUtil.getShortDate(last2DaysDate) + " - " + toDate;
        last2DaysButton.setText(strLast2Days + "\n" + last2DaysDescript);

        String strLast7Days = getString(R.string.graph_last_7days);
        String last7DaysDescript = DateFilterUtil.getShortDate(last7DaysDate) + " - " + toDate;
        last7DaysButton.setText(strLast7Days + "\n" + last7DaysDescript);

        String strLast15Days = getString(R.string.graph_last_15days);
        String last15DaysDescript = DateFilterUtil.getShortDate(last15DaysDate) + " - " + toDate;
        last15DaysButton.setText(strLast15Days + "\n" + last15DaysDescript);

        String strLast30Days = getString(R.string.graph_last_30days);
        String last30DaysDescript = DateFilterUtil.getShortDate(last30DaysDate) + " - " + toDate;
        last30DaysButton.setText(strLast30Days + "\n" + last30DaysDescript);

        // Reads periodCode as setPeriodSelection left it; later calls to setPeriodSelection do not
        // change the checked button.
        checkCurrentRadio();

        // Both extras must be present; otherwise period and aggregation keep their current values,
        // which are -1 unless applyGraphSettings already set them.
        if (getActivity().getIntent().hasExtra("assetReading_graph_period") && getActivity().getIntent().hasExtra("assetReading_graph_aggr")) {

            period = getActivity().getIntent().getIntExtra("assetReading_graph_period", 0);
            aggregation = getActivity().getIntent().getIntExtra("assetReading_graph_aggr", 3);
            hideAggregation = getActivity().getIntent().getBooleanExtra("hide_data_aggregation", false);
        }

        // aggregationText must be found before applyGraphSettings runs, because that method writes
        // to it.
        String aggregationDescript = DateFilterHelper.getFilterLabel(getContext(), period, aggregation);
        aggregationText = (TextView) view.findViewById(R.id.data_agg);
        View card = view.findViewById(R.id.card_view_2);

        card.setOnClickListener(new DayTabClickListener(this));

        applyGraphSettings(aggregationDescript, period, aggregation);
    }

    /**
     * Sends the current period, aggregation and hide flag so the filter screen opens on them. The
     * activity starts the screen, so the result goes to the host activity, not this fragment.
     */
    final void openGraphFilter() {
        Intent intent = new Intent(getActivity(), GraphFilterActivity.class);
        intent.putExtra("assetReading_graph_period",period);
        intent.putExtra("assetReading_graph_aggr",aggregation);
        intent.putExtra("hide_data_aggregation",hideAggregation);
        // 124 is the request code of the graph filter screen
        getActivity().startActivityForResult(intent, 124);
    }

    /**
     * Called at the end of onViewCreated and by the host. It shows the screen title above
     * periodText and stores period and aggr so the next openGraphFilter passes them on.
     * aggregationText must already be found, so this cannot run before onViewCreated.
     */
    @Override
    public void applyGraphSettings(String periodText, int period, int aggr) {
        String text = getActivity().getResources().getString(R.string.title_activity_graph_filter) + "\n\n" + periodText;
        aggregationText.setText(text);
        this.period = period;
        this.aggregation = aggr;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Turns an outside selection into periodCode: (49, 15) checks the 15-day button, and 25 with
     * any day count checks yesterday. It only takes effect if called before onViewCreated.
     */
    public void setPeriodSelection(int periodCode, int selectedDays) {
        // 49 is the "last N days" period code; the day count then picks the radio button
        if (periodCode == 49) {
            this.periodCode = selectedDays;
        } else {
            this.periodCode = periodCode;
        }
        this.selectedDays = selectedDays;
    }


    /**
     * Codes not listed here fall back to today, the same as 22.
     */
    private void checkCurrentRadio() {
        switch (periodCode) {
            case 2:
                last2DaysButton.setChecked(true);
                break;
            case 7:
                last7DaysButton.setChecked(true);
                break;
            case 15:
                last15DaysButton.setChecked(true);
                break;
            case 30:
                last30DaysButton.setChecked(true);
                break;
            case 22:
                todayButton.setChecked(true);
                break;
            case 25:
                yesterdayButton.setChecked(true);
                break;
            default:
                todayButton.setChecked(true);
                break;
        }
    }


    @Override
    public String getFromDate() {
        // When no button is checked, getCheckedRadioButtonId returns -1, no case matches, and the
        // preset today value is returned.
        int checkedRadioId = periodGroup.getCheckedRadioButtonId();
        String fromDate = DateFilterUtil.getToday();
        switch (checkedRadioId) {
            case R.id.rdbtn_last2days:
                fromDate = DateFilterUtil.getDaysAgo(2);
                break;
            case R.id.rdbtn_last7days:
                fromDate = DateFilterUtil.getDaysAgo(7);
                break;
            case R.id.rdbtn_last15days:
                fromDate = DateFilterUtil.getDaysAgo(15);
                break;
            case R.id.rdbtn_last30days:
                fromDate = DateFilterUtil.getDaysAgo(30);
                break;
            case R.id.rdbtn_today:
                fromDate = DateFilterUtil.getToday();
                break;
            case R.id.rdbtn_yesterday:
                fromDate = DateFilterUtil.getYesterday();
                break;

        }

        return fromDate;
    }

    @Override
    public String getToDate() {
        // Every option except yesterday ends on todayDate.
        return yesterdayButton.isChecked() ? DateFilterUtil.getYesterday() : todayDate;
    }

    /**
     * All "last N days" buttons share code 49, and getDateValue supplies the count. This
     * mirrors setPeriodSelection.
     */
    @Override
    public int getTabOption() {
        // The default 22 also covers the case where no button is checked.
        int checkedRadioId = periodGroup.getCheckedRadioButtonId();
        int retVal = 22;
        switch (checkedRadioId) {
            case R.id.rdbtn_last2days:
            case R.id.rdbtn_last7days:
            case R.id.rdbtn_last15days:
            case R.id.rdbtn_last30days:
                retVal = 49;
                break;
            case R.id.rdbtn_today:
                retVal = 22;
                break;
            case R.id.rdbtn_yesterday:
                retVal = 25;
                break;
        }

        return retVal;
    }

    @Override
    public int getDateValue() {

        // When no button is checked, no case runs and the previous selectedDays is returned.
        int checkedRadioId = periodGroup.getCheckedRadioButtonId();
        switch (checkedRadioId) {
            case R.id.rdbtn_last2days:
                selectedDays = 2;
                break;
            case R.id.rdbtn_last7days:
                selectedDays = 7;
                break;
            case R.id.rdbtn_last15days:
                selectedDays = 15;
                break;
            case R.id.rdbtn_last30days:
                selectedDays = 30;
                break;
            case R.id.rdbtn_today:
            case R.id.rdbtn_yesterday:
                selectedDays = -1;
                break;

        }

        return selectedDays;
    }

    @Override
    public int getSelectedTab() {
        // Always 0 for this tab.
        return 0;
    }

    public void doNothing(String date1, String date2) {
    }

}
