/*
 * Shows alarms from a database cursor in a RecyclerView, with a loading spinner row after the last
 * alarm while load-more is on. getItemViewType picks type 0 for alarm rows and type 1 for the
 * position just past the cursor's last row, onCreateViewHolder inflates the matching holder, and
 * bindView turns each cursor row into an Alarm and fills the row's texts, looking up category and
 * severity names through DbHelper. One load-more flag drives both the view-type choice and the
 * progress-row hook. A tap on a row passes the Alarm stored in the row's tag to the listener set
 * with setClickListener.
 */
package com.cyvalix.mobile.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Alarm;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.DbHelper;

public class AlarmCursorAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * Used only to build the CyvalixUtil that formats the time texts.
     */
    Activity activity;
    AppUtils util = AppUtils.INSTANCE;
    /**
     * Shared DbHelper instance that turns category and severity ids into display names.
     */
    DbHelper ticketLookup = DbHelper.INSTANCE;

    private ItemClickListener clickListener;
    /**
     * Starts true, so a new adapter shows the spinner row until disableLoadMore is called.
     */
    private boolean loadMoreEnabled = true;
    private Context context;

    CyvalixUtil cyvalixUtil;

    public AlarmCursorAdapter(Context context, Cursor c, Activity activity) {
        super(context, c);
        this.context = context;
        this.activity = activity;

        // Formats a time as a difference from now for the "about ... ago" and "acknowledged ...
        // ago" texts.
        cyvalixUtil = new CyvalixUtil(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;

        // getItemViewType only yields 0 (alarm row) or 1 (spinner row), and these cases match
        // those values.
        switch (viewType) {
            case 0:
                View v = inflater.inflate(R.layout.list_alarm, parent, false);
                viewHolder = new AlarmViewHolder(v, clickListener);
                break;

            case 1:

                View view = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new ProgressViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    protected boolean showsProgressRow() {
        // While load-more is on, the spinner row follows the alarms.
        return loadMoreEnabled;
    }

    @Override
    public int getItemViewType(int position) {
        // When load-more is on, the position after the last alarm is drawn as the spinner.
        if (position == getCursor().getCount() && loadMoreEnabled) {

            return 1; //show loader at last
        } else {

            return 0;
        }
    }

    /**
     * Neither toggle calls notify: the fragment toggles right after handing over a cursor, which
     * refreshes the whole list.
     */
    public void enableLoadMore() {
        loadMoreEnabled = true;
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, Cursor cursor, int i) {

        // The instanceof test below keeps a spinner holder from being cast to an alarm holder.
        switch (getItemViewType(i)) {

            case 0:

                if (viewHolder instanceof AlarmViewHolder) {

                    AlarmViewHolder holder = (AlarmViewHolder) viewHolder;
                    // Builds the Alarm from the cursor's current row, and a null result leaves the
                    // holder's views as they were.
                    Alarm alarm = new Alarm().getAlarmFromCursor(cursor);
                    if (alarm != null) {
                        // Example: id 42 is shown as "#42".
                        holder.idText.setText("#"+ String.valueOf(alarm.getId()));
                        // Category id -1 hides the al_view block. Otherwise the block is made
                        // visible again, because a recycled holder may arrive with it hidden.
                        if (alarm.getCategoryId() != -1) {
                            holder.rootView.setVisibility(View.VISIBLE);
                            holder.categoryText.setText(ticketLookup.getTicketCategory(alarm.getCategoryId()));
                        } else {
                            holder.rootView.setVisibility(View.GONE);
                        }
                        holder.subjectText.setText(alarm.getSubject());
                        // The last-occurred time goes through DateDiffernceFormatter and sits
                        // between the localized "about" and "ago" strings.
                        holder.createdTimeText.setText(context.getString(R.string.about)+" "+cyvalixUtil.DateDiffernceFormatter(alarm.getLastOccurredTime())+" "+ context.getString(R.string.ago));
                        // Only a time above zero counts as acknowledged, so zero or a negative
                        // value shows the unacknowledged string.
                        if (alarm.getAcknowledgedTime() > 0) {
                            long ackTime = alarm.getAcknowledgedTime();
                            holder.ackTimeText.setText(context.getString(R.string.acknowledged)+" "+cyvalixUtil.DateDiffernceFormatter(ackTime)+" "+context.getString(R.string.ago));
                        } else {
                            holder.ackTimeText.setText(context.getString(R.string.unacknowledged));
                        }
                        // The severity name from DbHelper sets both the label and the badge color
                        // below.
                        String severity = ticketLookup.getAlarmSeverity(alarm.getSeverityid());
                        holder.severityText.setText(severity);
                        if (severity.equals("Critical")) {
                            // mutate() gives this badge its own drawable state, so recoloring it
                            // leaves other rows that share the background untouched. Names are
                            // matched case-sensitively, and any other name leaves the color as it
                            // was.
                            GradientDrawable bgShape = (GradientDrawable) holder.severityText.getBackground().mutate();
                            bgShape.setColor(context.getResources().getColor(R.color.severity_critical));
                        } else if (severity.equals("Major")) {
                            GradientDrawable bgShape = (GradientDrawable) holder.severityText.getBackground().mutate();
                            bgShape.setColor(context.getResources().getColor(R.color.severity_major));
                        } else if (severity.equals("Minor")) {
                            GradientDrawable bgShape = (GradientDrawable) holder.severityText.getBackground().mutate();
                            bgShape.setColor(context.getResources().getColor(R.color.severity_minor));
                        } else if (severity.equals("Clear")) {
                            GradientDrawable bgShape = (GradientDrawable) holder.severityText.getBackground().mutate();
                            bgShape.setColor(context.getResources().getColor(R.color.severity_clear));
                        } else if (severity.equals("Fire")) {
                            GradientDrawable bgShape = (GradientDrawable) holder.severityText.getBackground().mutate();
                            bgShape.setColor(context.getResources().getColor(R.color.severity_fire));
                        } else if (severity.equals("Warning")) {
                            GradientDrawable bgShape = (GradientDrawable) holder.severityText.getBackground().mutate();
                            bgShape.setColor(context.getResources().getColor(R.color.severity_warning));
                        } else if (severity.equals("Info")) {
                            GradientDrawable bgShape = (GradientDrawable) holder.severityText.getBackground().mutate();
                            bgShape.setColor(context.getResources().getColor(R.color.severity_info));
                        }
                        holder.assetText.setText(alarm.getResourceName());
                        // The tag holds the bound Alarm, so onClick can pass it on without going
                        // back to the cursor.
                        holder.itemView.setTag(alarm);
                    }
                }
                break;

            case 1:

                // The spinner row has no data to bind.
                break;
        }
    }

    public void setClickListener(ItemClickListener clickListener) {
        // Each holder's onClick reads this field at click time, so a listener set later still
        // reaches rows that already exist.
        this.clickListener = clickListener;
    }

    /**
     * Holder for one alarm row, where the whole row is the click target.
     */
    class AlarmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View rootView;
        TextView idText, categoryText, severityText, subjectText, createdTimeText, ackTimeText, assetText;

        public AlarmViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);

            idText = itemView.findViewById(R.id.al_id);
            rootView = itemView.findViewById(R.id.al_view);
            categoryText = itemView.findViewById(R.id.al_category);
            severityText = itemView.findViewById(R.id.al_severity);
            subjectText = itemView.findViewById(R.id.al_subject);
            createdTimeText = itemView.findViewById(R.id.al_created_time);
            ackTimeText = itemView.findViewById(R.id.al_ack_time);
            assetText = itemView.findViewById(R.id.al_asset);

            // The holder declares no listener field of its own, so this assignment writes the
            // adapter's clickListener.
            clickListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The Alarm comes from the tag set in bindView. v is the row view itself, because the
            // click listener is attached only to itemView.
            Alarm alarm = (Alarm) itemView.getTag();
            if (clickListener != null) {
                clickListener.onItemClick(alarm, getAdapterPosition(), v.getId());
            }
        }
    }

    /**
     * Holder for the load-more row, which only holds the spinner.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.loadmore_progress);

        }
    }
}
