/*
 * Lists Users names in a RecyclerView with at most one selected row, marked by a check icon and a
 * bordered background. A tap reads the row's tagged user and forwards it to the parent of the
 * given fragment, if that parent implements ItemClickListener, then moves the selection to the
 * tapped row and redraws the list. Callers can also set the selection directly with
 * setSelectedPosition.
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
import com.cyvalix.mobile.modelClasses.Users;

import java.util.List;

public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.UserViewHolder> {
    /**
     * -1 means no row is selected.
     */
    int selectedPosition = -1;
    List<Users> users;
    Context context;

    Fragment fragment;
    ItemClickListener listener;

    public UsersAdapter(List<Users> users, Context context, Fragment fragment) {
        this.users = users;
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_frag_list_2, parent, false);
        return new UserViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        Users user = users.get(position);
        holder.nameText.setText(user.getName());
        holder.itemView.setTag(user);
        // Both branches set the icon and background, so a recycled holder never keeps an old
        // selection mark.
        if (selectedPosition == position) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.itemLayout.setBackgroundResource(R.drawable.item_select_border);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
            holder.itemLayout.setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Sends no notify, so the caller has to refresh for the change to show.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameText;
        ImageView selectIcon;
        LinearLayout itemLayout;

        public UserViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.group_name);
            selectIcon = (ImageView) itemView.findViewById(R.id.select);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.group_layout);

            UsersAdapter.this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The tag set in onBindViewHolder identifies the user this recycled row shows now.
            Users user = (Users) itemView.getTag();
            // The click is forwarded only when the parent fragment (the selection dialog)
            // implements ItemClickListener. Otherwise the selection does not move either.
            if (fragment != null && fragment.getParentFragment() instanceof ItemClickListener) {
                ((ItemClickListener) fragment.getParentFragment()).onItemClick(user, getAdapterPosition(), view.getId());
                // The full refresh redraws both the old and the new row: moving from 2 to 5 clears
                // the border on row 2 and draws it on row 5.
                selectedPosition = getAdapterPosition();
                notifyDataSetChanged();
            }
       }
    }

    /**
     * The value is handed to holders created later in onCreateViewHolder.
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

}
