/*
 * Builds a RecyclerView list from TaskErrors items. Items with mode 1 or 2 become styled message
 * rows (warning or suggestion), and every other item becomes a meter-reset form row. The form
 * row's holder connects radio buttons, two unit spinners and two numeric inputs to small listener
 * classes, and these report each change through the optional ReadingChangeListener. The adapter
 * keeps state that all holders share: the reading text to restore, the unit list and the starting
 * unit id. The reading text goes from initialReading into the input on bind and back into
 * initialReading when the row is recycled.
 */
package com.cyvalix.mobile.activities.meterreset;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.ReadingUnits;
import com.cyvalix.mobile.modelClasses.TaskErrors;

import java.util.List;

public class TaskErrorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns the literals 1 and 2, so these two fields must keep those values.
     */
    final int errorViewType = 1;
    final int meterResetViewType = 2;
    List<TaskErrors> errors;
    LayoutInflater inflater;
    Context context;
    /**
     * The reading put into the reading input on the next bind. It is refreshed from the input when
     * a form row is recycled, so typed text survives scrolling the row away and back.
     */
    String initialReading = "";
    /**
     * Both spinners read this list, as do the spinner adapter and the unit listeners, all by
     * position. It must be non-null before a form holder is built, because the holder's
     * constructor walks it.
     */
    List<ReadingUnits> units = null;
    /**
     * Compared with getUnitId to choose the spinners' starting position.
     */
    long selectedUnitId = 0;
    /**
     * May be null; every call site checks it before calling.
     */
    ReadingChangeListener listener = null;

    public TaskErrorAdapter(List<TaskErrors> errors, Context context, String initialReading, List<ReadingUnits> units, long selectedUnitId, ReadingChangeListener listener) {
        this.errors = errors;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.initialReading = initialReading;
        this.units = units;
        this.selectedUnitId = selectedUnitId;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than errorViewType gets the meter-reset layout.
        if (viewType == errorViewType) {
            View view = inflater.inflate(R.layout.task_error_item, parent, false);
            return new ErrorViewHolder(view);
        }
        View view = inflater.inflate(R.layout.task_meter_reset_item, parent, false);
        return new MeterResetViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        switch (type) {
            case errorViewType:
                ErrorViewHolder errorHolder = (ErrorViewHolder) holder;
                TaskErrors errorItem = errors.get(position);
                String message = errorItem.getMessage();
                // getItemViewType routes only modes 1 and 2 here, so exactly one style is applied
                // on each bind. A reused row therefore never keeps the look of its previous item.
                if (errorItem.getMode() == 1) {
                    showWarningStyle(errorHolder);
                }
                if (errorItem.getMode() == 2) {
                    showSuggestionStyle(errorHolder);
                }
                errorHolder.errorMessage.setText(message);
                break;

            case meterResetViewType:
                MeterResetViewHolder meterResetViewholder = (MeterResetViewHolder) holder;
                // The text watcher is already attached, so this setText fires onReadingChanged.
                // The text is set only once per holder use, so a rebind keeps what the user typed.
                if (!meterResetViewholder.readingShown) {
                    meterResetViewholder.setReadingText(initialReading);
                    meterResetViewholder.readingShown = true;
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Saving the text and clearing readingShown lets the next bind restore the same reading,
        // even into a different holder.
        if (holder instanceof MeterResetViewHolder) {
            MeterResetViewHolder resetHolder = (MeterResetViewHolder) holder;
            initialReading = resetHolder.readingInput.getText().toString();
            resetHolder.readingShown = false;
        }
    }

    /**
     * Background, text colour and icon are set together, so a row reused from a suggestion shows
     * none of its old look.
     */
    private void showWarningStyle(ErrorViewHolder errorHolder) {
        errorHolder.errorLayout.setBackground(context.getResources().getDrawable(R.drawable.warning_bg));
        errorHolder.errorMessage.setTextColor(context.getResources().getColor(R.color.warning_red));
        errorHolder.errorModeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_error_icon));
    }

    /**
     * The green counterpart of showWarningStyle, setting the same three views.
     */
    private void showSuggestionStyle(ErrorViewHolder errorHolder) {
        errorHolder.errorLayout.setBackground(context.getResources().getDrawable(R.drawable.suggestion_bg));
        errorHolder.errorMessage.setTextColor(context.getResources().getColor(R.color.suggestion_green));
        errorHolder.errorModeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_suggestion_icon));
    }

    @Override
    public int getItemCount() {
        // One row per TaskErrors item; the meter-reset form is one of these items, not an extra
        // row.
        return errors.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: mode 1 or 2 gives 1 (errorViewType), and any other mode, such as 0 or 3, gives
        // 2 (meterResetViewType).
        TaskErrors taskErrors = errors.get(position);
        if (taskErrors.getMode() == 1 || taskErrors.getMode() == 2) {
            return 1;
        }
        return 2;
    }


    /**
     * Holds the icon, message and background layout that the style methods change.
     */
    class ErrorViewHolder extends RecyclerView.ViewHolder {
        ImageView errorModeIcon;
        TextView errorMessage;
        LinearLayout errorLayout;

        public ErrorViewHolder(View itemView) {
            super(itemView);
            errorModeIcon = itemView.findViewById(R.id.error_mode);
            errorMessage = itemView.findViewById(R.id.error_message);
            errorLayout = itemView.findViewById(R.id.task_error_layout);


        }

    }

    /**
     * All wiring happens once, in the constructor. readingShown records whether this use of the
     * holder has already received initialReading.
     */
    class MeterResetViewHolder extends RecyclerView.ViewHolder {

        LinearLayout newReadingLayout;
        LinearLayout meterResetLayout;

        Spinner readingUnitSpinner;
        Spinner consumptionUnitSpinner;

        EditText readingInput;
        EditText consumptionInput;

        RadioGroup meterResetGroup;

        RadioButton meterResetYes;
        RadioButton meterResetNo;

        boolean readingShown = false;


        public MeterResetViewHolder(View itemView) {
            super(itemView);
            newReadingLayout = itemView.findViewById(R.id.newReadingLayout);
            meterResetLayout = itemView.findViewById(R.id.meterResetLayout);

            readingUnitSpinner = itemView.findViewById(R.id.readingUnitSpinner);
            consumptionUnitSpinner = itemView.findViewById(R.id.consumptionUnitSpinner);

            readingInput = itemView.findViewById(R.id.reading_input_text);
            consumptionInput = itemView.findViewById(R.id.consumption_input_txt);

            meterResetGroup = itemView.findViewById(R.id.meterResetRadioGrp);

            meterResetYes = itemView.findViewById(R.id.meterResetYes);
            meterResetNo = itemView.findViewById(R.id.meterResetNo);

            // Numeric keyboard that also allows a decimal point and a minus sign.
            readingInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            consumptionInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

            // This listener is registered before the radio buttons are set below. Checking No
            // there therefore already runs it: the new-reading layout is hidden and false is
            // reported.
            meterResetGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
                if (checkedId == meterResetYes.getId()) {
                    newReadingLayout.setVisibility(View.VISIBLE);
                    newReadingLayout.invalidate();
                    if (listener != null) {
                        listener.onMeterResetChanged(true);
                    }
                } else if (checkedId == meterResetNo.getId()) {
                    newReadingLayout.setVisibility(View.GONE);
                    newReadingLayout.invalidate();
                    if (listener != null) {
                        listener.onMeterResetChanged(false);
                    }
                }
            });

            meterResetYes.setChecked(false);
            meterResetNo.setChecked(true);

            // A single adapter serves both spinners, so their positions index the same units list.
            ArrayAdapter<ReadingUnits> unitAdapter = new UnitSpinnerAdapter(this, context, R.layout.spinner_item, units, TaskErrorAdapter.this);

            readingUnitSpinner.setAdapter(unitAdapter);
            consumptionUnitSpinner.setAdapter(unitAdapter);
            // The starting positions are set before the selection listeners are attached.
            readingUnitSpinner.setSelection(findSelectedUnitIndex());
            consumptionUnitSpinner.setSelection(findSelectedUnitIndex());

            readingUnitSpinner.setOnItemSelectedListener(new ReadingUnitSelectedListener(this, TaskErrorAdapter.this));
            consumptionUnitSpinner.setOnItemSelectedListener(new ConsumptionUnitSelectedListener(this, TaskErrorAdapter.this));

            readingInput.addTextChangedListener(new ReadingTextWatcher(this, TaskErrorAdapter.this));
            consumptionInput.addTextChangedListener(new ConsumptionTextWatcher(this, TaskErrorAdapter.this));

            // On the keyboard's Done action the field drops focus and the keyboard is hidden.
            // Returning true marks the action as handled; other actions return false and go to
            // default handling.
            readingInput.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    readingInput.clearFocus();
                    hideKeyboard(v);
                    return true;
                }
                return false;
            });

            consumptionInput.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    consumptionInput.clearFocus();
                    hideKeyboard(v);
                    return true;
                }
                return false;
            });

            // The focus listeners also hide the keyboard when a field loses focus in any other
            // way.
            readingInput.setOnFocusChangeListener(new ReadingFocusListener(this, TaskErrorAdapter.this));

            consumptionInput.setOnFocusChangeListener(new ConsumptionFocusListener(this, TaskErrorAdapter.this));

        }

        /**
         * Linear scan that returns the first index whose unit id equals selectedUnitId, or -1 if
         * none does. Example: ids [3, 7, 9] with selectedUnitId 7 give 1.
         */
        private int findSelectedUnitIndex() {
            for (int i = 0; i < units.size(); i++) {
                if (units.get(i).getUnitId() == selectedUnitId) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Uses the given view's window token, so any view attached to the row's window works.
         */
        void hideKeyboard(TextView v) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        /**
         * A null reading leaves the input unchanged. An empty string still replaces the text and
         * runs the watchers.
         */
        private void setReadingText(String initialReading) {
            if (initialReading != null) {
                readingInput.setText(initialReading);
            }
        }
    }


    /**
     * Callbacks for the meter-reset form. Readings arrive as raw text, not parsed numbers, and
     * both unit spinners report through the same onUnitSelected.
     */
    public interface ReadingChangeListener {

        void onMeterResetChanged(boolean isReset);

        void onReadingChanged(String reading);

        void onConsumptionChanged(String consumption);

        void onUnitSelected(ReadingUnits selectedUnit);
    }

}
