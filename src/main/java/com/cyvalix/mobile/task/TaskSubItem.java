/*
 * Binds one work-order task into a row of the task list. Its input control depends on the task's
 * input type: no input, an edit field, a two-choice radio group or a spinner. The row is read-only
 * in "approval" mode and follows the OPEN or CLOSED status otherwise. The view holder writes the
 * static appContext when it is built, and bindViewHolder reads that context for strings and
 * colours. createViewHolder must therefore run before the first bind. Each bind first clears the
 * listeners on a recycled holder, then sets the views, and only then attaches new listeners tied
 * to this task and position.
 */
package com.cyvalix.mobile.task;

import android.animation.Animator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.interfaces.ItemActionListener;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.WorkorderTask;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.utils.FlexibleUtils;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TaskSubItem extends BaseTaskItem<TaskSubItem.TaskViewHolder> implements IFilterable<String> {

    boolean selected;
    ItemActionListener listener;
    /**
     * When this equals "approval", binding disables the status, remarks, picture and input
     * controls. Any other value lets the task status decide.
     */
    String mode;
    private ItemClickListener callback;
    private AppUtils dateFormatter = AppUtils.INSTANCE;
    /**
     * Static and shared by every item. Each TaskViewHolder constructor overwrites it with the
     * application context, and bindViewHolder reads colours and strings from it.
     */
    static Context appContext;

    /**
     * The list position becomes the base item's taskIdKey as a string, for example position 7
     * gives "7". Rows are marked draggable so the adapter lets the user reorder them.
     */
    public TaskSubItem(ItemClickListener callback, ItemActionListener listener, WorkorderTask task, long position, String mode) {
        super(task, String.valueOf(position));
        this.listener = listener;
        this.callback = callback;
        this.mode = mode;
        setDraggable(true);
    }

    @Override
    public String toString() {
        return "SubItem[" + super.toString() + "]";
    }

    @Override
    public boolean shouldNotifyChange(IFlexible other) {
        // The adapter is told to rebind only when the subject text differs. A change in status or
        // input value alone does not count as a change here.
        return !((TaskSubItem) other).getTask().getSubject().equals(getTask().getSubject());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_task;
    }

    @Override
    public TaskViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
        return new TaskViewHolder(view, adapter, listener, callback);
    }

    /**
     * Fills a holder that may have served another task before. Each view's visibility, enabled
     * state and listeners are set again from this task.
     */
    @Override
    public void bindViewHolder(FlexibleAdapter<IFlexible> adapter, final TaskViewHolder holder, final int position, List<Object> payloads) {
        WorkorderTask task = getTask();

        // With a filter the subject view is highlighted from the query and the accent colour;
        // without one it shows the plain subject. Every other view is bound below either way.
        if (adapter.hasFilter()) {
            Context context = holder.itemView.getContext();
            String query = adapter.getFilter(String.class);
            int highlightColor = context.getResources().getColor(R.color.colorAccent);
            FlexibleUtils.highlightText(holder.subjectView, getTask().getSubject(), query, highlightColor);
        } else {
            holder.subjectView.setText(task.getSubject());
        }
        {
            // Approval mode shows the status icon by status but disables every control it touches.
            // The later OPEN and CLOSED blocks skip this mode, so they cannot turn the controls
            // back on.
            if (mode.equals("approval")) {
                holder.statusIcon.setEnabled(false);
                if (task.getStaustype().equals("OPEN")) {
                    holder.statusIcon.setImageResource(R.drawable.ic_oval);
                } else {
                    holder.statusIcon.setImageResource(R.drawable.ic_checked);
                }
                holder.remarksIcon.setEnabled(false);
                holder.pictureIcon.setEnabled(false);
                holder.inputSpinner.setEnabled(false);
                holder.inputEditText.setEnabled(false);
                holder.inputRadioGroup.setEnabled(false);
                holder.radioOne.setEnabled(false);
                holder.radioTwo.setEnabled(false);
            }
            // The asset name counts as absent when it is null, empty or the literal text "null" in
            // any case.
            if (task.getAssetName()!=null && !task.getAssetName().equalsIgnoreCase("null") && !task.getAssetName().equals("")) {
                holder.assetNameView.setText(task.getAssetName());
                holder.assetNameView.setVisibility(View.VISIBLE);
            } else {
                holder.assetNameView.setVisibility(View.GONE);
            }

            // "asset" and "space" choose an icon. Any other non-empty type shows the icon without
            // changing its image.
            if (task.getResourceType()!=null && !task.getResourceType().equalsIgnoreCase("null") && !task.getResourceType().equals("")) {
                if (task.getResourceType().equalsIgnoreCase("asset")) {
                    holder.assetIcon.setImageResource(R.drawable.ic_asset);
                } else if (task.getResourceType().equalsIgnoreCase("space")) {
                    holder.assetIcon.setImageResource(R.drawable.ic_task_space);
                }
                holder.assetIcon.setVisibility(View.VISIBLE);
            } else {
                holder.assetIcon.setVisibility(View.GONE);
            }

            // Outside approval mode, OPEN enables the inputs and time controls and CLOSED disables
            // them. Any other status leaves these views as they were.
            if (task.getStaustype().equals("OPEN") && !mode.equals("approval")) {
                holder.inputSpinner.setEnabled(true);
                holder.inputEditText.setEnabled(true);
                holder.inputRadioGroup.setEnabled(true);
                holder.radioOne.setEnabled(true);
                holder.radioTwo.setEnabled(true);
                holder.statusIcon.setImageResource(R.drawable.ic_oval);
                holder.remarksIcon.setEnabled(true);
                holder.cancelTimeIcon.setEnabled(true);
                holder.timeOfReadingView.setEnabled(true);
                holder.timeIcon.setEnabled(true);
            } else if (task.getStaustype().equals("CLOSED") && !mode.equals("approval")) {
                holder.statusIcon.setImageResource(R.drawable.ic_checked);
                holder.inputSpinner.setEnabled(false);
                holder.inputEditText.setEnabled(false);
                holder.inputRadioGroup.setEnabled(false);
                holder.radioOne.setEnabled(false);
                holder.radioTwo.setEnabled(false);
                holder.remarksIcon.setEnabled(false);
                holder.cancelTimeIcon.setEnabled(false);
                holder.timeOfReadingView.setEnabled(false);
                holder.timeIcon.setEnabled(false);
            }

            if (task.getNoOfAttachemnts() > 0) {
                holder.attachmentCountView.setVisibility(View.VISIBLE);
                holder.attachmentCountView.setText(String.valueOf(task.getNoOfAttachemnts()));
            } else {
                holder.attachmentCountView.setVisibility(View.GONE);
            }

            // Type 1 shows only the no-input label. Types 2, 3 and 4 use the edit field. Type 5
            // uses the radio group or the spinner.
            if (task.getInputType() == 1) {
                holder.timeOfReadingLayout.setVisibility(View.GONE);
                holder.noInputView.setVisibility(View.VISIBLE);
                holder.inputSpinner.setVisibility(View.GONE);
                holder.inputEditText.setVisibility(View.GONE);
                holder.inputRadioGroup.setVisibility(View.GONE);
            } else if (task.getInputType() == 2 || task.getInputType() == 3 || task.getInputType() == 4) {
                holder.inputEditText.setVisibility(View.VISIBLE);
                holder.noInputView.setVisibility(View.GONE);
                holder.inputSpinner.setVisibility(View.GONE);
                holder.inputRadioGroup.setVisibility(View.GONE);

                // The old listeners are removed before setText, so text and focus changes made
                // while binding cannot reach a listener left from the holder's previous task.
                holder.inputEditText.setOnFocusChangeListener(null);
                holder.inputEditText.setOnEditorActionListener(null);

                if (task.getInputValue() != null && !task.getInputValue().equals("null") && !task.getInputValue().equals("")) {
                    holder.inputEditText.setText(task.getInputValue());
                    // Puts the cursor after the stored value, so typing continues from its end.
                    holder.inputEditText.setSelection(task.getInputValue().length());
                } else {
                    holder.inputEditText.setText("");
                    String hint = appContext.getResources().getString(R.string.specify_input);
                    if (task.getInputType() == 2) {
                        // Type 2 builds its own hint. For example, readingField "X" gives "Enter
                        // Reading (In X)", while a null or "null" field gives "Enter Reading "
                        // with a trailing space.
                        String field = (task.getReadingField() == null || task.getReadingField().equals("null")) ? "" : "(In " + task.getReadingField() + ")";
                        hint = new StringBuilder().append("Enter Reading ").append(field).toString();
                    }
                    holder.inputEditText.setHint(hint);
                }

                // Type 3 takes free text, and types 2 and 4 take decimal numbers.
                if (task.getInputType() == 3) {
                    holder.inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (task.getInputType() == 4 || task.getInputType() == 2) {
                    holder.inputEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                }

                // The focus listener gets this item, the holder, the task and the position, so it
                // can act on this row when focus leaves the field.
                holder.inputEditText.setOnFocusChangeListener(new InputFocusListener(this, holder, task, position));
                holder.inputEditText.setOnEditorActionListener(new InputEditorActionListener(this, holder));

                if (task.getInputType() == 2) {
                    holder.timeOfReadingLayout.setVisibility(View.VISIBLE);
                    // A positive inputTime is shown as "yyyy-MM-dd  HH:mm" together with the
                    // cancel icon. Zero or a negative time shows the placeholder text and hides
                    // the icon.
                    if (task.getInputTime() > 0) {
                        String stamp = dateFormatter.DateFormatter(task.getInputTime(), "yyyy-MM-dd  HH:mm");
                        holder.timeOfReadingView.setText(stamp);
                        holder.cancelTimeIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.timeOfReadingView.setText(R.string.time_of_reading);
                        holder.cancelTimeIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.timeOfReadingLayout.setVisibility(View.GONE);
                }
            } else if (task.getInputType() == 5) {
                holder.timeOfReadingLayout.setVisibility(View.GONE);
                List<String> options = new ArrayList<>();
                try {
                    // If the JSON does not parse, the stack trace is printed and the list stays
                    // empty. The row still binds with only the appended "Specify Input" entry.
                    JSONArray jsonArray = new JSONArray(task.getOptionsString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        options.add(jsonArray.optString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                options.add("Specify Input");
                // "Specify Input" is always the last entry, so its index is the fallback
                // selection. For example, ["Yes","No"] gives three entries and index 2.
                int defaultValue = options.size() - 1;
                // The radio group is used only when there are at most two real options and the
                // first two entries are each under 10 characters. For example, ["Yes","No"]
                // becomes radio buttons. ["Good","Fair","Poor"] gives index 3 and becomes a
                // spinner. A single option ["A"] gives a radio group whose second button reads
                // "Specify Input". A failed parse leaves one entry, so it becomes a spinner.
                boolean valueOneCondition = options.size() > 1 && options.get(0).length() < 10 && options.get(1).length() < 10;
                if (defaultValue <= 2 && valueOneCondition) {
                    holder.inputRadioGroup.setVisibility(View.VISIBLE);
                    holder.inputSpinner.setVisibility(View.GONE);
                    holder.inputEditText.setVisibility(View.GONE);
                    holder.noInputView.setVisibility(View.GONE);

                    // The listener is cleared before the buttons are reset and checked, so these
                    // programmatic changes do not report a selection for this task.
                    holder.inputRadioGroup.setOnCheckedChangeListener(null);
                    holder.radioOne.setChecked(false);
                    holder.radioTwo.setChecked(false);
                    holder.radioOne.setText(options.get(0));
                    holder.radioTwo.setText(options.get(1));
                    holder.radioOne.setTextColor(appContext.getResources().getColor(R.color.black));
                    holder.radioTwo.setTextColor(appContext.getResources().getColor(R.color.black));
                    if (task.getInputValue() == null || task.getInputValue().equals("") || task.getInputValue().equals("null")) {
                        holder.radioOne.setChecked(false);
                        holder.radioTwo.setChecked(false);
                        holder.radioOne.setTextColor(appContext.getResources().getColor(R.color.black));
                        holder.radioTwo.setTextColor(appContext.getResources().getColor(R.color.black));
                    } else {
                        // The stored value is matched against the button texts just set. The
                        // matching button is checked and coloured greenyblue, and with no match
                        // both buttons stay unchecked and black.
                        if (task.getInputValue().equals(holder.radioOne.getText().toString())) {
                            holder.radioOne.setTextColor(appContext.getResources().getColor(R.color.greenyblue));
                            holder.radioTwo.setTextColor(appContext.getResources().getColor(R.color.black));
                            holder.radioOne.setChecked(true);
                        }
                        if (task.getInputValue().equals(holder.radioTwo.getText().toString())) {
                            holder.radioTwo.setTextColor(appContext.getResources().getColor(R.color.greenyblue));
                            holder.radioOne.setTextColor(appContext.getResources().getColor(R.color.black));
                            holder.radioTwo.setChecked(true);
                        }
                    }
                    // The new listener is attached only after the checked state is restored, so it
                    // reports user changes alone.
                    holder.inputRadioGroup.setOnCheckedChangeListener(new TaskRadioChangeListener(this, task, position));
                } else {
                    // A new adapter is built on every bind, because the option list comes from
                    // this task's JSON. The old selection listener is removed before setAdapter
                    // and setSelection.
                    TaskSpinnerAdapter spinnerAdapter = new TaskSpinnerAdapter(this, holder.itemView.getContext(), R.layout.spinner_item, options, defaultValue);
                    holder.inputSpinner.setOnItemSelectedListener(null);
                    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    holder.inputSpinner.setAdapter(spinnerAdapter);
                    holder.inputSpinner.setVisibility(View.VISIBLE);
                    holder.inputEditText.setVisibility(View.GONE);
                    holder.inputRadioGroup.setVisibility(View.GONE);
                    holder.noInputView.setVisibility(View.GONE);
                    // With no stored value the spinner shows "Specify Input". Otherwise it shows
                    // the entry whose position the adapter reports for the stored value. The false
                    // argument selects without animation.
                    if (task.getInputValue() == null || task.getInputValue().equals("") || task.getInputValue().equals("null")) {
                        holder.inputSpinner.setSelection(defaultValue, false);
                    } else {
                        int spinnerPosition = spinnerAdapter.getPosition(task.getInputValue());
                        holder.inputSpinner.setSelection(spinnerPosition, false);
                    }
                    // The listeners are attached last, so the selections made above do not reach
                    // the new selection listener.
                    holder.inputSpinner.setOnItemSelectedListener(new TaskSpinnerSelectionListener(this, holder, task, position));
                    holder.inputSpinner.setOnTouchListener(new SpinnerTouchListener(this));
                }
            }

            // The remarks icon is tinted with one colour when remarks exist and with another when
            // they are null, empty or "null".
            if (task.getRemarks() != null && !task.getRemarks().equalsIgnoreCase("null") && !task.getRemarks().equals("")) {
                holder.remarksIcon.setColorFilter(appContext.getResources().getColor(R.color.remarks_set_icon_color), android.graphics.PorterDuff.Mode.SRC_ATOP);
            } else {
                holder.remarksIcon.setColorFilter(appContext.getResources().getColor(R.color.remarks_icon_color), android.graphics.PorterDuff.Mode.SRC_ATOP);
            }
        }

        // Tags the row with its task, so code holding only the view can reach the bound task.
        holder.itemView.setTag(task);
    }

    @Override
    public boolean filter(String query) {
        // The subject is lower-cased and trimmed, then tested for the query as given. A null task
        // never matches.
        if (task != null && task.getSubject().toLowerCase().trim().contains(query)) {
            return true;
        }
        return false;
    }

    /**
     * Looks up the row's views once and registers itself as the click listener for the row, the
     * clickable layout and the status, remarks, picture, camera and time views.
     */
    final class TaskViewHolder extends FlexibleViewHolder implements View.OnClickListener {
        TextView subjectView;
        TextView assetNameView;
        TextView attachmentCountView;
        TextView noInputView;
        ImageView assetIcon;
        ImageView statusIcon;
        ImageView pictureIcon;
        ImageView remarksIcon;
        ImageView cameraButton;
        ImageView timeIcon;
        ImageView cancelTimeIcon;
        TextView timeOfReadingView;
        LinearLayout timeOfReadingLayout;
        EditText inputEditText;
        RadioGroup inputRadioGroup;
        Spinner inputSpinner;
        RadioButton radioOne;
        RadioButton radioTwo;
        LinearLayout taskItemLayout;
        RelativeLayout clickableLayout;
        ProgressBar statusProgress;

        public TaskViewHolder(View view, FlexibleAdapter adapter, ItemActionListener listener, ItemClickListener callback) {
            super(view, adapter);
            // Sets the shared static context read by every later bind, including binds for other
            // items.
            appContext = view.getContext().getApplicationContext();
            subjectView = (TextView) itemView.findViewById(R.id.task_subject);
            assetNameView = (TextView) itemView.findViewById(R.id.task_asset);
            attachmentCountView = (TextView) itemView.findViewById(R.id.task_no_of_attachment);
            noInputView = (TextView) itemView.findViewById(R.id.tv_no_input);
            assetIcon = (ImageView) itemView.findViewById(R.id.task_asset_icon);
            statusIcon = (ImageView) itemView.findViewById(R.id.task_status_icon);
            pictureIcon = (ImageView) itemView.findViewById(R.id.task_list_pictue);
            remarksIcon = (ImageView) itemView.findViewById(R.id.task_remarks_icon);
            cameraButton = (ImageView) itemView.findViewById(R.id.inputCamImgBtn);
            inputEditText = (EditText) itemView.findViewById(R.id.et_input);
            inputSpinner = (Spinner) itemView.findViewById(R.id.spinner_input);
            inputRadioGroup = (RadioGroup) itemView.findViewById(R.id.rg_input);
            radioOne = (RadioButton) itemView.findViewById(R.id.rb_one);
            radioTwo = (RadioButton) itemView.findViewById(R.id.rb_two);
            clickableLayout = (RelativeLayout) itemView.findViewById(R.id.clickable_layout);
            taskItemLayout = (LinearLayout) itemView.findViewById(R.id.task_item);
            statusProgress = (ProgressBar) itemView.findViewById(R.id.task_status_pb);
            // Sets the outer item's listener to the one passed in. createViewHolder passes that
            // same item's listener, so the value does not change.
            TaskSubItem.this.listener = listener;
            itemView.setOnClickListener(this);
            remarksIcon.setOnClickListener(this);
            clickableLayout.setOnClickListener(this);
            pictureIcon.setOnClickListener(this);
            cameraButton.setOnClickListener(this);
            statusIcon.setOnClickListener(this);

            timeOfReadingLayout = (LinearLayout) itemView.findViewById(R.id.time_of_reading_layout);
            timeIcon = (ImageView) itemView.findViewById(R.id.time_icon);
            cancelTimeIcon = (ImageView) itemView.findViewById(R.id.cancel_time);
            timeOfReadingView = (TextView) itemView.findViewById(R.id.time_of_reading);
            timeOfReadingView.setOnClickListener(this);
            timeIcon.setOnClickListener(this);
            cancelTimeIcon.setOnClickListener(this);
        }

        @Override
        public float getActivationElevation() {
            return CyvalixUtil.dpToPx(itemView.getContext(), 4f);
        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean isReverseLayout) {
            AnimatorHelper.scaleAnimator(animators, itemView, 0f);
        }

        /**
         * Called when a view has been clicked.
         *
         * @param view The view that was clicked.
         */
        @Override
        public void onClick(View view) {
            super.onClick(view);
            int id = view.getId();

            // Tapping the status icon clears focus from the input field before hiding the
            // keyboard, so the field's focus listener runs first.
            if (id == R.id.task_status_icon) {
                inputEditText.clearFocus();
                InputMethodManager mgr = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
