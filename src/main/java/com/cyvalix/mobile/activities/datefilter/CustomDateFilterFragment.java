/*
 * Custom-range tab that lets the user pick a start and an end date with one shared
 * DatePickerDialog, and that shows the graph aggregation settings. The start and end click
 * listeners point activeCalendar, activeText, activeTarget and editingEnd at one side; showPicker
 * then syncs the dialog, and DatePickerListener writes the chosen day into that side's Calendar
 * and redraws its label. The range is read back through getFromDate and getToDate and is always
 * reported as tab 5 with preset 20. onViewCreated must run first, because it creates the
 * calendars, the dialog and the labels.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.DateFilterTab;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CustomDateFilterFragment extends Fragment implements DateFilterTab {

    TextView fromText;
    TextView toText;
    private TextView aggText;
    Calendar fromCalendar;
    Calendar toCalendar;
    /**
     * Calendar the open picker edits; it is the same object as fromCalendar or toCalendar and is
     * set to null after each pick.
     */
    Calendar activeCalendar;
    TextView activeText;
    DatePickerDialog datePicker = null;
    /**
     * The picker's own minimum, saved at creation so that the start picker gets it back after the
     * end picker raised it.
     */
    long minDate;
    /**
     * Title shown above the picked date when its label is redrawn.
     */
    String activeTarget = "";
    /**
     * True while the end date is being picked, which raises the picker minimum to the start date.
     */
    boolean editingEnd = false;
    int selectedPeriod = -1;
    private String initialFrom;
    private String initialTo;
    DatePickerDialog.OnDateSetListener dateListener = null;
    private boolean hideAggregation = false;
    /**
     * -1 means no period chosen yet; onViewCreated then derives one from the day count.
     */
    int graphPeriod = -1;
    int graphAggr = -1;

    public CustomDateFilterFragment() {
        // Required empty public constructor
    }

    public static CustomDateFilterFragment newInstance() {
        return new CustomDateFilterFragment();
    }

    @Override
    public int getSelectedTab() {
        return 5;
    }

    @Override
    public int getTabOption() {
        return 20;
    }

    @Override
    public void applyGraphSettings(String label, int graphPeriod, int graphAggr) {

        String text = getActivity().getResources().getString(R.string.title_activity_graph_filter) + "\n\n" + label;
        aggText.setText(text);
        this.graphPeriod = graphPeriod;
        this.graphAggr = graphAggr;
    }

    /**
     * Always resets selectedPeriod to -1 and returns it.
     */
    @Override
    public int getDateValue() {
        selectedPeriod = -1;
        return selectedPeriod;
    }

    /**
     * Formats with DateFilterUtil.datePattern in the default locale; getToDate works the same way
     * for the end.
     */
    @Override
    public String getFromDate() {
        SimpleDateFormat format = new SimpleDateFormat(DateFilterUtil.datePattern);
        return format.format(fromCalendar.getTime());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getToDate() {
        SimpleDateFormat format = new SimpleDateFormat(DateFilterUtil.datePattern);
        return format.format(toCalendar.getTime());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only stores the strings, which are applied when the view is created, so this must be called
     * before onViewCreated to take effect.
     */
    public void setDateRange(String from, String to) {
        this.initialFrom = from;
        this.initialTo = to;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_custom_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The labels show the initial strings as given, while the calendars get parsed values and
        // stay at the current time if parsing fails.
        fromText = (TextView) view.findViewById(R.id.tv_from);
        toText = (TextView) view.findViewById(R.id.tv_to);
        setRangeText(fromText, getString(R.string.graph_start_date), initialFrom);
        setRangeText(toText, getString(R.string.graph_end_date), initialTo);
        fromCalendar = Calendar.getInstance();
        toCalendar = Calendar.getInstance();
        setCalendarDate(initialFrom, fromCalendar);
        activeCalendar = fromCalendar;
        fromText.setOnClickListener(new StartDateClickListener(this));
        setCalendarDate(initialTo, toCalendar);
        toText.setOnClickListener(new EndDateClickListener(this));
        dateListener = new DatePickerListener(this);
        // One dialog is reused for both ends and first opens on the start date; its maximum is
        // now, so no future date can be picked.
        datePicker = new DatePickerDialog(getContext(),
                        dateListener,
                        activeCalendar.get(Calendar.YEAR),
                        activeCalendar.get(Calendar.MONTH),
                        activeCalendar.get(Calendar.DAY_OF_MONTH));
        minDate = datePicker.getDatePicker().getMinDate();
        Calendar calendar = Calendar.getInstance();
        datePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        // Graph settings from the hosting activity's intent are used only when both the period and
        // the aggregation extras are present.
        if(getActivity().getIntent().hasExtra("assetReading_graph_period") && getActivity().getIntent().hasExtra("assetReading_graph_aggr")) {
            graphPeriod = getActivity().getIntent().getIntExtra("assetReading_graph_period", 0);
            graphAggr = getActivity().getIntent().getIntExtra("assetReading_graph_aggr", 3);
            hideAggregation = getActivity().getIntent().getBooleanExtra("hide_data_aggregation", false);
        }

        // A period of 0 or 20 is replaced when the range spans more than 90 days, and -1 is always
        // replaced; for example, a 120-day range with period 0 takes
        // DateFilterHelper.getPeriodForDays(120).
        int totalDays = DateFilterUtil.countDaysInclusive(fromCalendar.getTime(), toCalendar.getTime());
        if((graphPeriod == 0) || (graphPeriod == 20)) {
            if(totalDays > 90) {
                graphPeriod = DateFilterHelper.getPeriodForDays(totalDays);
            }
        }
        if(graphPeriod == -1) {
            graphPeriod = DateFilterHelper.getPeriodForDays(totalDays);
        }

        String text = DateFilterHelper.getFilterLabel(getContext(), graphPeriod, graphAggr);
        // aggText must be found before applyGraphSettings, which writes the label into it.
        aggText = (TextView) view.findViewById(R.id.data_agg);
        View advFilter = view.findViewById(R.id.card_view_2);
        advFilter.setOnClickListener(new GraphFilterClickListener(this));
        applyGraphSettings(text, graphPeriod, graphAggr);
    }

    public void onGraphPeriodChanged(int period, int agr) {

    }

    /**
     * The YearDA extra is added only for ranges of more than 90 days; request code 124 is started
     * on the hosting activity.
     */
    final void launchGraphFilter() {
        Intent intent = new Intent(getActivity(), GraphFilterActivity.class);
        intent.putExtra("assetReading_graph_period", graphPeriod);
        intent.putExtra("assetReading_graph_aggr", graphAggr);
        intent.putExtra("hide_data_aggregation", hideAggregation);
        int totalDays = DateFilterUtil.countDaysInclusive(fromCalendar.getTime(), toCalendar.getTime());
        if(totalDays > 90) {
            intent.putExtra("YearDA", graphAggr);
        }
        getActivity().startActivityForResult(intent, 124);
    }

    private void setCalendarDate(String dateString, Calendar calendar) {
        Date date = DateFilterUtil.parseDate(dateString);
        // An empty or unparsable date leaves the calendar at now.
        if (date != null) {
            calendar.setTime(date);
        }
    }

    /**
     * Only the date part after the title and the newline is made small; with a 5-character title,
     * the small span runs from index 6 to the end.
     */
    void setRangeText(TextView textView, String title, String dateString) {
        String fullText = title + "\n" + dateString;
        String shortText = title + "\n";
        CharSequence spannable = DateFilterUtil.makeSmallText(fullText, shortText.length(), fullText.length());
        textView.setText(spannable);
    }

    void showPicker(TextView textView, Calendar calendar) {
        activeText = textView;
        activeCalendar = calendar;
        updateDatePicker();
        datePicker.show();
    }

    /**
     * The minimum is reset to 0 before each new bound is set. The end picker cannot go before the
     * start date, while the start picker gets its original minimum back.
     */
    private void updateDatePicker() {
        int year = activeCalendar.get(Calendar.YEAR);
        int month = activeCalendar.get(Calendar.MONTH);
        int day = activeCalendar.get(Calendar.DAY_OF_MONTH);
        datePicker.updateDate(year, month, day);
        if(editingEnd) {
            datePicker.getDatePicker().setMinDate(0);
            datePicker.getDatePicker().setMinDate(fromCalendar.getTimeInMillis());
        }
        if(!editingEnd) {
            datePicker.getDatePicker().setMinDate(0);
            datePicker.getDatePicker().setMinDate(minDate);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

}
