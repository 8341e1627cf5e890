/*
 * On each click, tells every listener returned by the card's getListeners that the card named
 * "OverviewCard" was opened, one call per listener.
 */
package com.cyvalix.mobile.activities.cards2;

import android.view.View;

class OverviewClickListener
    implements View.OnClickListener
{
  final WorkorderOverviewCard presenter;

  OverviewClickListener(WorkorderOverviewCard presenter)
  {
    this.presenter = presenter;
  }

  @Override
  public void onClick(View view)
  {
    for(TimeCardContract.Listener listener : presenter.getListeners())
    {
      listener.onCardOpened("OverviewCard");
    }
  }
}
