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

import e.a.b.b.b_2;
import e.a.b.b.d_2;
import e.a.b.b.e_2;
import e.a.b.c.c_2;
import e.a.b.l;

import java.util.ArrayList;
import java.util.List;

/**
 * Header row for one task section. It owns the section's WorkorderTaskSubItem rows and shows the
 * overflow menu only for a real section that is not a pre-request and still has an open task.
 */
public class ExpandableSectionHeader extends BaseExpandableItem<ExpandableSectionHeader.SectionHeaderViewHolder>
        implements b_2<ExpandableSectionHeader.SectionHeaderViewHolder, WorkorderTaskSubItem>, e_2<ExpandableSectionHeader.SectionHeaderViewHolder> {
  ItemClickListener itemListener;

  boolean canModify = true;

  /**
   * The id becomes the item's string identifier. A new header starts visible and expanded.
   */
  public ExpandableSectionHeader(ItemClickListener itemListener, TaskSections sections, long id, String type) {
    super(sections,String.valueOf(id));
    this.itemListener = itemListener;
    this.type = type;
    super.a(true);
    setHidden(false);
    c(true);
    b(false);

  }
  @Override
  public boolean c() {
    return expanded;
  }

  public void setCanModify(boolean flag) {
    this.canModify = flag;
  }
  @Override
  public List<WorkorderTaskSubItem> g() {
    return subItems;
  }

  @Override
  public String toString() {
    return "ExpandableHeaderItem[" + super.toString() + "//SubItems" + subItems + "]";
  }

  @Override
  public void c(boolean expanded) {
    this.expanded = expanded;
  }

  /**
   * The list is created on the first add, so g() returns null until then. Binding a section whose
   * id is not -1 needs at least one sub item.
   */
  public void addSubItem(WorkorderTaskSubItem subItem){
    if (subItems == null) {
      subItems = new ArrayList<>();
    }
    subItems.add(subItem);
  }

  @Override
  public int d() {
    return R.layout.item_sections;
  }

  @Override
  public int h() {
    return 0;
  }

  @Override
  public SectionHeaderViewHolder a(View view, l adapter) {
    return new SectionHeaderViewHolder(view, adapter, itemListener);
  }


  /**
   * Runs on every refresh. The OPEN status id is looked up each time and compared against each sub
   * item's task.
   */
  @Override
  public void a(l<d_2> adapter, SectionHeaderViewHolder holder,
          int position, List<Object> payloads) {
    long ticketOpenStatusId = AppDelegate.instance.getTicketStatusId("OPEN");
    AppDelegate.instance.getTicketStatusId("CLOSED");
    final TaskSections sections = j();
    // With payloads only a log line is written, and the name text stays as set by the last full
    // bind.
    if (payloads.size() > 0) {
      c_2.a(ExpandableSectionHeader.class.getSimpleName(), "ExpandableHeaderItem Payload " + payloads + " - "
              + j().getSectionName());
    } else {
      c_2.a(ExpandableSectionHeader.class.getSimpleName(), "ExpandableHeaderItem NoPayload - "
              + j().getSectionName());
      holder.sectionName.setText(sections.getSectionName());
    }
    if (type.equals("approval")) {
      holder.moreIconLayout.setVisibility(View.GONE);
    }  else {
      holder.moreIconLayout.setVisibility(View.GONE);
    }
    // A new listener on each bind, so the menu sees the current position and sections.
    holder.moreIconLayout.setOnClickListener(new SectionMenuClickListener(this, holder, position, sections));

    // Expanded: pointer turned 180 degrees and divider hidden. Collapsed: pointer at 0 and divider
    // shown.
    if (c()) {
      holder.pointerIcon.setRotation(180f);
      holder.divider.setVisibility(View.GONE);
    } else {
      holder.pointerIcon.setRotation(0f);
      holder.divider.setVisibility(View.VISIBLE);
    }

    long sectionId = sections.getSectionId();
    // Section id -1 hides the header. Setting holder.enabled to false also makes M() and O()
    // return false.
    if (sectionId != -1) {
      // the menu is shown only while the section still has an open task
      for (WorkorderTaskSubItem baseItem : g()) {
        if (baseItem.getTask().getStatusId() == ticketOpenStatusId) {
          holder.moreIconLayout.setVisibility(View.VISIBLE);
          break;
        }
        // Each non-open task sets GONE, and a later open task sets VISIBLE and stops the loop, so
        // the menu ends up VISIBLE if any task is open. An empty list leaves it GONE from above.
        holder.moreIconLayout.setVisibility(View.GONE);
      }
      holder.sectionName.setVisibility(View.VISIBLE);
      holder.pointerIcon.setVisibility(View.VISIBLE);
      holder.sectionNameLayout.setVisibility(View.VISIBLE);
      holder.enabled = true;
    } else {
      holder.moreIconLayout.setVisibility(View.GONE);
      holder.sectionName.setVisibility(View.GONE);
      holder.pointerIcon.setVisibility(View.GONE);
      holder.sectionNameLayout.setVisibility(View.GONE);
      holder.enabled = false;
    }
    // Pre-request sections never show the menu, even when they have open tasks.
    if (sections.isPreRequest()) {
      holder.moreIconLayout.setVisibility(View.GONE);
    }
    holder.b_4.setTag(sections);
  }

  /**
   * Holder for the header row. M() and O() follow enabled, while N() and P() always return true.
   */
  class SectionHeaderViewHolder extends e.a.c.b_2 {

    TextView sectionName;
    ImageView pointerIcon;

    LinearLayout sectionNameLayout;
    LinearLayout moreIconLayout;
    ImageView moreOption;
    LinearLayout itemLayout;
    View divider;
    boolean enabled = true;

    SectionHeaderViewHolder(View view, l adapter, ItemClickListener listener) {
      super(view, adapter, true);
      // appContext is static and is overwritten by every new holder.
      appContext = view.getContext();
      sectionName = view.findViewById(R.id.section_name);
      pointerIcon = view.findViewById(R.id.pointer_icon);
      moreOption = view.findViewById(R.id.more_option);
      itemLayout = view.findViewById(R.id.section_item_layout);
      moreIconLayout = view.findViewById(R.id.more_icon_layout);
      sectionNameLayout = view.findViewById(R.id.section_name_layout);
      divider = view.findViewById(R.id.sectiondivider);
      // This assigns the outer header's itemListener. a(View, l) passes that same listener back
      // in.
      itemListener = listener;
      G().setOnClickListener(this);
      d(true);
    }

    @Override
    protected boolean M() {
      return enabled;
    }

    @Override
    protected boolean N() {
      return true;
    }

    @Override
    protected boolean O() {
      return enabled;
    }

    @Override
    protected boolean P() {
      return true;
    }

    @Override
    protected void Q() {
      super.Q();

    }

    @Override
    protected void e(int i) {

      super.e(i);
    }

    @Override
    protected void f(int i) {

      super.f(i);
    }

  }

  private List<WorkorderTaskSubItem> subItems;
  private boolean expanded = false;
  static Context appContext;
  String type;
}
