/*
 * Shows form attachments as a grid of square thumbnails with rounded corners. The list starts
 * empty and changes only through addAttachment, removeAttachment and clear, and each of these
 * redraws the grid. getView loads each file path with Glide and shows the attachment type's icon,
 * or a generic file icon, until the image arrives.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.FormAttachment;

import java.util.ArrayList;
import java.util.List;

public class FormAttachmentAdapter extends BaseAdapter {

    Context context;

    /**
     * Owned by the adapter; getAttachments returns this same list, not a copy.
     */
    List<FormAttachment> attachments = new ArrayList<>();

    public FormAttachmentAdapter(Context  c){
        context = c;
    }

    public void addAttachment(FormAttachment attachment) {
        int count = attachments.size();
        // Adding at an index equal to the size appends the item at the end.
        attachments.add(count, attachment);
        notifyDataSetChanged();
    }

    public List<FormAttachment> getAttachments() {
        return this.attachments;
    }

    @Override
    public int getCount() {
        return attachments.size();
    }

    @Override
    public Object getItem(int position) {
        return attachments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        Drawable icon;
        if (convertView == null) {  // if it's not recycled, initialize some attributes
            // Both dimensions use image_view_width, so each cell is square.
            float width = context.getResources().getDimension(R.dimen.image_view_width);
            float height = context.getResources().getDimension(R.dimen.image_view_width);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams((int) width, (int) height));
            imageView.setBackground(context.getResources().getDrawable(R.drawable.attachment_bg));
        } else {
            imageView = (ImageView) convertView;
        }

        Constants.AttachmentType type = Constants.AttachmentType.getSourceType(attachments.get(position).getFileType());
        // The generic file icon stays when the file type maps to no AttachmentType.
        icon = context.getResources().getDrawable(R.drawable.ic_file);

        if(type != null){
            icon = context.getResources().getDrawable(type.getIcon());
        }
        RequestBuilder<Drawable> glide = Glide.with(context).load(attachments.get(position).getFilePath());
        glide.transition(DrawableTransitionOptions.withCrossFade());
        // The image is centre-cropped and then given corners of radius 5 px, so the rounding
        // applies to the cropped image.
        glide.apply(new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(5))
                .placeholder(icon));
        glide.into(imageView);
        return imageView;
    }

    public void clear() {
        attachments.clear();
        notifyDataSetChanged();
    }

    public void removeAttachment(int position) {
        // Removes by index, and an out-of-range position throws IndexOutOfBoundsException.
        attachments.remove(position);
        notifyDataSetChanged();
    }
}
