/*
 * Lists attachments from an in-memory list and shows each one's name, size, type icon tinted in
 * the type's colour, upload date and uploader. The content type is mapped through
 * Constants.AttachmentType to pick the icon and colour. The uploader comes from a user lookup when
 * an id is set, and otherwise from the stored name. A click on a row or on its download button
 * goes to one ItemClickListener with the attachment, its position and the clicked view's id, and
 * that id is how the receiver tells the two apart.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Attachment;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class AttachmentListAdapter extends RecyclerView.Adapter<AttachmentListAdapter.AttachmentViewHolder>{

    private Context context;
    private List<Attachment> attachments;
    private ItemClickListener itemListener;
    /**
     * Shared singletons: one formats dates, the other resolves uploader ids to users.
     */
    AppUtils formatter = AppUtils.INSTANCE;
    DbHelper userUtil = DbHelper.INSTANCE;

    Drawable icon;
    public AttachmentListAdapter(Context context, List<Attachment> attachments, ItemClickListener listener) {
        this.context = context;
        this.attachments = attachments;
        this.itemListener = listener;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; the constructor or setAttachments supplies it.
        return this.attachments.size();
    }

    @Override
    public void onBindViewHolder(AttachmentViewHolder attachmentViewHolder, int i) {
        Attachment attachment = attachments.get(i);
        // A null entry is left unbound.
        if (attachment != null) {
            // The size text is set only when a size exists. Otherwise it is cleared.
            if(attachment.getFileSize() != null){
                attachmentViewHolder.sizeText.setText(AppUtils.getFileSize(attachment.getFileSize()));
            } else {
                attachmentViewHolder.sizeText.setText("");
            }

            attachmentViewHolder.nameText.setText(attachment.getFieldName());

            Constants.AttachmentType type = Constants.AttachmentType.getSourceType(attachment.getContentType());
            // An unrecognised content type clears the name's icon.
            if(type == null){
                Log.e("AttachmentListAdapter", "content type null");
                attachmentViewHolder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
            else {
                // The colour is resolved on each bind from the type's colour resource.
                int color = ContextCompat.getColor(context, type.getColorCode());

                icon = context.getResources().getDrawable(type.getIcon());

                // The type icon is set as the start drawable and then tinted below.
                attachmentViewHolder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(type.getIcon(), 0, 0, 0);
                // SRC_IN keeps the icon's shape but paints it entirely in the type colour; empty
                // drawable slots are skipped.
                for (Drawable drawable : attachmentViewHolder.nameText.getCompoundDrawables()) {
                    if (drawable != null) {
                        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    }
                }
                Log.e("Not Null", type.getStringVal());
            }

            // The upload time is preferred and the created time is the fallback, both shown as
            // day-month-year; when both are null the text isn't set in this bind.
            if(attachment.getUploadedTime() != null){
                attachmentViewHolder.uploadedTimeText.setText(formatter.DateFormatter(attachment.getUploadedTime(), "dd-MM-yyyy"));
            } else if(attachment.getCreatedTime() != null){
                attachmentViewHolder.uploadedTimeText.setText(formatter.DateFormatter(attachment.getCreatedTime(), "dd-MM-yyyy"));
            }

            // A positive uploader id wins and is resolved through DbHelper. With 0 or a negative
            // id, the stored name is used, or "Unknown" when that name is null or empty.
            if(attachment.getUploadedById() > 0l){
                attachmentViewHolder.uploadByText.setText(userUtil.getUserById(attachment.getUploadedById()));
            } else if(attachment.getUploadedBy() == null || attachment.getUploadedBy().isEmpty()){
                attachmentViewHolder.uploadByText.setText("Unknown");
            } else{
                attachmentViewHolder.uploadByText.setText(attachment.getUploadedBy());
            }
        }
    }

    @Override
    public AttachmentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.attachment_item, viewGroup, false);
        return new AttachmentViewHolder(view, itemListener);
    }

    public void setAttachments(ArrayList<Attachment> myAttachments) {
        // The new list replaces the old one, and every row is redrawn.
        attachments = myAttachments;
        notifyDataSetChanged();
    }

    public class AttachmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameText, sizeText;
        Button typeButton, downloadButton;
        TextView uploadedTimeText;
        TextView uploadByText;
        public AttachmentViewHolder(View root, ItemClickListener itemListener) {
            super(root);
            this.nameText = (TextView) root.findViewById(R.id.attachment_fileName);
            this.sizeText = (TextView) root.findViewById(R.id.attachment_size);
            this.typeButton = (Button) root.findViewById(R.id.attachment_type);
            this.downloadButton = (Button) root.findViewById(R.id.download_file);
            this.uploadedTimeText = root.findViewById(R.id.uploadedTime);
            this.uploadByText = root.findViewById(R.id.uploadBy);

            // Writes the given listener into the adapter's field; onCreateViewHolder passes that
            // same field, so its value doesn't change.
            AttachmentListAdapter.this.itemListener = itemListener;
            root.setOnClickListener(this);
            // The row and the download button share this handler, and onClick passes view.getId()
            // so the receiver can tell which was clicked.
            downloadButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Log.e("Click", String.valueOf(view.getId()));
            int position = getAdapterPosition();
            // NO_POSITION means the holder isn't tied to a current item, so the click is dropped
            // instead of indexing the list with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            itemListener.onItemClick(attachments.get(position), position, view.getId());
        }
    }
}
