/*
 * Contract for a view that stacks task section views and toggles a close-all button.
 * CloseAllListener is the callback type it is parameterized with.
 */
package com.cyvalix.mobile.activities.tasks;

import android.view.View;

import com.cyvalix.mobile.common.BaseView;

public interface SectionContainer extends BaseView<SectionContainer.CloseAllListener> {
  void addSection(View sectionView, boolean canModify);
  public interface CloseAllListener {
    void onCloseAll();
  }

  void setCloseAllVisible(boolean visible);
}
