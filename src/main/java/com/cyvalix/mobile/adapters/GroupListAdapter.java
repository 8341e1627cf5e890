/*
 * Single-choice list of groups. Each bound row keeps its Groups object in the view tag and shows
 * the tick and border only when it is at selectedPosition, which starts at 0, so the first row is
 * highlighted. A click is passed to the fragment's parent fragment when that implements
 * ItemClickListener, and only then does the highlight move, with every row redrawn.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Groups;

import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.GroupViewHolder> {
    List<Groups> groups;

    int selectedPosition = 0;
    Context context;
    Fragment fragment;
    /**
     * Handed to each holder, but clicks are reported to the parent fragment rather than through
     * this field.
     */
    ItemClickListener listener;

    public GroupListAdapter(List<Groups> groups, Context context, Fragment fragment) {
        this.groups = groups;
        this.context = context;
         this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        Groups group = groups.get(position);
        holder.nameView.setText(group.getGroup_name());

        // onClick reads the group back from this tag, so it must be set on every bind.
        holder.itemView.setTag(group);

        if(selectedPosition == position) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.layoutView.setBackgroundResource(R.drawable.item_select_border);
        }
        else {
            holder.selectIcon.setVisibility(View.GONE);
            // Clearing the background removes a border left on a recycled row.
            holder.layoutView.setBackgroundResource(0);
        }
    }



    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_frag_list_2, parent, false);
        return new GroupViewHolder(view, listener);
    }

    /**
     * Only stores the index; no notify call is made here, so rows show it once they are next
     * bound.
     */
    public void setSelectedPosition(int position)
    {
        selectedPosition = position;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView nameView;
        ImageView selectIcon;
        LinearLayout layoutView;
        public GroupViewHolder(View view, ItemClickListener listner) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.group_name);
            selectIcon = (ImageView) view.findViewById(R.id.select);
            layoutView = (LinearLayout) view.findViewById(R.id.group_layout);
            // The holder has no listener field of its own, so this assigns the adapter's field.
            listener = listner;

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Groups selectedGroup = (Groups) itemView.getTag();
            // The click is ignored when there is no fragment or when fragment.getParentFragment() is not an
            // ItemClickListener. The selection then stays as it was.
            if(fragment != null) {
                if(fragment.getParentFragment() instanceof ItemClickListener) {
                    ((ItemClickListener) fragment.getParentFragment()).onItemClick(selectedGroup, getAdapterPosition(), view.getId());
                    selectedPosition = getAdapterPosition();
                    // Redrawing every row clears the old highlight as well as drawing the new one.
                    notifyDataSetChanged();
                }
            }
        }
    }
}
