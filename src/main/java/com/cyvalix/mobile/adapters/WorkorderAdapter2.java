/*
 * Shows Workorder rows in a RecyclerView with subject, an HH:mm time, serial number, status and a
 * priority color marker. Rows are counted and bound from items, while workorders holds a separate
 * copy of the same entries, filled in the constructor and in setItems. setShowDueTime switches the
 * time from creation time to due time for later binds. setClickListener must be called before any
 * row is clicked, because the holder calls the listener unconditionally with the Workorder stored
 * in the row tag.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class WorkorderAdapter2 extends RecyclerView.Adapter<WorkorderAdapter2.WorkorderViewHolder> {

    private LayoutInflater inflater = null;
    private ItemClickListener clickListener = null;
    List<Workorder> workorders = new ArrayList<>();
    int selectedPosition = -1;
    Context context;
    /**
     * Prepended to each serial number, so serial 42 shows as "#42".
     */
    String serialPrefix = "#";
    boolean showDueTime = false;

    DbHelper utils = DbHelper.INSTANCE;

    List<Workorder> items;

    public WorkorderAdapter2(Context context, List<Workorder> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        if (items != null) {
            workorders.addAll(items);
        }
        this.context = context;
    }

    /**
     * No notification is sent, so rows already on screen keep their old time until they are
     * rebound.
     */
    public void setShowDueTime(boolean showDueTime) {
        this.showDueTime = showDueTime;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (items != null)
            return items.size();
        else
            return 0;
    }



    /**
     * items must be non-null, since addAll would throw on null. workorders gets a copy, while
     * items keeps the caller's list reference.
     */
    public void setItems(List<Workorder> items) {
        workorders.clear();
        workorders.addAll(items);
        this.items = items;
        notifyDataSetChanged();
    }



    @Override
    public WorkorderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.calendar_wo_item, parent, false);
        WorkorderViewHolder holder = new WorkorderViewHolder(view);
        return holder;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(WorkorderViewHolder holder, int position) {
        Workorder workorder = items.get(position);
        holder.subjectView.setText(workorder.getSubject());

        long createdTime = workorder.getCreatedTime();
        long time = createdTime;

        if (showDueTime) {
            time = workorder.getDueTime();
        }

        holder.timeView.setText(DateFilterUtil.formatMillis("HH:mm", time));

        // Rows whose id is zero or negative show a single space for serial and status instead of
        // looked-up values.
        if (workorder.getId() > 0) {
            holder.serialView.setText(serialPrefix + workorder.getSerialNo());
            holder.statusView.setText(utils.getTicketStatusDisplayName(workorder.getStatusId()));
        } else {
            holder.serialView.setText(" ");
            holder.statusView.setText(" ");
        }
        // Made visible first so a recycled row hidden earlier for a missing color shows again when
        // this priority has one.
        holder.priorityView.setVisibility(View.VISIBLE);

        String priorityColor = utils.getTicketPriorityColorCode(workorder.getPriority_id());
        GradientDrawable background = (GradientDrawable) holder.priorityView.getBackground();
        // A null, empty or literal "null" code hides the marker instead of tinting it.
        if (priorityColor == null || priorityColor.isEmpty() || priorityColor.equalsIgnoreCase("null") || priorityColor.equals("")) {
            holder.priorityView.setVisibility(View.GONE);
        } else {
            // short #RGB color codes are expanded to #RRGGBB before parsing
            if (priorityColor.length() == 4 && priorityColor.charAt(0) == '#') {
                // For "#3c9" this builds "#33cc99"; codes of any other length go to parseColor
                // unchanged.
                priorityColor = "#" + priorityColor.charAt(1) + priorityColor.charAt(1)
                        + priorityColor.charAt(2) + priorityColor.charAt(2)
                        + priorityColor.charAt(3) + priorityColor.charAt(3);
            }
            // Color.parseColor throws IllegalArgumentException on strings it cannot parse; such
            // codes hide the priority view.
            try {
                background.setColor(Color.parseColor(priorityColor));
            } catch (IllegalArgumentException e) {
                holder.priorityView.setVisibility(View.GONE);
            }
        }
        // onClick reads this tag, so it must be set on every bind for recycled rows to report the
        // right Workorder.
        holder.itemView.setTag(workorder);

    }

    public class WorkorderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView subjectView;
        TextView serialView;
        TextView statusView;
        TextView timeView;
        ImageView priorityView;

        public WorkorderViewHolder(View itemView) {
            super(itemView);
            subjectView = itemView.findViewById(R.id.cal_wo_subject);
            timeView = itemView.findViewById(R.id.wo_schTime);
            serialView = itemView.findViewById(R.id.wo_serial_no);
            statusView = itemView.findViewById(R.id.wo_status);
            priorityView = itemView.findViewById(R.id.wo_priority);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener gets the tagged Workorder, the row's current adapter position, which is
            // -1 (RecyclerView.NO_POSITION) while the position is unknown, and the clicked view's
            // id.
            clickListener.onItemClick(itemView.getTag(), getAdapterPosition(), view.getId());
        }
    }
}
