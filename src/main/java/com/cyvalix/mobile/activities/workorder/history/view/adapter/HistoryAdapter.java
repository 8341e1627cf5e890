/*
 * Renders each work-order activity as a timeline row: date, time, user initials on a colored
 * circle, user name, a chain graphic linking rows, and a styled sentence built from the activity's
 * type and JSON info. updateList replaces the backing list, drops entries of type 28 from it, and
 * refreshes the whole RecyclerView. onBindViewHolder picks the sentence with a switch on the
 * numeric type. It composes the sentence from three span helpers: bold action words, bold labels
 * in a second color, and italic values. Users, groups, sites, priorities and categories are
 * resolved through DbHelper.
 */
package com.cyvalix.mobile.activities.workorder.history.view.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.modelClasses.WOActivity;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.TypefaceSpan;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.DbHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {


    /**
     * Used here only for its isEmptyString check when deciding which text to show.
     */
    AppUtils networkUtils = AppUtils.INSTANCE;
    /**
     * Resolves the numeric newValue of priority, category and site rows of type 5 to display
     * names.
     */
    DbHelper lookupUtils = DbHelper.INSTANCE;
    LayoutInflater inflater;
    List<WOActivity> activities;
    CyvalixUtil cyvalixUtil;
    Activity activity;
    /**
     * Chain graphic for rows that are neither first nor last; it is loaded once and the same
     * instance is set on every such row.
     */
    private LayerDrawable verticalChain;

    /**
     * The list passed in becomes the backing list by reference, so later changes to it are seen by
     * the adapter.
     */
    public HistoryAdapter(Activity activity, ArrayList<WOActivity> activities) {
        inflater = LayoutInflater.from(activity);
        this.activities = activities;
        cyvalixUtil = new CyvalixUtil(activity);
        this.activity = activity;
        // The cast requires the vertical_chain drawable resource to inflate to a layer list.
        verticalChain = (LayerDrawable) activity.getResources().getDrawable(R.drawable.vertical_chain);
    }

    /**
     * Removes every type 28 entry from the given list itself through its iterator, so the caller's
     * list shrinks and must support removal; an unmodifiable list throws
     * UnsupportedOperationException. For example, types [5, 28, 3] leave [5, 3] and two rows.
     */
    public void updateList(List<WOActivity> activities) {
        this.activities = activities;
        for (Iterator<WOActivity> iterator = activities.iterator(); iterator.hasNext(); ) {
            int type = iterator.next().getType();
            switch (type) {

                case 28:
                    iterator.remove();
                    break;
            }
        }
        // A full refresh is used because rows can appear and disappear and the first and last rows
        // use different chain graphics.
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return activities.size();
    }

    /**
     * Bold font in the resource_id color across the whole string, used for action words; str must
     * not be null because its length is read.
     */
    private SpannableString buildResourceSpan(String str) {
        Resources resources = activity.getResources();
        SpannableString span = new SpannableString(str);
        Typeface semiBold = ResourcesCompat.getFont(activity, R.font.proxima_nova_bold);
        span.setSpan(new TypefaceSpan(semiBold), 0, str.length(), 0);
        span.setSpan(new ForegroundColorSpan(resources.getColor(R.color.resource_id)), 0, str.length(), 0);
        return span;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_wo_activity_item, parent, false);
        // getItemViewType is not overridden, so every row inflates the same layout.
        return new HistoryViewHolder(view, viewType);
    }

    /**
     * Italic style (StyleSpan(2) is Typeface.ITALIC) in the resource_id color, used for values; a
     * null string gives an empty span instead of failing.
     */
    private SpannableString buildMessageSpan(String str) {
        Resources resources = activity.getResources();
        SpannableString span = new SpannableString("");
        if (str != null) {
            span = new SpannableString(str);
            span.setSpan(new StyleSpan(2), 0, str.length(), 0);
            span.setSpan(new ForegroundColorSpan(resources.getColor(R.color.resource_id)), 0, str.length(), 0);
        }
        return span;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        // Rows are recycled, so every field below is set on each bind rather than only when the
        // activity has data for it.
        WOActivity woActivity = activities.get(position);
        long time = woActivity.getTime();
        // The date pattern keeps a trailing space after the year.
        String formattedDate = DateFilterUtil.formatMillis("dd MMM yyyy ", time);
        holder.date.setText(formattedDate);
        String formattedTime = DateFilterUtil.formatMillis("HH:mm", time);
        holder.time.setText(formattedTime);

        long userId = woActivity.getUserId();
        // The same user name feeds the initials text, the circle color and the name label; the
        // color string from CyvalixUtil must be in a form Color.parseColor accepts.
        String userName = DbHelper.INSTANCE.getUserById(userId);
        String trimmedUsername = CyvalixUtil.GetTrimmedUserName(userName);
        holder.avatar.setText(trimmedUsername);
        // The avatar background must be a GradientDrawable; its color is changed in place on every
        // bind.
        GradientDrawable bgShape = (GradientDrawable) holder.avatar.getBackground();
        bgShape.setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(userName)));
        holder.userName.setText(userName);
        holder.avatarImage.setScaleType(ImageView.ScaleType.CENTER);
        // Starts as the shared verticalChain instance; only the first and last rows replace it
        // with a freshly loaded drawable.
        LayerDrawable verticalChainClone = verticalChain;
        // Position picks the chain piece and how the chain image is anchored. With three rows, row
        // 0 gets vertical_chain_top with no bottom anchor, row 1 gets the shared middle piece
        // aligned to act_divider, and row 2 gets vertical_chain_last aligned to nameLayout. A
        // single row counts as first, because position 0 is tested before the last position.
        if (position == 0) {
            verticalChainClone = (LayerDrawable) activity.getResources().getDrawable(R.drawable.vertical_chain_top);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.avatarImage.getLayoutParams();
            // An anchor of 0 clears any ALIGN_BOTTOM rule left over from the row this holder
            // showed before.
            params.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            holder.avatarImage.setLayoutParams(params);
        } else if (position == activities.size() - 1) {
            verticalChainClone = (LayerDrawable) activity.getResources().getDrawable(R.drawable.vertical_chain_last);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.avatarImage.getLayoutParams();
            // Each branch rewrites ALIGN_BOTTOM so a recycled holder does not keep the anchor from
            // its previous position.
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.nameLayout);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            holder.avatarImage.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.avatarImage.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.act_divider);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            holder.avatarImage.setLayoutParams(params);
        }

        holder.avatarImage.setImageDrawable(verticalChainClone);
        Resources resources = activity.getResources();
        // Cleared first because several cases below leave the text untouched when their data is
        // missing, and a recycled row would otherwise still show an earlier activity's text.
        holder.activityText.setText("");
        // The numeric type selects the sentence; types not listed fall to the default, which shows
        // the raw message unstyled.
        switch (woActivity.getType()) {
            case 9:
            case 29:
                // Types 9 and 29 show the add-comment label followed by the Comment value in
                // parentheses; a missing Comment gives "()" because optString returns an empty
                // string.
                if (woActivity.getInfo() != null) {
                    String comments = woActivity.getInfo().optString("Comment");
                    String space = "(" + comments + ")";
                    SpannableString spacer = buildResourceSpan(resources.getString(R.string.activity_add_comment));
                    SpannableString data = buildMessageSpan(space);
                    holder.activityText.setText(TextUtils.concat(spacer, data));
                } else {
                    holder.activityText.setText("");
                }
                break;
            // A present assigned object chooses between a user and a team. assignedTo 12 gives
            // "Assigned", the assigned label and that user's name. If assignedTo is absent or not
            // positive, a positive assignmentGroup adds " team " and the group's name. If neither
            // is positive, the text is "Removed the staff". A null info, or an assigned key that
            // is missing or JSON null, gives " Unassigned".
            case 3: {
                String action;
                String assignLabel;
                String assignee;
                if (woActivity.getInfo() != null && !woActivity.getInfo().isNull("assigned")) {
                    JSONObject assigned = woActivity.getInfo().optJSONObject("assigned");
                    long assignedTo = assigned.has("assignedTo") ? assigned.optLong("assignedTo") : -1L;
                    action = "Assigned";
                    if (assignedTo > 0L) {
                        // The label is turned into plain text here and styled again with
                        // buildNameSpan when the sentence is assembled below.
                        assignLabel = String.valueOf(buildNameSpan(resources.getString(R.string.activity_assigned)));
                        assignee = DbHelper.INSTANCE.getUserById(assignedTo);
                    } else {
                        long assignmentGroup = assigned.has("assignmentGroup") ? assigned.optLong("assignmentGroup") : -1L;
                        if (assignmentGroup > 0L) {
                            assignLabel = String.valueOf(buildNameSpan(resources.getString(R.string.activity_assigned) + " team "));
                            assignee = DbHelper.INSTANCE.getGroupById(assignmentGroup);
                        } else {
                            action = "Removed the staff";
                            assignLabel = " ";
                            assignee = " ";
                        }
                    }
                } else {
                    action = " Unassigned";
                    assignLabel = " ";
                    assignee = " ";
                }
                CharSequence assigneeText = " ";
                // A blank assignee stays a plain space so the spacing of the sentence stays the
                // same.
                if (!networkUtils.isEmptyString(assignee)) {
                    assigneeText = buildMessageSpan(assignee);
                }
                holder.activityText.setText(TextUtils.concat(
                        buildResourceSpan(action),
                        " ",
                        buildNameSpan(assignLabel),
                        " ",
                        assigneeText));
                break;
            }
            // When info is non-null it must hold a taskupdate object. The text reads: update-task
            // label, task subject in parentheses, input-value label, then the new value. The
            // parenthesised subject is converted to a String, so it carries no italic style.
            case 12:
                if (woActivity.getInfo() != null) {
                    JSONObject jsonObject = woActivity.getInfo();
                    JSONObject taskUpate = jsonObject.optJSONObject("taskupdate");
                    String value = taskUpate.optString("newvalue");
                    String taskname = " (" + taskUpate.optString("subject") + ") ";
                    String spacer = String.valueOf(buildMessageSpan(taskname));
                    SpannableString dataString = buildMessageSpan(value);
                    holder.activityText.setText(
                            TextUtils.concat(buildResourceSpan(resources.getString(R.string.activity_update_task)),
                                    spacer,
                                    buildNameSpan(resources.getString(R.string.activity_input_value)),
                                    dataString));
                } else {
                    holder.activityText.setText("");
                }
                break;
            // Types 23 and 25 differ only in the label, closed or reopened, followed by the task
            // subject in italics.
            case 23:
                if (woActivity.getInfo() != null) {
                    String subject = woActivity.getInfo().optString("subject");
                    holder.activityText.setText(
                            TextUtils.concat(buildResourceSpan(resources.getString(R.string.activity_closed_the_task)),
                                    buildMessageSpan(subject))
                    );
                } else {
                    holder.activityText.setText("");
                }

                break;
            case 25:
                if (woActivity.getInfo() != null) {
                    String subject = woActivity.getInfo().optString("subject");
                    holder.activityText.setText(
                            TextUtils.concat(buildResourceSpan(resources.getString(R.string.activity_reopened_the_task)),
                                    buildMessageSpan(subject))
                    );
                } else {
                    holder.activityText.setText("");
                }
                break;
            // When info is non-null it must contain an attachment array; only the Filename of its
            // first entry is shown after the attached label.
            case 10:
            case 30:
                if (woActivity.getInfo() != null && woActivity.getInfo().optJSONArray("attachment").length() > 0) {
                    JSONObject attachmentInfo = woActivity.getInfo().optJSONArray("attachment").optJSONObject(0);
                    String filename = attachmentInfo.optString("Filename");
                    SpannableString filenamespan = buildMessageSpan(filename);
                    SpannableString dataString = buildResourceSpan(resources.getString(R.string.activity_attached));
                    holder.activityText.setText(
                            TextUtils.concat(dataString, filenamespan)
                    );
                } else {
                    holder.activityText.setText("");
                }
                break;
            // Same pattern for a taskattachment array, with a space put before the file name.
            case 11:
                if (woActivity.getInfo() != null && woActivity.getInfo().optJSONArray("taskattachment").length() > 0) {
                    String filename = " " + woActivity.getInfo().optJSONArray("taskattachment").optJSONObject(0).optString("Filename");
                    holder.activityText.setText(
                            TextUtils.concat(buildResourceSpan(resources.getString(R.string.activity_task_photo_attached)),
                                    buildMessageSpan(filename)));
                } else {
                    holder.activityText.setText("");
                }
                break;
            // Rendered as the updated-status label, then from, oldValue, to, newValue, with the
            // from and to words in the label style.
            case 26:
                if (woActivity.getInfo() != null) {
                    JSONObject jsonObject = woActivity.getInfo();
                    holder.activityText.setText(TextUtils.concat(
                            buildResourceSpan(resources.getString(R.string.activity_updated_status)),
                            buildNameSpan(resources.getString(R.string.from)),
                            buildMessageSpan(jsonObject.optString("oldValue")),
                            buildNameSpan(resources.getString(R.string.to)),
                            buildMessageSpan(jsonObject.optString("newValue"))
                    ));
                } else {
                    holder.activityText.setText("");
                }
                break;
            // Mirrors type 12 with the activity_update_prereq label and requires a taskupdate
            // object whenever info is non-null.
            case 35:
                if (woActivity.getInfo() != null) {
                    JSONObject jsonObject = woActivity.getInfo().optJSONObject("taskupdate");
                    String value = jsonObject.optString("newvalue");
                    String taskname = " (" + jsonObject.optString("subject") + ") ";
                    String spacer = String.valueOf(buildMessageSpan(taskname));
                    SpannableString dataString = buildMessageSpan(value);
                    holder.activityText.setText(
                            TextUtils.concat(buildResourceSpan(resources.getString(R.string.activity_update_prereq)),
                                    spacer,
                                    buildNameSpan(resources.getString(R.string.activity_input_value)),
                                    dataString));
                } else {
                    holder.activityText.setText("");
                }
                break;
            // Here Filename is an array. Each pass replaces the whole text, so after the loop only
            // the last name remains: ["a.jpg", "b.jpg"] shows the removed label with b.jpg. If the
            // array is missing, the cleared text stays.
            case 38:
                if (woActivity.getInfo() != null && woActivity.getInfo().optJSONArray("taskattachment").length() > 0) {
                    JSONArray fileNames = woActivity.getInfo().optJSONArray("taskattachment").optJSONObject(0).optJSONArray("Filename");
                    if (fileNames != null) {
                        for (int i = 0; i < fileNames.length(); i++) {
                            String imageinfo = fileNames.optString(i);
                            String filename = " " + imageinfo;
                            SpannableString filenamespan = buildMessageSpan(filename);
                            SpannableString dataString = buildResourceSpan(resources.getString(R.string.activity_photo_removed));
                            holder.activityText.setText(
                                    TextUtils.concat(dataString, filenamespan)
                            );
                        }
                    }
                } else {
                    holder.activityText.setText("");
                }
                break;
            // An empty message leaves the text cleared earlier; otherwise the whole message is
            // shown in the action style.
            case 27:
                if (networkUtils.isEmptyString(woActivity.getMessage())) {
                    break;
                } else {
                    holder.activityText.setText(buildResourceSpan(woActivity.getMessage()));
                }
                break;
            // The message is shown first, then replaced by "updated <displayName> to <newValue>"
            // from the first changeSet entry when one exists. A newValue that is an object
            // contributes its name, any other value its string form, and a missing one a single
            // space.
            case 28:
                if (!networkUtils.isEmptyString(woActivity.getMessage())) {
                    holder.activityText.setText(TextUtils.concat(buildResourceSpan(woActivity.getMessage())));
                }
                if (woActivity.getInfo() != null) {
                    JSONObject info = woActivity.getInfo();
                    if (info.has("changeSet")) {
                        JSONObject change = info.optJSONArray("changeSet").optJSONObject(0);
                        String field = change.optString("displayName") + " to ";
                        String newValue = String.valueOf(change.has("newValue")
                                ? change.opt("newValue") instanceof JSONObject
                                ? change.optJSONObject("newValue").optString("name")
                                : change.opt("newValue")
                                : " ");
                        holder.activityText.setText(
                                TextUtils.concat(buildResourceSpan(resources.getString(R.string.updated)),
                                        buildNameSpan(field),
                                        buildMessageSpan(newValue)));
                    }
                }
                break;
            // Shows the message, then overrides it with the location-updated label and
            // currentLocation when info holds a Location object with that key.
            case 1:
                if (!networkUtils.isEmptyString(woActivity.getMessage())) {
                    holder.activityText.setText(buildResourceSpan(woActivity.getMessage()));
                }
                if (woActivity.getInfo() != null) {
                    JSONObject activityinfo = woActivity.getInfo();
                    if (activityinfo.has("Location")) {
                        JSONObject location = activityinfo.optJSONObject("Location");
                        if (location.has("currentLocation")) {
                            String currentLocation = location.optString("currentLocation");
                            holder.activityText.setText(
                                    TextUtils.concat(buildResourceSpan(resources.getString(R.string.location_updated)),
                                            buildMessageSpan(currentLocation))
                            );
                        }
                    }
                }
                break;
            // The message only gates the plain downtime label. With a changeSet, the text becomes
            // the label followed by the from and to longs of the first entry, formatted as dd MMM
            // yyyy inside parentheses.
            case 34:
                if (!networkUtils.isEmptyString(woActivity.getMessage())) {
                    holder.activityText.setText(
                            buildResourceSpan((activity.getResources().getString(R.string.recorded_downtime)))
                    );
                }
                if (woActivity.getInfo() != null) {
                    JSONObject info = woActivity.getInfo();
                    if (info.has("changeSet")) {
                        JSONArray changeSet = info.optJSONArray("changeSet");
                        JSONObject values = changeSet.optJSONObject(0);
                        long from = values.optLong("from");
                        long to = values.optLong("to");
                        String fromDate = cyvalixUtil.DateFormatter(from, "dd MMM yyyy");
                        String toDate = cyvalixUtil.DateFormatter(to, "dd MMM yyyy");
                        holder.activityText.setText(
                                TextUtils.concat(
                                        buildResourceSpan((resources.getString(R.string.recorded_downtime))),
                                        " (",
                                        buildNameSpan(activity.getResources().getString(R.string.from)), buildMessageSpan(fromDate),
                                        buildNameSpan(activity.getResources().getString(R.string.to)), buildMessageSpan(toDate),
                                        ")"));
                    }
                }


                break;

            // Types 2 and 6 show the message as is; buildResourceSpan needs it to be non-null.
            case 2:
            case 6:
                holder.activityText.setText(buildResourceSpan(woActivity.getMessage()));
                break;
            // Requires non-null info; either spelling, addWo or addWO, holding a value marks a
            // created work order.
            case 4:
                if (woActivity.getInfo().isNull("addWo") && woActivity.getInfo().isNull("addWO")) {
                    holder.activityText.setText("");
                } else {
                    holder.activityText.setText(buildResourceSpan(resources.getString(R.string.activity_created_wo)));

                }

                break;
            // Requires non-null info. The PM id is shown only when addPMWO has more than two
            // entries and is taken from the first entry, so pmid 42 gives "#42".
            case 24:
                if (woActivity.getInfo().isNull("addPMWO") || woActivity.getInfo().optJSONArray("addPMWO").length()<=2) {
                    holder.activityText.setText("");
                } else {
                    JSONArray activityInfoForPm = woActivity.getInfo().optJSONArray("addPMWO");
                    JSONObject pmValues = activityInfoForPm.optJSONObject(0);
                    String pmForActivity = "#"+ String.valueOf(pmValues.optLong("pmid"));
                    holder.activityText.setText(
                            TextUtils.concat(buildResourceSpan("Added workorder through PM"), buildMessageSpan(pmForActivity)));

                }

                break;
            // Types 60 and 61 show the message field of info in the label style and require
            // non-null info.
            case 60:
            case 61:
                holder.activityText.setText(buildNameSpan(woActivity.getInfo().optString("message")));
                break;
            // Requires non-null info. Shows the message, a comma and a line break, then
            // slaEntityName = newDate formatted as dd MMM yyyy.
            case 62:
                holder.activityText.setText(
                        TextUtils.concat(
                                buildNameSpan(woActivity.getMessage()),
                                ",\n",
                                buildMessageSpan(woActivity.getInfo().optString("slaEntityName")),
                                " = ",
                                buildMessageSpan(cyvalixUtil.DateFormatter(woActivity.getInfo().optLong("newDate"),"dd MMM yyyy"))
                        )
                );
                break;
            // Mirrors type 38 with the photo-attached label, so again only the last file name
            // stays visible.
            case 36:
                if (woActivity.getInfo() != null && woActivity.getInfo().optJSONArray("taskattachment").length() > 0) {
                    JSONArray fileNames = woActivity.getInfo().optJSONArray("taskattachment").optJSONObject(0).optJSONArray("Filename");
                    if (fileNames != null) {
                        for (int i = 0; i < fileNames.length(); i++) {
                            String imageinfo = fileNames.optString(i);
                            String filename = " " + imageinfo;
                            SpannableString filenamespan = buildMessageSpan(filename);
                            SpannableString dataString = buildResourceSpan(resources.getString(R.string.activity_photo_attached));
                            holder.activityText.setText(
                                    TextUtils.concat(dataString, filenamespan));
                        }
                    }
                } else {
                    holder.activityText.setText("");
                }
                break;
            // Types 72 and 73 read "<message> is <status>" and need both a non-null message and
            // non-null info.
            case 72:
            case 73:
                holder.activityText.setText(
                        TextUtils.concat(
                                buildResourceSpan(woActivity.getMessage()),
                                " is ",
                                buildMessageSpan(woActivity.getInfo().optString("status"))
                        )
                );
                break;
            // Scans woupdate rows in order. A row with an empty displayName is skipped. A row
            // whose displayName is one of the seven listed fields gets a looked-up or formatted
            // value and ends the scan. Any other row sets value to its raw newValue, or to "Field
            // Values" with an empty key for Tenant, and the scan goes on. So without a match, key
            // and value reflect the last rows visited.
            case 5:
                if (woActivity.getInfo() != null) {
                    JSONObject info = woActivity.getInfo();
                    JSONArray woupdate = info.optJSONArray("woupdate");
                    if (woupdate != null) {
                        String key = "";
                        String value = "";
                        for (int i = 0; i < woupdate.length(); i++) {
                            JSONObject values = woupdate.optJSONObject(i);
                            if (values != null) {
                                key = values.optString("displayName");
                                // key already holds the empty name here, so an empty last row
                                // leaves no label but keeps the value from an earlier row.
                                if (networkUtils.isEmptyString(key)) {
                                    continue;
                                }
                                // A known field stops the scan at the first match
                                if (key.equalsIgnoreCase("priority") || key.equalsIgnoreCase("category") || key.equalsIgnoreCase("Space / Asset") || key.equalsIgnoreCase("type") || key.equalsIgnoreCase("Cost") || key.equalsIgnoreCase("Site") || key.equalsIgnoreCase("Modified Time")) {
                                    // The match is on the lowercased key; for example, displayName
                                    // "Priority" with newValue 3 gives getTicketPriority(3).
                                    switch (key.toLowerCase(Locale.ROOT)) {
                                        case "priority":
                                            value = lookupUtils.getTicketPriority(values.optLong("newValue"));
                                            break;
                                        case "category":
                                            value = lookupUtils.getTicketCategory(values.optLong("newValue"));
                                            break;
                                        case "space / asset":
                                            value = values.optString("newValue");
                                            break;
                                        case "cost":
                                            // optLong truncates, so a cost of 12.5 is shown as 12.
                                            value = String.valueOf(values.optLong("newValue"));
                                            break;
                                        case "modified time":
                                            value = cyvalixUtil.DateFormatter(values.optLong("newValue"), "dd MMM yyyy, HH:mm");
                                            break;
                                        case "site":
                                            value = lookupUtils.getSiteById(values.optLong("newValue"));
                                            break;
                                        case "Is Quotation Needed":
                                            value = String.valueOf(values.optBoolean("newValue"));
                                            break;
                                        default:
                                            value = String.valueOf(values.opt("newValue"));
                                            break;
                                    }

                                    // Leaves the for loop, not only the switch, so this row's key
                                    // and value are the ones shown.
                                    break;

                                }
                                if(!key.equalsIgnoreCase("Modified Time") && !key.equalsIgnoreCase("Tenant")) {
                                    value = String.valueOf(values.opt("newValue"));

                                }else{
                                    value="Field Values";
                                    key="";
                                }


                            }
                        }

                        // Modified Time gives "Updated field values at <date, time>". Any other
                        // key gives "Updated <key> as <value>", with the label dropped when key is
                        // empty; a final Tenant row, for example, gives "Updated Field Values".
                        if (key.equalsIgnoreCase("Modified Time")){

                            holder.activityText
                                    .setText(TextUtils.concat(
                                            buildResourceSpan("Updated "),
                                            "field values at ",
                                            buildMessageSpan(value)));
                        }else {
                            holder.activityText.setText(TextUtils.concat(
                                    buildResourceSpan("Updated "),
                                    networkUtils.isEmptyString(key) == true ? "" : buildNameSpan(key + " as "),
                                    buildMessageSpan(value)

                            ));

                        }
                    } else {
                        // A type 5 activity without a woupdate array still gets a generic
                        // sentence; null info leaves the text cleared.
                        holder.activityText.setText("Updated Field Values");
                    }

                }
                break;
            default:
                holder.activityText.setText(woActivity.getMessage());
        }

    }

    /**
     * Same styling as buildResourceSpan but in the resource_name color, used for labels such as
     * field names and the from and to words; str must not be null.
     */
    private SpannableString buildNameSpan(String str) {
        Resources resources = activity.getResources();
        SpannableString span = new SpannableString(str);
        Typeface semiBold = ResourcesCompat.getFont(activity, R.font.proxima_nova_bold);
        span.setSpan(new TypefaceSpan(semiBold), 0, str.length(), 0);
        span.setSpan(new ForegroundColorSpan(resources.getColor(R.color.resource_name)), 0, str.length(), 0);
        return span;
    }

    /**
     * Looks up the row's views once per inflated layout so each bind reuses them without searching
     * the view tree again.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        TextView time;
        TextView avatar;
        TextView userName;
        TextView activityText;
        ImageView avatarImage;

        public HistoryViewHolder(View view, int viewType) {
            super(view);
            date = view.findViewById(R.id.act_date);
            time = view.findViewById(R.id.act_time);
            avatar = view.findViewById(R.id.act_user_avatar);
            userName = view.findViewById(R.id.act_user_name);
            activityText = view.findViewById(R.id.act_val);
            avatarImage = view.findViewById(R.id.frame_circleimage);
        }
    }

}
