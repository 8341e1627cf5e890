/*
 * Runs the fragment's subject filter when a search is submitted; typing alone filters nothing.
 */
package com.cyvalix.mobile.Fragments;

import androidx.appcompat.widget.SearchView;

class AlarmSearchListener implements SearchView.OnQueryTextListener {

  final NewAlarmFragment fragment;

  AlarmSearchListener(NewAlarmFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    fragment.filterBySubject(query);
    // Returning true marks the submit as handled, while false on change leaves typing to
    // SearchView.
    return true;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    return false;
  }
}
