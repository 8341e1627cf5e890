/*
 * Feeds a RecyclerView from a list of items of one kind, fixed by the class passed to the
 * constructor. KeyValueItem rows show a name and a value, and Approver rows show a name, a role,
 * an initials avatar and a status icon. onCreateViewHolder picks the layout and holder from that
 * class, and onBindViewHolder passes each item, its position and the shared click listener to the
 * holder's bind. Both holders read the adapter's list size and showLastDivider to decide whether
 * the last row draws its divider. Key-value rows also read cardType and the two fonts loaded once
 * in the constructor.
 */
package com.cyvalix.mobile.activities.adapters2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.detail.model.KeyValueItem;
import com.cyvalix.mobile.adapters.BindableViewHolder;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Approver;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;

import java.util.List;

public class ItemAdapter <T> extends RecyclerView.Adapter<BindableViewHolder> {

    /**
     * Replaced by setItems, not copied. The holders also read its size to find the last row.
     */
    private List<T> items; //adapter items

    Context context;
    Class itemType = KeyValueItem.class;
    ItemClickListener<T> itemListener;
    boolean showLastDivider = true;
    Typeface regularFont, semiboldFont;
    /**
     * Shown in key-value rows whose value AppUtils.isEmptyString reports as empty.
     */
    private String emptyText = "---";
    /**
     * Compared case-insensitively with "PriorityCard" in key-value rows to choose the semibold
     * font for the value. Any other value gives the regular font.
     */
    String cardType;

    public ItemAdapter(List<T> items, Context context, Class clazz, ItemClickListener<T> itemListener, String type) {

        this.items = items;
        this.context = context;
        this.itemType = clazz;
        this.itemListener = itemListener;
        this.cardType = type;
        // Both fonts are loaded once here, so each bind only sets an existing Typeface.
        this.regularFont = ResourcesCompat.getFont(this.context, R.font.proxima_nova_regular);
        this.semiboldFont = ResourcesCompat.getFont(this.context, R.font.proxima_nova_semibold);
    }

    /**
     * Sets showLastDivider to false. Rows already on screen keep their divider until they are
     * bound again, because no change is notified here.
     */
    public void hideLastDivider(boolean hide){

        this.showLastDivider = false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BindableViewHolder holder, int position) {
        holder.bind(items.get(position), position, itemListener);
    }

    @Override
    public BindableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The holder kind depends only on itemType, compared by class identity and not by
        // viewType, so one adapter instance builds one kind of row.
        BindableViewHolder holder = null;

        if (itemType == KeyValueItem.class) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_key_value_item, parent, false);
            holder = new KeyValueViewHolder(view);
        } else if (itemType == Approver.class){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.approvers_list_item, parent, false);
            holder = new ApproverViewHolder(view);
        }

        return holder;
    }

    /**
     * Swaps in the new list and redraws every row, which also works out again which row is last
     * for the divider.
     */
    public void setItems(List<T> items) {

        this.items = items;
        this.notifyDataSetChanged();
    }

    class KeyValueViewHolder extends BindableViewHolder<KeyValueItem, ItemClickListener<KeyValueItem>> {

        TextView nameView, valueView;
        View dividerView;

        public KeyValueViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.nameTxt);
            valueView = itemView.findViewById(R.id.valueTxt);
            dividerView = itemView.findViewById(R.id.div);
        }

        @Override
        public void bind(KeyValueItem item, int position, ItemClickListener<KeyValueItem> itemListener) {

            nameView.setText(item.getName());
            // Starts from the placeholder, so a null or empty value shows "---" instead of a blank
            // cell.
            String value = emptyText;
            if(!AppUtils.INSTANCE.isEmptyString(item.getValue())){
                value = item.getValue();
            }
            // Only the value text changes font. The name keeps the font set by its layout.
            if(cardType.equalsIgnoreCase("PriorityCard")){
                valueView.setTypeface(semiboldFont);
            }else{
                valueView.setTypeface(regularFont);
            }

            valueView.setText(value);

            // Visibility is set in both branches because holders are recycled: a holder that hid
            // its divider as the last row must show it again when it is rebound elsewhere.
            // Example: with 5 items and showLastDivider false, only position 4 hides its divider.
            if(position == (items.size() - 1) && !showLastDivider)  dividerView.setVisibility(View.GONE);
            else dividerView.setVisibility(View.VISIBLE);
        }
    }

    class ApproverViewHolder extends BindableViewHolder<Approver, ItemClickListener<Approver>>{

        TextView nameView, roleView, avatarView;
        ImageView statusView;
        View dividerView;

        public ApproverViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.name);
            roleView = view.findViewById(R.id.role);
            avatarView = view.findViewById(R.id.userAvatar);
            statusView = view.findViewById(R.id.statusImg);
            dividerView = view.findViewById(R.id.div);
        }

        @Override
        public void bind(Approver approver, int position, ItemClickListener<Approver> itemListener) {

            // Falls back to "Unknown" with an empty role when either the user or its name is null.
            // The avatar initials and background colour are then derived from "Unknown" instead of
            // a name.
            if (approver.getUser()!=null){
                String name = approver.getUser().getName();
                if(name != null) {
                    nameView.setText(name);
                    roleView.setText(approver.getRole());
                    // The initials come from the name. The avatar background, cast to
                    // GradientDrawable, is tinted with the colour string GetRandomBgColor returns
                    // for that same name, parsed by Color.parseColor.
                    avatarView.setText(CyvalixUtil.GetTrimmedUserName(name));
                    ((GradientDrawable)avatarView.getBackground()).setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(name)));

                } else {
                    nameView.setText("Unknown");
                    roleView.setText("");
                    avatarView.setText(CyvalixUtil.GetTrimmedUserName("Unknown"));
                    ((GradientDrawable)avatarView.getBackground()).setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor("Unknown")));

                }
            } else {
                nameView.setText("Unknown");
                roleView.setText("");
                avatarView.setText(CyvalixUtil.GetTrimmedUserName("Unknown"));
                ((GradientDrawable)avatarView.getBackground()).setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor("Unknown")));
            }

            // A positive action time shows the success icon. Zero or a negative time shows the
            // failed icon.
            if(approver.getActionTime() > 0){

                statusView.setImageResource(R.drawable.ic_success);
            }else{

                statusView.setImageResource(R.drawable.ic_failed);
            }

            // Uses the same last-row divider rule as key-value rows and resets it on every bind,
            // for recycled holders.
            if(position == (items.size() - 1) && !showLastDivider)  dividerView.setVisibility(View.GONE);
            else dividerView.setVisibility(View.VISIBLE);

        }
    }
}
