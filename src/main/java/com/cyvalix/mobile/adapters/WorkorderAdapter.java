/*
 * Binds work orders to a RecyclerView, adding a progress row after the last item while more pages
 * may load. Each row parses the work order's JSON string to fill the serial number, status,
 * priority colour and a header icon. In the "open" status the header icon is the assignee's
 * initials, and otherwise it is the request source. Each row also gets one chip per user-selected
 * field from DynamicListingFields. getItemCount and getItemViewType both use hasMore and the list
 * size to place the progress row, of type 1, at index size. Callers supply rows with
 * setWorkorders, tell the RecyclerView of changes themselves, and end paging with disableLoadMore.
 */
package com.cyvalix.mobile.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.detail.model.KeyValueItem;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.DynamicListingFields;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.DbHelper;
import com.cyvalix.mobile.util.HttpApiClient;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkorderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final CyvalixUtil cyvalixUtil;
    private final Context context;
    private final AppUtils fieldValueHelper = AppUtils.INSTANCE;
    private final DbHelper ticketHelper = DbHelper.INSTANCE;
    /**
     * This holds the work order field definitions. getValue uses them to look fields up by name,
     * and they supply the user-selected chip fields.
     */
    private final DynamicListingFields moduleFields;
    /**
     * This starts true, so any non-empty list shows a trailing progress row until disableLoadMore
     * is called.
     */
    private boolean hasMore = true;
    private ItemClickListener listener;
    Gson gson = new Gson();
    /**
     * This is loaded lazily on the first bind and shared by all rows until reset clears it.
     */
    private List<CustomDataFields> customFields;
    private List<Workorder> workorders = new ArrayList<>();
    /**
     * bindHeaderIcons compares this with "open", so it must not be null once rows are bound.
     */
    private String status;

    public WorkorderAdapter(Activity context, String status) {
        cyvalixUtil = new CyvalixUtil(context);
        this.context = context;
        this.status = status;
        moduleFields = new DynamicListingFields("workorder", this.context);
    }

    /**
     * In the "open" status the text avatar shows the assignee's initials and the source button is
     * hidden. In any other status the button is shown, tinted and given the request source's icon.
     */
    private void bindHeaderIcons(WorkorderViewHolder holder, Workorder workorder, JSONObject json) throws JSONException {
        boolean isOpen = status.equals("open");
        setVisible(holder.requesterAvatarButton, !isOpen);
        if (isOpen) {
            setVisible(holder.requesterAvatarView, true);
            String assignedTo = getValue(json, "assignedTo").getValue();
            Log.d("NewWorkorderAdpaterv2", "setProfileIcon: " + assignedTo);
            // An empty value or the "---" placeholder counts as unassigned and gives a grey avatar
            // with the initials of "Unknown".
            if (!TextUtils.isEmpty(assignedTo) && !assignedTo.equals("---")) {
                holder.requesterAvatarView.setText(CyvalixUtil.GetTrimmedUserName(assignedTo));
                ((GradientDrawable) holder.requesterAvatarView.getBackground()).setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(assignedTo)));
            } else {
                holder.requesterAvatarView.setText(CyvalixUtil.GetTrimmedUserName("Unknown"));
                ((GradientDrawable) holder.requesterAvatarView.getBackground()).setColor(context.getResources().getColor(R.color.avatar_grey));
            }
        } else {
            // When getSourceType returns null for an unrecognised source type, source type 1
            // supplies the colour and icon instead.
            Constants.RequestSource source = Constants.RequestSource.getSourceType(workorder.getSourceType());
            if (source == null) {
                source = Constants.RequestSource.getSourceType(1);
            }
            int iconColor = ContextCompat.getColor(context, source.getColorCode());
            // SRC_IN replaces the button background's colour with the source colour while keeping
            // the background's shape.
            holder.requesterAvatarButton.getBackground().setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
            holder.requesterAvatarButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, source.getIcon(), 0, 0);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Progress rows have no content to bind, so only list rows of type 0 continue past here.
        if (getItemViewType(position) != 0 || !(holder instanceof WorkorderViewHolder)) {
            return;
        }
        WorkorderViewHolder workorderHolder = (WorkorderViewHolder) holder;
        Workorder workorder = workorders.get(position);
        if (workorder == null) {
            return;
        }

        // Loading the field list here, not in the constructor, means it is fetched again after
        // reset.
        if (customFields == null) {
            customFields = moduleFields.getUserSelectedFields();
        }

        // Any failure while parsing the JSON or binding the header is caught here. The row then
        // shows only the serial number, an empty status and no priority or avatar views.
        try {
            String woJsonStr = workorder.getWoString();
            JSONObject json = new JSONObject(woJsonStr);
            String ticketId_str = "" + workorder.getSerialNo();
            workorderHolder.serialNoView.setText(String.format("#%s", ticketId_str));

            String statusDisplayName = DbHelper.INSTANCE.getTicketStatusDisplayName(workorder.getStatusId());
            workorderHolder.statusView.setText(statusDisplayName);

            bindPriority(workorderHolder, workorder, json);

            bindHeaderIcons(workorderHolder, workorder, json);
        } catch (Exception ex) {
            ex.printStackTrace();
            workorderHolder.serialNoView.setText(String.format("#%s", workorder.getSerialNo()));
            workorderHolder.statusView.setText("");
            setVisible(workorderHolder.priorityView, false);
            setVisible(workorderHolder.requesterAvatarView, false);
            setVisible(workorderHolder.requesterAvatarButton, false);
        }

        workorderHolder.subjectView.setText(workorder.getSubject());

        // When a source name is present, getResourceType must not be null, because equals is
        // called on it. Only "SPACE" and "ASSET" change the icon's background.
        if (workorder.getSourceName() != null) {
            workorderHolder.sourceNameView.setVisibility(View.VISIBLE);
            workorderHolder.sourceIconView.setVisibility(View.VISIBLE);
            workorderHolder.sourceNameView.setText(workorder.getSourceName());
            if(workorder.getResourceType().equals("SPACE"))
                workorderHolder.sourceIconView.setBackgroundResource(R.drawable.ic_maps_and_flags1);
            else if(workorder.getResourceType().equals("ASSET"))
                workorderHolder.sourceIconView.setBackgroundResource(R.drawable.ic_one_box);
        } else {
            workorderHolder.sourceNameView.setVisibility(View.GONE);
            workorderHolder.sourceIconView.setVisibility(View.GONE);
        }

        // The due time is compared with System.currentTimeMillis, so it is in milliseconds. A due
        // time two hours ahead gives "in " plus the formatted difference, and a past one gives the
        // difference plus " ago". A value of zero or less shows a blank.
        if(workorder.getDueTime() > 0) {
            String dateString = cyvalixUtil.DateDiffernceFormatter(workorder.getDueTime());
            String text;
            if(workorder.getDueTime() < System.currentTimeMillis()) {
                text = dateString + " ago";
            }
            else{
                text = "in "+dateString;
            }
            workorderHolder.createdTimeView.setText(text);
        }else{
            workorderHolder.createdTimeView.setText(" ");
        }
        // The approval icon is shown only for work orders whose record is locked.
        setVisible(workorderHolder.approvalIconView, workorder.isRecordLocked());

        // The holder may be recycled, so chips from its previous work order are removed before new
        // ones are added.
        workorderHolder.chipGroup.removeAllViews();

        // One chip is inflated for each selected field, in the list's order. Only the last chip
        // hides its divider, so three fields show dividers after the first two.
        for (int i = 0; i < customFields.size(); i++) {
            CustomDataFields customDataFields = customFields.get(i);
            String value = getFieldValue(workorder, customDataFields);

            // The cast requires the context to be an Activity, which the constructor guarantees.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            View view = inflater.inflate(R.layout.chip_layot, workorderHolder.chipGroup, false);

            TextView chipContentView = view.findViewById(R.id.tvChipContent);
            chipContentView.setText(value);

            ImageView chipDivider = view.findViewById(R.id.icChipDivider);
            ImageView contentImage = view.findViewById(R.id.icChipContent);

            // display type 33 is shown as an image instead of text
            if (customDataFields.getDisplayType() == 33) {
                contentImage.setVisibility(View.VISIBLE);
                chipContentView.setVisibility(View.GONE);

                // Only values that match Android's web URL pattern are loaded as images. Any other
                // value gets a grey padded placeholder icon.
                if (android.util.Patterns.WEB_URL.matcher(value)
                        .matches()) {  //TODO check for imageurls properly

                    LazyHeaders customHeaders = new LazyHeaders.Builder()
                            .addHeader("Authorization", "Bearer cyvalix " + AppDelegate.instance.getAuthToken())
                            .addHeader("X-Current-Org", AppDelegate.instance.getDomainName())
                            .addHeader("X-current-site", AppDelegate.instance.getCurrentSite())
                            .addHeader("X-Org-Id", AppDelegate.instance.getOrganizationId())
                            .build();

                    // The session headers go only to the app's own server; an image of another
                    // host is loaded without them.
                    String imageHost = Uri.parse(value).getHost();
                    GlideUrl glideUrl = imageHost != null && imageHost.equalsIgnoreCase(Uri.parse(HttpApiClient.getBaseUrl()).getHost())
                            ? new GlideUrl(value, customHeaders) : new GlideUrl(value);

                    RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                            .load(glideUrl);


                    // Center crop runs first and then a 5-pixel corner rounding. The options must
                    // be applied before into starts the load.
                    requestBuilder.apply(new RequestOptions().transform(new Transformation[]{

                            new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            new com.bumptech.glide.load.resource.bitmap.RoundedCorners(5)
                    }));


                    requestBuilder.into(contentImage);
                } else {
                    contentImage.setBackgroundColor(contentImage.getResources().getColor(R.color.grey_color));
                    contentImage.setPadding(20, 20, 20, 20);

                    RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                            .load(R.drawable.ic_image_icon_new);

                    requestBuilder.apply(new RequestOptions().transform(new Transformation[]{

                            new com.bumptech.glide.load.resource.bitmap.FitCenter(),
                            new com.bumptech.glide.load.resource.bitmap.RoundedCorners(5)
                    }));

                    requestBuilder.into(contentImage);
                }
            } else {
                chipContentView.setVisibility(View.VISIBLE);

            }

            // The divider after a chip is shown only when another chip follows it.
            if (i < customFields.size() - 1) {
                chipDivider.setVisibility(View.VISIBLE);
            } else {
                chipDivider.setVisibility(View.GONE);
            }
            workorderHolder.chipGroup.addView(view);
        }

        // The tag is set last, and the holder's onClick reads it back to report the work order.
        workorderHolder.itemView.setTag(workorder);
    }

    @Override
    public int getItemCount() {
        // While more can load, the progress row follows the work orders.
        return workorders.size() > 0 && hasMore ? workorders.size() + 1 : workorders.size();
    }

    /**
     * The progress row sits at index workorders.size(), and its removal is announced only when
     * that row was actually counted.
     */
    public void disableLoadMore() {
        if (hasMore && workorders.size() > 0) {
            notifyItemRemoved(workorders.size());
        }
        hasMore = false;
    }

    /**
     * Clearing the cached fields makes the next bind reload the user's selected fields, and
     * notifyDataSetChanged rebinds every row with them.
     */
    public void reset() {
        customFields = null;
        notifyDataSetChanged();
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * This only swaps the list, so the caller must notify the adapter afterwards.
     */
    public void setWorkorders(List<Workorder> workorders) {
        this.workorders = workorders;
    }

    /**
     * The work order JSON is parsed again for every field. An empty value or the literal "null"
     * becomes "---". A BOOLEAN field is shown with its configured true or false label, and
     * Boolean.valueOf treats any text other than "true", in any case, as false. A JSONException
     * also yields "---".
     */
    private String getFieldValue(Workorder workorder, CustomDataFields customDataFields) {
        String defaultValue = "---";
        try {
            JSONObject json = new JSONObject(workorder.getWoString());
            KeyValueItem keyValueItem = getValue(json, customDataFields);
            String value = keyValueItem.getValue();

            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            } else {
                if (customDataFields.getDataTypeName().equalsIgnoreCase("BOOLEAN")) {
                    Boolean toggleState = Boolean.valueOf(value);
                    if (toggleState) {
                        value = customDataFields.getTrueVal();
                    } else {
                        value = customDataFields.getFalseVal();
                    }
                } else if (value.equalsIgnoreCase("null")) {
                    value = defaultValue;
                }
            }

            return value;
        } catch (JSONException ex) {
            Log.e("NewWorkorderAdpaterv2", "onBindViewHolder: ", ex);
        }

        return defaultValue;
    }

    /**
     * The priority view is shown only when the JSON has a priority value and DbHelper knows the
     * work order's priority id. Its colour is looked up by the priority value. A colour that
     * Color.parseColor rejects hides the view.
     */
    private void bindPriority(WorkorderViewHolder workorderHolder, Workorder workorder, JSONObject json) throws JSONException {
        String priority = getValue(json, "priority").getValue();

        if (!TextUtils.isEmpty(priority)) {
            if (ticketHelper.getTicketPriority(workorder.getPriority_id()) != null) {
                setVisible(workorderHolder.priorityView, true);

                String priority_sting = ticketHelper.getTicketPriorityColorCode(priority);
                GradientDrawable drawable = (GradientDrawable) workorderHolder.priorityView.getBackground();
                if (!TextUtils.isEmpty(priority_sting) && !priority_sting.equalsIgnoreCase("null")) {
                    try {
                        drawable.setColor(Color.parseColor(expandShortColor(priority_sting)));
                    } catch (IllegalArgumentException e) {
                        setVisible(workorderHolder.priorityView, false);
                    }
                }
            } else {
                setVisible(workorderHolder.priorityView, false);
            }
        } else {
            setVisible(workorderHolder.priorityView, false);
        }

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only returns 0 or 1, so both view types have a case below.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater li = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 0:
                holder = createWorkorderViewHolder(parent, li);
                break;
            case 1:
                View view = li.inflate(R.layout.item_progress, parent, false);
                holder = new ProgressViewHolder(view);
                break;
        }

        return holder;
    }

    /**
     * A three-digit colour doubles each digit, so "#f0a" becomes "#ff00aa", which Color.parseColor
     * accepts. Any other code is returned as it was given.
     */
    private static String expandShortColor(String code) {
        if (code.length() == 4 && code.charAt(0) == '#') {
            return "#" + code.charAt(1) + code.charAt(1) + code.charAt(2) + code.charAt(2) + code.charAt(3) + code.charAt(3);
        }
        return code;
    }

    private void setVisible(View view, boolean visible) {
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE means hidden views take up no space in the row.
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The field definition is found by name. A custom field is read from the nested "data" object,
     * which must exist or a JSONException is thrown. When the field is unknown, the result has an
     * empty name and value.
     */
    private KeyValueItem getValue(JSONObject jsonObject, String fieldName) throws JSONException {
        CustomDataFields customDataFields = moduleFields.getCustomDataFieldByName(fieldName);
        if (jsonObject != null && customDataFields != null) {
            JSONObject data = customDataFields.isCustomField() ? jsonObject.getJSONObject("data") : jsonObject;
            return fieldValueHelper.getKeyValue(data, customDataFields, "workorder");
        }
        KeyValueItem keyValueItem = new KeyValueItem();
        keyValueItem.setName("");
        keyValueItem.setValue("");
        return keyValueItem;

    }

    /**
     * This works like the name-based overload but takes the field definition directly, as the chip
     * loop already has it.
     */
    private KeyValueItem getValue(JSONObject jsonObject, CustomDataFields customDataFields) throws JSONException {
        if (jsonObject != null && customDataFields != null) {
            JSONObject data = customDataFields.isCustomField() ? jsonObject.getJSONObject("data") : jsonObject;
            return fieldValueHelper.getKeyValue(data, customDataFields, "workorder");
        }
        KeyValueItem keyValueItem = new KeyValueItem();
        keyValueItem.setName("");
        keyValueItem.setValue("");
        return keyValueItem;

    }

    @Override
    public int getItemViewType(int position) {
        int TYPE_LIST = 0;
        int TYPE_LOAD = 1;
        // Only index workorders.size() is a progress row, and only while hasMore is true. An empty
        // list has no such index, because getItemCount reports zero rows.
        if (position == workorders.size() && hasMore) {
            return TYPE_LOAD;
        }
        return TYPE_LIST;
    }

    private RecyclerView.ViewHolder createWorkorderViewHolder(@NonNull ViewGroup parent, LayoutInflater li) {

        View view = li.inflate(R.layout.work_order_item_v2, parent, false);

        RecyclerView.ViewHolder ticketViewHolder = new WorkorderViewHolder(view, listener);
        return ticketViewHolder;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    class WorkorderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView serialNoView;
        final TextView statusView;
        final TextView subjectView;
        final TextView sourceNameView;
        final ImageView priorityView;
        final TextView createdTimeView;
        final Button requesterAvatarButton;
        final TextView requesterAvatarView;
        final RelativeLayout listItemLayout;
        final ImageView sourceIconView;
        final ImageView approvalIconView;
        final ChipGroup chipGroup;


        /**
         * The chip group gets its own click listener, so a tap there reports the chip group's id
         * instead of the row's id.
         */
        WorkorderViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            serialNoView = itemView.findViewById(R.id.wo_serial_no);
            statusView = itemView.findViewById(R.id.wo_status);
            subjectView = itemView.findViewById(R.id.wo_field_name1);
            sourceNameView = itemView.findViewById(R.id.wo_field_name4);
            priorityView = itemView.findViewById(R.id.wo_priority);
            createdTimeView = itemView.findViewById(R.id.wo_createdTime);
            requesterAvatarButton = itemView.findViewById(R.id.wo_requester_avatar_btn);
            requesterAvatarView = itemView.findViewById(R.id.wo_requester_avatar);
            listItemLayout = itemView.findViewById(R.id.wo_list_item);
            sourceIconView = itemView.findViewById(R.id.wo_field_resource4);
            approvalIconView = itemView.findViewById(R.id.iv_approval_icon);
            chipGroup = itemView.findViewById(R.id.optionalChipGroup);
            chipGroup.setOnClickListener(this);
            // This writes back the same listener the adapter passed in, so the field does not
            // change.
            WorkorderAdapter.this.listener = listener;
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            Workorder itemTag = (Workorder) itemView.getTag();

            // listener here is the adapter's field, so a listener set after rows are created still
            // receives taps.
            if (listener != null) {
                listener.onItemClick(itemTag, getAdapterPosition(), view.getId());
            }
        }
    }

    /**
     * This holds the loading spinner shown at the end of the list while hasMore is true.
     */
    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        final ProgressBar progressBar;

        ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loadmore_progress);
        }
    }
}
