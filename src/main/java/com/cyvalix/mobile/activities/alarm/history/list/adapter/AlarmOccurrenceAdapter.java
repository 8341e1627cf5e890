/*
 * Fills a recycler list with alarm occurrence rows, plus a progress row when the base adapter asks
 * for its footer view type. onCreateViewHolder picks the layout by view type and builds an
 * OccurrenceViewHolder, which looks up its text views only for normal rows. bind then writes the
 * id, severity badge, acknowledgement, duration, occurrence time and cleared state from each
 * AlarmOccurrence. Severity names and user names are read through DbHelper.INSTANCE at bind time,
 * so those lookups run for each row as it is bound.
 */
package com.cyvalix.mobile.activities.alarm.history.list.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.BaseRecyclerAdapter;
import com.cyvalix.mobile.adapters.BindableViewHolder;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.AlarmOccurrence;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.DbHelper;
import com.cyvalix.mobile.util.CyvalixUtil;

public class AlarmOccurrenceAdapter extends BaseRecyclerAdapter<AlarmOccurrence, ItemClickListener<AlarmOccurrence>, AlarmOccurrenceAdapter.OccurrenceViewHolder> {

    Context context;
    /**
     * Pattern shared by the occurrence and cleared times, with two spaces between the date and the
     * time.
     */
    String dateFormat = "yyyy-MM-dd  HH:mm";
    private String emptyText = "----";

    public AlarmOccurrenceAdapter(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    public OccurrenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == footerViewType) {
            View itemView = inflateItemView(R.layout.item_progress, parent);
            return new OccurrenceViewHolder(itemView, footerViewType);
        }

        else {
            View itemView = inflateItemView(R.layout.alarm_occurrence_list_item, parent);
            // Normal rows get -1 rather than the incoming view type; the holder only compares it
            // against footerViewType, so any other value behaves the same.
            return new OccurrenceViewHolder(itemView, -1);
        }

    }


    class OccurrenceViewHolder extends BindableViewHolder<AlarmOccurrence, ItemClickListener<AlarmOccurrence>> {
        int viewType = -1;
        private TextView idView;
        private TextView duration;
        private TextView occurrenceTime;
        private TextView clearedTime;
        private TextView severityView;
        private TextView ackView;
        private int defaultTopPadding;

        public OccurrenceViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
            // Captured from the inflated layout so bind can restore it after a recycled holder has
            // shown the first row.
            defaultTopPadding = view.getPaddingTop();
            // Footer holders never look up these views, so they stay null and bind must skip them
            // for the footer type.
            if (viewType != footerViewType) {
                idView = (TextView) view.findViewById(R.id.id_tv);
                severityView = (TextView) view.findViewById(R.id.al_severity);
                ackView = (TextView) view.findViewById(R.id.ack_txt);
                duration = (TextView) view.findViewById(R.id.duration_txt);
                occurrenceTime = (TextView) view.findViewById(R.id.oc_time_txt);
                clearedTime = (TextView) view.findViewById(R.id.cleared_time_txt);            }
        }

        @Override
        public void bind(AlarmOccurrence data, int position, ItemClickListener itemClickListener) {

            if (viewType != footerViewType) {


                // Top padding is set on every bind, in both branches, because holders are reused:
                // position 0 gets 10 pixels, and any later position puts back defaultTopPadding,
                // or a holder that last showed row 0 would keep the smaller gap.
                if (position == 0){
                   itemView.setPadding(itemView.getPaddingLeft(), 10, itemView.getPaddingRight(), itemView.getPaddingBottom());
                } else {
                   itemView.setPadding(itemView.getPaddingLeft(), defaultTopPadding, itemView.getPaddingRight(), itemView.getPaddingBottom());
                }


                idView.setText("#" + data.getId());

                String severity = String.valueOf(DbHelper.INSTANCE.getAlarmSeverity(data.getSeverityId()));
                severityView.setText(severity);
                // mutate gives this row its own copy of the background, so coloring it does not
                // recolor other views sharing the same drawable; the cast needs the badge
                // background to be a GradientDrawable.
                GradientDrawable drawable = (GradientDrawable) severityView.getBackground().mutate();
                int color = CyvalixUtil.getSeverityColor(severity);
                drawable.setColor(context.getResources().getColor(color));

                String ackText;
                String ackBy = DbHelper.INSTANCE.getUserById(data.getUserId());
                // A missing user and the literal text "null" both count as no acknowledger and
                // show the unacknowledged string.
                if (ackBy != null && !(ackBy.equals("null"))) {
                    String by = context.getResources().getString(R.string.by) + " " + ackBy;
                    ackText = by;
                } else {

                    String unack = context.getResources().getString(R.string.unacknowledged);
                    ackText = unack;
                }
                ackView.setText(ackText);

                long duration = data.getDuration();
                // Zero is written as a fixed "00:00 Hrs"; other values are multiplied by 1000
                // before formatting, so 3600 is passed on as 3600000.
                if (duration == 0) {
                    this.duration.setText("" + "" + "00:00 Hrs");
                } else {
                    long duration_val = duration * 1000;
                    this.duration.setText("" + AppUtils.getTimeInDDHHMM(duration_val));
                }


                String otTime = emptyText;
                // Zero or negative times show emptyText instead of a date, and either way the text
                // gets a leading space.
                if (data.getOccurrenceTime() > 0) {
                    otTime = AppUtils.INSTANCE.DateFormatter(data.getOccurrenceTime(), dateFormat);
                }

                occurrenceTime.setText(" " + otTime);

                // A positive cleared time shows the cleared label and the date; zero or less marks
                // the alarm as still active.
                if (data.getClearedTime() > 0) {
                    String cleared = AppUtils.INSTANCE.DateFormatter(data.getClearedTime(), dateFormat);
                    String cl = context.getResources().getString(R.string.cleared) + " " + cleared;
                    clearedTime.setText(cl);
                } else {
                    String active = context.getResources().getString(R.string.active);
                    clearedTime.setText(active);
                }
            }
        }
    }
}
