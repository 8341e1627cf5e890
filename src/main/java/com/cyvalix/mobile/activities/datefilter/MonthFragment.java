/*
 * Offers a month-based date range on a radio group and shows the current graph period and
 * aggregation on a card. onViewCreated computes the month bounds, labels the buttons, restores the
 * option given to setSelectedOptions and reads period and aggregation from the hosting activity's
 * intent. The host then reads the choice back through getTabOption, getDateValue, getFromDate and
 * getToDate. Tapping the card sends the stored period and aggregation to GraphFilterActivity.
 * applyGraphSettings keeps the card text and those two fields in step.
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

public class MonthFragment extends Fragment implements DateFilterTab {

	private RadioGroup monthRadioGroup;

	private RadioButton thisMonthButton;
	private RadioButton thisMonthTillYesterdayButton;
	private RadioButton lastMonthButton;
	private RadioButton last2MonthsButton;
	private RadioButton last4MonthsButton;

	private TextView dataAggText;

	private String currentMonthEnd;
	private String monthStart;
	private String monthEnd;
	private String previousMonthStart;
	private String previousMonthEnd;
	private String twoMonthsStart;
	private String fourMonthsStart;
	private String yesterday;

	private boolean hideDataAggregation = false;

	/**
	 * Both hold -1 until onViewCreated or applyGraphSettings sets them, and openGraphFilter sends
	 * whatever they hold at that moment.
	 */
	int period = -1;
	int aggregation = -1;

	/**
	 * setSelectedOptions writes this field, but each call to getDateValue resets it.
	 */
	private int monthsBack = -1;

	/**
	 * Uses the codes getTabOption returns for single-month options (28, 27 and 66), and the
	 * months-back count (2 or 4) for the multi-month options.
	 */
	private int selectedOption = 28;

	public static MonthFragment newInstance() {
		MonthFragment fragment = new MonthFragment();
		return fragment;
	}

	final void openGraphFilter() {
		// The activity, not this fragment, starts the screen with request code 124, so the result
		// comes back to the hosting activity.
		Intent intent = new Intent(getActivity(), GraphFilterActivity.class);
		intent.putExtra("assetReading_graph_period", period);
		intent.putExtra("assetReading_graph_aggr", aggregation);
		intent.putExtra("hide_data_aggregation", hideDataAggregation);
		getActivity().startActivityForResult(intent, 124);
	}

	/**
	 * Runs only from onViewCreated, so setSelectedOptions must be called before the view is built
	 * to have any effect. Values other than the five listed check this month.
	 */
	private void restoreSelection() {
		switch (selectedOption) {
			case 28:
				thisMonthButton.setChecked(true);
				break;
			case 27:
				lastMonthButton.setChecked(true);
				break;
			case 2:
				last2MonthsButton.setChecked(true);
				break;
			case 4:
				last4MonthsButton.setChecked(true);
				break;
			case 66:
				thisMonthTillYesterdayButton.setChecked(true);
				break;
			default:
				thisMonthButton.setChecked(true);
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_month_tab, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		monthRadioGroup = view.findViewById(R.id.month_rdBtnGrp);

		thisMonthButton = view.findViewById(R.id.rdbtn_this_month);
		thisMonthTillYesterdayButton = view.findViewById(R.id.rdbtn_this_month_till_yest);
		lastMonthButton = view.findViewById(R.id.rdbtn_last_month);
		last2MonthsButton = view.findViewById(R.id.rdbtn_last_2_month);
		last4MonthsButton = view.findViewById(R.id.rdbtn_last_4_month);

		// These bounds are computed once, when the view is built. getToDate returns these stored
		// values.
		monthStart = DateFilterUtil.getMonthStart();
		monthEnd = DateFilterUtil.getMonthEnd();
		previousMonthStart = DateFilterUtil.getPreviousMonthStart();
		previousMonthEnd = DateFilterUtil.getPreviousMonthEnd();
		twoMonthsStart = DateFilterUtil.getMonthStartMonthsAgo(2);
		fourMonthsStart = DateFilterUtil.getMonthStartMonthsAgo(4);

		currentMonthEnd = DateFilterUtil.getMonthEnd();
		DateFilterUtil.getShortDate(currentMonthEnd);

		yesterday = DateFilterUtil.getYesterday();

		String text = getString(R.string.graph_this_Month);
		String date = DateFilterUtil.getMonthName(DateFilterUtil.parseDate(monthStart));
		text += "\n" + date;
		thisMonthButton.setText(text);

		String text2 = getString(R.string.graph_this_Month_till_yest);
		date = DateFilterUtil.getShortDate(monthStart)
				+" - "+DateFilterUtil.getShortDate(yesterday);
		text2 += "\n" + date;
		thisMonthTillYesterdayButton.setText(text2);

		String text3 = getString(R.string.graph_last_Month);
		date = DateFilterUtil.getMonthName(DateFilterUtil.parseDate(previousMonthStart));
		text3 += "\n" + date;
		lastMonthButton.setText(text3);

		String text4 = getString(R.string.graph_last_2_Months);
		date = DateFilterUtil.getMonthName(DateFilterUtil.parseDate(twoMonthsStart));

		date += " - "+DateFilterUtil.getMonthName(DateFilterUtil.parseDate(currentMonthEnd));
		text4 += "\n" + date;
		last2MonthsButton.setText(text4);

		String text5 = getString(R.string.graph_last_4_Months);
		date = DateFilterUtil.getMonthName(DateFilterUtil.parseDate(fourMonthsStart));
		date += " - "+DateFilterUtil.getMonthName(DateFilterUtil.parseDate(currentMonthEnd));
		text5 += "\n" + date;
		last4MonthsButton.setText(text5);

		restoreSelection();

		// Both extras must be present. Otherwise period, aggregation and the hide flag keep their
		// current values.
		if(getActivity().getIntent().hasExtra("assetReading_graph_period") && getActivity().getIntent().hasExtra("assetReading_graph_aggr")) {
			period = getActivity().getIntent().getIntExtra("assetReading_graph_period", 0);
			aggregation = getActivity().getIntent().getIntExtra("assetReading_graph_aggr", 3);
			hideDataAggregation = getActivity().getIntent().getBooleanExtra("hide_data_aggregation", false);
		}

		// For example, with no extras period becomes 12 and aggregation stays -1, so the card
		// shows only the daily label.
		if(period ==-1)
			period = 12; //Daily is default

		String label = DateFilterHelper.getFilterLabel(getContext(), period, aggregation);

		// Must be assigned before applyGraphSettings, which writes into it.
		dataAggText = view.findViewById(R.id.data_agg);
		// The card, not a radio button, opens the graph filter.
		view.findViewById(R.id.card_view_2).setOnClickListener(new MonthCardClickListener(this));
		applyGraphSettings(label, period, aggregation);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	public void onSelectionChanged(String date, String date2) {
		// Do nothing
	}

	/**
	 * 51 covers the 2 and 4 month options and also the case where nothing is checked. The span for
	 * those comes from getDateValue.
	 */
	@Override
	public int getTabOption() {

		// The buttons are tested in this order: this month, then last month, then this month till
		// yesterday.
		if (thisMonthButton.isChecked()) {
			return 28;
		}
		else if (lastMonthButton.isChecked()) {
			return 27;
		}
		else if (thisMonthTillYesterdayButton.isChecked()){
			return 66;
		}

		return 51;
	}

	@Override
	public String getFromDate() {

		int radioButtonID = monthRadioGroup.getCheckedRadioButtonId();
		// Unlike getToDate, the start is recomputed on each call. This month, or no checked
		// button, gives the current month's start.
		String start = DateFilterUtil.getMonthStart();

		switch (radioButtonID)
		{
			case R.id.rdbtn_last_month:
				start = DateFilterUtil.getPreviousMonthStart();
				break;
			case R.id.rdbtn_last_2_month:
				start = DateFilterUtil.getMonthStartMonthsAgo(2);
				break;
			case R.id.rdbtn_last_4_month:
				start = DateFilterUtil.getMonthStartMonthsAgo(4);
				break;
			case R.id.rdbtn_this_month_till_yest:
				start = DateFilterUtil.getMonthStart();
				break;
		}

		return start;
	}

	@Override
	public String getToDate() {
		// For the last 2 or 4 months, or with nothing checked, the end is the current month's end.
		if (thisMonthButton.isChecked()) {
			return monthEnd;
		}
		else if (lastMonthButton.isChecked()) {
			return previousMonthEnd;
		}
		else if (thisMonthTillYesterdayButton.isChecked()) {
			return yesterday;
		}

		return currentMonthEnd;
	}

	@Override
	public int getDateValue() {
		// Only the two multi-month buttons give a count. Every other state gives -1.
		int radioButtonID = monthRadioGroup.getCheckedRadioButtonId();
		monthsBack = -1;

		switch (radioButtonID)
		{
			case R.id.rdbtn_last_2_month:
				monthsBack = 2;
				break;
			case R.id.rdbtn_last_4_month:
				monthsBack = 4;
				break;
		}

		return monthsBack;
	}

	/**
	 * Reverses getTabOption and getDateValue. For example, (51, 4) selects the last 4 months,
	 * because 51 is replaced by the months-back value.
	 */
	public void setSelectedOptions(int selected, int monthsBack) {
		// A pair that matches nothing, such as (51, -1), falls through to the default in
		// restoreSelection, which checks this month.
		selectedOption = selected;
		this.monthsBack = monthsBack;
		// 51 selects by the months-back value instead
		if (selected == 51) {
			selectedOption = monthsBack;
		}
	}

	@Override
	public void applyGraphSettings(String label, int period, int aggregation) {

		String DAtitle = getActivity().getResources().getString(R.string.title_activity_graph_filter);
		// The card shows the title, a blank line, then the label.
		dataAggText.setText(DAtitle + "\n\n" + label);

		// These are stored so that the next card tap sends them to the filter screen.
		this.period = period;
		this.aggregation = aggregation;
	}

	@Override
	public int getSelectedTab() {
		return 2;
	}
}
