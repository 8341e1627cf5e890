/*
 * Lists organizations in a RecyclerView and marks the one whose domain name matches the selected
 * domain with a check icon. Each row's view is tagged with its Organizations item, and a tap
 * reports that item, its adapter position and the row view's id to the listener. setSelectedDomain
 * must be called before rows are bound.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Organizations;

import java.util.List;

public class OrganizationAdapter extends RecyclerView.Adapter<OrganizationAdapter.OrganizationViewHolder> {

    List<Organizations> organizations;
    Context context;
    ItemClickListener listener;
    /**
     * This must be set through setSelectedDomain before the first bind, because onBindViewHolder
     * calls equals on it.
     */
    String selectedDomain;


    public OrganizationAdapter(Context context, List<Organizations> organizations) {
        this.context = context;
        this.organizations = organizations;
    }

    @Override
    public void onBindViewHolder(OrganizationViewHolder holder, int position) {
        Organizations organizations = this.organizations.get(position);
        holder.nameView.setText(organizations.getOrgName());
        // A row whose domain name matches the selected domain gets the check icon at its end.
        if (this.selectedDomain.equals(organizations.getDomainName())) {
            Drawable img = context.getResources().getDrawable(R.drawable.ic_checked_icon_listview);
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        } else {
            // Clearing the drawables stops a recycled row from keeping the check icon of a
            // previously selected organization.
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // The tag is what onClick reads back, so a tap always reports the item bound most
        // recently.
        holder.itemView.setTag(organizations);
    }

    @Override
    public int getItemCount() {
        return this.organizations.size();
    }

    @Override
    public OrganizationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View view = li.inflate(R.layout.list_org_item, parent, false);

        return new OrganizationViewHolder(view, listener);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }


    public void setSelectedDomain(String selectedDomain) {
        this.selectedDomain = selectedDomain;
    }

    class OrganizationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;

        public OrganizationViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);

            nameView = itemView.findViewById(R.id.orgName);
            // This writes back the same listener the adapter passed in, so the field does not
            // change.
            OrganizationAdapter.this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The tag is read when the tap happens, so the item matches whatever row the holder
            // shows at that moment.
            Organizations item = (Organizations) itemView.getTag();

            if (listener != null) {
                // The third argument is the id of the clicked view, which here is the row root.
                listener.onItemClick(item, getAdapterPosition(), view.getId());
            }
        }
    }
}
