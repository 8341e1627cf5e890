/*
 * Opens the section's popup menu, anchored on the holder's moreOption image, when the more-options
 * layout is tapped. The add-task entry is shown only while the header's canModify is true, and
 * that flag is read at click time. A SectionMenuItemListener handles the chosen item by reading
 * this listener's header, position and sections.
 */
package com.cyvalix.mobile.activities.tasks;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.TaskSections;

class SectionMenuClickListener implements View.OnClickListener {


  SectionMenuClickListener(ExpandableSectionHeader header,
          ExpandableSectionHeader.SectionHeaderViewHolder holder, int position, TaskSections sections) {
    this.header = header;
    this.holder = holder;
    this.position = position;
    this.sections = sections;
  }

  @Override
  public void onClick(View view) {
    // Uses the static context from the most recently created header holder, so at least one holder
    // must exist before a click.
    PopupMenu popupMenu = new PopupMenu(ExpandableSectionHeader.appContext, holder.moreOption);
    popupMenu.inflate(R.menu.section_menu);
    Menu menu = popupMenu.getMenu();
    MenuItem addTaskItem = menu.findItem(R.id.add_task);
    if (header.canModify) {
      addTaskItem.setVisible(true);
    } else {
      addTaskItem.setVisible(false);
    }

    popupMenu.setOnMenuItemClickListener(new SectionMenuItemListener(this));
    popupMenu.show();
  }

  final ExpandableSectionHeader header;
  final ExpandableSectionHeader.SectionHeaderViewHolder holder;
  final int position;
  final TaskSections sections;
}
