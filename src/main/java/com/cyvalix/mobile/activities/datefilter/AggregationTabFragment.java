/*
 * Shows four aggregation choices as a radio group and maps between int codes and button ids. It
 * reports the checked choice through AggregationSelector. The code set by setAggregation is pushed
 * into the group when the view is created and again on each resume. getAggregation reads the group
 * at call time, so it needs the view to exist.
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

public class AggregationTabFragment extends Fragment implements AggregationSelector {

	private RadioGroup aggregationGroup;
	/**
	 * Code to preselect. 3 maps to rdbtn_sum, and any code other than 2 to 5 also falls back to
	 * that button through the initial resId.
	 */
	int aggregation = 3;

	public static AggregationTabFragment newInstance() {
		final AggregationTabFragment fragment = new AggregationTabFragment();
		return fragment;
	}

	private void restoreAggregationSelection() {
		int resId = R.id.rdbtn_sum;
		switch (aggregation) {
			case 2:
				resId = R.id.rdbtn_avg;
				break;
			case 3:
				resId = R.id.rdbtn_sum;
				break;
			case 4:
				resId = R.id.rdbtn_min;
				break;
			case 5:
				resId = R.id.rdbtn_max;
				break;
		}

		// Relies on getView(), so it may only run after onViewCreated has returned a view; both
		// callers meet this.
		final RadioButton rdBtn = (RadioButton) getView().findViewById(resId);
		if (!rdBtn.isChecked()) {
			rdBtn.toggle();
			rdBtn.setSelected(true);
		}

		// Checking through the group as well makes getCheckedRadioButtonId report this button.
		aggregationGroup.check(resId);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing first drops whatever the user checked before the fragment paused, so the stored
		// code wins on each resume.
		aggregationGroup.clearCheck();
		restoreAggregationSelection();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_aggregation_tab, container, false);
	}

	@Override
	public int getAggregation() {

		final int checkedId = aggregationGroup.getCheckedRadioButtonId();

		// With nothing checked the id is -1, which matches no case, so 3 is returned.
		int code = 3;
		switch (checkedId) {
			case R.id.rdbtn_avg:
				code = 2;
				break;
			case R.id.rdbtn_sum:
				code = 3;
				break;
			case R.id.rdbtn_min:
				code = 4;
				break;
			case R.id.rdbtn_max:
				code = 5;
				break;
		}

		return code;
	}

	public void setAggregation(final int aggregation) {
		this.aggregation = aggregation;
	}

	@Override
	public void setUserVisibleHint(final boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Before onViewCreated the group is still null, so the re-check is skipped. Clearing and
		// re-checking the same id fires the group's check-change events again for the same button.
		if (isVisibleToUser && aggregationGroup != null) {
			final int checkedRadioButtonId = aggregationGroup.getCheckedRadioButtonId();
			aggregationGroup.clearCheck();
			aggregationGroup.check(checkedRadioButtonId);
		}
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		aggregationGroup = (RadioGroup) view.findViewById(R.id.rgAggr);
		aggregationGroup.clearCheck();

		restoreAggregationSelection();
	}
}
