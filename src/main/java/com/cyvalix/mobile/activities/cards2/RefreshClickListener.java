/*
 * On each click, calls onRefreshRequested once on every listener returned by the card's
 * getListeners, in the order they are returned.
 */
package com.cyvalix.mobile.activities.cards2;

import android.view.View;

class RefreshClickListener
    implements View.OnClickListener
{
  final WorkorderOverviewCard presenter;

  RefreshClickListener(WorkorderOverviewCard presenter)
  {
    this.presenter = presenter;
  }

  @Override
  public void onClick(View view)
  {
    for(TimeCardContract.Listener listener : presenter.getListeners())
    {
      listener.onRefreshRequested();
    }
  }
}
