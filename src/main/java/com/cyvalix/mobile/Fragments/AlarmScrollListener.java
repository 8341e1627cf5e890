/*
 * Loads the next page of alarms when the user scrolls down to the end of NewAlarmFragment's list.
 * The layout manager's counts are first stored in the fragment's fields, and the decision is made
 * from those fields.
 */
package com.cyvalix.mobile.Fragments;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.Constants;

class AlarmScrollListener extends RecyclerView.OnScrollListener {

  final NewAlarmFragment fragment;

  AlarmScrollListener(NewAlarmFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    // Only downward scrolls are checked, so scrolling up never triggers a load.
    if (dy > 0) {
      fragment.pageLimit = fragment.layoutManager.getChildCount();
      fragment.selectedIndex = fragment.layoutManager.getItemCount();
      fragment.pageSize = fragment.layoutManager.findFirstVisibleItemPosition();

      // Example: 10 visible children with first position 20 in 30 items gives 20 + 10 >= 30, so
      // the next page loads. A first position of -1, meaning no item is visible, is excluded.
      if (!fragment.hasMore && (fragment.pageLimit + fragment.pageSize) >= fragment.selectedIndex && fragment.pageSize >= 0) {

        Log.e("...", fragment.pageIndex + "Last Item Wow !");

        // While reloadPending is set, no second fetch is started.
        if (!fragment.reloadPending) {
          fragment.refreshType = Constants.LoadMode.LOADMORE;
          fragment.fetchAlarms(fragment.selectedViewName);
        }
      }
    }
  }
}
