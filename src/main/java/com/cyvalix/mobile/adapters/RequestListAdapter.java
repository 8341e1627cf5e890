/*
 * Binds cursor rows to one shared row layout as either work requests or approvals, chosen by the
 * type string given to the constructor. bindView moves the cursor to each position, builds the
 * model from that row, fills the holder and stores the model as the view's tag; the click handler
 * casts the tag back and passes it to the listener. Requester names and priority colors come from
 * DbHelper lookups, and each avatar shows a trimmed form of the name on a background color that
 * CyvalixUtil picks from the name. A type string matching neither kind binds no fields.
 */
package com.cyvalix.mobile.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Approvals;
import com.cyvalix.mobile.modelClasses.WorkRequest;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.DbHelper;

/**
 * Cursor-backed list that binds each row as a work request or an approval, depending on the type
 * string. While load-more is on, a progress spinner row follows the last cursor row.
 */
public class RequestListAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {

    AppUtils appUtils = AppUtils.INSTANCE;
    Activity activity;

    CyvalixUtil utils;
    /**
     * Only "workorderrequest" and "approval" are handled, compared with equals, so the string must
     * match exactly; bindView and onClick both branch on it.
     */
    String type;
    /**
     * Singleton used for requester names and priority colors.
     */
    DbHelper lookup = DbHelper.INSTANCE;

    private ItemClickListener listener;
    private Context context;
    private boolean showLoadMore = true;

    public RequestListAdapter(Context context, Cursor cursor, Activity act, String type) {
        super(context, cursor);

        this.context = context;
        activity = act;
        utils = new CyvalixUtil(activity);
        this.type = type;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder vh = null;
        // 0 builds a request row from list_workrequest and 1 builds the spinner; other values
        // return null.
        switch (viewType) {
            case 0:

                vh = createRequestViewHolder(parent, inflater);

                break;
            case 1:

                View v = inflater.inflate(R.layout.item_progress, parent, false);
                vh = new RequestLoadMoreHolder(v);
                break;


        }


        return vh;
    }

    @Override
    protected boolean showsProgressRow() {
        // While load-more is on, the spinner row follows the records.
        return showLoadMore;
    }

    @Override
    public int getItemViewType(int position) {

        // The spinner is added after the last cursor row, so every record stays shown while
        // load-more is on.
        if (position == getCursor().getCount() && showLoadMore) {
            // With 15 records, position 15 is the spinner while load-more is on; otherwise every
            // position is type 0.
            return 1;
        } else {
            return 0;
        }

    }

    /**
     * Only the flag changes, with no notify: the fragment toggles right after handing over a
     * cursor, which refreshes the whole list.
     */
    public void enableLoadMore() {
        showLoadMore = true;
    }

    public void disableLoadMore() {
        showLoadMore = false;
    }

    @Override
    public void bindView(final RecyclerView.ViewHolder viewHolder, final Cursor cursor, int position) {

        // The spinner holder is skipped, so the cursor is only read for record rows.
        if (viewHolder instanceof RequestViewHolder) {
            RequestViewHolder holder = (RequestViewHolder) viewHolder;
            // Moving the cursor first makes the model read below come from this position's record.
            cursor.moveToPosition(position);

            if (type.equals("workorderrequest")){
                // getWorkrequestfromCursor reads the current row, so the move above must come
                // first.
                WorkRequest wr = new WorkRequest().getWorkrequestfromCursor(cursor);

                // An unreadable row clears the click tag and returns early, so a recycled holder
                // keeps the text it showed before but no longer opens that record.
                if (wr == null) {
                    viewHolder.itemView.setTag(null);
                    return;
                }


                // Fields are filled only for record rows; the tag is set at the end of this block.
                if (getItemViewType(position) == 0) {
                    // Work requests show neither the urgency badge nor the approval icon, so both
                    // are hidden in case the holder last showed an approval.
                    holder.urgency.setVisibility(View.GONE);
                    holder.serialNo.setText("#" + String.valueOf(wr.getSerialNo()));
                    holder.status.setText(wr.getRequest_status_val());
                    holder.subject.setText(wr.getSubject());
                    holder.approvalIcon.setVisibility(View.GONE);

                    // The avatar background must be a GradientDrawable, which is recolored for
                    // each name.
                    GradientDrawable bgShape = (GradientDrawable) holder.avatarText.getBackground();

                    String userName ="";

                    // An id above 0 is looked up in DbHelper; an id of 0 or less shows "Unknown"
                    // with its own trimmed text and color.
                    if(wr.getRequester_id() > 0){
                        userName = lookup.getUserById(wr.getRequester_id());
                        if (!AppUtils.INSTANCE.isEmptyString(userName)) {
                            // Color.parseColor throws on a string it cannot read, so the helper
                            // must return a form like "#RRGGBB".
                            bgShape.setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(userName)));

                            holder.avatarText.setText(CyvalixUtil.GetTrimmedUserName(userName));

                            holder.requesterName.setText(context.getString(R.string.by) + " " + userName);
                        }
                        else {
                            // Unknown user id: fall back to the requester name stored with the request
                            if(wr.getRequester_name()==null || wr.getRequester_name().equals("null")){
                                // A missing name or the text "null" becomes the localized unknown
                                // label.
                                userName = context.getString(R.string.unknown);
                            }else {
                                userName = wr.getRequester_name();
                            }
                            holder.requesterName.setText(context.getString(R.string.by) + " " + userName);
                            holder.avatarText.setText(CyvalixUtil.GetTrimmedUserName(userName));

                            bgShape.setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(userName)));
                        }
                    }else {
                        userName = "Unknown";
                        holder.avatarText.setText(CyvalixUtil.GetTrimmedUserName(userName));
                        bgShape.setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(userName)));
                        holder.requesterName.setText(context.getString(R.string.by) +" "+userName);
                    }

                    // The line reads "about <difference> ago", built from three resources; a time
                    // of 0 or less clears it so a recycled row shows no old time.
                    if (wr.getCreatedTime() > 0) {

                        String timeDiff = utils.DateDiffernceFormatter(wr.getCreatedTime());

                        holder.createdTime.setText(context.getString(R.string.about) + " " + timeDiff + " " + context.getString(R.string.ago));
                    } else {
                        holder.createdTime.setText("");
                    }

                    // Ids of -1 or less hide the priority icon.
                    if (wr.getPriority_id() > -1) {
                        lookup.getTicketPriority(wr.getPriority_id());
                        holder.priorityIcon.setVisibility(View.VISIBLE);
                        String colorString = "";

                        colorString = DbHelper.INSTANCE.getTicketPriorityColorCode(wr.getPriority_id());


                        GradientDrawable priorityShape = (GradientDrawable) holder.priorityIcon.getBackground();
                        // A null, empty or "null" code leaves the shape with whatever color it
                        // had; other codes go through parseColor.
                        if (!(colorString == null || colorString.isEmpty() || colorString.equalsIgnoreCase("null") || colorString.equals(""))) {

                            // Short codes are expanded to six hex digits, e.g. "#abc" becomes
                            // "#aabbcc", which parseColor accepts.
                            colorString = colorString.replaceAll("^#(.)(.)(.)$", "#$1$1$2$2$3$3");
                            priorityShape.setColor(Color.parseColor(colorString));
                        }

                    } else {
                        holder.priorityIcon.setVisibility(View.GONE);
                    }

                    // Set last, after the fields, so onClick hands back this row's record.
                    viewHolder.itemView.setTag(wr);
                }
            }else if (type.equals("approval")){
                Approvals approval = new Approvals().getApprovalFromCursor(cursor);

                // An unreadable approval row returns at once and leaves the holder's tag as it
                // was.
                if (approval==null){
                    return;
                }

                if (getItemViewType(position)==0){
                    // Shown here and then set again from the urgency value further down.
                    holder.urgency.setVisibility(View.VISIBLE);
                    holder.serialNo.setText("#" + String.valueOf(approval.getSerialNo()));
                    // The approval icon appears only for state 2, waiting for approval, when the
                    // current user cannot approve.
                    if(approval.getApprovedState()==2 && !approval.isCanCurrentUserApprove()){
                        holder.approvalIcon.setVisibility(View.VISIBLE);
                    }else{
                        holder.approvalIcon.setVisibility(View.GONE);
                    }
                    // States 2, 3 and 4 map to waiting, approved and rejected; any other state
                    // leaves the status text from the last binding.
                    switch (approval.getApprovedState()){
                        case 2:
                            holder.status.setText(context.getResources().getString(R.string.waiting_for_approval));
                            break;
                        case 3:
                            holder.status.setText(context.getResources().getString(R.string.approved));
                            break;
                        case 4:
                            holder.status.setText(context.getResources().getString(R.string.rejected));
                            break;
                    }

                    holder.subject.setText(approval.getSubject());

                    String userName="";

                    // Unlike work requests, an id of 0 is also looked up here; a negative id uses
                    // the name stored with the approval.
                    if(approval.getRequesterId() > -1){
                        userName = lookup.getUserById(approval.getRequesterId());
                    }else{
                        userName = approval.getRequesterName();
                    }


                    // An empty name or the literal "Unknown" is replaced by the localized label,
                    // so both sources end with the same fallback.
                    if(AppUtils.INSTANCE.isEmptyString(userName) || userName.equals("Unknown")){
                        userName = context.getResources().getString(R.string.unknown);
                    }
                    holder.avatarText.setText(CyvalixUtil.GetTrimmedUserName(userName));
                    GradientDrawable bgShape = (GradientDrawable) holder.avatarText.getBackground();
                    bgShape.setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(userName)));

                    holder.requesterName.setText(context.getString(R.string.by)+" "+userName);

                    if (approval.getCreatedTime() > 0) {

                        String timeDiff = utils.DateDiffernceFormatter(approval.getCreatedTime());

                        holder.createdTime.setText(context.getString(R.string.about) + " " + timeDiff + " " + context.getString(R.string.ago));
                    } else {
                        holder.createdTime.setText("");
                    }

                    // Same priority handling as for work requests, including the short hex
                    // expansion.
                    if (approval.getPriorityId() > -1) {
                        lookup.getTicketPriority(approval.getPriorityId());
                        holder.priorityIcon.setVisibility(View.VISIBLE);
                        String colorString = "";

                        colorString = DbHelper.INSTANCE.getTicketPriorityColorCode(approval.getPriorityId());


                        GradientDrawable priorityShape = (GradientDrawable) holder.priorityIcon.getBackground();
                        if (!(colorString == null || colorString.isEmpty() || colorString.equalsIgnoreCase("null") || colorString.equals(""))) {

                            colorString = colorString.replaceAll("^#(.)(.)(.)$", "#$1$1$2$2$3$3");
                            priorityShape.setColor(Color.parseColor(colorString));
                        }

                    } else {
                        holder.priorityIcon.setVisibility(View.GONE);
                    }

                    // Urgency -1 hides the badge; 1, 2 and 3 give not urgent, urgent and emergency
                    // with their colors, and any other value keeps the badge visible with its
                    // previous text and color.
                    if (approval.getUrgency()==-1){
                        holder.urgency.setVisibility(View.GONE);
                    }else{
                        holder.urgency.setVisibility(View.VISIBLE);
                        GradientDrawable urgencyShape = (GradientDrawable) holder.urgency.getBackground();
                        switch(approval.getUrgency()){
                            case 1:
                                holder.urgency.setText(R.string.not_urgent);
                                urgencyShape.setColor(context.getResources().getColor(R.color.not_urgent));
                                break;
                            case 2:
                                holder.urgency.setText(R.string.urgent);
                                urgencyShape.setColor(context.getResources().getColor(R.color.urgent));
                                break;
                            case 3:
                                holder.urgency.setText(R.string.emergency);
                                urgencyShape.setColor(context.getResources().getColor(R.color.emergency));
                                break;

                        }
                    }



                    // Set last so onClick returns this approval.
                    viewHolder.itemView.setTag(approval);
                }

            }


        }

    }

    private RecyclerView.ViewHolder createRequestViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.list_workrequest, parent, false);
        RequestViewHolder vh = new RequestViewHolder(v, listener);
        return vh;
    }

    /**
     * Holds the list_workrequest views used by both record kinds and reports row clicks.
     */
    class RequestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView requesterName, subject, status, avatarText, serialNo, createdTime, urgency;
        ImageView priorityIcon, approvalIcon;

        public RequestViewHolder(final View itemView, ItemClickListener lis) {
            super(itemView);
            avatarText = (TextView) itemView.findViewById(R.id.wr_requester_avatar);
            serialNo = (TextView) itemView.findViewById(R.id.wr_serialNo);
            status = (TextView) itemView.findViewById(R.id.wr_status);
            subject = (TextView) itemView.findViewById(R.id.wr_subject);
            requesterName = (TextView) itemView.findViewById(R.id.wr_requester_name);
            createdTime = (TextView) itemView.findViewById(R.id.wr_createdTime);
            priorityIcon = (ImageView) itemView.findViewById(R.id.wr_priority);
            urgency = (TextView)itemView.findViewById(R.id.urgency);
            approvalIcon = (ImageView)itemView.findViewById(R.id.iv_approval_icon);

            // As in the asset list, listener here is the adapter's own field; onClick reads it at
            // click time.
            listener = lis;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The tag is cast using the same type string that bindView used, so the cast matches
            // the model that branch stored.
            if (type.equals("workorderrequest")){
                WorkRequest wr = (WorkRequest) view.getTag();

                // The null check skips rows whose tag was cleared for an unreadable record.
                if (listener != null && wr != null) listener.onItemClick(wr, getAdapterPosition(), view.getId());
            }else if (type.equals("approval")){
                Approvals approval = (Approvals) view.getTag();
                if (listener != null) listener.onItemClick(approval, getAdapterPosition(), view.getId());
            }

        }
    }


    class RequestLoadMoreHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public RequestLoadMoreHolder(View v) {
            super(v);
            // Nothing is bound to the spinner holder.
            progressBar = (ProgressBar) v.findViewById(R.id.loadmore_progress);
        }
    }

    /**
     * Holders created later pass this on; existing ones read the field directly on click.
     */
    public void setListener(ItemClickListener lis) {
        listener = lis;
    }
}
