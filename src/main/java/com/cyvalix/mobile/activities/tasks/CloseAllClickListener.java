/*
 * Forwards a tap on the close-all button to every CloseAllListener the owning TaskSectionsView2
 * returns from getListeners, in that order.
 */
package com.cyvalix.mobile.activities.tasks;

import android.view.View;

class CloseAllClickListener implements View.OnClickListener {
  CloseAllClickListener(TaskSectionsView2 owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    for (SectionContainer.CloseAllListener listener : owner.getListeners()) {
      listener.onCloseAll();
    }
  }

  final TaskSectionsView2 owner;
}
