/*
 * Opens the alarm summary screen for an alarm tapped in NewAlarmFragment's list. It passes the
 * alarm itself, its id, subject and list position, and the fragment's current view name as intent
 * extras.
 */
package com.cyvalix.mobile.Fragments;

import android.content.Intent;
import android.util.Log;

import com.cyvalix.mobile.activities.alarmsummary.controller.AlarmSummaryActivity;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Alarm;

class AlarmItemClickListener implements ItemClickListener<Alarm> {

  final NewAlarmFragment fragment;

  AlarmItemClickListener(NewAlarmFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(Alarm workorder, int position, int color) {
    Log.e("selectedWOrkorder", String.valueOf(workorder.getSerialNo()));
    // The intent is built from the fragment's activity, so the fragment must still be attached
    // when the tap arrives.
    Intent intent = new Intent(fragment.getActivity(), AlarmSummaryActivity.class);
    intent.putExtra("alarmId", workorder.getId());
    intent.putExtra("alarmSubject", workorder.getSubject());
    intent.putExtra("position", position);
    intent.putExtra("alarm_pojo", workorder);
    intent.putExtra("view_name", fragment.selectedViewName);
    fragment.startActivity(intent);
  }
}
