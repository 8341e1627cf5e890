/*
 * Shows one work-order task as a row in a FlexibleAdapter list and turns the row's taps and inputs
 * into calls on a TaskActionListener. bindViewHolder reads the task and sets enabled states from
 * the mode and the task status. It then picks one input widget by input type: a text box, a
 * duration pair, a unit spinner, a value spinner or a two-choice radio row, using bindFieldInput,
 * bindSpinner and bindBooleanOptions. The nested TaskViewHolder finds the views once, assigns the
 * static context that binding later reads, and sends clicks to the listener, handling radio
 * choices itself. The text and spinner listeners share a one-element array holding the selected
 * reading unit id, so a listener that writes it changes the value the others read.
 */
package com.cyvalix.mobile.activities.tasks;

import android.animation.Animator;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.ReadingUnits;
import com.cyvalix.mobile.modelClasses.WorkorderTask;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.DbHelper;
import com.google.android.gms.common.util.CollectionUtils;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.IFilterable;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list item wrapping one WorkorderTask. The base class receives the schedule id as a string. The
 * row can be dragged and is filtered by its status text.
 */
public class WorkorderTaskSubItem extends TaskAdapter<WorkorderTaskSubItem.TaskViewHolder> implements IFilterable<String> {

   /**
    * Receives row actions. The holder's onClick reads this field from the enclosing item that
    * created the holder, not from the holder's constructor argument.
    */
   TaskActionListener listener;
   boolean expanded;
   /**
    * Compared with "approval", which locks every input. Any other value lets the task status
    * decide. It must not be null, because bindViewHolder calls equals on it.
    */
   String mode;
   /**
    * Set once the shared radio background has been mutated and colored, so that work happens only
    * on the first highlight.
    */
   boolean drawableInitialized = false;
   /**
    * This is static and is assigned by every TaskViewHolder constructor: the application context,
    * so no screen is kept alive by it. It is read in binding, so a holder must exist before
    * binding.
    */
   static Context context;
   /**
    * The context passed to the constructor, used for colors and drawables. It is separate from the
    * static application context that the holder assigns.
    */
   Context viewContext;
   ColorFilter cf;
   AppUtils utils = AppUtils.INSTANCE;
   /**
    * A single radio highlight drawable per item, loaded in the constructor and returned by every
    * createRadioBackground call.
    */
   GradientDrawable background;

   /**
    * Reads colors and the radio border drawable from the given context at once, so the context
    * must already have resources available.
    */
   public WorkorderTaskSubItem(TaskActionListener listener, WorkorderTask task, long scheduleId, String mode, Context context) {
      super(task, String.valueOf(scheduleId));
      this.listener = listener;
      this.mode = mode;
      this.viewContext = context;
      cf =new PorterDuffColorFilter(context.getResources().getColor(R.color.bgblue), PorterDuff.Mode.SRC_ATOP);
      background = (GradientDrawable)context.getResources().getDrawable(R.drawable.task_radio_layout_border);
      // Lets the FlexibleAdapter drag this row; getActivationElevation gives the lift while it is
      // dragged.
      setDraggable(true);
   }


   /**
    * Returns the shared background with the left corners rounded when isrg is true and the right
    * corners rounded otherwise. GradientDrawable reads the radii as x,y pairs for top-left,
    * top-right, bottom-right and bottom-left, so {6,6,0,0,0,0,6,6} rounds top-left and bottom-left
    * by 6. Each call changes the same instance, so its latest radii show on every view that uses
    * it.
    */
   private Drawable createRadioBackground(boolean isrg){
      if(!drawableInitialized){
         // mutate gives this drawable its own state, so the stroke and fill set below do not
         // change other uses of the same resource.
         background.mutate();
         background.setStroke(1, viewContext.getResources().getColor(R.color.bgblue));
         background.setColor(viewContext.getResources().getColor(R.color.bgblue));
         drawableInitialized = true;
      }
      utils.convertPixelsToDp(6,viewContext);
      if(isrg){
         background.setCornerRadii(new float[]{6, 6,0, 0, 0,0, 6, 6});
      }else{
         background.setCornerRadii(new float[]{0, 0,6, 6, 6,6, 0, 0});
      }

     return background;
   }

   @Override public String toString() {
      return "SubItem[" + super.toString() + "]";
   }

   /**
    * FlexibleAdapter asks this when it updates its data set. A change is reported only when the
    * subject text differs. The other item must be a WorkorderTaskSubItem, or the cast throws.
    */
   @Override public boolean shouldNotifyChange(IFlexible holder) {
      return !((WorkorderTaskSubItem) holder).getTask().getSubject().equals(getTask().getSubject());
   }

   /**
    * The holder is an inner instance tied to this item, which supplies the listener its clicks
    * use.
    */
   @Override public TaskViewHolder createViewHolder(View view, FlexibleAdapter<IFlexible> adapter) {
      return new TaskViewHolder(view, adapter, this.listener);
   }

   /**
    * Rebinds a possibly recycled row: each widget whose visibility, enabled state, text or
    * listener depends on the task is set again here, because leftovers from an earlier task would
    * otherwise remain. The task comes from the adapter's item at position, while the helper
    * methods read this item's inherited task field.
    */
   @Override public void bindViewHolder(final FlexibleAdapter<IFlexible> adapter, final TaskViewHolder holder, final int position, List<Object> payloads) {

      final WorkorderTask task = ((WorkorderTaskSubItem) adapter.getItem(position)).getTask();
      // A one-element array, so the listener objects created below can share the selected reading
      // unit id; it starts as the task's saved unit id.
      final long selected[] = {task.getReadingFieldUnitId()};

      adapter.hasFilter();

      // Approval mode disables the inputs and only reflects status: OPEN shows the empty oval, and
      // any other status shows the check mark.
      if (this.mode.equals("approval")) {

         holder.statusIconView.setEnabled(false);
         if (task.getStaustype().equals("OPEN")) {
            holder.statusIconView.setImageResource(R.drawable.ic_oval);
         } else {
            holder.statusIconView.setImageResource(R.drawable.ic_checked);
         }
         holder.remarksIconView.setEnabled(false);
         holder.pictureIconView.setEnabled(false);
         holder.inputSpinner.setEnabled(false);
         holder.inputEditText.setEnabled(false);
         holder.radioGroupView.setEnabled(false);
         holder.radioOneView.setEnabled(false);
         holder.radioTwoView.setEnabled(false);
         holder.unitSpinner.setEnabled(false);
      }

      holder.subjectView.setText(task.getSubject());

      // The literal text "null", in any case, counts as missing, as do null and the empty string.
      if (task.getAssetName() == null || task.getAssetName().equalsIgnoreCase("null") || task.getAssetName().equals("")) {
         holder.assetView.setVisibility(View.GONE);
      } else {
         holder.assetView.setText(task.getAssetName());
         holder.assetView.setVisibility(View.VISIBLE);
      }

      if (task.getResourceType() == null || task.getResourceType().equalsIgnoreCase("null") || task.getResourceType().equals("")) {
         holder.assetIconView.setVisibility(View.GONE);
      } else {
         // asset and space each get their own icon. Any other non-empty type shows the icon view
         // with whatever image it already holds.
         if(task.getResourceType().equalsIgnoreCase("asset")){
            holder.assetIconView.setImageResource(R.drawable.ic_asset);
         }else if(task.getResourceType().equalsIgnoreCase("space")){
            holder.assetIconView.setImageResource(R.drawable.ic_task_space);
         }
         holder.assetIconView.setVisibility(View.VISIBLE);
      }
      // Outside approval mode only OPEN and CLOSED change the enabled states. Any other status
      // keeps the states left by the previous binding of this view.
      if (task.getStaustype().equals("OPEN") && !this.mode.equals("approval")) {

         holder.inputSpinner.setEnabled(true);
         holder.inputEditText.setEnabled(true);
         holder.radioGroupView.setEnabled(true);
         holder.radioOneView.setEnabled(true);
         holder.radioTwoView.setEnabled(true);
         holder.statusIconView.setImageResource(R.drawable.ic_oval);
         holder.remarksIconView.setEnabled(true);
         holder.cancelTimeIconView.setEnabled(true);
         holder.timeOfReadingView.setEnabled(true);
         holder.timeIconView.setEnabled(true);
         holder.minutesEditText.setEnabled(true);
         holder.hoursEditText.setEnabled(true);
         holder.unitSpinner.setEnabled(true);

      } else if (task.getStaustype().equals("CLOSED") && !this.mode.equals("approval")) {

         holder.statusIconView.setImageResource(R.drawable.ic_checked);
         holder.inputSpinner.setEnabled(false);
         holder.inputEditText.setEnabled(false);
         holder.radioGroupView.setEnabled(false);
         holder.radioOneView.setEnabled(false);
         holder.radioTwoView.setEnabled(false);
         holder.remarksIconView.setEnabled(false);
         holder.cancelTimeIconView.setEnabled(false);
         holder.timeOfReadingView.setEnabled(false);
         holder.timeIconView.setEnabled(false);
         holder.minutesEditText.setEnabled(false);
         holder.hoursEditText.setEnabled(false);
         holder.unitSpinner.setEnabled(false);
      }

      // The attachment count badge appears only for a count above zero.
      if (task.getNoOfAttachemnts() > 0) {
         holder.attachmentCountView.setVisibility(View.VISIBLE);
         holder.attachmentCountView.setText(String.valueOf(task.getNoOfAttachemnts()));
      } else {
         holder.attachmentCountView.setVisibility(View.GONE);
      }

      // Input type 1 hides the whole input area, including the duration layout.
      if (task.getInputType() == 1) {
         holder.inputLayout.setVisibility(View.GONE);
         holder.noInputView.setVisibility(View.GONE);
         holder.inputSpinner.setVisibility(View.GONE);
         holder.inputContainer.setVisibility(View.GONE);
         holder.radioGroupView.setVisibility(View.GONE);
         holder.durationLayout.setVisibility(View.GONE);

      } else {

         holder.inputLayout.setVisibility(View.VISIBLE);

         // Types 2, 3 and 4 take typed input. Type 2 may add a unit spinner and a time of reading,
         // and with metric 5 it uses the duration pair.
         if (task.getInputType() == 2 || task.getInputType() == 3 || task.getInputType() == 4) {

            // reading units are only offered when this license bit is set
            if (task.getInputType() == 2 && utils.license(67108864L)) {

               // A unit spinner needs a saved unit id above zero and at least one unit stored for
               // the task's metric.
               if (selected[0] > 0) {

                  List<ReadingUnits> units = DbHelper.INSTANCE.getReadingUnitByMetric(task.getMetric());
                  if (!CollectionUtils.isEmpty(units)) {
                     holder.unitSpinner.setVisibility(View.VISIBLE);
                     List<String> unit = new ArrayList<>();
                     // Maps each unit symbol to its id for the reverse lookup. If two units share
                     // a symbol, the map keeps the later id while the list shows the symbol twice.
                     Map<String, Long> map = new HashMap<>();
                     for (ReadingUnits readingMetrics : units) {
                        map.put(readingMetrics.getSymbol(), readingMetrics.getUnitId());
                        unit.add(readingMetrics.getSymbol());
                     }
                     // k is the item count given to ItemCountUnitAdapter, here every unit.
                     int k = unit.size();
                     ArrayAdapter<String> unitAdapter = new ItemCountUnitAdapter(this, holder.itemView.getContext(), R.layout.spinner_item, unit, k);
                     holder.unitSpinner.setAdapter(unitAdapter);
                     if (task.getReadingFieldUnitId() > 0) {

                        // The saved unit id is turned back into its symbol by findKeyByValue, then
                        // into a spinner position. Passing false to setSelection skips the change
                        // animation.
                        int unitPosition = unitAdapter.getPosition(findKeyByValue(map, task.getReadingFieldUnitId()));
                        holder.unitSpinner.setSelection(unitPosition, false);

                     } else if (holder.unitSpinner.getAdapter().getCount() > 0) {
                        holder.unitSpinner.setSelection(0, false);
                     }

                     // Attached after the initial selection is set. The listener holds the shared
                     // unit array and the bound position.
                     holder.unitSpinner.setOnItemSelectedListener(new UnitItemSelectedListener(this,holder,selected, map, task, position));
                     holder.unitSpinner.setOnTouchListener(new UnitTouchListener(this));

                  } else {
                     hideUnitSpinner(holder);
                  }
               } else {
                  hideUnitSpinner(holder);
               }

            } else {
               hideUnitSpinner(holder);
            }

            holder.inputContainer.setVisibility(View.VISIBLE);
            holder.noInputView.setVisibility(View.GONE);
            holder.inputSpinner.setVisibility(View.GONE);
            holder.radioGroupView.setVisibility(View.GONE);
            // Removes the listeners left from the previous binding of this recycled view, which
            // captured another task and position, before the text is reset.
            holder.inputEditText.setOnFocusChangeListener(null);
            holder.inputEditText.setOnEditorActionListener(null);

            // An empty value clears the text and shows a hint in the task_asset color. A saved
            // value is shown in blue with the cursor at its end.
            if (task.getInputValue() == null || task.getInputValue().equals("null") || task.getInputValue().equals("")) {
               holder.inputEditText.setTextColor(viewContext.getResources().getColorStateList(R.color.task_asset));
               holder.inputEditText.setText("");
               String inputHint = context.getResources().getString(R.string.specify_input);
               if (task.getInputType() == 2) {
                  // With the license bit set the hint is plain. Without it, a known reading field
                  // is appended: a reading field of psi gives "Enter Reading (In psi)".
                  inputHint = AppUtils.INSTANCE.license(67108864L) ? "Enter Reading" : "Enter Reading " + (task.getReadingField() != null && !task.getReadingField().equals("null") ? "(In " + task.getReadingField() + ")" : "");
               }
               holder.inputEditText.setHint(inputHint);
            } else {
               holder.inputEditText.setText(task.getInputValue());
               holder.inputEditText.setSelection(task.getInputValue().length());
               holder.inputEditText.setTextColor(viewContext.getResources().getColorStateList(R.color.bgblue));
            }

            // Type 3 accepts free text; types 4 and 2 accept signed decimal numbers.
            if (task.getInputType() == 3) {
               holder.inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (task.getInputType() == 4 || task.getInputType() == 2) {
               holder.inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            }

            // The new focus listener captures this task, this position and the shared unit array.
            holder.inputEditText.setOnFocusChangeListener(new TextFocusListener(this,holder, task, position, selected));

            holder.inputEditText.setOnEditorActionListener(new TextEditorListener(this,holder));

            // Only type 2 shows the time of reading. The cancel icon appears only when
            // getInputTime is above zero.
            if (task.getInputType() == 2) {

               holder.timeLayout.setVisibility(View.VISIBLE);
               if (task.getInputTime() > 0) {
                  // This pattern puts two spaces between the date and the time.
                  String pattern = "yyyy-MM-dd  HH:mm";
                  String timeOfReading = utils.DateFormatter(task.getInputTime(), pattern);
                  holder.timeOfReadingView.setText(timeOfReading);
                  holder.cancelTimeIconView.setVisibility(View.VISIBLE);

               } else {
                  holder.timeOfReadingView.setText(R.string.time_of_reading);
                  holder.cancelTimeIconView.setVisibility(View.GONE);
               }
            } else {
               holder.timeLayout.setVisibility(View.GONE);
            }

            // Type 2 with metric 5 replaces the text box with the duration pair of fields.
            if (task.getInputType() == 2 && task.getMetric() == 5) {

               holder.minutesLayout.setOnClickListener(new FirstFieldClickListener(this,holder));
               holder.hoursLayout.setOnClickListener(new SecondFieldClickListener(this,holder));

               // One-element arrays, so the focus listeners share the parsed first and second
               // parts; both start at "0" when nothing is saved.
               final String[] minutes = {"0"};
               final String[] seconds = {"0"};

               holder.inputContainer.setVisibility(View.GONE);
               holder.durationLayout.setVisibility(View.VISIBLE);

               if (!utils.isEmptyString(task.getInputValue())) {

                  String inputValue = task.getInputValue();

                  // The saved value must parse as a long. It is multiplied by 1000 to get
                  // milliseconds before it is formatted as two zero-padded numbers joined by a
                  // colon.
                  long milliseconds = Long.parseLong(inputValue);
                  milliseconds = milliseconds * 1000;
                  String format = "%02d:%02d";
                  String duration = utils.convertMillisToHHMM(milliseconds, format);
                  // The first token goes to hoursEditText and minutes[0], and the second goes to
                  // minutesEditText and seconds[0].
                  String[] tokens = duration.split(":");
                  minutes[0] = tokens[0];
                  seconds[0] = tokens[1];
                  holder.hoursEditText.setText(tokens[0]);
                  holder.minutesEditText.setText(tokens[1]);
               }

               // Both duration listeners get the shared arrays, so each can read the part the
               // other field holds.
               holder.hoursEditText.setOnFocusChangeListener(new SecondDurationFocusListener(this,holder, task, minutes, position, selected));
               holder.hoursEditText.setOnEditorActionListener(new SecondEditorListener(this,holder));
               holder.minutesEditText.setOnFocusChangeListener(new HoursFocusListener(this,holder, task, minutes, seconds, position, selected));
               holder.minutesEditText.setOnEditorActionListener(new HoursEditorListener(this,holder));

            } else {

               holder.inputContainer.setVisibility(View.VISIBLE);
               holder.durationLayout.setVisibility(View.GONE);
            }

            // Runs last, so the reading field's data type can replace the text box with radios or
            // a spinner. It receives the unit id's current value, not the array.
            bindFieldInput(holder, position, selected[0]);

         } else if (task.getInputType() == 5 || task.getInputType() == 6) {

            // Types 5 and 6 choose from a JSON array of option strings held on the task.
            holder.timeLayout.setVisibility(View.GONE);

            String stringOptions = task.getOptionsString();
            List<String> lov = new ArrayList();
            try {
               JSONArray jsonArray = new JSONArray(stringOptions);
               for (int i = 0; i < jsonArray.length(); i++) {
                  lov.add(jsonArray.optString(i));
               }
            } catch (JSONException e) {
               // If the JSON does not parse, the list stays empty, and only "Select" is offered.
               e.printStackTrace();
            }
            // "Select" is appended last, so k is both the number of real options and the
            // placeholder's index. For example, ["Yes","No"] gives [Yes, No, Select] and k 2.
            lov.add("Select");
            int k = lov.size() - 1;
            boolean isShort = true;
            // Options count as short only when the first two each have fewer than 10 characters.
            // "Acceptable" has exactly 10, so it forces the spinner.
            if (lov.size() < 2 || lov.get(0).length() >= 10 || lov.get(1).length() >= 10) {
               isShort = false;
            }
            // Exactly two short options become radios. Everything else becomes a spinner,
            // including a failed parse with k 0.
            if (k != 2 || !isShort) {

               bindSpinner(holder, lov, k, position, selected[0], null);
            } else {
               bindBooleanOptions(holder, lov);
            }
         }
      }
      // Pre-request rows drop the remarks, picture, count and status views and mark the subject
      // with a dot drawable instead.
      if (task.isPreRequest()) {
         holder.remarksIconView.setVisibility(View.GONE);
         holder.pictureIconView.setVisibility(View.GONE);
         holder.attachmentCountView.setVisibility(View.GONE);
         holder.statusIconView.setVisibility(View.GONE);
         holder.subjectView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dot, 0, 0, 0);
         holder.subjectView.setCompoundDrawablePadding(15);
      } else {
         holder.remarksIconView.setVisibility(View.VISIBLE);
         holder.pictureIconView.setVisibility(View.VISIBLE);
         // The status icon stays hidden while the progress bar is visible, so a pending status
         // change keeps its indicator through a rebind.
         if (holder.progressBar.getVisibility() != View.VISIBLE) {
            holder.statusIconView.setVisibility(View.VISIBLE);
         }
         holder.subjectView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
      }

      // The task is kept on the row view as its tag.
      holder.itemView.setTag(task);

   }

   /**
    * Checks the reading field data type of this item's task. BOOLEAN replaces the text box with
    * radios labeled by the true and false values. ENUM with a non-empty map string replaces it
    * with a spinner. A null or other type leaves the widgets that bindViewHolder set.
    */
   private void bindFieldInput(final TaskViewHolder holder, int position, long selectedUnit) {

      if (task.getReadingFldDataTypeEnum() != null) {
         if (task.getReadingFldDataTypeEnum().equalsIgnoreCase(Constants.DataType.BOOLEAN.name())) {
            List<String> options = new ArrayList<>();
            options.add(task.getInputTrueValue());
            options.add(task.getInputFalseValue());
            bindBooleanOptions(holder, options);
            // Radios carry no unit, so the unit spinner is hidden.
            hideUnitSpinner(holder);
         } else if (task.getReadingFldDataTypeEnum().equalsIgnoreCase(Constants.DataType.ENUM.name()) && !AppUtils.INSTANCE.isEmptyString(task.getReadingFldEnumMapStr())) {
            List<String> options = new ArrayList<>();
            try {
               // The map string is a JSON object whose keys are stored values and whose values are
               // display labels. The options list the labels in the object's key iteration order.
               JSONObject jsonObject = new JSONObject(task.getReadingFldEnumMapStr());

               HashMap<String, String> enumMapValue = new HashMap<>();

               Iterator iter = jsonObject.keys();
               while (iter.hasNext()) {
                  String key = (String) iter.next();
                  String value = (String) jsonObject.opt(key);
                  enumMapValue.put(key, value);
                  options.add(value);
               }
               // The placeholder goes last, so its index, options.size() - 1, is what bindSpinner
               // selects when no value is saved.
               options.add("Select");
               if (options.size() > 0) {
                  bindSpinner(holder, options, options.size() - 1, position, selectedUnit, enumMapValue);
               }
            } catch (JSONException e) {
               // When the map string does not parse, nothing is bound here and the widgets from
               // bindViewHolder remain.
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * Shows the radio row labeled with the first two options and resets both labels to blue text
    * with no background. It then highlights the one that matches the saved value. The list needs
    * at least two entries.
    */
   private void bindBooleanOptions(final TaskViewHolder holder, final List<String> options) {
      holder.radioGroupView.setVisibility(View.VISIBLE);
      holder.inputSpinner.setVisibility(View.GONE);
      holder.inputContainer.setVisibility(View.GONE);
      holder.noInputView.setVisibility(View.GONE);
      holder.radioOneView.setText(options.get(0));
      holder.radioTwoView.setText(options.get(1));

      holder.radioOneView.setTextColor(context.getResources().getColor(R.color.bgblue));
      holder.radioTwoView.setTextColor(context.getResources().getColor(R.color.bgblue));
      holder.radioOneView.setBackground(null);
      holder.radioTwoView.setBackground(null);

      if (task.getInputValue() != null && !task.getInputValue().equals("") && !task.getInputValue().equals("null")) {

         // For pre-requests and BOOLEAN fields the saved value is "1" or "0": "1" highlights the
         // first radio and any other value highlights the second.
         if (task.isPreRequest() || Constants.DataType.BOOLEAN.name().equalsIgnoreCase(task.getReadingFldDataTypeEnum())) {
            if (task.getInputValue().equalsIgnoreCase("1")) {
               holder.radioOneView.setTextColor(viewContext.getResources().getColor(R.color.white));
               holder.radioOneView.setBackground(createRadioBackground(true));
            } else {
               holder.radioTwoView.setTextColor(viewContext.getResources().getColor(R.color.white));
               holder.radioTwoView.setBackground(createRadioBackground(false));
            }
         } else {
            // In other cases the saved value is compared exactly with each label. Both checks run,
            // so identical labels highlight both radios.
            if (task.getInputValue().equals(holder.radioOneView.getText().toString())) {
               holder.radioOneView.setTextColor(viewContext.getResources().getColor(R.color.white));
               holder.radioOneView.setBackground(createRadioBackground(true));
            }
            if (task.getInputValue().equals(holder.radioTwoView.getText().toString())) {
               holder.radioTwoView.setTextColor(viewContext.getResources().getColor(R.color.white));
               holder.radioTwoView.setBackground(createRadioBackground(false));
            }
         }
         // The group border gets its own mutated drawable each time, so only its stroke is set and
         // the shared radio fill is left unchanged.
         GradientDrawable layoutBackground = (GradientDrawable) viewContext.getResources().getDrawable(R.drawable.task_radio_layout_border);
         layoutBackground.mutate();
         layoutBackground.setStroke(1, viewContext.getResources().getColor(R.color.bgblue));

         holder.radioGroupView.setBackground(layoutBackground);

      }
   }

   /**
    * Fills inputSpinner with the options, with k as the placeholder index given to
    * ItemCountArrayAdapter, and selects the saved value. With an enum map the saved value is a key
    * and the spinner shows its mapped label. Without a map the saved value is looked up as a label
    * directly.
    */
   private void bindSpinner(final TaskViewHolder holder, List<String> options, int k, final int position, final long selectedUnit, HashMap<String, String> enumMap) {
      final ArrayAdapter<String> adapter = new ItemCountArrayAdapter(this, holder.itemView.getContext(), R.layout.spinner_item, options, k);
      // The old listener is removed first, so setting the adapter and selection cannot reach a
      // listener bound to another task's position.
      holder.inputSpinner.setOnItemSelectedListener(null);
      adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      holder.inputSpinner.setAdapter(adapter);
      holder.inputSpinner.setVisibility(View.VISIBLE);
      holder.inputContainer.setVisibility(View.GONE);
      holder.radioGroupView.setVisibility(View.GONE);
      holder.noInputView.setVisibility(View.GONE);

      if (task.getInputValue() == null || task.getInputValue().equals("") || task.getInputValue().equals("null")) {
         // With no saved value, the placeholder at index k is selected.
         holder.inputSpinner.setSelection(k, false);
      } else {

         // For example, a map {"1":"Good"} with saved value "1" selects the position of "Good".
         if (enumMap != null && enumMap.containsKey(task.getInputValue())) {
            for (Map.Entry<String, String> entry : enumMap.entrySet()) {
               if (task.getInputValue().equalsIgnoreCase(entry.getKey())) {
                  int valueposition = adapter.getPosition(entry.getValue());
                  holder.inputSpinner.setSelection(valueposition, false);
                  break;
               }
            }
         } else {
            // ArrayAdapter.getPosition returns -1 when the value is not among the options.
            int valueposition = adapter.getPosition(task.getInputValue());
            holder.inputSpinner.setSelection(valueposition, false);
         }

      }
      // The new listener is attached only after the adapter and selection are in place, with the
      // row position and unit id captured at bind time.
      holder.inputSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this,holder, enumMap, position, selectedUnit));
      holder.inputSpinner.setOnTouchListener(new SpinnerTouchListener(this));

   }

   /**
    * Matches when the filter equals, ignoring case, the mapped value of "All Tasks" or the task's
    * status type. For example, the filter "closed" matches a CLOSED task.
    */
   @Override public boolean filter(String filter) {
      if (filter.equalsIgnoreCase(Constants.TaskFilterMapper.mapTaskFilter("All Tasks"))) {
         return true;
      }
      WorkorderTask task = this.task;
      if (task != null && task.getStaustype().equalsIgnoreCase(filter)) {
         return true;
      }
      return false;
   }

   /**
    * Used wherever a row offers no unit choice.
    */
   private void hideUnitSpinner(final TaskViewHolder holder) {
      holder.unitSpinner.setVisibility(View.GONE);
   }

   /**
    * The inflated layout must contain every id that bindViews looks up, since the found views are
    * cast and used without null checks.
    */
   @Override
   public int getLayoutRes() {
      return R.layout.wotask_item;
   }

   /**
    * Callbacks raised by the holder and by the input listeners. Each passes the task, and most
    * also pass the adapter position at the time of the event.
    */
   public interface TaskActionListener {

      void onRemarksClicked(WorkorderTask task, int position);

      void onAttachmentClicked(WorkorderTask task, boolean showRemarks, boolean showAttachments);

      void onStatusClicked(WorkorderTask task, int position);

      /**
       * The radio handlers here pass 2 as check, and pass the task's saved unit id read at click
       * time.
       */
      void onInputSubmitted(WorkorderTask task, String input, int check, int position, long readingFieldUnitId);

      void onTimeClicked(WorkorderTask task, int position);

      void onCancelTimeClicked(WorkorderTask task, int position);
   }

   /**
    * An inner holder, so it can reach the enclosing item's listener and the static context. It
    * finds each child view once, so later bindings only change their state.
    */
   final class TaskViewHolder extends FlexibleViewHolder implements View.OnClickListener {

      TextView subjectView;
      TextView assetView;
      TextView noInputView;
      TextView attachmentCountView;
      ImageView assetIconView;
      ImageView statusIconView;
      ImageView pictureIconView;
      ImageView remarksIconView;
      ImageView cameraButton;
      TextView timeOfReadingView;
      ImageView timeIconView;
      ImageView cancelTimeIconView;
      EditText inputEditText;
      EditText hoursEditText;
      EditText minutesEditText;
      Spinner inputSpinner;
      Spinner unitSpinner;
      RelativeLayout inputContainer;
      LinearLayout timeLayout;
      LinearLayout inputLayout;
      LinearLayout durationLayout;
      LinearLayout minutesLayout;
      LinearLayout hoursLayout;
      View radioGroupView;
      TextView radioOneView;
      TextView radioTwoView;
      LinearLayout itemLayout;
      RelativeLayout clickableLayout;
      ProgressBar progressBar;

      /**
       * This assigns the shared static context from the view's application, which binding later
       * relies on.
       */
      public TaskViewHolder(View view, FlexibleAdapter adapter,final TaskActionListener listener) {
         super(view, adapter);
         // Must run before bindViews, which reads this context for the status icon tint.
         context = view.getContext().getApplicationContext();
         bindViews();
      }

      private void bindViews() {
         subjectView = (TextView) itemView.findViewById(R.id.task_subject);
         assetView = (TextView) itemView.findViewById(R.id.task_asset);
         attachmentCountView = (TextView) itemView.findViewById(R.id.task_no_of_attachment);
         noInputView = (TextView) itemView.findViewById(R.id.tv_no_input);
         assetIconView = (ImageView) itemView.findViewById(R.id.task_asset_icon);
         statusIconView = (ImageView) itemView.findViewById(R.id.task_status_icon);
         pictureIconView = (ImageView) itemView.findViewById(R.id.task_list_pictue);
         remarksIconView = (ImageView) itemView.findViewById(R.id.task_remarks_icon);
         inputLayout = (LinearLayout) itemView.findViewById(R.id.task_input_layout);
         cameraButton = (ImageView) itemView.findViewById(R.id.inputCamImgBtn);
         inputEditText = (EditText) itemView.findViewById(R.id.et_input);
         inputSpinner = (Spinner) itemView.findViewById(R.id.spinner_input);
         radioGroupView = itemView.findViewById(R.id.rg_input);
         radioOneView = (TextView) itemView.findViewById(R.id.rb_one);
         radioTwoView = (TextView) itemView.findViewById(R.id.rb_two);
         clickableLayout = (RelativeLayout) itemView.findViewById(R.id.clickable_layout);
         itemLayout = (LinearLayout) itemView.findViewById(R.id.task_item);
         progressBar = (ProgressBar) itemView.findViewById(R.id.task_status_pb);
         durationLayout = (LinearLayout) itemView.findViewById(R.id.duration_input_layout);
         hoursEditText = (EditText) itemView.findViewById(R.id.duration_hrs_et);
         minutesEditText = (EditText) itemView.findViewById(R.id.duration_min_et);
         hoursLayout = (LinearLayout) itemView.findViewById(R.id.hrsLayout);
         minutesLayout = (LinearLayout) itemView.findViewById(R.id.minsLayout);
         unitSpinner = (Spinner) itemView.findViewById(R.id.readingUnitSpinner);
         inputContainer = (RelativeLayout) itemView.findViewById(R.id.et_input_layout);
         // One handler serves all these views, and onClick tells them apart by id.
         itemView.setOnClickListener(this);
         remarksIconView.setOnClickListener(this);
         clickableLayout.setOnClickListener(this);
         pictureIconView.setOnClickListener(this);
         cameraButton.setOnClickListener(this);
         statusIconView.setOnClickListener(this);
         timeLayout = (LinearLayout) itemView.findViewById(R.id.time_of_reading_layout);
         timeIconView = (ImageView) itemView.findViewById(R.id.time_icon);
         cancelTimeIconView = (ImageView) itemView.findViewById(R.id.cancel_time);
         timeOfReadingView = (TextView) itemView.findViewById(R.id.time_of_reading);
         timeOfReadingView.setOnClickListener(this);
         timeIconView.setOnClickListener(this);
         cancelTimeIconView.setOnClickListener(this);
         // Tints the status icon with the accent color, drawn over its own pixels.
         this.statusIconView.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
         radioOneView.setOnClickListener(this);
         radioTwoView.setOnClickListener(this);
         // A new holder starts with the status icon showing and the progress bar hidden.
         showStatusIcon();
      }

      /**
       * 4 dp converted to pixels for this device, used as the row's elevation while it is
       * activated, such as during a drag.
       */
      @Override public float getActivationElevation() {
         return CyvalixUtil.dpToPx(itemView.getContext(), 4);
      }

      /**
       * Puts the status icon in the status slot. showProgressBar swaps the two views back.
       */
      public void showStatusIcon() {
         statusIconView.setVisibility(View.VISIBLE);
         progressBar.setVisibility(View.GONE);
      }

      public void showProgressBar() {
         statusIconView.setVisibility(View.GONE);
         progressBar.setVisibility(View.VISIBLE);
      }

      /**
       * Rows scale up from zero as they scroll into view.
       */
      @Override
      public void scrollAnimators(final List<Animator> animators, int i, boolean b) {
         AnimatorHelper.scaleAnimator(animators, itemView, 0f);
      }

      @Override public void onClick(View view) {

         super.onClick(view);

         view.getId();

         // The position is read at click time, so a row moved by dragging reports where it is now.
         final int position = getFlexibleAdapterPosition();
         WorkorderTaskSubItem item = (WorkorderTaskSubItem) mAdapter.getItem(position);

         // A stale position can return no item, and the click is then dropped.
         if (item == null || item.getTask() == null) {
            return;
         }

         final WorkorderTask task = item.getTask();
         // Captured before any change, so the comparisons below see the value as it was before
         // this click.
         final String inputValue = task.getInputValue();
         final long fieldId = task.getReadingFieldUnitId();

         // Any tap other than on the text box takes focus from it, which fires its focus-change
         // listener, and hides the soft keyboard.
         if (view.getId() != R.id.et_input) {
            inputEditText.clearFocus();
            InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
         }

         if (view.getId() == R.id.task_status_icon) {
            if( listener!=null){
               listener.onStatusClicked(task, position);
            }
         } else if (view.getId() == R.id.task_list_pictue) {
            // The picture icon asks for attachments only, and the remarks icon for remarks only,
            // through the two flags.
            if( listener!=null){
               listener.onAttachmentClicked(task, false, true);
            }
         } else if (view.getId() == R.id.task_remarks_icon) {
            if( listener!=null){
               listener.onAttachmentClicked(task, true, false);
            }
         } else if (view.getId() == R.id.time_icon || view.getId() == R.id.time_of_reading) {
            if( listener!=null){
               listener.onTimeClicked(task, position);
            }
         } else if (view.getId() == R.id.cancel_time) {
            if( listener!=null){
               listener.onCancelTimeClicked(task, position);
            }
         } else if (view.getId() == R.id.clickable_layout) {
            // A tap on the clickable area outside the icons opens remarks for this position.
            if( listener!=null){
               listener.onRemarksClicked(task, position);
            }
         } else if (view.getId() == R.id.rb_one) {

            String selectedValue = radioOneView.getText().toString();

            // For pre-requests and BOOLEAN fields the label is stored as "1" when it equals the
            // true value, ignoring case, and as "0" otherwise.
            if(task.isPreRequest() || Constants.DataType.BOOLEAN.name().equalsIgnoreCase(task.getReadingFldDataTypeEnum()) ) {
               if(selectedValue.equalsIgnoreCase(task.getInputTrueValue())){
                  selectedValue="1";
               }else{
                  selectedValue="0";
               }
            }

            // Submits only when nothing is saved or the choice differs, so tapping the radio that
            // is already chosen does nothing. The task is updated before the listener runs.
            if (inputValue == null || inputValue.equalsIgnoreCase("null") || !selectedValue.equals(task.getInputValue())) {
               task.setInputValue(selectedValue);
               if( listener!=null){
                  listener.onInputSubmitted(task, selectedValue, 2, position, fieldId);
               }
            }

         } else if (view.getId() == R.id.rb_two) {

            String selectedValue = radioTwoView.getText().toString();

            // Same mapping as the first radio: the label becomes "1" only if it matches the true
            // value.
            if(task.isPreRequest() || Constants.DataType.BOOLEAN.name().equalsIgnoreCase(task.getReadingFldDataTypeEnum()) ) {
               if(selectedValue.equalsIgnoreCase(task.getInputTrueValue())){
                  selectedValue="1";
               }else{
                  selectedValue="0";
               }
            }

            if (inputValue == null || inputValue.equalsIgnoreCase("null") || !selectedValue.equals(task.getInputValue())) {
               task.setInputValue(selectedValue);
               if( listener!=null){
                  listener.onInputSubmitted(task, selectedValue, 2, position, fieldId);
               }
            }

         }
      }

      /**
       * Replaces the text box contents without changing the task.
       */
      public void setInputText(String text) {
         inputEditText.setText(text);
      }
   }

   /**
    * A reverse lookup by linear scan. It returns the first key whose value equals the given id,
    * using boxed Long equality, or null if none matches. With duplicate ids the map's iteration
    * order decides which key is returned. For example, {"kg":3} with value 3 returns "kg".
    */
   public String findKeyByValue(Map<String, Long> map, Long value) {
      for (Map.Entry<String, Long> entry : map.entrySet()) {
         if (entry.getValue().equals(value)) {
            return entry.getKey();
         }
      }
      return null;
   }
}
