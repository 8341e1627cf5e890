/*
 * Binds a work order's labour entries to RecyclerView rows, with each labour's time span,
 * duration, rate and cost, and tracks two separate id-keyed sets. selectedLabours holds labours
 * whose times now differ from the copies taken in setLabours, and checkedLabours holds rows the
 * user ticked. A tap on a time or duration view records pendingPosition and asks the listener to
 * open a time editor. The result comes back through updateTime, which writes the values into the
 * labour, rebinds the row and re-evaluates it against its original copy. The select button and
 * long press toggle checkedLabours, and clearSelection deletes the checked labours from the list.
 */
package com.cyvalix.mobile.activities.tracking.adapter;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.InventoryCallbacks;
import com.cyvalix.mobile.callbacks.RowStateListener;
import com.cyvalix.mobile.modelClasses.WOLabour;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class LabourAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements InventoryCallbacks {
    /**
     * The list given to the constructor is used directly, so setLabours and clearSelection also
     * change the caller's list.
     */
    List<WOLabour> labours;
    Activity activity;
    InventoryCallbacks.ActionListener listener;
    /**
     * Despite the name, holds labours whose times differ from their originals; getChangedCount
     * counts it and clearChanges empties it.
     */
    HashMap<Long, WOLabour> selectedLabours;
    /**
     * Ticked rows by labour id; bind reads it for the check icon, and getSelectedCount and
     * getSelectedItems report it.
     */
    HashMap<Long, WOLabour> checkedLabours;
    // copies of the labours as loaded, used to detect edits
    HashMap<Long, WOLabour> originalLabours;
    Drawable checkedIcon;
    Drawable ovalIcon;
    String currencyLabel = "";
    CyvalixUtil utils;
    /**
     * Shown as the end time when a labour has a start but no end.
     */
    String emptyValue = "-";
    // position whose times are being edited, -1 when none
    int pendingPosition = -1;
    /**
     * Both patterns go to CyvalixUtil.DateFormatter; this one gives a 12-hour clock with an AM/PM
     * marker.
     */
    String timeFormat = "hh:mm a";
    String dateFormat = "dd-MM-yyyy";
    /**
     * While true, every row shows the oval select icon; turning it off also clears all checks.
     */
    private boolean selectionMode = false;
    AppUtils numberFormatter = AppUtils.INSTANCE;

    public LabourAdapter2(Activity activity, List<WOLabour> labours, InventoryCallbacks.ActionListener listener, String currencySymbol) {
        this.activity = activity;
        this.labours = labours;
        this.listener = listener;
        this.currencyLabel = currencySymbol;
        selectedLabours = new HashMap<>();
        checkedLabours = new HashMap<>();
        originalLabours = new HashMap<>();
        initIcons();
    }

    private void uncheckLabour(WOLabour wOLabour) {
        if (checkedLabours.containsKey(wOLabour.getId())) {
            checkedLabours.remove(wOLabour.getId());
        }
    }


    /**
     * Both icons get the same SRC_ATOP tint, which recolors the drawable's shape. The same two
     * drawable instances are then set on every row.
     */
    private void initIcons() {
        utils = new CyvalixUtil(activity);
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(activity.getResources().getColor(R.color.removeItemColor), PorterDuff.Mode.SRC_ATOP);
        checkedIcon = activity.getResources().getDrawable(R.drawable.ic_checked);
        checkedIcon.setColorFilter(colorFilter);
        ovalIcon = activity.getResources().getDrawable(R.drawable.ic_oval);
        ovalIcon.setColorFilter(colorFilter);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Labour rows share a layout with another row type: part1A is hidden and part1B shown.
        View labourView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wo_summary_tool_type1, parent, false);
        labourView.findViewById(R.id.part1A).setVisibility(View.GONE);
        labourView.findViewById(R.id.part1B).setVisibility(View.VISIBLE);

        return new LabourViewHolder(labourView, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WOLabour wOLabour = this.labours.get(position);
        String labourName = wOLabour.getName();
        // Checked state is read from the map by id rather than from the holder, because holders
        // are recycled across positions.
        boolean isSelected = checkedLabours.containsKey(wOLabour.getId());

        LabourViewHolder labourViewHolder = (LabourViewHolder) holder;
        labourViewHolder.nameView.setText(labourName);
        labourViewHolder.idView.setText(wOLabour.getId() + "");
        // The order matters: the oval call sets visibility from selectionMode, then the check call
        // may replace the image. For example, in selection mode an unchecked row keeps the oval,
        // and a checked row shows the checked icon.
        updateOvalIcon(labourViewHolder.selectButton);
        updateCheckIcon(isSelected, labourViewHolder.selectButton);

        long startTime = wOLabour.getStartTime();
        long endTime = wOLabour.getEndTime();

        // A start time of zero or less counts as not recorded, so the add-time row is shown
        // instead of the details.
        if (startTime > 0) {

            labourViewHolder.detailsPanel.setVisibility(View.VISIBLE);
            labourViewHolder.addTimeRow.setVisibility(View.GONE);

            String start_time = utils.DateFormatter(startTime, timeFormat);
            String start_date = utils.DateFormatter(startTime, dateFormat);


            // Without an end time the row shows "-" and a blank end date.
            String end_time = emptyValue;
            String end_date = "";

            if (endTime > 0) {
                end_time = utils.DateFormatter(endTime, timeFormat);
                end_date = utils.DateFormatter(endTime, dateFormat);
            }

            labourViewHolder.startTimeView.setText(start_time);
            labourViewHolder.startDateView.setText(start_date);
            labourViewHolder.endTimeView.setText(end_time);
            labourViewHolder.endDateView.setText(end_date);
            // Duration is printed as the raw double, so 1.5 appears as "1.5".
            labourViewHolder.durationView.setText(wOLabour.getDuration() + "");
            // For example, rate 25 with label "$" shows the formatted 25 followed by " $/hr".
            labourViewHolder.rateView.setText(numberFormatter.twoDecimalPrecision(wOLabour.getRate()) + " " + currencyLabel + "/hr");

            // Cost is taken from the model, not computed from rate and duration here.
            double cost = wOLabour.getCost();

            cost = CyvalixUtil.getFormatedDoubleDecimals(cost, 2);

            labourViewHolder.totalView.setText(numberFormatter.twoDecimalPrecision(cost) + " " + currencyLabel);

        } else {
            labourViewHolder.addTimeRow.setVisibility(View.VISIBLE);
            labourViewHolder.detailsPanel.setVisibility(View.GONE);
        }

    }

    /**
     * Counts checked rows, while getChangedCount counts edited labours.
     */
    @Override
    public int getSelectedCount() {
        return checkedLabours.size();
    }

    @Override
    public int getChangedCount() {
        return selectedLabours.size();
    }

    @Override
    public int getItemCount() {
        return this.labours.size();
    }

    /**
     * Returns the live map of changed labours, not a copy.
     */
    public HashMap getSelectedLabours() {
        return selectedLabours;
    }

    /**
     * Handles one row's clicks and long presses; every action is applied to labours at the
     * holder's current adapter position.
     */
    class LabourViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, RowStateListener {

        TextView idView;
        TextView qtyView;
        TextView nameView;
        TextView rateView;
        TextView totalView;
        TextView startTimeView;
        TextView startDateView;
        TextView endTimeView;
        TextView endDateView;
        TextView durationView;
        TextView hoursLabel;

        ImageView selectButton;
        ImageView cancelStartButton;
        ImageView cancelEndButton;


        View addTimeRow;
        View detailsPanel;

        View startTimeRow;
        View endTimeRow;
        View durationRow;

        InventoryCallbacks.ActionListener callback;
        /**
         * Holds the last toggled value only; binding reads checkedLabours instead.
         */
        boolean checked = false;
        boolean selectionEnabled = true;
        boolean longClickEnabled = true;

        public LabourViewHolder(View view, InventoryCallbacks.ActionListener callback) {
            super(view);

            this.nameView = (TextView) view.findViewById(R.id.itemName_tvB);
            this.selectButton = (ImageView) view.findViewById(R.id.selBtnB);
            this.idView = (TextView) view.findViewById(R.id.id_tv);
            this.qtyView = (TextView) view.findViewById(R.id.qty_tv);
            this.qtyView.setVisibility(View.GONE);
            this.rateView = (TextView) view.findViewById(R.id.rateTV);
            this.totalView = (TextView) view.findViewById(R.id.totalCostTV);
            this.addTimeRow = view.findViewById(R.id.addTimeLL);
            this.detailsPanel = view.findViewById(R.id.part2Top);

            this.addTimeRow.setOnClickListener(this);
            this.startTimeView = view.findViewById(R.id.startTime);
            this.startDateView = view.findViewById(R.id.startDate);
            this.endTimeView = view.findViewById(R.id.endTime);
            this.endDateView = view.findViewById(R.id.endDate);
            this.durationView = view.findViewById(R.id.duration);
            this.startTimeRow = view.findViewById(R.id.startTimeLL);
            this.endTimeRow = view.findViewById(R.id.endTimeLL);
            this.durationRow = view.findViewById(R.id.durationLL);
            this.hoursLabel = view.findViewById(R.id.hrsLbl);

            this.cancelStartButton = view.findViewById(R.id.canceltime1);
            this.cancelEndButton = view.findViewById(R.id.canceltime2);

            this.cancelStartButton.setVisibility(View.GONE);
            this.cancelEndButton.setVisibility(View.GONE);
            this.startTimeRow.setOnClickListener(this);
            this.endTimeRow.setOnClickListener(this);
            this.durationRow.setOnClickListener(this);

            this.cancelStartButton.setOnClickListener(this);
            this.cancelEndButton.setOnClickListener(this);
            selectButton.setOnClickListener(this);
            this.durationView.setOnClickListener(this);
            this.durationView.setInputType(InputType.TYPE_NULL);
            this.durationRow.setOnClickListener(this);

            this.callback = callback;

            view.setLongClickable(true);
            view.setOnLongClickListener(this);
        }

        /**
         * Reports the labour, its current position and an action id to the listener passed in at
         * creation.
         */
        private void forwardAction(WOLabour wOLabour, int actionID) {
            callback.onSelectionChanged(wOLabour, getAdapterPosition(), actionID);
        }

        @Override
        public void setLongClickEnabled(boolean enabled) {
            longClickEnabled = enabled;
        }


        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // NO_POSITION occurs while the row is being removed or laid out; returning avoids
            // labours.get(-1) throwing.
            if (this.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            WOLabour labour = labours.get(this.getAdapterPosition());

            // Every time, date and add-time view opens the same editor with the labour's current
            // values. pendingPosition is recorded first so updateTime knows which labour to
            // change.
            switch (viewId) {
                case R.id.startTime:
                case R.id.startTimeLL:
                case R.id.endTime:
                case R.id.startDate:
                case R.id.endDate:
                case R.id.endTimeLL:
                case R.id.addTimeLL:
                    pendingPosition = this.getAdapterPosition();
                    listener.openTimeEditor(labour.getStartTime(), labour.getEndTime(), labour.getDuration(), labour.getName(), labour.getId() + "", this.getAdapterPosition());
                    break;

                case R.id.duration:
                case R.id.durationLL:
                    pendingPosition = this.getAdapterPosition();
                    listener.openTimeEditor(labour.getStartTime(), labour.getEndTime(), labour.getDuration(), labour.getName(), labour.getId() + "", this.getAdapterPosition());
                    break;


                // Toggles the row's membership in checkedLabours and forwards action 3003, the
                // same id that long press sends.
                case R.id.selBtnB:
                    checked = !checkedLabours.containsKey(labour.getId());
                    setChecked(this.selectButton, labour, checked);
                    this.forwardAction(labour, 3003);
                    break;
                // Any other clicked view, such as a cancel-time button, forwards its own view id
                // as the action id.
                default:
                    this.forwardAction(labour, v.getId());
            }


        }

        @Override
        public boolean onLongClick(View v) {
            WOLabour wOLabour = labours.get(this.getAdapterPosition());
            // When long click is disabled, the press is still consumed (true) but nothing toggles.
            if (!longClickEnabled) {
                return true;
            }

            // The toggle takes the new state from checkedLabours, the map updated by setChecked
            // that later binds read.
            this.checked = !checkedLabours.containsKey(wOLabour.getId());
            setChecked(this.selectButton, wOLabour, checked);
            // Sets this row's icon at once; the full rebind started by setChecked sets it again
            // from checkedLabours.
            updateCheckIcon(checked, this.selectButton);

            this.forwardAction(wOLabour, 3003);

            return true;
        }

        @Override
        public void setEditable(boolean enabled) {
            this.selectionEnabled = enabled;
        }

    }


    /**
     * Reports the selection-mode flag, not whether any row is actually checked.
     */
    @Override
    public boolean hasSelection() {
        return selectionMode;
    }


    private void updateOvalIcon(ImageView imageView) {
        if (selectionMode) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(ovalIcon);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * An unchecked row in selection mode keeps whatever visibility updateOvalIcon gave it.
     */
    private void updateCheckIcon(boolean checked, ImageView imageView) {

        if (checked) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(checkedIcon);
        } else {
            if (!selectionMode)
                imageView.setVisibility(View.GONE);
        }

    }

    /**
     * Only forgets which labours changed; the original copies stay as the baseline.
     */
    @Override
    public void clearChanges() {
        this.selectedLabours.clear();
    }

    /**
     * A labour with no original copy counts as changed. For example, if the original start is 1000
     * and it is edited to 2000, it is changed. Editing it back to 1000, with the same end and
     * duration, makes it unchanged again.
     */
    private boolean hasChanged(WOLabour wOLabour) {
        double prevDuration;
        long prevStart;
        long prevEnd;


        WOLabour originalLabour = originalLabours.get(wOLabour.getId());
        if (originalLabour == null) {
            return true;
        } else {
            prevDuration = originalLabour.getDuration();
            prevStart = originalLabour.getStartTime();
            prevEnd = originalLabour.getEndTime();
        }

        return !(prevDuration == wOLabour.getDuration() && prevStart == wOLabour.getStartTime() && prevEnd == wOLabour.getEndTime());
    }


    /**
     * Keeps selectedLabours in step with hasChanged, so a labour edited back to its original
     * values drops out of the changed set.
     */
    private void updateSelection(long id, WOLabour wOLabour) {

        if (hasChanged(wOLabour)) {

            this.selectedLabours.put(id, wOLabour);
        } else {
            if (selectedLabours.containsKey(id))
                selectedLabours.remove(id);
        }
    }

    public void removeSelection(Long id) {
        if (this.selectedLabours.containsKey(id)) {
            selectedLabours.remove(id);
        }
    }


    /**
     * Acts as a delete of the checked rows. Each checked labour is dropped from the changed map
     * and its stored object removed from the list, then checks are cleared, selection mode is left
     * and all rows rebind.
     */
    @Override
    public void clearSelection() {
        for (Long labourId : checkedLabours.keySet()) {
            removeSelection(labourId);
            this.removeLabour(this.checkedLabours.get(labourId));
        }
        this.checkedLabours.clear();
        this.setSelectionMode(false);
        this.notifyDataSetChanged();
    }

    /**
     * Enabling keeps existing checks; disabling clears them. Either way every row rebinds, so the
     * oval icons appear or disappear.
     */
    @Override
    public void setSelectionMode(boolean mode) {
        this.selectionMode = mode;
        if (!this.selectionMode) {
            this.checkedLabours.clear();
        }
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the list contents and snapshots a copy of each labour as the hasChanged baseline.
     * No notify call is made here, and the checked and changed maps are left as they are.
     */
    public void setLabours(Collection<WOLabour> labours) {
        this.labours.clear();
        this.labours.addAll(labours);
        originalLabours.clear();
        for (WOLabour wOLabour : labours) {
            originalLabours.put(wOLabour.getId(), new WOLabour(wOLabour));
        }
    }

    private void removeLabour(WOLabour wOLabour) {
        if (this.labours.contains(wOLabour))
            this.labours.remove(wOLabour);
    }


    /**
     * The ids come out in HashMap iteration order, not row order.
     */
    @Override
    public List<Long> getSelectedItems() {
        List<Long> ids = new ArrayList<>();
        ids.addAll(this.checkedLabours.keySet());
        return ids;
    }

    /**
     * Checking sets the checked icon and adds the id. Unchecking hides the button and removes the
     * id. notifyDataSetChanged then rebinds every row, so in selection mode the oval reappears.
     */
    private void setChecked(ImageView checkButton, WOLabour wOLabour, boolean checked) {
        Drawable icon = checkButton.getDrawable();

        if (checked) {
            icon = checkedIcon;
            this.checkLabour(wOLabour);
        } else {
            checkButton.setVisibility(View.GONE);
            this.uncheckLabour(wOLabour);
        }
        checkButton.setImageDrawable(icon);
        notifyDataSetChanged();
    }

    private void checkLabour(WOLabour wOLabour) {
        this.checkedLabours.put(wOLabour.getId(), wOLabour);

    }

    /**
     * Applies editor results to the labour at pendingPosition only if start, end or duration
     * differ. Then it rebinds that row, updates the changed set and reports action -1. If the
     * editor returns identical values, nothing is notified, but pendingPosition is still reset.
     */
    @Override
    public void updateTime(long startTime, long endTime, double duration) {
        if (pendingPosition != -1) {
            WOLabour wOLabour = labours.get(pendingPosition);

            if (wOLabour.getStartTime() != startTime || wOLabour.getEndTime() != endTime || wOLabour.getDuration() != duration) {
                wOLabour.setStartTime(startTime);
                wOLabour.setEndTime(endTime);
                wOLabour.setDuration(duration);
                notifyItemChanged(pendingPosition);
                this.updateSelection(wOLabour.getId(), wOLabour);
                listener.onSelectionChanged(wOLabour, pendingPosition, -1);
            }
        }
        pendingPosition = -1;
    }


}
