/*
 * Click handler that ignores every click; it stores the card it is given but never reads it.
 */
package com.cyvalix.mobile.activities.cards2;

import android.view.View;

class NoOpClickListener
    implements View.OnClickListener
{
  final WorkorderOverviewCard presenter;

  NoOpClickListener(WorkorderOverviewCard presenter)
  {
    this.presenter = presenter;
  }

  @Override
  public void onClick(View view)
  {
    // Do nothing
  }
}
