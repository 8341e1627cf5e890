/*
 * Shows work-order service rows in one of two ways: payment type 1 gets a quantity stepper, and
 * payment type 2 gets a start/end time and duration block. Three maps keyed by service id track
 * state: originalServices holds copies taken in setServices, selectedServices holds rows whose
 * quantity, duration or times now differ from those copies, and checkedServices holds rows ticked
 * in selection mode. ServiceViewHolder handles row events, edits the WOServices in the shared
 * list, recomputes cost and calls updateSelection. Time edits go out through the listener's
 * openTimeEditor and come back through updateTime, which needs timePickerPosition set by a row
 * click first. clearSelection deletes the ticked rows from the list.
 */
package com.cyvalix.mobile.activities.tracking.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.InventoryCallbacks;
import com.cyvalix.mobile.callbacks.RowStateListener;
import com.cyvalix.mobile.modelClasses.WOServices;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class WoServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements InventoryCallbacks {
    List<WOServices> services;
    /**
     * Services whose editable values differ from their snapshot in originalServices;
     * getChangedCount and getSelectedServices expose it and clearChanges empties it.
     */
    HashMap<Long, WOServices> selectedServices;
    /**
     * Services ticked in selection mode; emptied whenever selection mode is turned off and after
     * clearSelection.
     */
    HashMap<Long, WOServices> checkedServices;
    /**
     * Baseline copies used by isChanged; a service whose id is absent here always counts as
     * changed.
     */
    HashMap<Long, WOServices> originalServices;
    InventoryCallbacks.ActionListener listener;
    CyvalixUtil cyvalixUtil;
    AppUtils util = AppUtils.INSTANCE;
    Activity activity;
    /**
     * Both icons get the same removeItemColor tint in initDrawables; the oval marks an unticked
     * row in selection mode and checkedIcon a ticked one.
     */
    Drawable ovalIcon;
    Drawable checkedIcon;
    String currencySymbol = "";
    /**
     * Placeholder shown for a start or end time that is zero or less.
     */
    String emptyValue = "-";
    // position of the row whose time picker is open, -1 if none
    int timePickerPosition = -1;

    /**
     * Patterns passed to CyvalixUtil.DateFormatter: hour and minute with an AM/PM marker, and
     * day-month-year.
     */
    String timeFormat = "hh:mm a";
    String dateFormat = "dd-MM-yyyy";

    public WoServiceAdapter(Activity activity, List<WOServices> services, InventoryCallbacks.ActionListener listener, String currencySymbol) {
        this.activity = activity;
        this.services = services;
        this.listener = listener;
        this.currencySymbol = currencySymbol;
        this.selectedServices = new HashMap<>();
        this.checkedServices = new HashMap<>();
        this.originalServices = new HashMap<>();
        // The two icons are tinted once here and then shared by every row.
        initDrawables();
    }

    private void uncheckService(WOServices s) {
        if (checkedServices.containsKey(s.getId())) {
            checkedServices.remove(s.getId());
        }
    }

    @Override
    public int getSelectedCount() {
        return checkedServices.size();
    }

    @Override
    public int getChangedCount() {
        return selectedServices.size();
    }

    private void initDrawables() {

        cyvalixUtil = new CyvalixUtil(activity);
        // SRC_ATOP paints the colour over the drawable's opaque pixels only, so the icon keeps its
        // shape.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(activity.getResources().getColor(R.color.removeItemColor), PorterDuff.Mode.SRC_ATOP);
        checkedIcon = activity.getResources().getDrawable(R.drawable.ic_checked);
        checkedIcon.setColorFilter(filter);
        ovalIcon = activity.getResources().getDrawable(R.drawable.ic_oval);
        ovalIcon.setColorFilter(filter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shows the part1A header of the inflated layout and hides part1B.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wo_summary_tool_type1, parent, false);
        view.findViewById(R.id.part1A).setVisibility(View.VISIBLE);
        view.findViewById(R.id.part1B).setVisibility(View.GONE);

        return new ServiceViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        WOServices s = services.get(position);
        String name = s.getService().getName();
        // The ticked state comes from checkedServices, not the holder, because holders are
        // recycled across positions; it is copied into the holder below so taps toggle from the
        // right state.
        boolean checked = checkedServices.containsKey(s.getId());

        ServiceViewHolder serviceViewHolder = ((ServiceViewHolder) rawHolder);
        serviceViewHolder.nameView.setText(name);
        serviceViewHolder.idView.setText(s.getId() + "");
        // First shows the empty oval in selection mode or hides the box otherwise, then
        // updateCheckIcon overrides it for ticked rows, so a ticked row keeps its icon visible
        // even outside selection mode.
        updateSelectionIcon(serviceViewHolder.checkBox);
        updateCheckIcon(checked, serviceViewHolder.checkBox);
        serviceViewHolder.checked = checked;

        long startTime = s.getStartTime();
        long endTime = s.getEndTime();
        String startTimeString, startDateString, endDateString, endTimeString;
        // All four start as the placeholder, so a side with no time set shows "-".
        startDateString = endDateString = endTimeString = startTimeString = emptyValue;

        serviceViewHolder.quantityInput.setText(s.getQuantity() + "");

        // Type 1 is per unit and shows the stepper; type 2 is per hour and shows the time block.
        // Any other value changes none of the layout visibilities, so such a row keeps whatever
        // the recycled holder last showed.
        if (s.getService().getPaymentType() == 1) {
            serviceViewHolder.part3Layout.setVisibility(View.VISIBLE);
            serviceViewHolder.part2Layout.setVisibility(View.GONE);
            serviceViewHolder.rateView.setText(util.twoDecimalPrecision(s.getService().getBuyingPrice()) + " " + currencySymbol);
            // Cost is rounded to two decimals and printed as a raw double with no currency symbol,
            // unlike the type 2 branch.
            double cost = CyvalixUtil.getFormatedDoubleDecimals(s.getCost(), 2);
            serviceViewHolder.totalView.setText(cost + "");
            serviceViewHolder.plusMinusLayout.setVisibility(View.VISIBLE);
        } else if (s.getService().getPaymentType() == 2) {

            serviceViewHolder.plusMinusLayout.setVisibility(View.GONE);
            serviceViewHolder.part2Layout.setVisibility(View.VISIBLE);
            serviceViewHolder.part3Layout.setVisibility(View.GONE);

            // The time block appears once either end is set; with both zero only the add-time
            // prompt is shown.
            if (startTime > 0 || endTime > 0) {
                serviceViewHolder.part2Top.setVisibility(View.VISIBLE);
                serviceViewHolder.addTimeView.setVisibility(View.GONE);
                if (startTime > 0) {
                    startTimeString = cyvalixUtil.DateFormatter(startTime, timeFormat);
                    startDateString = cyvalixUtil.DateFormatter(startTime, dateFormat);
                }
                if (endTime > 0) {
                    endTimeString = cyvalixUtil.DateFormatter(endTime, timeFormat);
                    endDateString = cyvalixUtil.DateFormatter(endTime, dateFormat);
                }

                serviceViewHolder.startTimeView.setText(startTimeString);
                serviceViewHolder.startDateView.setText(startDateString);
                serviceViewHolder.endTimeView.setText(endTimeString);
                serviceViewHolder.endDateView.setText(endDateString);
                serviceViewHolder.durationView.setText(s.getDuration() + "");
                serviceViewHolder.rateView.setText(util.twoDecimalPrecision(s.getService().getBuyingPrice()) + " " + currencySymbol + "/hr");
                double cost = CyvalixUtil.getFormatedDoubleDecimals(s.getCost(), 2);
                serviceViewHolder.totalView.setText(util.twoDecimalPrecision(cost) + " " + currencySymbol);
            } else {
                serviceViewHolder.addTimeView.setVisibility(View.VISIBLE);
                serviceViewHolder.part2Top.setVisibility(View.GONE);
            }
        }

        // A new focus listener is attached to the quantity field on every bind, replacing the
        // previous one.
        serviceViewHolder.quantityInput.setFocusable(true);
        serviceViewHolder.quantityInput.setOnFocusChangeListener(new NoOpFocusChangeListener(this));

    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    public HashMap getSelectedServices() {
        return selectedServices;
    }

    /**
     * Read by updateSelectionIcon and updateCheckIcon to decide whether unticked boxes stay
     * visible.
     */
    private boolean selectionEnabled = false;

    @Override
    public boolean hasSelection() {
        return selectionEnabled;
    }

    private void updateSelectionIcon(ImageView checkBox) {
        if (selectionEnabled) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setImageDrawable(ovalIcon);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearChanges() {
        selectedServices.clear();
    }


    /**
     * An unticked box is hidden only outside selection mode, which leaves the oval set by
     * updateSelectionIcon in place otherwise.
     */
    private void updateCheckIcon(boolean checked, ImageView checkBox) {
        if (checked) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setImageDrawable(checkedIcon);
        } else {
            if (!selectionEnabled)
                checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the four editable values with the snapshot; cost is not compared. Example: snapshot
     * quantity 2, current 3 gives changed; stepping back to 2 gives unchanged.
     */
    private boolean isChanged(WOServices ser) {
        WOServices original = originalServices.get(ser.getId());
        if (original == null) return true;
        boolean quantityChanged = original.getQuantity() != ser.getQuantity();
        boolean durationChanged = original.getDuration() != ser.getDuration();
        boolean startTimeChanged = original.getStartTime() != ser.getStartTime();
        boolean endTimeChanged = original.getEndTime() != ser.getEndTime();
        return quantityChanged || durationChanged || startTimeChanged || endTimeChanged;
    }

    /**
     * Keeps selectedServices in step with isChanged, so a row that is edited and then restored to
     * its snapshot values drops out of the changed set.
     */
    private void updateSelection(long id, WOServices s) {
        if (isChanged(s)) {
            selectedServices.put(id, s);
        } else if (selectedServices.containsKey(id)) {
            selectedServices.remove(id);
        }
    }

    public void removeSelected(Long id) {
        if (selectedServices.containsKey(id)) {
            selectedServices.remove(id);
        }
    }


    @Override
    public void clearSelection() {
        for (Long id : checkedServices.keySet()) {
            removeSelected(id);
            removeService(checkedServices.get(id));
        }
        checkedServices.clear();
        setSelectionMode(false);
        notifyDataSetChanged();
    }

    @Override
    public void setSelectionMode(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
        // Leaving selection mode drops all ticks, so entering it again starts with none.
        if (!this.selectionEnabled) {
            checkedServices.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * Refills the list object given to the constructor rather than replacing the reference, so the
     * caller's list changes too. Each entry is snapshotted through new WOServices(ser), so
     * isChanged compares against these copies rather than the live objects. No notify call is made
     * here.
     */
    public void setServices(Collection<WOServices> wos) {
        services.clear();
        services.addAll(wos);
        originalServices.clear();
        for (WOServices ser : wos) {
            originalServices.put(ser.getId(), new WOServices(ser));
        }
    }

    /**
     * Ticking sets the tinted check icon and records the service. Unticking hides the box and
     * drops the service, and the following full redraw restores the oval if selection mode is on.
     * The local starts as the current drawable, so unticking reapplies the current drawable.
     */
    private void toggleService(ImageView checkBox, WOServices wO_service, boolean checked) {
        Drawable checkedIcon = checkBox.getDrawable();
        if (checked) {
            checkedIcon = this.checkedIcon;
            addChecked(wO_service);
        } else {
            checkBox.setVisibility(View.GONE);
            uncheckService(wO_service);
        }
        checkBox.setImageDrawable(checkedIcon);
        notifyDataSetChanged();
    }

    private void addChecked(WOServices s) {
        checkedServices.put(s.getId(), s);

    }

    /**
     * Steps the quantity by +1 or -1 from the text field's value, not from the model, and only
     * when the row is editable. Empty text counts as 0, and a minus at 0 does nothing. Example:
     * field "2" and minus give 1; the text becomes "1", the cost becomes buying price × 1, and the
     * row is rechecked against its snapshot.
     */
    private void changeQuantity(int quantity, EditText number, WOServices wO_service, TextView total, boolean isEditable, String quantityType) {
        if (isEditable) {
            String text = number.getText().toString();
            int count = text.isEmpty() ? 0 : Integer.parseInt(text);
            if (count == 0 && quantity == -1) {
            } else {
                count += quantity;
                wO_service.setQuantity(count);
                if (quantityType.equals("item")) {
                    number.setText(count + "");
                } else {
                    DecimalFormat df = new DecimalFormat("###.#");
                    number.setText(df.format(count));
                }
                // Example: buying price 12.5 and count 3 give a cost of 37.5, shown as 37.50
                // followed by the symbol.
                double cost = wO_service.getService().getBuyingPrice() * count;
                wO_service.setCost(cost);
                total.setText(util.twoDecimalPrecision(cost) + " " + currencySymbol);
                updateSelection(wO_service.getId(), wO_service);
            }
        }
    }

    private void removeService(WOServices s) {
        if (services.contains(s)) {
            services.remove(s);
        }
    }

    @Override
    public List<Long> getSelectedItems() {
        List<Long> ids = new ArrayList<>();
        ids.addAll(checkedServices.keySet());
        return ids;
    }


    /**
     * Re-applies the quantity already stored on the model, which onEditorAction sets just before,
     * rewriting the field, cost and changed-set entry. The text read here only decides the skip
     * case, where the field parses to 0 and the stored quantity is -1.
     */
    private void applyQuantity(EditText number, WOServices wO_service, TextView total, boolean isEditable, String type) {
        if (isEditable) {
            String text = number.getText().toString();
            int count = text.isEmpty() ? 0 : Integer.parseInt(text);
            if (count == 0 && wO_service.getQuantity() == -1) {
            } else {
                count = wO_service.getQuantity();
                wO_service.setQuantity(count);
                if (type.equals("item")) {
                    number.setText(count + "");
                } else {
                    DecimalFormat df = new DecimalFormat("###.#");
                    number.setText(df.format(count));
                }
                double cost = wO_service.getService().getBuyingPrice() * count;
                wO_service.setCost(cost);
                total.setText(util.twoDecimalPrecision(cost) + " " + currencySymbol);
                updateSelection(wO_service.getId(), wO_service);
            }
        }
    }


    @Override
    public void updateTime(long start, long end, double duration) {
        if (timePickerPosition != -1) {
            WOServices s = services.get(timePickerPosition);
            if (s.getStartTime() != start || s.getEndTime() != end || s.getDuration() != duration) {
                s.setStartTime(start);
                s.setEndTime(end);
                s.setDuration(duration);
                // The row is redrawn with the new times, the changed set is updated, and the
                // listener is told about the edit with -1 as the event argument.
                notifyItemChanged(timePickerPosition);
                updateSelection(s.getId(), s);
                listener.onSelectionChanged(s, timePickerPosition, -1);
            }
        }
        timePickerPosition = -1;
    }

    /**
     * Row holder that is its own listener for clicks, long presses and the keyboard Done action.
     * On each event it looks up the WOServices by current adapter position rather than storing it,
     * because the holder is rebound to other rows.
     */
    class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, RowStateListener, TextView.OnEditorActionListener {
        TextView nameView;
        TextView idView;
        EditText quantityInput;
        TextView qtyView;
        ImageView minusButton;
        ImageView plusButton;
        TextView rateView;
        TextView totalView;
        View addTimeView;

        InventoryCallbacks.ActionListener listener;

        ImageView checkBox;
        /**
         * Mirrors the row's ticked state; set on bind and flipped on a checkbox tap or a long
         * press.
         */
        boolean checked = false;
        /**
         * editable gates stepper and Done edits through changeQuantity and applyQuantity;
         * clickable gates long-press ticking. Both are set through RowStateListener.
         */
        boolean editable = true;
        boolean clickable = true;
        LinearLayout plusMinusLayout;

        View part2Top;
        TextView startTimeView;
        TextView startDateView;
        TextView endTimeView;
        TextView endDateView;
        TextView durationView;

        View startTimeLayout;
        View endTimeLayout;
        View durationLayout;
        TextView hoursLabel;



        LinearLayout part2Layout;
        LinearLayout part3Layout;

        ImageView cancelTime1;
        ImageView cancelTime2;


        public ServiceViewHolder(View itemView, InventoryCallbacks.ActionListener listener) {
            super(itemView);

            nameView = itemView.findViewById(R.id.itemName_tvA);
            checkBox = itemView.findViewById(R.id.selBtnB);
            idView = itemView.findViewById(R.id.id_tv);
            quantityInput = itemView.findViewById(R.id.number_tv);
            qtyView = itemView.findViewById(R.id.qty_tv);
            qtyView.setVisibility(View.GONE);
            minusButton = itemView.findViewById(R.id.minus);
            plusButton = itemView.findViewById(R.id.plus);
            rateView = itemView.findViewById(R.id.rateTV);
            totalView = itemView.findViewById(R.id.totalCostTV);
            addTimeView = itemView.findViewById(R.id.addTimeLL);
            part2Top = itemView.findViewById(R.id.part2Top);
            addTimeView.setOnClickListener(this);

            startTimeView = itemView.findViewById(R.id.startTime);
            startDateView = itemView.findViewById(R.id.startDate);
            endTimeView = itemView.findViewById(R.id.endTime);
            endDateView = itemView.findViewById(R.id.endDate);
            durationView = itemView.findViewById(R.id.duration);
            startTimeLayout = itemView.findViewById(R.id.startTimeLL);
            endTimeLayout = itemView.findViewById(R.id.endTimeLL);
            durationLayout = itemView.findViewById(R.id.durationLL);
            hoursLabel = itemView.findViewById(R.id.hrsLbl);

            part2Layout = itemView.findViewById(R.id.part2);
            part3Layout = itemView.findViewById(R.id.part3);

            cancelTime1 = itemView.findViewById(R.id.canceltime1);
            cancelTime2 = itemView.findViewById(R.id.canceltime2);

            cancelTime1.setVisibility(View.GONE);
            cancelTime2.setVisibility(View.GONE);

            startTimeLayout.setOnClickListener(this);
            endTimeLayout.setOnClickListener(this);
            durationLayout.setOnClickListener(this);


            cancelTime1.setOnClickListener(this);
            cancelTime2.setOnClickListener(this);

            checkBox.setOnClickListener(this);

            durationView.setOnClickListener(this);
            // TYPE_NULL keeps the soft keyboard from opening on the duration field, so a tap only
            // opens the time editor.
            durationView.setInputType(EditorInfo.TYPE_NULL);
            durationLayout.setOnClickListener(this);



            this.listener = listener;
            itemView.setLongClickable(true);
            itemView.setOnLongClickListener(this);
            minusButton.setOnClickListener(this);
            plusButton.setOnClickListener(this);
            quantityInput.setOnEditorActionListener(this);
            plusMinusLayout = itemView.findViewById(R.id.plusMinusLayout);
        }

        private void notifyChanged(WOServices s, int event) {
            listener.onSelectionChanged(s, getAdapterPosition(), event);
        }

        @Override
        public void setLongClickEnabled(boolean state) {
            clickable = state;
        }


        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // A holder being removed or not yet laid out has no position, so return before
            // indexing the list.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            WOServices s = services.get(getAdapterPosition());

            // Stepper taps report the button id. Time-related views record the row and ask the
            // listener to open the editor, whose result returns through updateTime. The checkbox
            // toggles and reports 3003. Other views, such as the cancel buttons, fall through to
            // notifyChanged with their own id.
            switch (viewId) {
                case R.id.plus:
                    changeQuantity(1, quantityInput, s, totalView, editable, "item");
                    listener.onSelectionChanged(s, getAdapterPosition(), viewId);
                    break;
                case R.id.minus:
                    changeQuantity(-1, quantityInput, s, totalView, editable, "item");
                    listener.onSelectionChanged(s, getAdapterPosition(), viewId);
                    break;
                case R.id.endTime:
                case R.id.startTime:
                case R.id.startDate:
                case R.id.endDate:
                case R.id.addTimeLL:
                case R.id.endTimeLL:
                case R.id.startTimeLL:
                    timePickerPosition =getAdapterPosition();
                    WoServiceAdapter.this.listener.openTimeEditor(s.getStartTime(), s.getEndTime(), s.getDuration(), s.getService().getName(),s.getId()+"",  getAdapterPosition());
                    return;
                case R.id.durationLL:
                case R.id.duration:
                    timePickerPosition =getAdapterPosition();
                    WoServiceAdapter.this.listener.openTimeEditor(s.getStartTime(), s.getEndTime(), s.getDuration(), s.getService().getName(),s.getId()+"",  getAdapterPosition());
                    return;

                case R.id.selBtnB:
                    checked = checked ? false : true;
                    toggleService(checkBox, s, checked);
                    notifyChanged(s, 3003);
                    return;
            }
            notifyChanged(s, v.getId());
        }

        @Override
        public boolean onLongClick(View v) {
            WOServices s = services.get(getAdapterPosition());
            // When long-press ticking is disabled it still returns true, so the press is consumed
            // and no other handler sees it.
            if (!clickable) {
                return true;
            }
            checked = checked ? false : true;
            toggleService(checkBox, s, checked);
            updateCheckIcon(checked, checkBox);
            notifyChanged(s, 3003);
            return true;
        }

        @Override
        public void setEditable(boolean isEditable) {
            this.editable = isEditable;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Done hides the keyboard and stores the typed number on the model (0 when the field
            // is empty); applyQuantity then recomputes cost and the changed set from it. Other
            // actions return false so the system handles them.
            WOServices s = services.get(getAdapterPosition());
            EditText editText = (EditText) v;
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    editText.clearFocus();
                    InputMethodManager in = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (!util.isEmptyString(quantityInput.getText().toString())) {
                        s.setQuantity(Integer.parseInt(quantityInput.getText().toString()));
                    } else {
                        s.setQuantity(0);
                    }
                    applyQuantity(quantityInput, s, totalView, editable, "item");
                    listener.onSelectionChanged(s, getAdapterPosition(), v.getId());
                    return true;
            }
            return false;
        }
    }
}
