/*
 * Shows notifications in a RecyclerView, with one card per Notification inflated from
 * notification_list_item. Each bound row gets a coloured circle and icon chosen from the module
 * name, and title and subject views chosen from the read status. It also shows an elapsed time
 * ending in " ago". The list arrives through setNotifications and stays null until then, so the
 * list is empty at first. Row taps go through the adapter's current ItemClickListener with the
 * notification, its adapter position and its id.
 */
package com.cyvalix.mobile.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Notification;
import com.cyvalix.mobile.util.CyvalixUtil;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    /**
     * onClick reads this field when a tap happens, so a listener set after rows exist still
     * receives clicks.
     */
    private ItemClickListener listener = null;
    private List<Notification> notifications;
    private Context context;
    CyvalixUtil cyvalixUtil;
    private Activity activity;


    @Override
    public int getItemCount() {
        // notifications stays null until setNotifications is called, and a null list reports zero
        // rows.
        if (notifications != null) {
            return notifications.size();
        }
        return 0;
    }

    public NotificationAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        cyvalixUtil = new CyvalixUtil(activity);
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The cast holds because createViewHolder always builds a NotificationViewHolder.
        return (NotificationViewHolder) createViewHolder(parent, inflater);
    }

    private RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, LayoutInflater li) {

        View view = li.inflate(R.layout.notification_list_item, parent, false);

        return new NotificationViewHolder(view, listener);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        Notification notification = notifications.get(position);
        holder.notification = notification;
        GradientDrawable drawable;
        // The circle drawable is set on every bind and then cast, so R.drawable.circle must
        // inflate to a GradientDrawable.
        holder.avatarButton.setBackground(ContextCompat.getDrawable(context, R.drawable.circle));
        drawable = (GradientDrawable) holder.avatarButton.getBackground();
        // The module name is tested before the extended module name. For example, a "workorder"
        // notification whose extended module is "asset" gets the blue tools icon, not the siren.
        if ("ticketnotes".equals(notification.getModuleName())) {
            drawable.setColor(Color.parseColor("#99d3b7"));
            holder.avatarButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_clipboard, 0, 0);
        } else if ("workorder".equals(notification.getModuleName())) {
            drawable.setColor(Color.parseColor("#6eb1f4"));
            holder.avatarButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_tools, 0, 0);
        } else if (notification.getExtendModuleName() != null && notification.getExtendModuleName().equals("asset")) {
            drawable.setColor(Color.parseColor("#ff8b8b"));
            holder.avatarButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_siren, 0, 0);
        } else {
            drawable.setColor(Color.parseColor("#f4d16e"));
            holder.avatarButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_notifications, 0, 0);
        }

        // Status 1 shows the normal title and subject pair and status 3 shows the faded pair. Each
        // branch hides the other pair, so only one pair is visible on the card.
        if (notification.getNotificationStatus() == 1) {
            //setting visibility to normal text
            holder.readTitleView.setVisibility(View.INVISIBLE);
            holder.readSubjectView.setVisibility(View.INVISIBLE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.subjectView.setVisibility(View.VISIBLE);
            holder.titleView.setText(notification.getTitle());
            holder.subjectView.setText(notification.getSubject());
            holder.card.setCardBackgroundColor(Color.parseColor("#FAF9FF"));
        } else if (notification.getNotificationStatus() == 3) {
            //setting visibility to faded text
            holder.titleView.setVisibility(View.INVISIBLE);
            holder.subjectView.setVisibility(View.INVISIBLE);
            holder.readTitleView.setVisibility(View.VISIBLE);
            holder.readSubjectView.setVisibility(View.VISIBLE);
            holder.readTitleView.setText(notification.getTitle());
            holder.readSubjectView.setText(notification.getSubject());
            holder.card.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // holder.position stores the notification id, not the row position, and it goes to the
        // listener as the third argument.
        holder.position = (int) notification.getId();
        // The cast requires the context given to the constructor to be an Activity.
        String time = new CyvalixUtil((Activity) context).DateDiffernceFormatter(notification.getSysCreatedTime()) + " ago";
        holder.timeView.setText(time);
    }



    /**
     * The list is replaced rather than merged, and notifyDataSetChanged rebinds every visible row.
     */
    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public TextView subjectView;
        public TextView timeView;
        public TextView readTitleView;
        public TextView readSubjectView;
        public Button avatarButton;
        /**
         * Stays -1 until onBindViewHolder stores the notification id.
         */
        int position = -1;
        Notification notification;
        CardView card;

        public NotificationViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            titleView = itemView.findViewById(R.id.notification_title);
            subjectView = itemView.findViewById(R.id.notification_subject);
            timeView = itemView.findViewById(R.id.notification_time);
            readTitleView = itemView.findViewById(R.id.notification_title_read);
            readSubjectView = itemView.findViewById(R.id.notification_subject_read);
            avatarButton = itemView.findViewById(R.id.notification_avatar_btn);
            card = itemView.findViewById(R.id.notification_card);
            // This writes back the same listener the adapter passed in, so the adapter field does
            // not change.
            NotificationAdapter.this.listener = listener;
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The notification field is the one assigned in the most recent bind of this holder.
            Notification itemTag = notification;
            // listener resolves to the adapter's field, not to the constructor parameter, so taps
            // are dropped while it is null.
            if (listener != null) {
                listener.onItemClick(itemTag, getAdapterPosition(), position);
            }
        }
    }
}
