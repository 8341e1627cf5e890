/*
 * Turns a section popup choice into a call on the header's itemListener. add_task passes the
 * section. section_close passes a list of every sub item's task. Both calls pass the bound
 * position and the menu item id, and both are skipped when itemListener is null.
 */
package com.cyvalix.mobile.activities.tasks;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.WorkorderTask;

import java.util.ArrayList;
import java.util.List;

class SectionMenuItemListener implements PopupMenu.OnMenuItemClickListener {

  SectionMenuItemListener(SectionMenuClickListener owner) {
    this.owner = owner;
  }

  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {
    // Ids other than add_task and section_close fall through without a call.
    int itemId = menuItem.getItemId();
    if (itemId == R.id.add_task) {
      if (owner.header.itemListener != null) {
        owner.header.itemListener.onItemClick(owner.sections, owner.position, R.id.add_task);
      }
    } else if (itemId == R.id.section_close) {
      // Close passes the task of every sub item. getSubItems() is null until the first sub item is added.
      List<WorkorderTask> tasks = new ArrayList<>();
      if (owner.header.getSubItems() != null) {
        for (WorkorderTaskSubItem baseItem : owner.header.getSubItems()) {
          tasks.add(baseItem.getTask());
        }
      }
      if (owner.header.itemListener != null) {
        owner.header.itemListener.onItemClick(tasks, owner.position, R.id.section_close);
      }
    }
    // Returning false reports the click as not consumed, for every item.
    return false;
  }

  final SectionMenuClickListener owner;
}
