/*
 * Offers this quarter or the previous quarter as the date range and shows the current graph period
 * and aggregation on a card. onViewCreated labels both buttons with quarter bounds, applies the
 * option given to setSelection, reads period and aggregation from the hosting activity's intent
 * and wires the card to openGraphFilter. The host reads the choice through getTabOption,
 * getFromDate and getToDate, while getDateValue gives no month count here. applyGraphSettings
 * keeps the card text and the period and aggregation fields in step.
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

public class YearFragment extends Fragment implements DateFilterTab {

	private RadioButton thisQuarterButton;
	private RadioButton lastQuarterButton;

	private TextView dataAggText;

	/**
	 * 68 means this quarter and 69 the previous one, matching the values getTabOption returns.
	 */
	private int selectedOption = 68;

	private boolean hideDataAggregation = false;

	int period = -1;
	int aggregation = -1;

	int monthsBack = -1;

	public static YearFragment newInstance() {
		YearFragment fragment = new YearFragment();
		return fragment;
	}

	final void openGraphFilter() {
		Intent intent = new Intent(getActivity(), GraphFilterActivity.class);
		intent.putExtra("assetReading_graph_period", period);
		intent.putExtra("assetReading_graph_aggr", aggregation);
		// Unlike MonthFragment, this intent also carries "YearDA" set to true.
		intent.putExtra("YearDA", true);
		intent.putExtra("hide_data_aggregation", hideDataAggregation);
		getActivity().startActivityForResult(intent, 124);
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
		return inflater.inflate(R.layout.fragment_quarter_tab, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		thisQuarterButton = view.findViewById(R.id.rdbtn_this_qtr);
		lastQuarterButton = view.findViewById(R.id.rdbtn_last_qtr);

		// The labels use quarter bounds computed now. getFromDate and getToDate recompute them
		// on each call.
		String text = getString(R.string.graph_this_quarter);
		String date = DateFilterUtil.getShortDate(DateFilterUtil.getQuarterStart())
				+" - "+DateFilterUtil.getShortDate(DateFilterUtil.getQuarterEnd());
		text += "\n" + date;
		thisQuarterButton.setText(text);

		String text2 = getString(R.string.graph_last_quarter);
		date = DateFilterUtil.getShortDate(DateFilterUtil.getPreviousQuarterStart())
				+" - "+DateFilterUtil.getShortDate(DateFilterUtil.getPreviousQuarterEnd());
		text2 += "\n" + date;
		lastQuarterButton.setText(text2);

		// Only 69 changes the check. For 68 or any other value, the buttons keep the state the
		// layout gave them. setSelection must therefore be called before the view is built.
		if (selectedOption == 69) {
			lastQuarterButton.setChecked(true);
		}

		if(getActivity().getIntent().hasExtra("assetReading_graph_period") && getActivity().getIntent().hasExtra("assetReading_graph_aggr")) {
			period = getActivity().getIntent().getIntExtra("assetReading_graph_period", 0);
			aggregation = getActivity().getIntent().getIntExtra("assetReading_graph_aggr", 3);
			hideDataAggregation = getActivity().getIntent().getBooleanExtra("hide_data_aggregation", false);
		}

		// For example, with no intent extras the card shows only the daily label, because
		// aggregation stays -1.
		if(period ==-1)
			period = 12; //Daily is default

		String label = DateFilterHelper.getFilterLabel(getContext(), period, aggregation);

		// Must be assigned before applyGraphSettings, which writes into it.
		dataAggText = view.findViewById(R.id.data_agg);
		view.findViewById(R.id.card_view_2).setOnClickListener(new YearCardClickListener(this));
		applyGraphSettings(label, period, aggregation);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public int getTabOption() {

		// Anything other than this quarter, including no checked button, counts as the previous
		// quarter.
		if (thisQuarterButton.isChecked()) {
			return 68;
		}

		return 69;
	}

	/**
	 * Follows the same rule as getTabOption: if this quarter is not checked, the previous quarter is
	 * used.
	 */
	@Override
	public String getFromDate() {

		if (thisQuarterButton.isChecked()) {
			return DateFilterUtil.getQuarterStart();
		}

		return DateFilterUtil.getPreviousQuarterStart();
	}

	@Override
	public String getToDate() {
		if (thisQuarterButton.isChecked()) {
			return DateFilterUtil.getQuarterEnd();
		}

		return DateFilterUtil.getPreviousQuarterEnd();
	}

	/**
	 * The stored months-back value is ignored, because getDateValue always returns -1.
	 */
	public void setSelection(int selected, int monthsBack) {
		selectedOption = selected;
		this.monthsBack = monthsBack;
	}

	@Override
	public int getDateValue() {
		monthsBack = -1;
		return monthsBack;
	}

	@Override
	public void applyGraphSettings(String label, int period, int aggregation) {

		String DAtitle = getActivity().getResources().getString(R.string.title_activity_graph_filter);
		// The card shows the title, a blank line, then the label. The stored period and
		// aggregation are what the next card tap sends.
		dataAggText.setText(DAtitle + "\n\n" + label);

		this.period = period;
		this.aggregation = aggregation;
	}

	@Override
	public int getSelectedTab() {
		return 4;
	}

	public void onSelectionChanged(String startDate, String endDate) {
		// Do nothing
	}
}
