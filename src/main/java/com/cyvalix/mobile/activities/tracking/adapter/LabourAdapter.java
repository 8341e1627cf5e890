/*
 * Lists labour entries with a name, an optional phone number and a selection icon. The chosen ids
 * live in selectedIds and change only through selectLabour and deselectLabour, which refresh one
 * row. A tap on the icon flips the holder's flag and reports it to LabourSelectListener. The icon
 * changes only when the caller answers with select or deselect.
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
import com.cyvalix.mobile.modelClasses.Labour;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LabourAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<Labour> labours;
    LabourSelectListener listener;
    /**
     * Labour ids currently shown as checked, with no duplicates.
     */
    List<Long> selectedIds;

    /**
     * Created once and shared by every row.
     */
    Drawable checkedIcon;
    Drawable unselectedIcon;
    String currency ="";
    AppUtils stringUtil = AppUtils.INSTANCE;

    public LabourAdapter(Context context, List<Labour> labours, LabourSelectListener listener, String currency) {
        this.context = context;
        this.listener = listener;
        this.currency = currency;
        this.labours = labours;
        selectedIds = new ArrayList<>();
        checkedIcon = context.getResources().getDrawable(R.drawable.ic_checked);
        // SRC_ATOP tints the oval with the not-selected colour while keeping the drawable's own
        // shape and transparency.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(context.getResources().getColor(R.color.labourNotSelectedIconColor), PorterDuff.Mode.SRC_ATOP);
        unselectedIcon = context.getResources().getDrawable(R.drawable.ic_oval);
        unselectedIcon.setColorFilter(filter);
    }

    public void setLabours(List<Labour> items) {
        // Clears and refills the list passed to the constructor.
        labours.clear();
        labours.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.wo_labour_list_item, parent, false);
        RecyclerView.ViewHolder viewHolder = new LabourViewHolder(v1, listener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        RecyclerView.ViewHolder viewHolder = holder;
        final Labour labour = labours.get(position);

        if (holder instanceof LabourViewHolder) {
            LabourViewHolder lbrHolder = (LabourViewHolder) viewHolder;

            lbrHolder.nameText.setText(labour.getName());

            if(!stringUtil.isEmptyString(labour.getPhoneNumber()))
            {
                lbrHolder.phoneText.setText(labour.getPhoneNumber());
                lbrHolder.phoneText.setVisibility(View.VISIBLE);
            }
            else
            {
                // INVISIBLE keeps the phone view's space in the row, unlike GONE.
                lbrHolder.phoneText.setVisibility(View.INVISIBLE);
            }

            // The holder's flag is reset on every bind, because holders are recycled between rows.
            if (selectedIds.contains(labour.getId())) {
                lbrHolder.selected = true;
                lbrHolder.selectButton.setImageDrawable(checkedIcon);
            } else {
                lbrHolder.selected = false;
                lbrHolder.selectButton.setImageDrawable(unselectedIcon);
            }
        }
    }

    @Override
    public int getItemCount() {
        return labours.size();
    }

    public void selectLabour(long id, int position) {
        // Guards against adding the same id twice.
        if (!selectedIds.contains(id))
            selectedIds.add(id);
        notifyItemChanged(position);
    }

    public void deselectLabour(long id, int position) {
        // A long argument is boxed, so this removes the value, not an index; an id not in the list
        // leaves it unchanged.
        selectedIds.remove(id);
        notifyItemChanged(position);
    }

    public interface LabourSelectListener {
        public void onSelectionChanged(boolean isChecked, Labour item, int position);
    }

    class LabourViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameText, costText, phoneText;
        /**
         * The holder's copy of the row state; set on bind and flipped on click.
         */
        boolean selected = false;
        ImageView selectButton;

        public LabourViewHolder(View view, LabourSelectListener clickListener) {
            super(view);
            nameText = view.findViewById(R.id.lbrName_tv);
            costText = view.findViewById(R.id.cost_tv);
            phoneText = view.findViewById(R.id.phone_tv);
            selectButton = view.findViewById(R.id.lbrSelBtn);

            selectButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();

            int adapterPos = getAdapterPosition();
            // A tap while the row has no adapter position is ignored.
            if (adapterPos == RecyclerView.NO_POSITION) return;
            Labour labour = labours.get(adapterPos);

            switch (id) {
                case R.id.lbrSelBtn:
                    // The flag flips and is reported at once, but the icon is redrawn only after
                    // the listener calls selectLabour or deselectLabour.
                    selected = !selected;
                    listener.onSelectionChanged(selected, labour, getAdapterPosition());
                    break;
            }
        }
    }
}
