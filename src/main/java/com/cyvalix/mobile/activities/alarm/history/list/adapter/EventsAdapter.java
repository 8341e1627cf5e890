/*
 * Fills a recycler list with alarm event rows, plus a progress row for the base adapter's footer
 * view type. onCreateViewHolder inflates the layout matching the view type and passes that type to
 * EventViewHolder, which looks up the id, severity and time views only for non-footer rows. bind
 * writes the event id, a severity badge colored from the severity name looked up through
 * DbHelper.INSTANCE, and the created time in dateFormat.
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
import com.cyvalix.mobile.modelClasses.Events;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.DbHelper;
import com.cyvalix.mobile.util.CyvalixUtil;

public class EventsAdapter extends BaseRecyclerAdapter<Events, ItemClickListener<Events>, EventsAdapter.EventViewHolder> {

    Context context;
    String dateFormat = "yyyy-MM-dd  HH:mm";
    public EventsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == footerViewType) {
            View itemView = inflateItemView(R.layout.item_progress, parent);
            return new EventViewHolder(itemView, viewType);
        }
        else {
            View itemView = inflateItemView(R.layout.alarm_events_list_item, parent);
            return new EventViewHolder(itemView, viewType);
        }

    }

    class EventViewHolder extends BindableViewHolder<Events, ItemClickListener<Events>> {

        int viewType = -1;
        private TextView idView;
        private TextView timeView;
        private TextView severityView;

        public EventViewHolder(View view, int viewType) {

            super(view);
            this.viewType = viewType;
            // Footer holders leave their text views null; bind checks the same view type before
            // touching them.
            if (viewType != footerViewType) {
                idView = (TextView) view.findViewById(R.id.ev_id);
                severityView = (TextView) view.findViewById(R.id.ev_severity);
                timeView = (TextView) view.findViewById(R.id.ev_created_time);

            }
        }

        @Override
        public void bind(Events data, int position, ItemClickListener itemClickListener) {

            if (viewType != footerViewType) {

                idView.setText("#" + data.getId());

                String severity = String.valueOf(DbHelper.INSTANCE.getAlarmSeverity(data.getSeverityId()));
                severityView.setText(severity);
                // mutate keeps the color change to this row's drawable; the cast needs the badge
                // background to be a GradientDrawable.
                GradientDrawable drawable = (GradientDrawable) severityView.getBackground().mutate();
                int color = CyvalixUtil.getSeverityColor(severity);
                drawable.setColor(context.getResources().getColor(color));

                // The created time is formatted unconditionally, with no placeholder for a zero
                // value as the occurrence list has.
                String time = AppUtils.INSTANCE.DateFormatter(data.getCreatedTime(), dateFormat);
                timeView.setText(time);

            }


        }
    }



}
