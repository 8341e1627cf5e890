/*
 * Shows a radio group of graph periods and converts between the checked button and the period
 * codes 0, 20, 12 and 10. setPeriod stores a code, refreshSelection checks the matching button,
 * and getAggregation reads the checked button back as a code. In year mode, which is set from the
 * "params" argument, the high resolution and hourly buttons are disabled. Daily is then forced
 * unless monthly was stored.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.AggregationSelector;

public class PeriodTabFragment extends  Fragment implements AggregationSelector{

	private RadioGroup periodGroup;

	private RadioButton highResButton;
	private RadioButton hourlyButton;
	private RadioButton dailyButton;
	private RadioButton monthlyButton;

	private int period = 0;

	private boolean yearMode = false;

	/**
	 * Both callers reach this only when yearMode is true. A stored 0, 20 or -1 becomes 12 and
	 * checks daily, while 10 and 12 are kept.
	 */
	private void restrictForYear() {
		if(yearMode) {
			highResButton.setEnabled(false);

			hourlyButton.setEnabled(false);
		}

		if(period == 0 || period == 20 || period == -1) {
			period = 12;
			dailyButton.setChecked(true);
		}
	}

	public void refreshSelection() {

		// In year mode daily is forced unless setPeriod stored monthly.
		if(yearMode) {
			restrictForYear();
			if(period != 10)
				period = 12;
		}

		// High resolution is the fallback id, used for code 0 and for any unknown code.
		int radioButtonId = R.id.rdbtn_highres;

		switch (period) {
			case 20:
				// The button is enabled again here because year mode may have disabled it.
				hourlyButton.setEnabled(true);
				hourlyButton.setChecked(true);
				hourlyButton.setSelected(true);
				radioButtonId = R.id.rdbtn_hourly;
				break;
			case 12:
				dailyButton.setChecked(true);
				dailyButton.setSelected(true);
				radioButtonId = R.id.rdbtn_daily;
				break;
			case 10:
				monthlyButton.setChecked(true);
				monthlyButton.setSelected(true);
				radioButtonId = R.id.rdbtn_monthly;
				break;
			case 0:
			default:
				highResButton.setEnabled(true);
				highResButton.setChecked(true);
				highResButton.setSelected(true);
				break;
		}

		periodGroup.check(radioButtonId);
	}

	public static PeriodTabFragment newInstance() {
		PeriodTabFragment fragment = new PeriodTabFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_period_tab, container, false);
	}

	@Override
	public int getAggregation() {

		// High resolution, or no checked button, gives 0.
		int period = 0;

		int radioButtonID = periodGroup.getCheckedRadioButtonId();

		switch (radioButtonID)
		{
			case R.id.rdbtn_monthly:
				period = 10;
				break;
			case R.id.rdbtn_daily:
				period = 12;
				break;
			case R.id.rdbtn_hourly:
				period = 20;
				break;
		}

		return period;
	}

	/**
	 * Only stores the code. The buttons change on the next refreshSelection or when the view is
	 * built.
	 */
	public void setPeriod(int prd) {
		if(prd == -1)
			prd = 0;

		period = prd;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		periodGroup =  view.findViewById(R.id.rgPeriod);
		highResButton =  view.findViewById(R.id.rdbtn_highres);
		hourlyButton =  view.findViewById(R.id.rdbtn_hourly);
		dailyButton =  view.findViewById(R.id.rdbtn_daily);
		monthlyButton =  view.findViewById(R.id.rdbtn_monthly);

		// Runs before yearMode is read from the arguments. restrictForYear below then moves a high
		// resolution or hourly selection to daily.
		refreshSelection();

		if(getArguments() != null && getArguments().getString("params").equalsIgnoreCase("YearDA")) {
			yearMode = true;
			restrictForYear();
		}
	}
}
