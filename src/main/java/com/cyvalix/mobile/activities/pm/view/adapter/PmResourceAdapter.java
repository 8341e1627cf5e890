/*
 * Shows PM resources as rows with a name, an optional description and a selection icon, and tracks
 * one selected position. Tapping a row's name records that position and redraws all rows, so only
 * that row shows the checked icon while the others show the tinted dot. The resource is then
 * handed to the ResourceClickListener. The view holder is an inner class so it can read and write
 * the adapter's list and selection fields directly.
 */
package com.cyvalix.mobile.activities.pm.view.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.PMResource;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

public class PmResourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<PMResource> resources;
    Context context;
    Drawable checkedIcon;
    Drawable dotIcon;
    /**
     * -1 matches no row, so every row shows the dot until the first tap.
     */
    int previousPosition = -1;
    int selectedPosition = -1;
    PMResource selectedResource = null;

    ResourceClickListener listener;

    public PmResourceAdapter(Context context, List<PMResource> resources, ResourceClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.resources = resources;
        // Both icons are loaded once and shared by all rows. SRC_ATOP tints the dot's pixels with
        // the cost card colour while keeping its shape.
        checkedIcon = context.getResources().getDrawable(R.drawable.ic_checked);
        PorterDuffColorFilter filter = new PorterDuffColorFilter(context.getResources().getColor(R.color.costCardTxtColor), PorterDuff.Mode.SRC_ATOP);
        dotIcon = context.getResources().getDrawable(R.drawable.ic_oval);
        dotIcon.setColorFilter(filter);
    }

    /**
     * The list reference is replaced and all rows are redrawn. selectedPosition keeps its value,
     * so the same index stays checked in the new list.
     */
    public void setResources(List<PMResource> resources) {
        this.resources = resources;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pm_resource_list_item, parent, false);
        return new ResourceViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ResourceViewHolder) {
            PMResource resource = resources.get(position);

            ResourceViewHolder parsedHolder = (ResourceViewHolder) holder;
            parsedHolder.nameText.setText(resource.getResourceName());

            String description = resource.getDescription();
            if (!AppUtils.INSTANCE.isEmptyString(description)) {
                parsedHolder.descText.setText(description);
                parsedHolder.descText.setVisibility(View.VISIBLE);
            } else {
                parsedHolder.descText.setVisibility(View.GONE);
            }
            // The icon is set on every bind because holders are recycled. For example, with
            // selectedPosition 2, only row 2 gets checkedIcon and every other row gets dotIcon.
            parsedHolder.selectionIcon.setImageDrawable(position == selectedPosition ? checkedIcon : dotIcon);
            parsedHolder.selectionIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return resources.size();
    }

    public interface ResourceClickListener {
        void onResourceClicked(PMResource resource);
    }

    class ResourceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        TextView descText;
        ImageView selectionIcon;
        boolean selected = false;

        public ResourceViewHolder(View itemView, ResourceClickListener listener) {
            super(itemView);
            nameText = itemView.findViewById(R.id.resName_tv);
            descText = itemView.findViewById(R.id.resDesc_tv);
            selectionIcon = itemView.findViewById(R.id.resSelBtn);
            // Only the name text takes clicks; taps on the description or the icon do nothing.
            nameText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // NO_POSITION is -1, so returning here avoids calling resources.get(-1) while the
            // holder has no adapter position.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            PMResource resource = resources.get(getAdapterPosition());
            if (id == R.id.resName_tv) {
                selectedResource = resource;
                previousPosition = selectedPosition;
                selectedPosition = getAdapterPosition();
                selected = !selected;
                // A full refresh clears the old checked icon wherever it was and sets the new one
                // in a single pass.
                notifyDataSetChanged();
                // The listener runs after the selection fields are updated, so it sees the new
                // selection.
                listener.onResourceClicked(resource);
            }
        }
    }
}
