/*
 * Represents one task section as an expandable, draggable header row in a FlexibleAdapter list,
 * with WorkorderTaskSubItem rows as its children. The adapter calls createViewHolder to build a
 * SectionHeaderViewHolder and bindViewHolder to fill it. Binding sets what is visible from three
 * things: the section id, whether any sub item's task is open, and the pre-request flag. The
 * more-options layout gets a SectionMenuClickListener, which reads canModify and itemListener from
 * this header when it is clicked. appContext is static and shared by every header, and each new
 * holder overwrites it.
 */
package com.cyvalix.mobile.activities.tasks;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.task.BaseExpandableItem;
import com.cyvalix.mobile.modelClasses.TaskSections;
import com.cyvalix.mobile.util.AppDelegate;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IExpandable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.IHeader;
import eu.davidea.flexibleadapter.utils.Log;
import eu.davidea.viewholders.ExpandableViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ExpandableSectionHeader extends BaseExpandableItem<ExpandableSectionHeader.SectionHeaderViewHolder>
        implements IExpandable<ExpandableSectionHeader.SectionHeaderViewHolder, WorkorderTaskSubItem>, IHeader<ExpandableSectionHeader.SectionHeaderViewHolder> {
  /**
   * Receives the add-task and close-section callbacks from the section popup menu. When it is
   * null, menu choices are dropped.
   */
  ItemClickListener itemListener;

  /**
   * Read each time the menu opens, not at bind. It is true unless setCanModify(false) has been
   * called.
   */
  boolean canModify = true;

  /**
   * The base class stores the id as a string. setExpanded(true) runs after the field initializers,
   * so isExpanded() is true after construction even though the field starts false.
   */
  public ExpandableSectionHeader(ItemClickListener itemListener, TaskSections sections, long id, String type) {
    super(sections,String.valueOf(id));
    this.itemListener = itemListener;
    this.type = type;
    setDraggable(true);
    setHidden(false);
    setExpanded(true);
    setSelectable(false);

  }
  @Override
  public boolean isExpanded() {
    return expanded;
  }

  public void setCanModify(boolean flag) {
    this.canModify = flag;
  }
  /**
   * Returns the live list rather than a copy, or null before the first addSubItem.
   */
  @Override
  public List<WorkorderTaskSubItem> getSubItems() {
    return subItems;
  }

  @Override
  public String toString() {
    return "ExpandableHeaderItem[" + super.toString() + "//SubItems" + subItems + "]";
  }

  @Override
  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

  /**
   * The list is created on the first add, so getSubItems() returns null until then. Binding a section whose
   * id is not -1 needs at least one sub item.
   */
  public void addSubItem(WorkorderTaskSubItem subItem){
    if (subItems == null) {
      subItems = new ArrayList<>();
    }
    subItems.add(subItem);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.item_sections;
  }

  /**
   * Level 0 makes this a top-level expandable, with its sub items one level below.
   */
  @Override
  public int getExpansionLevel() {
    return 0;
  }

  @Override
  public SectionHeaderViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
    // Hands over this header's itemListener so the holder constructor can store it back.
    return new SectionHeaderViewHolder(view, adapter, itemListener);
  }


  /**
   * A non-empty payload means a partial rebind, in which the name text is left as it is and only
   * visibility, rotation and listeners are refreshed.
   */
  @Override
  public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, SectionHeaderViewHolder holder,
          int position, List<Object> payloads) {
    // Looked up on every bind, then compared with each sub item's task status below.
    long ticketOpenStatusId = AppDelegate.instance.getTicketStatusId("OPEN");
    AppDelegate.instance.getTicketStatusId("CLOSED");
    final TaskSections sections = getSections();
    if (payloads.size() > 0) {
      Log.iTag(ExpandableSectionHeader.class.getSimpleName(), "ExpandableHeaderItem Payload " + payloads + " - "
              + getSections().getSectionName());
    } else {
      Log.iTag(ExpandableSectionHeader.class.getSimpleName(), "ExpandableHeaderItem NoPayload - "
              + getSections().getSectionName());
      holder.sectionName.setText(sections.getSectionName());
    }
    // Both branches start the menu hidden. Only the open-task check below can make it visible.
    if (type.equals("approval")) {
      holder.moreIconLayout.setVisibility(View.GONE);
    }  else {
      holder.moreIconLayout.setVisibility(View.GONE);
    }
    // A new listener is attached on each bind, so it captures the current position and sections.
    holder.moreIconLayout.setOnClickListener(new SectionMenuClickListener(this, holder, position, sections));

    // Expanded turns the pointer 180 degrees and hides the divider. Collapsed sets the pointer to
    // 0 and shows the divider.
    if (isExpanded()) {
      holder.pointerIcon.setRotation(180f);
      holder.divider.setVisibility(View.GONE);
    } else {
      holder.pointerIcon.setRotation(0f);
      holder.divider.setVisibility(View.VISIBLE);
    }

    long sectionId = sections.getSectionId();
    // Section id -1 hides the header. Setting holder.enabled to false also makes isViewExpandableOnClick() and isViewCollapsibleOnLongClick()
    // return false.
    if (sectionId != -1) {
      // the menu is shown only while the section still has an open task
      for (WorkorderTaskSubItem baseItem : getSubItems()) {
        // The loop sets GONE for each task that is not open, then sets VISIBLE and stops at the
        // first open one. For example, statuses closed then open give GONE, then VISIBLE. An empty
        // list leaves the earlier GONE in place.
        if (baseItem.getTask().getStatusId() == ticketOpenStatusId) {
          holder.moreIconLayout.setVisibility(View.VISIBLE);
          break;
        }
        holder.moreIconLayout.setVisibility(View.GONE);
      }
      holder.sectionName.setVisibility(View.VISIBLE);
      holder.pointerIcon.setVisibility(View.VISIBLE);
      holder.sectionNameLayout.setVisibility(View.VISIBLE);
      // Set back to true here, so a holder that last showed a -1 section can expand on click
      // again.
      holder.enabled = true;
    } else {
      holder.moreIconLayout.setVisibility(View.GONE);
      holder.sectionName.setVisibility(View.GONE);
      holder.pointerIcon.setVisibility(View.GONE);
      holder.sectionNameLayout.setVisibility(View.GONE);
      holder.enabled = false;
    }
    // Pre-request sections never show the menu, whatever the open-task check decided.
    if (sections.isPreRequest()) {
      holder.moreIconLayout.setVisibility(View.GONE);
    }
    // A handler that has only the row view can get the section back with getTag.
    holder.itemView.setTag(sections);
  }

  /**
   * Holder for the header row. isViewExpandableOnClick() and isViewCollapsibleOnLongClick() follow enabled; isViewCollapsibleOnClick() and shouldNotifyParentOnClick() always return true.
   */
  class SectionHeaderViewHolder extends ExpandableViewHolder {

    TextView sectionName;
    ImageView pointerIcon;

    LinearLayout sectionNameLayout;
    LinearLayout moreIconLayout;
    ImageView moreOption;
    LinearLayout itemLayout;
    View divider;
    /**
     * Written on every bind and false only for section id -1.
     */
    boolean enabled = true;

    SectionHeaderViewHolder(View view, FlexibleAdapter adapter, ItemClickListener listener) {
      super(view, adapter, true);
      // Overwrites the shared static context. SectionMenuClickListener later uses it to build the
      // popup.
      appContext = view.getContext();
      sectionName = view.findViewById(R.id.section_name);
      pointerIcon = view.findViewById(R.id.pointer_icon);
      moreOption = view.findViewById(R.id.more_option);
      itemLayout = view.findViewById(R.id.section_item_layout);
      moreIconLayout = view.findViewById(R.id.more_icon_layout);
      sectionNameLayout = view.findViewById(R.id.section_name_layout);
      divider = view.findViewById(R.id.sectiondivider);
      // This assigns the outer header's itemListener. createViewHolder passes that same listener back
      // in.
      itemListener = listener;
      // Content clicks go to the holder's own onClick, which expands or collapses through the
      // overrides below.
      getContentView().setOnClickListener(this);
      // Makes the header span every column in a grid or staggered layout.
      setFullSpan(true);
    }

    @Override
    protected boolean isViewExpandableOnClick() {
      return enabled;
    }

    @Override
    protected boolean isViewCollapsibleOnClick() {
      return true;
    }

    @Override
    protected boolean isViewCollapsibleOnLongClick() {
      return enabled;
    }

    @Override
    protected boolean shouldNotifyParentOnClick() {
      return true;
    }

    @Override
    protected void toggleExpansion() {
      super.toggleExpansion();

    }

    @Override
    protected void expandView(int i) {

      super.expandView(i);
    }

    @Override
    protected void collapseView(int i) {

      super.collapseView(i);
    }

  }

  /**
   * Null until addSubItem first runs. The section-close menu action iterates it.
   */
  private List<WorkorderTaskSubItem> subItems;
  private boolean expanded = false;
  /**
   * Static, so it holds the context of the most recently created holder across all headers.
   */
  static Context appContext;
  /**
   * Compared with "approval" in bindViewHolder, so a null value makes that call throw.
   */
  String type;
}
