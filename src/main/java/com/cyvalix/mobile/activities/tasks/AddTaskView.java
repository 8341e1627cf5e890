/*
 * Builds a form for adding a task: the constructor inflates the layout, makes its toolbar the host
 * activity's action bar and wires every control. Form state lives in the widgets plus
 * selectedResourceId and sectionNames, which showDetails and showSections fill in. On Save, a
 * non-empty task name lets buildTaskJson turn that state into a JSON string for each registered
 * SectionListener; an empty name only shows a toast. Option rows are created at run time in
 * optionsLayout and read back by collectOptions, which depends on the row layout addOptionField
 * builds.
 */
package com.cyvalix.mobile.activities.tasks;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.TaskSections;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTaskView extends BaseListenableView<TaskSectionsView.SectionListener> implements TaskSectionsView {
    BaseActivity activity;
    EditText taskNameInput, descriptionInput;
    CheckBox attachmentCheckBox, enableInputCheckBox;
    RadioGroup inputTypeGroup;
    RadioButton textTypeRadio, numericTypeRadio, optionTypeRadio;
    LinearLayout taskTypesLayout, optionsLayout;
    Button saveButton;
    ImageView cancelButton;
    TextView resourceLookupLabel, resourceTypeLabel, resourceNameLabel;
    LinearLayout resourceContent;
    ProgressBar progressBar;
    LinearLayout addOptionLayout;
    View optionsContent;
    ScrollView scrollView;
    Spinner sectionSpinner;

    /**
     * Starts empty; showSections clears it and refills it from sectionNames each time.
     */
    private final ArrayAdapter sectionAdapter;

    /**
     * -1 means no resource is chosen. showDetails stores only ids above zero, the cancel button
     * puts -1 back, and buildTaskJson writes the value as resource.id either way.
     */
    long selectedResourceId = -1L;
    /**
     * Maps section id to display name. getSelectedSectionId searches it by the spinner's text, so
     * if two sections share a name (ignoring case) the id returned is whichever the HashMap yields
     * first.
     */
    HashMap<Long,String> sectionNames = new HashMap<>();

    public AddTaskView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,
                       BaseActivity activity) {
        view = paramLayoutInflater.inflate(R.layout.activity_wo_add_task, paramViewGroup, false);
        this.activity = activity;

        Toolbar toolbar = (Toolbar) findView(R.id.toolbar);
        // The toolbar must be the action bar before the getSupportActionBar calls below, which
        // turn on its up/home button.
        this.activity.setSupportActionBar(toolbar);
        this.activity.setTitle(R.string.add_task_title);
        this.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.activity.getSupportActionBar().setHomeButtonEnabled(true);

        taskNameInput = (EditText) findView(R.id.taskNameTxt);
        descriptionInput = (EditText) findView(R.id.descTxt);
        attachmentCheckBox = (CheckBox) findView(R.id.photoMandatory);
        enableInputCheckBox = (CheckBox) findView(R.id.enableInput);
        inputTypeGroup = (RadioGroup) findView(R.id.radioGrp);
        textTypeRadio = (RadioButton) findView(R.id.radioTxt);
        numericTypeRadio = (RadioButton) findView(R.id.numeric);
        optionTypeRadio = (RadioButton) findView(R.id.option);
        taskTypesLayout = (LinearLayout) findView(R.id.taskTypesLayout);
        optionsLayout = (LinearLayout) findView(R.id.optionsLayout);
        saveButton = (Button) findView(R.id.saveTaskbtn);
        cancelButton = (ImageView) findView(R.id.cancelBtn);
        resourceLookupLabel = (TextView) findView(R.id.resourceLookupLbl);
        resourceTypeLabel = (TextView) findView(R.id.resType);
        resourceNameLabel = (TextView) findView(R.id.resourceName);
        resourceContent = (LinearLayout) findView(R.id.resourceContent);
        progressBar = (ProgressBar) findView(R.id.progressBar);
        addOptionLayout = (LinearLayout) findView(R.id.addOptionLL);
        optionsContent = findView(R.id.optionsContent);
        scrollView = (ScrollView) findView(R.id.scrollview);
        sectionSpinner = (Spinner) findView(R.id.sectionNameSpinner);

        resourceLookupLabel = (TextView) findView(R.id.resourceLookupLbl);
        // Tapping the lookup label only asks listeners to open the resource chooser.
        resourceLookupLabel.setOnClickListener(v -> {
            for(SectionListener listener : getListeners()) {
                listener.openResourceChooser();
            }
        });

        // Unchecking only hides the input-type section; the radio choice stays, but buildTaskJson
        // ignores it while this box is unchecked.
        enableInputCheckBox.setOnClickListener(v -> {
            CheckBox checkBox = (CheckBox) v;
            if (checkBox.isChecked()){
                taskTypesLayout.setVisibility(View.VISIBLE);
            }
            else{
                taskTypesLayout.setVisibility(View.GONE);
            }
        });
        inputTypeGroup.setOnCheckedChangeListener(new RadioGroupListener(this));

        // Fires only when this radio itself is clicked, after its checked state has changed, so
        // choosing another radio in the group does not pass through here.
        optionTypeRadio.setOnClickListener(v -> {
            RadioButton radioButton = (RadioButton) v;
            if (radioButton.isChecked()){
                optionsContent.setVisibility(View.VISIBLE);
            }
            else{
                optionsContent.setVisibility(View.GONE);
            }
        });

        // Undoes showDetails: the id returns to -1 and the lookup label replaces the resource
        // details.
        cancelButton.setOnClickListener(v -> {
            selectedResourceId = -1;
            resourceContent.setVisibility(View.GONE);
            resourceLookupLabel.setVisibility(View.VISIBLE);
        });

        // buildTaskJson runs inside the loop, so each listener gets its own string built from the
        // form as it is at that moment.
        saveButton.setOnClickListener(v -> {
            if (isTaskNameValid()) {
                for (SectionListener listener : getListeners()) {
                    listener.saveTask(buildTaskJson());
                }
            } else {
                Toast.makeText(getContext(), getString(R.string.task_name_missing), Toast.LENGTH_SHORT).show();
            }
        });

        addOptionLayout.setOnClickListener(v -> addOptionField());

        List<String> spinnerItems = new ArrayList<>();
        sectionAdapter = new ArrayAdapter(activity, R.layout.spinner_text, spinnerItems);
        sectionAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        sectionSpinner.setAdapter(sectionAdapter);
    }

    /**
     * Returns the first id whose name equals the spinner's text, ignoring case. Example: with {7:
     * "Safety"} and "safety" selected, the result is 7. With nothing selected no name matches and
     * -1 is returned; the "---" placeholder also gives -1 because it is stored under that key.
     */
    private long getSelectedSectionId() {
        String selectedItem = (String)sectionSpinner.getSelectedItem();
        for (Long id : sectionNames.keySet()) {
            if(sectionNames.get(id) != null && sectionNames.get(id).equalsIgnoreCase(selectedItem)) {
                return id;
            }
        }
        return -1L;
    }

    /**
     * Appending "" turns the Editable into a String. Any character counts, so a single space
     * passes, while an empty field fails and the caller shows the missing-name toast.
     */
    private boolean isTaskNameValid() {
        String taskName = taskNameInput.getText()+"";
        if(taskName != null && taskName.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * The delta is the last child's bottom plus bottom padding minus the bottom of the visible
     * area. Example: bottom 1500, padding 20, scrollY 400, height 800 gives 1520 - 1200 = 320 px
     * down; a negative delta scrolls up. The ScrollView needs at least one child.
     */
    final void scrollToBottom() {
        View lastChild = scrollView.getChildAt(scrollView.getChildCount() - 1);
        int scrollDelta = lastChild.getBottom() + scrollView.getPaddingBottom()
                - (scrollView.getScrollY() + scrollView.getHeight());
        scrollView.smoothScrollBy(0, scrollDelta);
    }

    /**
     * Appends one option row: a horizontal LinearLayout with weightSum 4, an EditText with weight
     * 3.5 and a remove icon with 0.5, both at zero base width so the weights set their widths.
     * Margins are dp times the system density, e.g. 5 dp at density 2.0 gives 10 px. The EditText
     * must stay child 0, the only child collectOptions reads.
     */
    final void addOptionField() {

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setWeightSum(4);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(llParams);

        ((LinearLayout.LayoutParams) layout.getLayoutParams()).leftMargin =  (int) (0 * Resources.getSystem().getDisplayMetrics().density);
        ((LinearLayout.LayoutParams) layout.getLayoutParams()).topMargin =  (int) (5 * Resources.getSystem().getDisplayMetrics().density);

        EditText et = new EditText(getContext(),null,0,R.style.tasksummary_heading_input_heading);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.form_edit_box);
        et.setBackground(drawable);
        et.setFocusableInTouchMode(true);
        et.setFocusable(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        et.setLayoutParams(lp);
        ((LinearLayout.LayoutParams) et.getLayoutParams()).leftMargin =  (int) (0 * Resources.getSystem().getDisplayMetrics().density);
        ((LinearLayout.LayoutParams) et.getLayoutParams()).topMargin =  (int) (5 * Resources.getSystem().getDisplayMetrics().density);
        ((LinearLayout.LayoutParams) et.getLayoutParams()).bottomMargin =  (int) (10 * Resources.getSystem().getDisplayMetrics().density);
        ((LinearLayout.LayoutParams) et.getLayoutParams()).weight = (float) 3.5;
        et.requestFocus();

        KeyListener keyListener = new KeyListener(this);
        et.setOnKeyListener(keyListener);
        layout.addView(et);

        ImageView iv = new ImageView(getContext());
        iv.setImageResource(R.drawable.ic_remove_icon);
        LinearLayout.LayoutParams lprms = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT
                );
        iv.setLayoutParams(lprms);
        ((LinearLayout.LayoutParams) iv.getLayoutParams()).leftMargin =  (int) (5 * Resources.getSystem().getDisplayMetrics().density);
        ((LinearLayout.LayoutParams) iv.getLayoutParams()).topMargin =  (int) (20 * Resources.getSystem().getDisplayMetrics().density);

        ((LinearLayout.LayoutParams) iv.getLayoutParams()).weight = (float) 0.5;

        // Removes this option row
        iv.setOnClickListener(v -> optionsLayout.removeView(layout));

        layout.addView(iv);
        optionsLayout.addView(layout);
    }

    /**
     * Always writes subject, resource.id (possibly -1), status and sectionId. description appears
     * only when non-empty, attachmentRequired only as true, enableInput and inputType only when
     * the input box is checked, and options only for the option type. On JSONException the trace
     * is printed and the fields written so far are still returned.
     */
    private String buildTaskJson() {
        JSONObject parent = new JSONObject();
        JSONObject resourceObj = new JSONObject();
        JSONObject statusObj = new JSONObject();
        JSONArray optionsArray = new JSONArray();

        try {
            parent.put("subject", taskNameInput.getText());
            String description = descriptionInput.getText()+"";
            if(description != null && description.length() > 0) {
                parent.put("description", description);
            }

            resourceObj.put("id", selectedResourceId);
            parent.put("resource", resourceObj);

            if(attachmentCheckBox.isChecked()) {
                parent.put("attachmentRequired", true);
            }

            if(enableInputCheckBox.isChecked()) {
                parent.put("enableInput", true);
                // With the input box checked but no radio chosen, enableInput is written without
                // an inputType.
                if(textTypeRadio.isChecked()) {
                    parent.put("inputType", TYPE_TEXT);
                } else if(numericTypeRadio.isChecked()) {
                    parent.put("inputType", TYPE_NUMERIC);
                }else if(optionTypeRadio.isChecked()) {
                    parent.put("inputType", TYPE_OPTION);
                    // Empty option rows are kept, so the array can hold empty strings.
                    List<String> optionsList = collectOptions();
                    for (String op: optionsList) {
                        optionsArray.put(op);
                    }
                    parent.put("options", optionsArray);
                }
            }

            statusObj.put("type", "OPEN");
            statusObj.put("typeCode", "1");
            statusObj.put("id","-1");
            parent.put("status", statusObj);
            parent.put("sectionId",getSelectedSectionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parent.toString();
    }

    /**
     * Visits optionsLayout's children in screen order and keeps the text of child 0 of each
     * LinearLayout child when it is an EditText; other children are skipped. Example: rows "A", ""
     * and "B" give ["A", "", "B"].
     */
    private List<String> collectOptions() {
        List<String> options = new ArrayList<>();
        for (int i=0; i<optionsLayout.getChildCount(); i++) {
            Object layout = optionsLayout.getChildAt(i);
            if(layout instanceof LinearLayout) {
                Object firstChild = ((LinearLayout) layout).getChildAt(0);
                if(firstChild instanceof EditText) {
                    String optionText = ((EditText) firstChild).getText()+"";
                    if (optionText != null) {
                        options.add(optionText);
                    }
                }
            }
        }
        return options;
    }

    /**
     * Ids of zero or below are ignored. A positive id is stored even when title is null, but only
     * a non-null title swaps the lookup label for the resource details.
     */
    @Override
    public void showDetails(long resourceId, String title,String resourceType) {
        if(resourceId > 0) {
            selectedResourceId = resourceId;
            if (resourceType != null) {
                resourceTypeLabel.setText(resourceType);
            }
            if (title != null) {
                resourceNameLabel.setText(title);
                resourceContent.setVisibility(View.VISIBLE);
                resourceLookupLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * populateSections adds to sectionNames without clearing it, and the adapter is refilled from
     * the map's values, so spinner order follows HashMap iteration rather than sectionsList. The
     * subtitle is set only when AppUtils does not treat section as empty.
     */
    @Override
    public void showSections(List<TaskSections> sectionsList, boolean isSpinnerEnabled,String section) {

        if(isSpinnerEnabled){
            sectionSpinner.setEnabled(false);
        }

        populateSections(sectionsList);

        if(!AppUtils.INSTANCE.isEmptyString(section)){
            activity.getSupportActionBar().setSubtitle(section);
        }

        sectionAdapter.clear();
        sectionAdapter.addAll(sectionNames.values());
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * The "---" entry under -1 is added only when the map is still empty after the loop; later
     * calls add real sections beside it without removing it.
     */
    private void populateSections(List<TaskSections> sectionsList) {
        for(TaskSections section : sectionsList) {
            sectionNames.put(section.getSectionId(),section.getSectionName());
        }
        if(sectionNames.size() == 0){
            sectionNames.put(-1L,"---");
        }
    }

    /**
     * Values written as inputType by buildTaskJson for the text, numeric and option radios.
     */
    static int TYPE_TEXT = 3;
    static int TYPE_NUMERIC = 4;
    static int TYPE_OPTION = 5;
}
