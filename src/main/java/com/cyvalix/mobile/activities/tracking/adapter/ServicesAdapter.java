/*
 * Lists services with a name, a price and a selection icon, reusing the labour row layout.
 * Selected ids are kept in selectedIds and changed only through selectService and deselectService,
 * which refresh one row. An icon tap flips the holder's flag and reports it to
 * ServicesSelectListener, which must answer with select or deselect for the icon to change.
 */
package com.cyvalix.mobile.activities.tracking.adapter;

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
import com.cyvalix.mobile.modelClasses.Services;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ServicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<Services> services;
    ServicesSelectListener listener;
    /**
     * Service ids currently shown as checked, with no duplicates.
     */
    List<Long> selectedIds;

    Drawable checkedIcon;
    Drawable unselectedIcon;
    String currency ="";
    AppUtils stringUtil = AppUtils.INSTANCE;

    public ServicesAdapter(Context context, List<Services> services, ServicesSelectListener listener, String currency) {
        this.context = context;
        this.listener = listener;
        this.currency = currency;
        this.services = services;
        selectedIds = new ArrayList<>();
        checkedIcon = context.getResources().getDrawable(R.drawable.ic_checked);
        PorterDuffColorFilter filter = new PorterDuffColorFilter(context.getResources().getColor(R.color.labourNotSelectedIconColor), PorterDuff.Mode.SRC_ATOP);
        unselectedIcon = context.getResources().getDrawable(R.drawable.ic_oval);
        // Same tint as in the labour list: the oval is coloured with the not-selected colour under
        // SRC_ATOP.
        unselectedIcon.setColorFilter(filter);
    }

    public void setServices(List<Services> items) {
        // Clears and refills the list passed to the constructor.
        services.clear();
        services.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the labour row layout and its view ids.
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.wo_labour_list_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new ServicesAdapter.ServicesViewHolder(v1, listener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        RecyclerView.ViewHolder viewHolder = holder;
        final Services services = this.services.get(position);

        if (holder instanceof ServicesViewHolder) {
            ServicesAdapter.ServicesViewHolder serviceHolder = (ServicesAdapter.ServicesViewHolder) viewHolder;

            serviceHolder.nameText.setText(services.getName());

            // Any buying price that is not above zero is shown as 0.0; with currency "USD" a price
            // of -5 shows "USD 0.0" and a price of 12.5 shows "USD 12.5".
            Double cost = services.getBuyingPrice() > 0 ? services.getBuyingPrice() : 0.0;
            serviceHolder.priceText.setText(currency + " " + cost);

            // The flag and icon are reset on every bind, because holders are recycled.
            if (selectedIds.contains(services.getId())) {
                serviceHolder.selected = true;
                serviceHolder.selectButton.setImageDrawable(checkedIcon);
            } else {
                serviceHolder.selected = false;
                serviceHolder.selectButton.setImageDrawable(unselectedIcon);
            }
        }
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    public void selectService(long id, int position) {
        if (!selectedIds.contains(id))
            selectedIds.add(id);
        notifyItemChanged(position);
    }

    public void deselectService(long id, int position) {
        // The long is boxed, so the value is removed rather than an index.
        selectedIds.remove(id);
        notifyItemChanged(position);
    }

    public interface ServicesSelectListener {
        void onSelectionChanged(boolean isChecked, Services item, int position);
    }

    class ServicesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameText, costText, priceText;
        boolean selected = false;
        ImageView selectButton;

        public ServicesViewHolder(View view, ServicesSelectListener clickListener) {
            super(view);
            nameText = view.findViewById(R.id.lbrName_tv);
            costText = view.findViewById(R.id.cost_tv);
            // The price goes into the view with id phone_tv of the shared layout.
            priceText = view.findViewById(R.id.phone_tv);
            selectButton = view.findViewById(R.id.lbrSelBtn);

            selectButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();

            int adapterPos = getAdapterPosition();
            // Looks up the service by the holder's current adapter position.
            Services services = ServicesAdapter.this.services.get(adapterPos);

            switch (id) {
                case R.id.lbrSelBtn:
                    // The flag flips and is reported; the icon waits for the listener's select or
                    // deselect call.
                    selected = !selected;
                    listener.onSelectionChanged(selected, services, getAdapterPosition());
                    break;
            }
        }
    }
}
