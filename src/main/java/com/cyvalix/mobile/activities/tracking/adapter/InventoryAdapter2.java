/*
 * Shows a work order's inventory rows in a RecyclerView, picking one of four row layouts by
 * whether each entry is an item or a tool and whether it is tracked individually. Rows let the
 * user change quantities with plus, minus or typed input, pick tool issue and return times through
 * an external editor, and select rows by tap or long press. Each edit updates the shared
 * WOInventory object in place, recomputes its cost from the rate, and records it in a changed map
 * by comparing it to a snapshot taken in replaceInventories. Time edits take two steps: a tool row
 * click stores pendingPosition and asks the listener to open the editor, and updateTime later
 * applies the result to that stored row. Selection state lives in a map keyed by inventory id, and
 * every selection change redraws the whole list.
 */
package com.cyvalix.mobile.activities.tracking.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.InventoryCallbacks;
import com.cyvalix.mobile.callbacks.RowStateListener;
import com.cyvalix.mobile.modelClasses.WOInventory;
import com.cyvalix.mobile.modelClasses.WOItem;
import com.cyvalix.mobile.modelClasses.WOTool;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class InventoryAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements InventoryCallbacks {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; the two tool codes share one layout and differ only in which half of it is
     * shown.
     */
    private final int viewTypeItem = 1;
    private final int viewTypeItemSerial = 2;
    private final int viewTypeToolA = 3;
    private final int viewTypeToolB = 4;
    /**
     * Text shown for a tool with no return time yet and by formatHours for a zero or negative
     * duration.
     */
    String placeholder = "-";
    /**
     * Adapter position of the tool row whose time editor is open, or -1 when none is pending; set
     * in ToolViewHolder.onClick and consumed and reset by updateTime.
     */
    int pendingPosition = -1;
    CyvalixUtil util;
    String currencySymbol = "";
    String timeFormat = "hh:mm a";
    String dateFormat = "dd-MM-yyyy";
    Drawable checkedIcon;
    Drawable ovalIcon;
    AppUtils commonUtils = AppUtils.INSTANCE;
    /**
     * Adapter-wide selection mode flag, set by setSelectionMode and reported by hasSelection;
     * separate from each holder's own editable flag, which comes from the row's approval state.
     */
    private boolean editable = false;
    ActionListener listener;
    Activity activity;
    List<WOInventory> inventories;
    /**
     * Selected rows keyed by inventory id, so selecting the same id twice keeps one entry.
     */
    HashMap<Long, WOInventory> selectedInventories;
    /**
     * Copies of each entry taken in replaceInventories; hasChanged compares live entries against
     * these.
     */
    HashMap<Long, WOInventory> originalInventories;
    /**
     * Entries whose quantity or times differ from their snapshot, or that have no snapshot at all.
     */
    HashMap<Long, WOInventory> changedInventories;

    public InventoryAdapter2(Activity activity
            , List<WOInventory> inventories
            , ActionListener listener
            , String currencySymbol) {
        this.activity = activity;
        // The list is kept by reference, and replaceInventories clears and refills this same list
        // object.
        this.inventories = inventories;
        this.listener = listener;
        this.currencySymbol = currencySymbol;

        changedInventories = new HashMap<>();
        selectedInventories = new HashMap<>();
        originalInventories = new HashMap<>();
        initDrawables();
    }

    private void deselect(WOInventory inventory) {
        // The containsKey check only avoids a needless remove; an id that is not selected leaves
        // the map as it is.
        if(selectedInventories.containsKey(inventory.getId())){
            selectedInventories.remove(inventory.getId());
        }
    }

    private void initDrawables() {
        util = new CyvalixUtil(activity);

        // One color filter is shared by both icons, so the checked and unselected markers are
        // drawn in the same removeItemColor tint.
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(activity.getResources().getColor(R.color.removeItemColor), PorterDuff.Mode.SRC_ATOP);

        checkedIcon = activity.getResources().getDrawable(R.drawable.ic_checked);
        checkedIcon.setColorFilter(porterDuffColorFilter);

        ovalIcon = activity.getResources().getDrawable(R.drawable.ic_oval);
        ovalIcon.setColorFilter(porterDuffColorFilter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // The tool branches inflate the same layout and show exactly one of part1A or part1B; the
        // boolean passed to ToolViewHolder tells it which half's name and select button ids to
        // look up.
        if (viewType == viewTypeItem) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wo_summary_item_type1, parent, false);
            return new ItemViewHolder(v, listener);
        } else if (viewType == viewTypeItemSerial) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wo_summary_item_type2, parent, false);
            return new SerialItemViewHolder(v, listener);
        } else if (viewType == viewTypeToolA) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wo_summary_tool_type1, parent, false);
            v.findViewById(R.id.part1A).setVisibility(View.VISIBLE);
            v.findViewById(R.id.part1B).setVisibility(View.GONE);
            return new ToolViewHolder(v, listener, true);
        } else if (viewType == viewTypeToolB) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wo_summary_tool_type1, parent, false);
            v.findViewById(R.id.part1A).setVisibility(View.GONE);
            v.findViewById(R.id.part1B).setVisibility(View.VISIBLE);
            return new ToolViewHolder(v, listener, false);
        }

        // getItemViewType only returns the four codes above, so this is reached only for an
        // unknown view type.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every branch writes each view it uses on every bind, because RecyclerView reuses holders
        // and old text, icons or visibility from another row would otherwise remain.
        WOInventory item = inventories.get(position);

        double quantity = item.getQuantity();
        String name = item.getName();
        // A row shows as selected when its id is in selectedInventories, regardless of which
        // holder draws it.
        boolean selected = selectedInventories.containsKey(item.getId());

        if (getItemViewType(position) == viewTypeItem && holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.nameView.setText(name);
            // Plain string concatenation shows a whole number with a trailing ".0", for example 3
            // becomes "3.0", which the "item" path of adjustQuantity later parses with
            // Double.parseDouble.
            itemHolder.quantityInput.setText(quantity+"");
            itemHolder.rateView.setText(commonUtils.twoDecimalPrecision(item.getRate()) + " " + currencySymbol);

            double totalCost = CyvalixUtil.getFormatedDoubleDecimals(item.getCost(), 2);
            itemHolder.totalCostView.setText(commonUtils.twoDecimalPrecision(totalCost) + " " + currencySymbol);

            // showSelectionIcon sets the unselected oval for selection mode first, then
            // setSelectionIcon overrides it with the checked icon when the row is selected.
            showSelectionIcon(itemHolder.selectButton);
            setSelectionIcon(selected, itemHolder.selectButton, itemHolder.foregroundView, itemHolder.plusMinusLayout);
            // This must run before the editable check below, because it resets and then sets the
            // holder's editable flag from this row's approval state.
            applyApprovalState(item, itemHolder, itemHolder.nameView);
            // Buttons are made visible again before the editable check so a recycled holder that
            // hid them for a locked row shows them for an editable one.
            itemHolder.minusButton.setVisibility(View.VISIBLE);
            itemHolder.plusButton.setVisibility(View.VISIBLE);

            if (!itemHolder.editable) {
                itemHolder.quantityInput.setText(quantity+" "+activity.getResources().getString(R.string.quantity));
                itemHolder.minusButton.setVisibility(View.GONE);
                itemHolder.plusButton.setVisibility(View.GONE);
                itemHolder.plusMinusLayout.setBackground(null);
            }

            itemHolder.quantityInput.setOnFocusChangeListener(new ViewFocusListener(this));
        } else if (getItemViewType(position) == viewTypeItemSerial && holder instanceof SerialItemViewHolder) {
            SerialItemViewHolder itemHolder = (SerialItemViewHolder) holder;
            itemHolder.nameView.setText(name);
            itemHolder.idView.setText(item.getSerialNo());
            itemHolder.quantityView.setText(quantity + " " + activity.getResources().getString(R.string.quantity));
            itemHolder.rateView.setText(commonUtils.twoDecimalPrecision(item.getRate()) + " " + currencySymbol);

            double totalCost = CyvalixUtil.getFormatedDoubleDecimals(item.getCost(), 2);
            itemHolder.totalCostView.setText(commonUtils.twoDecimalPrecision(totalCost) + " " + currencySymbol);

            showSelectionIcon(itemHolder.selectButton);
            setSelectionIcon(selected, itemHolder.selectButton, itemHolder.foregroundView, null);
            applyApprovalState(item, itemHolder, itemHolder.nameView);

        } else if ((getItemViewType(position) == viewTypeToolA || getItemViewType(position) == viewTypeToolB) && holder instanceof InventoryAdapter2.ToolViewHolder) {
            ToolViewHolder toolHolder = (ToolViewHolder) holder;

            toolHolder.nameView.setText(name);

            showSelectionIcon(toolHolder.selectButton);
            setSelectionIcon(selected, toolHolder.selectButton, toolHolder.foregroundView, toolHolder.plusMinusLayout);
            applyApprovalState(item, toolHolder, toolHolder.nameView);

            // Drops a trailing zero and keeps at most one decimal, for example 2.0 gives "2" and
            // 1.5 gives "1.5"; the "tool" path of adjustQuantity parses back with the same
            // pattern.
            DecimalFormat df = new DecimalFormat("###.#");

            // Individually tracked tools show a serial number and a fixed quantity label instead
            // of the plus and minus input.
            if (item.isIndividualTracking()) {
                toolHolder.idView.setText(item.getSerialNo());
                toolHolder.quantityView.setText(df.format(quantity) + " " + activity.getResources().getString(R.string.quantity));
            } else if (!toolHolder.editable) {
                toolHolder.quantityInput.setText(df.format(quantity) + " " + activity.getResources().getString(R.string.quantity));
                toolHolder.minusButton.setVisibility(View.GONE);
                toolHolder.plusButton.setVisibility(View.GONE);
                toolHolder.plusMinusLayout.setBackground(null);
            } else {
                toolHolder.quantityInput.setText( df.format(quantity)+"");
                toolHolder.minusButton.setVisibility(View.VISIBLE);
                toolHolder.plusButton.setVisibility(View.VISIBLE);
            }

            long startTimeL = item.getIssueTime();
            long endTimeL = item.getReturnTime();
            String endTime = placeholder;
            String endDate = "";
            // Both cancel buttons start hidden on every bind, and nothing in this adapter makes
            // them visible.
            toolHolder.cancelStartButton.setVisibility(View.GONE);
            toolHolder.cancelEndButton.setVisibility(View.GONE);

            // An issue time above zero means times have been set: the details block with start,
            // end, duration, hourly rate and cost replaces the add-time prompt.
            if (startTimeL > 0) {
                toolHolder.detailsLayout.setVisibility(View.VISIBLE);
                toolHolder.addTimeLayout.setVisibility(View.GONE);

                String startTime = util.DateFormatter(startTimeL, timeFormat);
                String startDate = util.DateFormatter(startTimeL, dateFormat);

                // Without a return time the end shows the placeholder "-" and an empty date.
                if (endTimeL > 0) {
                    endTime = util.DateFormatter(endTimeL, timeFormat);
                    endDate = util.DateFormatter(endTimeL, dateFormat);
                }

                String duration = formatHours(item.getDuration());

                toolHolder.startTimeView.setText(startTime);
                toolHolder.startDateView.setText(startDate);
                toolHolder.endTimeView.setText(endTime);
                toolHolder.endDateView.setText(endDate);
                toolHolder.durationView.setText(duration);

                // The tool rate is labelled per hour, while item rows show the rate with no unit.
                toolHolder.rateView.setText(commonUtils.twoDecimalPrecision(item.getRate()) + " " + currencySymbol + "/hr");

                double totalCost = CyvalixUtil.getFormatedDoubleDecimals(item.getCost(), 2);
                toolHolder.totalCostView.setText(commonUtils.twoDecimalPrecision(totalCost) + " " + currencySymbol);
            } else {
                toolHolder.detailsLayout.setVisibility(View.GONE);
                toolHolder.addTimeLayout.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public int getSelectedCount() {
        // Counts rows picked in selection mode, each id once.
        return selectedInventories.size();
    }

    @Override
    public int getChangedCount() {
        // Counts entries that currently differ from their snapshot, as kept by updateChanged.
        return changedInventories.size();
    }

    @Override
    public int getItemCount() {
        return inventories.size();
    }

    public HashMap getChangedInventories() {
        // Returns the live map rather than a copy, so caller changes affect what this adapter
        // reports and clears.
        return changedInventories;
    }

    @Override
    public boolean hasSelection() {
        // Reports whether selection mode is on, not whether any row is selected.
        return editable;
    }

    private void showSelectionIcon(ImageView v){
        // In selection mode every row shows the unselected oval; outside it the marker is hidden
        // unless setSelectionIcon shows a checked icon for a selected row.
        if (editable) {
            v.setVisibility(View.VISIBLE);
            v.setImageDrawable(ovalIcon);
        } else {
            v.setVisibility(View.GONE);
        }
    }

    private void applyApprovalState(WOInventory item, RowStateListener itemHolder, TextView nameView) {

        // Defaults are restored first because holders are recycled; without this a row bound after
        // a locked one would stay read-only or keep its icon.
        itemHolder.setEditable(true);
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // State 4 makes the row read-only and puts the block icon to the right of the name, state
        // 3 makes it read-only with no icon, and state 2 leaves it editable with a lock icon; any
        // other state keeps the defaults.
        if(item.getApprovedState() == 4) {
            itemHolder.setEditable(false);
            // This method only ever enables long click, so long-press selection stays available on
            // read-only rows.
            itemHolder.setLongClickEnabled(true);
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_block, 0);
        }
        if(item.getApprovedState() == 3) {
            itemHolder.setEditable(false);
            itemHolder.setLongClickEnabled(true);

        }
        if(item.getApprovedState() == 2) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_lock, 0);
        }
        nameView.setCompoundDrawablePadding(10);
    }

    private void setSelectionIcon(boolean selected, ImageView v, View itemForeground, View plusMinusTrigger) {
        // An unselected row in selection mode is left as showSelectionIcon set it, with the oval
        // visible.
        if(!selected){
            if(!editable) {
                v.setVisibility(View.GONE);
            }
        }else{
            v.setVisibility(View.VISIBLE);
            v.setImageDrawable(checkedIcon);
        }

    }

    @Override
    public void clearChanges() {
        // Only the changed record is cleared; the snapshots remain, so a later edit is still
        // compared with the values from the last replaceInventories.
        changedInventories.clear();
    }

    private boolean hasChanged(WOInventory model) {
        boolean changed = true;

        // Snapshots exist only for entries loaded through replaceInventories; an entry without one
        // always counts as changed.
        WOInventory original = originalInventories.get(model.getId());

        if (original == null) {
            return true;
        }

        // Quantity, issue time, return time and duration are compared; rate and cost are not,
        // since cost follows from quantity.
        if ((original.getQuantity() == model.getQuantity())
                && original.getIssueTime() == model.getIssueTime()
                && original.getReturnTime() == model.getReturnTime()
                && original.getDuration() == model.getDuration()
                ) {
            changed = false;
        }

        return changed;
    }

    // duration is in milliseconds
    private String formatHours(double duration) {
        // Converts to hours with a precision of two, for example 5400000 gives 1.5 hours.
        if (duration <= 0) {
            return placeholder;
        }

        return CyvalixUtil.getFormatedDoubleDecimals(duration / 3600000, 2) + "" ;
    }

    private void updateChanged(long key, WOInventory value) {
        // An entry edited back to its snapshot values is dropped again: a quantity of 2 raised to
        // 3 is recorded, and lowering it back to 2 removes the record.
        if (hasChanged(value)) {
            changedInventories.put(key, value);
        } else if (changedInventories.containsKey(key)) {
            changedInventories.remove(key);
        }
    }

    public void removeChanged(Long key) {
        if (changedInventories.containsKey(key)) {
            changedInventories.remove(key);
        }
    }

    @Override
    public void clearSelection() {
        // Each selected row is taken out of the changed map and out of the visible list before the
        // selection itself is cleared.
        for(Long checkedId : selectedInventories.keySet()) {
            removeChanged(checkedId);
            removeInventory(selectedInventories.get(checkedId));
        }
        selectedInventories.clear();
        // Turning selection mode off also clears the selection map and redraws all rows.
        setSelectionMode(false);
        notifyDataSetChanged();
    }

    @Override
    public void setSelectionMode(boolean enabled) {
        // Switching the mode redraws every row because the selection marker depends on the
        // adapter-wide flag.
        editable = enabled;
        if(!editable){
            selectedInventories.clear();
        }

        notifyDataSetChanged();
    }

    public void replaceInventories(Collection<WOInventory> collection) {
        inventories.clear();
        inventories.addAll(collection);

        originalInventories.clear();
        // Each entry is copied with the WOInventory copy constructor so later in-place edits to
        // the listed object do not alter its snapshot.
        for (WOInventory iv : collection) {
            originalInventories.put(iv.getId(), new WOInventory(iv));
        }
    }

    private void toggleSelection(ImageView v, WOInventory inventory, boolean addSelection){
        // When deselecting, the current drawable is set back unchanged; the icon each row finally
        // shows comes from the full rebind that notifyDataSetChanged triggers.
        Drawable icon = v.getDrawable();

        if(addSelection){
            icon = checkedIcon;
            addSelected(inventory);
        }else{
            // The marker is hidden at once; when selection mode is on, the rebind shows the oval
            // again.
            v.setVisibility(View.GONE);
            deselect(inventory);
        }


        v.setImageDrawable(icon);
        notifyDataSetChanged();
    }

    private void addSelected(WOInventory inventory){
        selectedInventories.put(inventory.getId(), inventory);
    }

    private void adjustQuantity(double amount
            , EditText et
            , WOInventory item
            , TextView costView
            , boolean editable
            , String viewType) {

        // The holder's editable flag comes from the approval state, so read-only rows ignore plus
        // and minus.
        if (!editable) {
            return;
        }

        double chosenQty;
        // Item rows hold text like "3.0" and are parsed directly; tool rows hold DecimalFormat
        // text like "3" and are parsed with the same pattern, with a ParseException rethrown as
        // NumberFormatException.
        if (viewType.equals("item")) {
            chosenQty = Double.parseDouble(et.getText().toString());
        } else {
            try {
                chosenQty = new DecimalFormat("###.#").parse(et.getText().toString()).doubleValue();
            } catch (ParseException e) {
                throw new NumberFormatException(e.getMessage());
            }
        }

        // At zero the minus button does nothing, so one press cannot move the quantity from 0 to
        // -1.
        if (chosenQty == 0 && amount == -1) {
            return;
        }

        // Worked example: text "2.0", amount +1, rate 12.5 gives quantity 3.0, cost 37.5 and, for
        // an item row, text "3.0".
        chosenQty += amount;
        item.setQuantity(chosenQty);

        if (viewType.equals("item")) {
            et.setText(chosenQty + "");
        } else {
            DecimalFormat df = new DecimalFormat("###.#");
            et.setText(df.format(chosenQty));
        }

        // Cost is recomputed from the raw quantity and rate; only the displayed text goes through
        // twoDecimalPrecision.
        double total = chosenQty * item.getRate();
        item.setCost(total);
        costView.setText(commonUtils.twoDecimalPrecision(total) + " " + currencySymbol);
        // Marks the entry changed, or unmarks it when it now equals its snapshot.
        updateChanged(item.getId(), item);
    }

    private void applyQuantity(EditText et
            , WOInventory item
            , TextView costView
            , boolean editable
            , String viewType) {

        if (!editable) {
            return;
        }

        String text = et.getText().toString();
        // Empty text counts as zero.
        double chosenQty = commonUtils.isEmptyString(text) ? 0 : Double.parseDouble(text);

        if (chosenQty == 0 && item.getQuantity() == -1) {
            return;
        }

        // The quantity written by the caller is read back from the item, so the field is
        // reformatted the same way plus and minus format it, for example typed "4" becomes "4.0"
        // on an item row.
        double qty = item.getQuantity();
        item.setQuantity(qty);

        if (viewType.equals("item")) {
            et.setText(qty + "");
        } else {
            DecimalFormat df = new DecimalFormat("###.#");
            et.setText(df.format(qty));
        }

        // Same cost rule as adjustQuantity: quantity 4 at rate 2.5 stores 10.0.
        double total = qty * item.getRate();
        item.setCost(total);
        costView.setText(commonUtils.twoDecimalPrecision(total) + " " + currencySymbol);
        updateChanged(item.getId(), item);
    }

    @Override
    public int getItemViewType(int position) {
        WOInventory inv = inventories.get(position);

        // WOItem with no individual tracking maps to type 1, WOItem with it to 2, WOTool without
        // it to 3, WOTool with it to 4; any other WOInventory falls back to the plain item layout.
        boolean isItem = inv instanceof WOItem;
        boolean isTool = inv instanceof WOTool;

        if (isItem && !inv.isIndividualTracking()) {
            return viewTypeItem;
        }

        if (isItem && inv.isIndividualTracking()) {
            return viewTypeItemSerial;
        }

        if (isTool && !inv.isIndividualTracking()) {
            return viewTypeToolA;
        }

        if (isTool && inv.isIndividualTracking()) {
            return viewTypeToolB;
        }

        return viewTypeItem;
    }

    private void removeInventory(WOInventory inventory) {
        // Matching uses the list's equals-based contains and remove, so only the first equal entry
        // is removed.
        if (inventories.contains(inventory)) {
            inventories.remove(inventory);
        }
    }

    @Override
    public void updateTime(long startTime, long endTime, double duration) {

        // Results arriving with no pending row are ignored, and the pending position is reset in
        // every case so a result is applied at most once.
        if (pendingPosition != -1) {
            WOInventory inventory = inventories.get(pendingPosition);

            // When start, end and duration all match the stored values, nothing is redrawn,
            // recorded or reported.
            if (inventory.getIssueTime() != startTime || inventory.getReturnTime() != endTime
                    || inventory.getDuration() != duration) {

                inventory.setIssueTime(startTime);
                inventory.setReturnTime(endTime);
                inventory.setDuration(duration);

                // Only this row is rebound, which switches it from the add-time prompt to the
                // details block once a start time above zero is set.
                notifyItemChanged(pendingPosition);
                updateChanged(inventory.getId(), inventory);
                // Reports with id -1, unlike the view ids or 3003 passed by click handlers.
                listener.onSelectionChanged(inventory, pendingPosition, -1);
            }
        }

        pendingPosition = -1;
    }

    @Override
    public List<Long> getSelectedItems() {
        ArrayList<Long> ids = new ArrayList<>();

        // The ids are copied into a new list, so later selection changes do not alter the returned
        // list.
        ids.addAll(selectedInventories.keySet());

        return ids;
    }

    /**
     * Holder for plain item rows with an editable quantity field, plus and minus buttons, and tap
     * or long-press selection.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener
            , TextView.OnEditorActionListener, View.OnLongClickListener, RowStateListener {
        TextView nameView;
        TextView serialView;
        TextView rateView;
        EditText quantityInput;
        TextView totalCostView;
        ImageView minusButton;
        ImageView plusButton;
        ImageView selectButton;

        View foregroundView;

        View plusMinusLayout;

        boolean selected = false;
        /**
         * Per-row edit permission, reset and set by applyApprovalState on every bind.
         */
        boolean editable = true;
        boolean longClickEnabled = true;

        ActionListener listener;

        public ItemViewHolder(View view, ActionListener actionListener) {
            super(view);
            nameView = view.findViewById(R.id.itemName_tv);
            serialView = view.findViewById(R.id.serialNo_tv);
            rateView = view.findViewById(R.id.rateTV);
            quantityInput = view.findViewById(R.id.number_tv);
            totalCostView = view.findViewById(R.id.totalCostTV);
            minusButton = view.findViewById(R.id.minus);
            plusButton = view.findViewById(R.id.plus);
            selectButton = view.findViewById(R.id.selBtn);

            // The holder handles its own buttons and resolves its row through getAdapterPosition
            // at click time, since a bound position can change after moves or removals.
            minusButton.setOnClickListener(this);
            plusButton.setOnClickListener(this);

            selectButton.setOnClickListener(this);

            quantityInput.setOnEditorActionListener(this);
            listener = actionListener;

            view.setLongClickable(true);
            view.setOnLongClickListener(this);

            foregroundView = view.findViewById(R.id.view_foreground);
            plusMinusLayout = view.findViewById(R.id.plusMinusLayout);
        }

        @Override
        public void setEditable(boolean value) {
            this.editable = value;
        }

        @Override
        public void setLongClickEnabled(boolean value) {
            this.longClickEnabled = value;
        }

        @Override
        public void onClick(View v) {

            int id = v.getId();

            int position = getAdapterPosition();
            // Clicks that arrive while the row has no adapter position are dropped.
            if (position == RecyclerView.NO_POSITION) return;

            WOInventory item = inventories.get(position);

                    switch (id) {
                        case R.id.minus:
                            adjustQuantity(-1, quantityInput, item, totalCostView, editable, "item");
                            break;
                        case R.id.plus:
                            adjustQuantity(+1, quantityInput, item, totalCostView, editable, "item");
                            break;
                        case R.id.selBtn:
                            selected = !selectedInventories.containsKey(item.getId());
                            toggleSelection(selectButton, item, selected);
                            // A selection toggle is reported to the listener with 3003 instead of
                            // the button's view id, the same code the long-press handlers pass.
                            id = 3003;
                            break;
                        case R.id.number_tv:
                            EditText et = (EditText) v;
                            et.post(new FocusRequestRunnable(this, et));
                            break;
                    }

            // Every click that passes the position check is reported, including plus and minus on
            // a read-only row where adjustQuantity changed nothing.
            listener.onSelectionChanged(item
                    , position
                    , id);
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            int i = v.getId();
            int position = getAdapterPosition();

            // Unlike onClick, this handler has no NO_POSITION check before reading the list.
            WOInventory item = inventories.get(getAdapterPosition());

            EditText et = (EditText) v;

            // Only the Done action is handled: focus and keyboard are dismissed, the typed value
            // is stored on the item, and applyQuantity updates text, cost and the changed map;
            // returning false lets other actions take default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                et.clearFocus();
                InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                AppUtils commonUtils = AppUtils.INSTANCE;
                if(!commonUtils.isEmptyString(quantityInput.getText().toString())) {
                    // Any text Double.parseDouble cannot read throws NumberFormatException here;
                    // an empty field is stored as zero.
                    item.setQuantity(Double.parseDouble(quantityInput.getText().toString()));
                }else{
                    item.setQuantity(0);
                }

                applyQuantity(quantityInput, item, totalCostView, editable, "item");
                listener.onSelectionChanged(item, getAdapterPosition(), v.getId());

                return true;
            }

            return false;
        }

        @Override
        public boolean onLongClick(View view) {
            WOInventory item = inventories.get(getAdapterPosition());

            // When long click is off, the press is still consumed by returning true so no other
            // handler sees it.
            if(!longClickEnabled){
                return true;
            }

            int position = getAdapterPosition();
            // Long press toggles the row the same way the select button does, then applies the
            // icon directly on top of the full rebind.
            selected = !selectedInventories.containsKey(item.getId());
            toggleSelection(selectButton, item, selected);
            setSelectionIcon(selected, selectButton, foregroundView, plusMinusLayout);
            listener.onSelectionChanged(item, position, 3003);

            return true;
        }
    }

    /**
     * Holder for individually tracked item rows: name, serial, fixed quantity, rate and cost are
     * display only, and only selection can be changed.
     */
    class SerialItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
            , View.OnLongClickListener, RowStateListener {
        TextView nameView;
        TextView idView;
        TextView quantityView;
        TextView rateView;
        TextView totalCostView;
        ImageView selectButton;

        View foregroundView;

        boolean selected = false;
        /**
         * Set by applyApprovalState for the shared interface, though this row has no quantity
         * controls that read it.
         */
        boolean editable = true;
        boolean longClickEnabled = true;

        ActionListener listener;

        public SerialItemViewHolder(View view, ActionListener actionListener) {
            super(view);
            nameView = view.findViewById(R.id.itemName_tv);
            idView = view.findViewById(R.id.id_tv);
            quantityView = view.findViewById(R.id.qty_tv);
            rateView = view.findViewById(R.id.rateTV);
            totalCostView = view.findViewById(R.id.totalCostTV);
            selectButton = view.findViewById(R.id.selBtn);
            selectButton.setOnClickListener(this);

            listener = actionListener;

            view.setLongClickable(true);
            view.setOnLongClickListener(this);

            foregroundView = view.findViewById(R.id.view_foreground);
        }

        @Override
        public void setEditable(boolean value) {
            this.editable = value;
        }

        @Override
        public void setLongClickEnabled(boolean value) {
            this.longClickEnabled = value;
        }

        @Override
        public void onClick(View v) {

            int id = v.getId();

            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            WOInventory item = inventories.get(getAdapterPosition());
            int position = getAdapterPosition();
            // Only the select button reaches the listener; any other clicked view returns without
            // reporting.
            switch (id) {
                case R.id.selBtn:
                    selected = !selectedInventories.containsKey(item.getId());
                    toggleSelection(selectButton, item, selected);
                    break;
                default:
                    return;
            }

            listener.onSelectionChanged(item, position, 3003);
        }

        @Override
        public boolean onLongClick(View view) {
            WOInventory item = inventories.get(getAdapterPosition());

            if(!longClickEnabled){
                return true;
            }

            int position = getAdapterPosition();
            selected = !selectedInventories.containsKey(item.getId());
            toggleSelection(selectButton, item, selected);
            // Passes null for the plus and minus view because this row has none.
            setSelectionIcon(selected, selectButton, foregroundView, null);
            listener.onSelectionChanged(item, position, 3003);

            return true;
        }
    }

    /**
     * Holder for tool rows in both layouts; it adds issue and return time views whose clicks open
     * the external time editor, and quantity controls used only by tools without individual
     * tracking.
     */
    class ToolViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
            , View.OnLongClickListener, RowStateListener {
        TextView nameView;
        ImageView selectButton;

        EditText quantityInput;
        TextView availableView;

        TextView idView;
        TextView quantityView;

        TextView rateView;
        TextView totalCostView;

        View detailsLayout;
        View addTimeLayout;
        TextView startTimeView;
        TextView startDateView;
        TextView endTimeView;
        TextView endDateView;
        TextView durationView;
        ImageView minusButton;
        ImageView plusButton;

        View plusMinusLayout;

        ImageView cancelStartButton;
        ImageView cancelEndButton;

        View foregroundView;

        boolean selected = false;
        boolean editable = true;
        boolean longClickEnabled = true;
        TextView hoursLabel;
        View startTimeLayout;
        View endTimeLayout;
        View durationLayout;

        ActionListener listener;

        public ToolViewHolder(View view, ActionListener actionListener, boolean quantity) {
            super(view);

            // True for type 3, which shows part1A, and false for type 4, which shows part1B; the
            // remaining views are looked up by ids shared by both halves.
            if (quantity) {
                nameView = view.findViewById(R.id.itemName_tvA);

                selectButton = view.findViewById(R.id.selBtnA);

            } else {
                nameView = view.findViewById(R.id.itemName_tvB);

                selectButton = view.findViewById(R.id.selBtnB);
            }

            quantityInput = view.findViewById(R.id.number_tv);
            availableView = view.findViewById(R.id.qtyAvailable_tv);

            idView = view.findViewById(R.id.id_tv);
            quantityView = view.findViewById(R.id.qty_tv);

            rateView = view.findViewById(R.id.rateTV);
            totalCostView = view.findViewById(R.id.totalCostTV);

            addTimeLayout = view.findViewById(R.id.addTimeLL);
            detailsLayout = view.findViewById(R.id.part2Top);

            // The add-time prompt and the start, end and duration blocks all route to onClick,
            // which opens the time editor.
            addTimeLayout.setOnClickListener(this);

            startTimeView = view.findViewById(R.id.startTime);
            startDateView = view.findViewById(R.id.startDate);
            endTimeView = view.findViewById(R.id.endTime);
            endDateView = view.findViewById(R.id.endDate);
            durationView = view.findViewById(R.id.duration);

            startTimeLayout = view.findViewById(R.id.startTimeLL);
            endTimeLayout = view.findViewById(R.id.endTimeLL);
            durationLayout = view.findViewById(R.id.durationLL);
            hoursLabel = view.findViewById(R.id.hrsLbl);

            minusButton = view.findViewById(R.id.minus);
            plusButton = view.findViewById(R.id.plus);
            cancelStartButton = view.findViewById(R.id.canceltime1);
            cancelEndButton = view.findViewById(R.id.canceltime2);
            plusMinusLayout = view.findViewById(R.id.plusMinusLayout);

            minusButton.setOnClickListener(this);
            plusButton.setOnClickListener(this);

            selectButton.setOnClickListener(this);

            // TYPE_NULL keeps the soft keyboard from editing the duration text, which is filled
            // from the time editor result.
            durationView.setInputType(InputType.TYPE_NULL);
            startTimeLayout.setOnClickListener(this);
            endTimeLayout.setOnClickListener(this);
            durationLayout.setOnClickListener(this);

            listener = actionListener;

            view.setLongClickable(true);
            view.setOnLongClickListener(this);

            foregroundView = view.findViewById(R.id.view_foreground);
        }

        @Override
        public void setEditable(boolean value) {
            this.editable = value;
        }

        @Override
        public void setLongClickEnabled(boolean value) {
            this.longClickEnabled = value;
        }

        private void dispatchAction(WOInventory item, int id) {
            // Uses the position at dispatch time; onClick has already checked it is not
            // NO_POSITION.
            listener.onSelectionChanged(item, getAdapterPosition(), id);
        }

        @Override
        public void onClick(View v) {

            int id = v.getId();
            // A click on a row that is being removed or not yet laid out is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            WOInventory item = inventories.get(getAdapterPosition());
            switch (id) {
                // Selection reports 3003 and returns early, so it is not reported a second time
                // through dispatchAction.
                case R.id.selBtnA:
                case R.id.selBtnB:
                    int position = getAdapterPosition();
                    selected = !selectedInventories.containsKey(item.getId());
                    toggleSelection(selectButton, item, selected);
                    listener.onSelectionChanged(item, position, 3003);
                    return;
                case R.id.addTimeLL:
                case R.id.startTimeLL:
                case R.id.endTimeLL:
                case R.id.startTime:
                case R.id.endTime:
                case R.id.startDate:
                case R.id.endDate:
                case R.id.durationLL:
                case R.id.duration:
                    // This position must be stored before the editor opens, because updateTime
                    // applies the returned times to the row at pendingPosition; a second open
                    // before a result replaces it.
                    pendingPosition = getAdapterPosition();

                    // The holder's listener is the same object the adapter passed to
                    // onCreateViewHolder; the item id is sent as a string and the position is sent
                    // along.
                    InventoryAdapter2.this.listener.openTimeEditor(item.getIssueTime()
                            , item.getReturnTime()
                            , item.getDuration()
                            , item.getName()
                            , item.getId()+""
                            , getAdapterPosition());
                    return;
                case R.id.plus:
                    adjustQuantity(1, quantityInput, item, totalCostView, editable, "tool");
                    break;
                case R.id.minus:
                    adjustQuantity(-1, quantityInput, item, totalCostView, editable, "tool");
                    break;
            }

            // Plus, minus and any click not matched above are reported with the view's own id.
            dispatchAction(item, v.getId());
        }

        @Override
        public boolean onLongClick(View view) {
            WOInventory item = inventories.get(getAdapterPosition());

            if(!longClickEnabled){
                return true;
            }

            int position = getAdapterPosition();
            // Same toggle as the select button, then the icon is applied before the full rebind
            // that toggleSelection requested.
            selected = !selectedInventories.containsKey(item.getId());
            toggleSelection(selectButton, item, selected);
            setSelectionIcon(selected, selectButton, foregroundView, plusMinusLayout);
            listener.onSelectionChanged(item, position, 3003);
            return true;
        }
    }
}
