/*
 * Declares what a time card view can be told to show (a workorder, a progress indicator, a status
 * text) and the Listener callbacks for refresh requests and opened cards.
 */
package com.cyvalix.mobile.activities.cards2;

import com.cyvalix.mobile.common.BaseView;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

public interface TimeCardContract
    extends BaseView<TimeCardContract.Listener>
{
  void showWorkorder(Workorder work);

  void showProgress();

  void hideProgress();

  void showStatus(String status);

  interface Listener
  {
    void onRefreshRequested();

    void onCardOpened(String cardName);
  }
}
