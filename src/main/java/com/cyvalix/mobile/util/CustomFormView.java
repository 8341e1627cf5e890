/*
 * Builds an Android data-entry form in code from a list of field descriptors and reads it back.
 * setupFieldView turns each descriptor into a label plus an input (text box, spinner, check box,
 * radio group, attachment grid, lookup field or file path) and adds them to the caller's
 * LinearLayout. Each input is tagged with its CustomFormFields descriptor and stored in viewsById,
 * and some also in viewsByName. Validation, value checks, population and the two JSON collectors
 * later walk those maps. Lookup lists are JSON strings from AppDelegate.instance that Gson parses
 * into maps kept on the instance, so a names method must run before its matching id-by-name
 * method. Selected site, category, priority, ticket type and assignment ids live in fields that
 * the spinner code and callers both write.
 */
package com.cyvalix.mobile.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Scroller;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.CustomViews.ExpandableGridView;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.adapters.FormAttachmentAdapter;
import com.cyvalix.mobile.adapters.PrioritySpinnerAdapter;
import com.cyvalix.mobile.requests.Attachment2;
import com.cyvalix.mobile.modelClasses.CustomFormFields;
import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.cyvalix.mobile.modelClasses.FormFieldValue;
import com.cyvalix.mobile.modelClasses.Groups;
import com.cyvalix.mobile.modelClasses.Priority;
import com.cyvalix.mobile.modelClasses.Sites;
import com.cyvalix.mobile.modelClasses.Users;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomFormView {
    /**
     * The "---" placeholder is the first entry of most option lists and means "nothing chosen".
     * Several methods compare against the literal rather than this field.
     */
    private static String defaultOption = "---";
    /**
     * Key under which AppDelegate holds the form's field list as JSON, read by loadFormFields.
     * Only the four-argument constructor sets it; the others leave it null.
     */
    private String cacheKey = null;
    private Context context = null;
    private String logTag = CustomFormView.class.getSimpleName();
    /**
     * One listener is shared by enabled check boxes, lookup fields, their icons, image views,
     * dividers and the barcode field. The handler has to tell them apart by view id.
     */
    View.OnClickListener clickListener = null;
    /**
     * Category id to name, null until getCategoryNames or getCategoryIds has parsed
     * "categoryList". getCategoryIdByName and setSpinnerSelectionById(1120, ...) read it.
     */
    Map<Long, String> categoryMap = null;
    /**
     * Last site list parsed by getSiteIds or getSiteNames, with a "---" entry (id -1) at index 0
     * when there is more than one site. getSiteIdByName and getSiteNameById search this list.
     */
    List<Sites> sites = new ArrayList<>();
    /**
     * Asset type and asset department maps, filled only by getAssetTypeNames and
     * getAssetDepartmentNames. Until then they are null.
     */
    Map<Long, String> assetTypeMap = null;
    Map<Long, String> assetDepartmentMap = null;
    Map<Long, String> ticketTypeMap = null;
    /**
     * Enum map of each select box keyed by its spinner id, stored by getEnumOptions.
     */
    Map<Integer, HashMap<Long, String>> enumMapsById = new HashMap<>();
    /**
     * One wrapped check box per DECISION_BOX field, keyed by field name. A second field with the
     * same name replaces the first. Both JSON collectors and populateFormValues read this map, not
     * viewsById.
     */
    Map<String, CheckBoxWrapper> checkBoxes = new HashMap<>();
    /**
     * Radio groups keyed by field name. Their values are read here, not through viewsById, and the
     * first button stands for true.
     */
    Map<String, RadioGroup> radioGroups = new HashMap<>();
    /**
     * Id counters are incremented before use, so the first select box is 3001, the first decision
     * check box 4001, the first date field 5001 and the first radio button 7001. Each kind of
     * field gets its own range.
     */
    int spinnerIdCounter = 3000;
    int checkBoxIdCounter = 4000;
    int dateIdCounter = 5000;
    int dateTextIdCounter = 6000;
    int radioIdCounter = 7000;
    /**
     * Custom lookup and requester fields share these. The text field takes the 8500-based id
     * (first 8501) and its arrow icon the 8000-based one (first 8001).
     */
    int lookupIdCounter = 8000;
    int lookupTextIdCounter = 8500;
    /**
     * Ids of custom lookup text fields only; clearLookupFields empties exactly these. Requester
     * fields are not added.
     */
    ArrayList<Integer> lookupViewIds = new ArrayList<>();
    /**
     * Registry that all reading methods walk. Text fields are keyed by viewIdCounter even though
     * their view id is never set to it; barcode and ticket-notes fields use 1137 and 1143. Lookup
     * fields are added again under their own id, so a walk over values() meets them twice.
     */
    private HashMap<Integer, View> viewsById;
    /**
     * Holds the "number" text field and every select box spinner by field name, for setTextByName,
     * setPicklistSelection and setSpinnerOptions.
     */
    private HashMap<String, View> viewsByName;
    /**
     * Option labels of each select box by field name: "---" plus every enum value, including
     * values the spinner hides.
     */
    private HashMap<String, List<String>> optionsByName;
    /**
     * Shared by text fields, signature image views and file fields, starting at 0 so the first id
     * handed out is 1.
     */
    private int viewIdCounter = 0;
    /**
     * Holds the label of the last image or attachment field under 1124, which setLabelColor
     * recolors. A later such field overwrites an earlier one.
     */
    private HashMap<Integer, View> extraViewsById = null;
    AppUtils utils = AppUtils.INSTANCE;
    Map<Long, String> labels = new HashMap<>();
    /**
     * Date-time fields take ids from 9102 upward. The second counter is passed as the icon id, but
     * no icon is built because these fields pass no drawable.
     */
    private int dateTimeIdCounter = 9101;
    private int dateTimeTextIdCounter = 10101;

    /**
     * A siteFilterId of -1 or 0 means no site filter; getGroupNameById and getUserName narrow
     * their lists only when it is above 0. priorityId stays 0 until a priority is chosen or set.
     */
    long siteFilterId = -1, priorityId = 0;
    /**
     * -1 means "none chosen" for each id. getFieldDisplayValue also resets assignment ids to -1
     * when the stored id is not positive.
     */
    long assignmentGroupId = -1, assignedToId = -1, categoryId = -1, lookupId = -1, siteId = -1, ticketTypeId = -1;
    /**
     * Both assignment names start as "---", so refreshAssignmentField shows "---/---" until either
     * one is set.
     */
    String assignmentGroupName = defaultOption, assignedToName = defaultOption, siteName, spaceName, spaceTypeName, resourceType, spaceDisplayName;
    long buildingId = -1;
    /**
     * Copied from a space chooser field whose filter is enabled. A later field without a filter
     * does not reset them.
     */
    boolean filterEnabled = false;
    int filterValue = 1;
    /**
     * Attachment2 records for signatures and file fields. setFileField keeps at most one record
     * per FILE descriptor; setImageField only appends.
     */
    List<Attachment2> attachments = new ArrayList<>();
    private long recordId;
    /**
     * Last error-posting task. reportError starts a new one only when this one is not running.
     */
    PostErrorLog errorTask;
    /**
     * FILE fields are laid out only when this is true, which only the four-argument constructor
     * with a boolean can set.
     */
    boolean fileEnabled = false;


    /**
     * All three constructors create the four view and option maps. This one alone sets cacheKey,
     * which addAllFields needs, and fileEnabled stays false.
     */
    public CustomFormView(String cacheKey, Context context, View.OnClickListener clickListener, long recordId) {
        this.cacheKey = cacheKey;
        this.context = context;
        viewsById = new HashMap<>();
        this.extraViewsById = new HashMap<>();
        viewsByName = new HashMap<>();
        optionsByName = new HashMap<>();
        this.recordId = recordId;
        this.clickListener = clickListener;
    }
    public CustomFormView(Context context, View.OnClickListener clickListener, long recordId) {
        this.context = context;
        viewsById = new HashMap<>();
        this.extraViewsById = new HashMap<>();
        viewsByName = new HashMap<>();
        optionsByName = new HashMap<>();
        this.recordId = recordId;
        this.clickListener = clickListener;
    }
    /**
     * The only constructor that can enable FILE fields. cacheKey stays null, so forms built this
     * way are filled through addFormFields rather than addAllFields.
     */
    public CustomFormView(Context context, View.OnClickListener clickListener, long recordId, boolean fileEnabled) {
        this.context = context;
        viewsById = new HashMap<>();
        this.extraViewsById = new HashMap<>();
        viewsByName = new HashMap<>();
        optionsByName = new HashMap<>();
        this.recordId = recordId;
        this.clickListener = clickListener;
        this.fileEnabled = fileEnabled;
    }

    /**
     * Reads the cached JSON under cacheKey and lets Gson build the list, with
     * CustomFormFieldsListToken supplying the generic list type. A missing string gives a null
     * list.
     */
    private ArrayList<CustomFormFields> loadFormFields() {
        String customFields = (String) AppDelegate.instance.getValue(cacheKey);
        Type spinnerTypeToken = new CustomFormFieldsListToken(this).getType();
        Gson gson = new Gson();
        return gson.fromJson(customFields, spinnerTypeToken);
    }

    /**
     * Returns false only when a spinner whose field is named "site" (any case) shows "---", and
     * true when there is no such spinner. validateRequiredFields uses it to reword the message for
     * a space chooser.
     */
    private boolean isSiteSelected() {
        boolean isSiteSelected = true;
        for (View view : this.viewsById.values()) {
            Object tag = view.getTag();
            CustomFormFields field = (CustomFormFields) tag;
            // Every tagged view in viewsById carries a CustomFormFields, so the cast holds.
            // Untagged entries give null and are skipped.
            if (field != null && field.getName().equalsIgnoreCase("site") && view != null &&
                    view instanceof Spinner) {
                Spinner spinner = (Spinner) view;
                String value = (String) spinner.getSelectedItem();
                if (value.equalsIgnoreCase("---")) {
                    isSiteSelected = false;
                    break;
                }
            }
        }
        return isSiteSelected;
    }

    /**
     * Builds one radio button for createRadioLayout. Only the id 1130 gets the 50dp indent and
     * starts checked; every other button starts unchecked.
     */
    private View createRadioButton(CustomFormFields field, int viewId, String title) {
        RadioButton radioButton = new RadioButton(context);
        radioButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
        // Margins are given in dp and multiplied by the system density; at density 2.0, 17dp
        // becomes 34 pixels.
        layoutParams.topMargin = (int) (17 * Resources.getSystem().getDisplayMetrics().density);
        if (viewId == 1130) {
            layoutParams.leftMargin = (int) (50 * Resources.getSystem().getDisplayMetrics().density);
            radioButton.setChecked(true);
            radioButton.setSelected(true);
        }
        radioButton.setPadding(0, 0, 0, 0);
        radioButton.setTextAppearance(context, R.style.formDataStyle);
        radioButton.setId(viewId);
        radioButton.setTag(field);
        radioButton.setText(title);
        return radioButton;
    }

    public long getLookupId() {
        return lookupId;
    }

    /**
     * Builds a decision check box that is checked at start when the stored value is the string
     * "true" (or the id is 1130). It reports clicks to the shared listener only when the field is
     * enabled.
     */
    private View createCheckBox(CustomFormFields field, int viewId, String title) {
        CheckBox checkBox = new CheckBox(context);
        checkBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) checkBox.getLayoutParams();
        layoutParams.topMargin = (int) (17 * Resources.getSystem().getDisplayMetrics().density);
        if (viewId == 1130) {
            layoutParams.leftMargin = (int) (50 * Resources.getSystem().getDisplayMetrics().density);
            checkBox.setChecked(true);
            checkBox.setSelected(true);
        }
        if(field.getValue() != null && field.getValue().equals("true")) {
            checkBox.setChecked(true);
            checkBox.setSelected(true);
        }
        // The first color applies in the unchecked state (the negated attribute) and the second
        // when checked.
        ColorStateList colorStateList = new ColorStateList(new int[][]{{-android.R.attr.state_checked}, {android.R.attr.state_checked}}, new int[]{Color.parseColor("#d0d9e2"), Color.parseColor("#ff4081")});
        CompoundButtonCompat.setButtonTintList(checkBox, colorStateList);
        checkBox.setTextAppearance(context, R.style.formDataStyle);
        checkBox.setAllCaps(true);
        checkBox.setPadding(0, 0, 0, 0);
        checkBox.setId(viewId);
        checkBox.setTag(field);
        checkBox.setText(title);

        // A disabled check box is drawn at 30% opacity and gets no listener, so it keeps its
        // starting state.
        if (field.isDisabled()) {
            checkBox.setAlpha(0.3f);
            checkBox.setEnabled(false);
        } else {
            checkBox.setOnClickListener(this.clickListener);
        }
        return checkBox;
    }

    /**
     * The urgency level of an urgency label: its row in getUrgencyOptions, so "---" gives 0
     * (none); -1 for a label that is not an urgency.
     */
    public long getLookupIdByLabel(String label) {
        // Labels are compared with equals against the current resource strings, so the not_urgent
        // string gives 1, urgent 2 and emergency 3.
        return getUrgencyOptions().indexOf(label);
    }

    /**
     * Keeps the urgency level of the chosen label as lookupId, which is sent as the urgency.
     */
    public void setUrgencyId(String label) {
        // An unrecognised label stores -1, the same value lookupId has before anything is chosen.
        setLookupId(getLookupIdByLabel(label));
    }

    /**
     * The position of each option is its urgency level. The urgency spinner (id 1125) uses this
     * list, so setSpinnerSelectionById(1125, level) and getLookupIdByLabel stay in step.
     */
    public List<String> getUrgencyOptions() {
        List<String> options = new ArrayList<>();
        options.add("---");
        options.add(context.getResources().getString(R.string.not_urgent));
        options.add(context.getResources().getString(R.string.urgent));
        options.add(context.getResources().getString(R.string.emergency));
        return options;
    }

    /**
     * Creates the EditText for text, number, notes and lookup fields and registers it in
     * viewsById. The stored field value replaces the text argument when it is not empty. A barcode
     * field becomes a tap target with a scan icon instead of an editable box.
     */
    private EditText createTextField(String text, int maxLines, CustomFormFields field, boolean hasBarcode) {
        EditText editText = new EditText(context, null, R.style.tasksummary_heading_input_heading);
        editText.setBackground(context.getResources().getDrawable(R.drawable.form_edit_box));
        editText.setFocusableInTouchMode(true);
        editText.setFocusable(true);
        editText.setText(text);
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editText.getLayoutParams();
        layoutParams.leftMargin = (int) (0 * Resources.getSystem().getDisplayMetrics().density);
        layoutParams.topMargin = (int) (5 * Resources.getSystem().getDisplayMetrics().density);

        editText.setHintTextColor(context.getResources().getColor(R.color.timeCardLblColor));
        // The hint is "Scan " or "Enter " followed by the display name, e.g. "Enter Serial" for a
        // field displayed as Serial.
        String hint = hasBarcode ? "Scan " + field.getDisplayName() : "Enter " + field.getDisplayName();
        editText.setHint(hint);
        // NUMBER gets the numeric keyboard, but the multi-line branch below sets a text input type
        // again, so a number field with more than one line takes text.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        if (field.getDisplayTypeEnum() == Constants.FormFieldType.NUMBER) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        editText.setTextAppearance(context, R.style.formDataStyle);
        editText.setMaxLines(maxLines);
        // Multi-line fields scroll inside the box, and the enter key adds new lines rather than
        // acting as a submit action.
        if (maxLines > 1) {
            editText.setScroller(new Scroller(context));
            editText.setVerticalScrollBarEnabled(true);
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);

            editText.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editText.setMaxLines(maxLines);
        }
        if(hasBarcode)
        {
            //For scan specific other properties like drawable icon, id and padding to be set over here
            editText.setId(1137);
            // The barcode field cannot take focus, so a tap goes to the shared listener with id
            // 1137 instead of opening the keyboard.
            editText.setFocusable(false);
            editText.setOnClickListener(clickListener);
            editText.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.scan_icon_black, 0);
            editText.setPadding(20, 25, 30, 25);
        }
        // A field displayed as "Current Value" (any case) is shown but cannot be edited.
        if(field.getDisplayName().equalsIgnoreCase("Current Value"))
        {
            editText.setEnabled(false);
        }
        if (field.getDisplayName().equalsIgnoreCase("subject")) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } else {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }

        editText.setTag(field);
        // The counter advances for every text field, including those stored under 1137 or 1143, so
        // the numbered keys skip values.
        viewIdCounter++;
        // Barcode and ticket-notes fields take fixed keys so callers can reach them by id. A
        // second field of either kind replaces the first in the map.
        if(hasBarcode)
        {
            viewsById.put(1137, editText);
        }
        else if (field.getDisplayTypeEnum().equals(Constants.FormFieldType.TICKETNOTES))
        {
            viewsById.put(1143, editText);
        }
        else
        {
            viewsById.put(viewIdCounter, editText);
        }
        // A field named "number" is also reachable by name through setTextByName.
        if (field.getName().equalsIgnoreCase("number")) {
            viewsByName.put("number", editText);
        }
        if (field.isDisabled()) {
            editText.setAlpha(0.3f);
            editText.setEnabled(false);
        }
        // The stored value is applied last, after the optional text argument, so it wins when both
        // are set.
        if (!AppUtils.INSTANCE.isEmptyString(field.getValue())) {
            editText.setText(field.getValue());
        }
        return editText;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }

    public int getFilterValue() {
        return filterValue;
    }

    /**
     * Returns true at the first field that holds something and false if none does. Attachment
     * grids count when they hold at least one item, date fields never count, and text boxes count
     * when not empty. Category, urgency, site, asset type and asset department spinners count
     * unless they show "---". For example, a form with an empty subject and the category spinner
     * on "HVAC" returns true.
     */
    public boolean hasAnyValue() {
        for (View view : this.viewsById.values()) {
            int viewId = view.getId();
            Object tag = view.getTag();
            if (tag == null) {
                continue;
            }
            CustomFormFields field = (CustomFormFields) tag;
            Constants.FormFieldType fieldType = field.getDisplayTypeEnum();
            // The grid is found again by its own view id, which equals its viewsById key (1116,
            // 1117 or 1118).
            if(fieldType == Constants.FormFieldType.ATTACHMENT)
            {
                GridView gridView = getGridView(viewId);
                if(gridView.getAdapter().getCount() > 0)
                    return true;
            }
            // Date and date-time fields are skipped, so a picked date alone never makes the form
            // count as filled.
            if (view instanceof EditText && ((fieldType == Constants.FormFieldType.DATETIME) || fieldType == Constants.FormFieldType.DATE))
            {
                continue;
            }
            String value = "";
            if(view instanceof EditText && fieldType != Constants.FormFieldType.DATETIME)
            {
                EditText editText = (EditText) view;
                value = editText.getText().toString();
            }

            // All four spinner readers return the adapter item at the selected position. Any other
            // spinner keeps value "" and so never counts.
            if ((fieldType == Constants.FormFieldType.LOOKUP_SIMPLE || fieldType == Constants.FormFieldType.URGENCY) && (field.getLookUpModuleName() == Constants.ReportGroupType.CATEGORY)) {
                value = getSelectedOption(view);
                if (value.equalsIgnoreCase("---")) {
                    continue;
                }
            }
            else if ((fieldType == Constants.FormFieldType.LOOKUP_SIMPLE || fieldType == Constants.FormFieldType.URGENCY) && (field.getLookUpModuleName() == Constants.ReportGroupType.URGENCY)) {
                value = this.getSelectedUrgency(view);
                if (value.equals("---")) {
                    continue;
                }
            }
            else if ((fieldType == Constants.FormFieldType.LOOKUP_SIMPLE || fieldType == Constants.FormFieldType.URGENCY) && (field.getLookUpModuleName() == Constants.ReportGroupType.SITE)) {
                value = getSelectedLabel(view);
                if (value.equalsIgnoreCase("---")) {
                    continue;
                }
            }
            else if ((fieldType == Constants.FormFieldType.LOOKUP_SIMPLE || fieldType == Constants.FormFieldType.URGENCY) && (field.getLookUpModuleName() == Constants.ReportGroupType.ASSETTYPE || field.getLookUpModuleName() == Constants.ReportGroupType.ASSETDEPARTMENT)) {
                value = getSelectedText(view);
                if (value.equalsIgnoreCase("---")) {
                    continue;
                }
            }

            // Reached by text fields with their text, and by lookup spinners whose choice is not
            // "---".
            if (value.length() > 0)
                return true;
        }
        return false;
    }

    /**
     * Writes "group/user" into the team-staff field (id 1115), e.g. "GroupA/---" after only a
     * group is chosen.
     */
    public void refreshAssignmentField() {
        this.setTextById(1115, assignmentGroupName + "/" + assignedToName);
    }

    /**
     * Fields are set up in list order, which decides both their order on screen and which counter
     * ids they get.
     */
    public void addFormFields(LinearLayout fieldsLayout, List<CustomFormFields> formFields) {
        for (CustomFormFields field : formFields) {
            setupFieldView(field, fieldsLayout);
        }
    }

    /**
     * Plain setters and getters for the selection state. createSpinner and getFieldDisplayValue
     * also write several of these fields while building the form.
     */
    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public void setPriorityId(long priorityId) {
        this.priorityId = priorityId;
    }

    public long getCategoryId() {
        return this.categoryId;
    }

    public void setSiteFilterId(long siteFilterId) {
        this.siteFilterId = siteFilterId;
    }

    public void setAssignedToId(long assignedToId) {
        this.assignedToId = assignedToId;
    }

    public void setAssignmentGroupId(long assignmentGroupId) {
        this.assignmentGroupId = assignmentGroupId;
    }

    public void setTicketTypeId(long ticketTypeId) {
        this.ticketTypeId = ticketTypeId;
    }

    public void setLookupId(long lookupId) {
        this.lookupId = lookupId;
    }

    public long getSiteId() {
        return this.siteId;
    }

    public void setAssignmentGroupName(String name) {
        this.assignmentGroupName = name;
    }

    public void setAssignedToName(String name) {
        this.assignedToName = name;
    }

    public void setBuildingId(long buildingId) {
        this.buildingId = buildingId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteName() {
        return this.siteName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public void setSpaceDisplayName(String spaceDisplayName) {
        this.spaceDisplayName = spaceDisplayName;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setSpaceTypeName(String spaceTypeName) {
        this.spaceTypeName = spaceTypeName;
    }

    public long getPriorityId() {
        return this.priorityId;
    }

    public long getBuildingId()
    {
        return this.buildingId;
    }

    public String getSpaceName()
    {
        return this.spaceName;
    }

    public String getResourceType()
    {
        return this.resourceType;
    }

    public long getSiteFilterId() {
        return this.siteFilterId;
    }

    public String getSpaceTypeName() {
        return this.spaceTypeName;
    }

    /**
     * Parses "orgSites" again on each call and replaces this.sites. The "---" entry with id -1 is
     * added only when there are more than one site. Example: three sites give four ids, the first
     * being -1; a single site gives one id and no placeholder.
     */
    public List<Long> getSiteIds() {
        String spinnerList = (String) AppDelegate.instance.getValue("orgSites");
        Type spinnerTypeToken = new SitesListToken(this).getType();
        Gson gson = new Gson();
        this.sites = gson.fromJson(spinnerList, spinnerTypeToken);

        // With exactly one site, no placeholder is added, so that site sits at position 0 and is
        // shown as the choice.
        if (sites != null && sites.size() > 1) {
            sites.add(0, new Sites((long) -1, "---", ""));
        }
        List<Long> siteIds = new ArrayList<>();

        for (Sites site : this.sites) {
            siteIds.add(site.getSiteId());
        }
        return siteIds;
    }

    /**
     * Builds the same list as getSiteIds and replaces this.sites the same way, so the name at
     * index i belongs to the id at index i.
     */
    public List<String> getSiteNames() {
        String spinnerList = (String) AppDelegate.instance.getValue("orgSites");
        Type spinnerTypeToken = new SitesListTokenDuplicate(this).getType();
        Gson gson = new Gson();
        this.sites = gson.fromJson(spinnerList, spinnerTypeToken);
        if (sites != null && sites.size() > 1) {
            sites.add(0, new Sites((long) -1, "---", ""));
        }
        List<String> siteNames = new ArrayList<>();

        for (Sites site : this.sites) {
            siteNames.add(site.getSiteName());
        }

        return siteNames;
    }

    public long getAssignedToId() {
        return this.assignedToId;
    }

    public long getAssignmentGroupId() {
        return this.assignmentGroupId;
    }

    /**
     * Refreshes ticketTypeMap from the cached JSON and returns "---" followed by the type names.
     * getSelectedTicketTypeId later maps a chosen name back through this map.
     */
    public List<String> getTicketTypeNames() {
        LongStringMapTypeTokenV longStringMapToken = new LongStringMapTypeTokenV(this);
        Type listType = longStringMapToken.getType();
        Gson gson = new Gson();
        String ticketTypeList = (String) AppDelegate.instance.getValue(Constants.ReportGroupType.TICKETTYPE.toString());

        this.ticketTypeMap = gson.fromJson(ticketTypeList, listType);
        List<String> ticketTypeNames = new ArrayList<>();
        ticketTypeNames.add("---");

        // Names come in the order Gson reads them from the JSON, since Gson builds an
        // insertion-ordered map for these key types.
        for (String name : ticketTypeMap.values()) {
            ticketTypeNames.add(name);
        }
        return ticketTypeNames;
    }

    public long getTicketTypeId() {
        return this.ticketTypeId;
    }

    /**
     * Returns the live list, so the caller sees later additions and its changes affect this form.
     */
    public List<Attachment2> getAttachments() {
        return attachments;
    }

    /**
     * Builds a horizontal group of two buttons labelled with the field's true and false texts,
     * taking two consecutive ids, e.g. 7001 and 7002.
     */
    private LinearLayout createRadioLayout(CustomFormFields field) {
        LinearLayout radioLayout = new LinearLayout(context);
        radioLayout.setOrientation(LinearLayout.HORIZONTAL);
        radioLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        radioIdCounter++;
        // The first button added stands for true; both collectors put true for a field when child
        // 0 is checked.
        View radio1 = createRadioButton(field, radioIdCounter, field.getTrueVal());
        radioIdCounter++;
        View radio2 = createRadioButton(field, radioIdCounter, field.getFalseVal());
        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        radioGroup.addView(radio1);
        radioGroup.addView(radio2);
        radioLayout.addView(radioGroup);
        // Radio buttons are not put in viewsById; their values are read only through this map.
        this.radioGroups.put(field.getName(), radioGroup);
        return radioLayout;
    }

    /**
     * Returns the label at the selected position; the "---" start value is always replaced by that
     * read.
     */
    public String getSelectedUrgency(View view) {
        String urgency = "---";
        Spinner spinner = (Spinner) view;
        ArrayAdapter spinnerArrayAdapter = (ArrayAdapter) spinner.getAdapter();

        int selectedItem = spinner.getSelectedItemPosition();
        urgency = (String) spinnerArrayAdapter.getItem(selectedItem);
        return urgency;
    }

    /**
     * Refreshes assetDepartmentMap and returns "---" plus the names. getAssetDepartmentIdByName
     * needs this call first.
     */
    public List<String> getAssetDepartmentNames() {
        List<String> assetDepartmentNames = new ArrayList<>();

        LongStringMapTokenDuplicate longStringMapTokenDuplicate = new LongStringMapTokenDuplicate(this);
        Type listType = longStringMapTokenDuplicate.getType();
        Gson gson = new Gson();
        String assetDepartmentList = (String) AppDelegate.instance.getValue("assetDepartment");
        this.assetDepartmentMap = gson.fromJson(assetDepartmentList, listType);
        assetDepartmentNames.add("---");

        for (String assetDepartmentName : assetDepartmentMap.values()) {
            assetDepartmentNames.add(assetDepartmentName);
        }

        return assetDepartmentNames;
    }

    /**
     * Returns -1 when no category has that exact name, including "---". Needs categoryMap to be
     * loaded by getCategoryNames or getCategoryIds.
     */
    public long getCategoryIdByName(String categoryName) {
        long categoryId = -1;
        for (Map.Entry<Long, String> entry : this.categoryMap.entrySet()) {
            if (categoryName.equals(entry.getValue())) {
                categoryId = entry.getKey();
                break;
            }
        }
        return categoryId;
    }

    /**
     * Reads the selected adapter item as a string. getCustomFieldValues uses it to turn a select
     * box choice back into an option id.
     */
    public String getSelectedText(View view) {
        String selectedItem = "---";
        Spinner spinner = (Spinner) view;
        ArrayAdapter spinnerArrayAdapter = (ArrayAdapter) spinner.getAdapter();

        int selectedItemIndex = spinner.getSelectedItemPosition();
        selectedItem = (String) spinnerArrayAdapter.getItem(selectedItemIndex);
        return selectedItem;
    }

    /**
     * Refreshes assetTypeMap and returns "---" plus the names. getAssetTypeIdByName needs this
     * call first.
     */
    public List<String> getAssetTypeNames() {
        List<String> assetTypeNames = new ArrayList<>();

        LongStringMapToken2 longStringMapToken = new LongStringMapToken2(this);
        Type listType = longStringMapToken.getType();
        Gson gson = new Gson();

        String assetTypeList = (String) AppDelegate.instance.getValue("assetType");
        this.assetTypeMap = gson.fromJson(assetTypeList, listType);
        assetTypeNames.add("---");

        for (String assetTypeName : assetTypeMap.values()) {
            assetTypeNames.add(assetTypeName);
        }

        return assetTypeNames;
    }

    /**
     * Parses "groupList" on each call and returns the name of the group with that id, or "---"
     * when there is none.
     */
    public String getGroupNameById(long groupId) {
        String groupName = this.defaultOption;
        String list = (String) AppDelegate.instance.getValue("groupList");
        Type spinnerTypeToken = new GroupsListTypeToken(this).getType();
        Gson gson = new Gson();
        List<Groups> allGroups = gson.fromJson(list, spinnerTypeToken);
        List<Groups> groups = new ArrayList<>();
        // With a site filter, groups whose site id is -1 (all sites) or matches the filter are
        // kept. For example, with filter 7 a group of site 3 is dropped and its id then yields
        // "---".
        if (siteFilterId > 0) {
            groups = new ArrayList<>();

            for (int i = 0; i < allGroups.size(); i++) {
                if (allGroups.get(i).getSiteId() == -1) {
                    groups.add(allGroups.get(i));
                } else if (allGroups.get(i).getSiteId() == siteFilterId) {
                    groups.add(allGroups.get(i));
                }
            }
        } else {
            groups.addAll(allGroups);
        }
        // The loop does not stop at a match, so with duplicate ids the last matching group's name
        // is returned.
        for (Groups group : groups) {
            if (group.getGroup_id() == groupId) {
                groupName = group.getGroup_name();
            }

        }
        return groupName;
    }

    /**
     * Returns null for a name that is not a select box.
     */
    public List<String> getOptionsByName(String viewName) {
        List<String> options = new ArrayList<>();
        options = this.optionsByName.get(viewName);
        return options;
    }

    /**
     * Returns null unless the view under that key is a GridView.
     */
    private GridView getGridView(int viewId) {
        GridView gridView = null;
        View view = this.viewsById.get(viewId);
        if (view instanceof GridView) {
            gridView = (GridView) view;
        }
        return gridView;
    }

    /**
     * Maps the selected label back to a ticket type id, ignoring case, and gives -1 for "---" or a
     * missing name. Needs ticketTypeMap from getTicketTypeNames.
     */
    public long getSelectedTicketTypeId(View view) {
        long ticketTypeId = -1;
        Spinner spinner = (Spinner) view;
        ArrayAdapter spinnerArrayAdapter = (ArrayAdapter) spinner.getAdapter();

        int ticketTypeIndex = spinner.getSelectedItemPosition();
        String ticketType = (String) spinnerArrayAdapter.getItem(ticketTypeIndex);

        for (Long ticketTypeKey : ticketTypeMap.keySet()) {
            String ticketTypeValue = ticketTypeMap.get(ticketTypeKey);
            if (ticketTypeValue.equalsIgnoreCase(ticketType)) {
                ticketTypeId = ticketTypeKey;
                break;
            }
        }
        return ticketTypeId;
    }

    /**
     * Builds the 70dp-tall tappable box used for signatures. Its id comes from viewIdCounter, and
     * setImageField later finds it under that same key to show the picture.
     */
    private View createImageView(CustomFormFields field, int viewId) {
        ImageView imageView = new ImageView(context);
        imageView.setBackground(context.getResources().getDrawable(R.drawable.dotted_line));
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = (int) (70 * Resources.getSystem().getDisplayMetrics().density);
        imageView.setOnClickListener(clickListener);
        this.viewIdCounter++;
        imageView.setId(this.viewIdCounter);
        imageView.setTag(field);
        this.viewsById.put(viewIdCounter, imageView);
        return imageView;
    }

    /**
     * Lays out an image or attachment field as a label with an add icon above an expanding grid.
     * The grid holds attachments through a FormAttachmentAdapter and is registered under a fixed
     * id.
     */
    private void setupImageField(LinearLayout fieldsLayout, final CustomFormFields field) {
        // Attachments use 1116. An IMAGE whose display name contains "After" uses 1117, and any
        // other image uses 1118. addGridAttachment clears 1117 and 1118 before adding, so those
        // hold one picture each.
        int fieldId = 1116;
        if (field.getDisplayTypeEnum() == Constants.FormFieldType.IMAGE) {
            if (field.getDisplayName().contains("After")) {
                fieldId = 1117;
            } else {
                fieldId = 1118;
            }
        }
        LinearLayout topLayout = new LinearLayout(context);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topLayoutParams.height = (int) (20 * Resources.getSystem().getDisplayMetrics().density);
        topLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        topLayout.setLayoutParams(topLayoutParams);

        TextView label = createLabel(field, -1);
        label.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) label.getLayoutParams();
        labelParams.height = (int) (20 * Resources.getSystem().getDisplayMetrics().density);
        labelParams.bottomMargin = (int) (15 * Resources.getSystem().getDisplayMetrics().density);
        labelParams.topMargin = (int) (25 * Resources.getSystem().getDisplayMetrics().density);
        labelParams.gravity = Gravity.LEFT;

        Drawable addIcon = DrawableCompat.wrap(context.getResources().getDrawable(R.drawable.ic_add_icon));
        DrawableCompat.setTint(addIcon, Color.BLACK);
        DrawableCompat.setTintMode(addIcon, PorterDuff.Mode.SRC_OVER);
        label.setCompoundDrawablesWithIntrinsicBounds(null, null, addIcon, null);

        ImageView addIconView = createAddIcon(addIcon, fieldId);
        addIconView.setPadding(50, 10, 10, 10);

        label.setTextColor(context.getResources().getColor(R.color.black));
        // A tap on the label is handed to ImageViewClickListenerDuplicate together with the icon
        // view, which is built here but not added to the layout.
        label.setOnClickListener(new ImageViewClickListenerDuplicate(this, addIconView));

        LinearLayout.LayoutParams addIconParams = (LinearLayout.LayoutParams) addIconView.getLayoutParams();
        addIconParams.gravity = Gravity.RIGHT;

        ExpandableGridView gridView = new ExpandableGridView(context);
        gridView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams gridLayoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
        gridLayoutParams.topMargin = (int) (10 * Resources.getSystem().getDisplayMetrics().density);
        gridLayoutParams.bottomMargin = (int) (10 * Resources.getSystem().getDisplayMetrics().density);

        gridView.setId(fieldId);
        gridView.setColumnWidth((int) (70 * Resources.getSystem().getDisplayMetrics().density));
        gridView.setHorizontalSpacing((int) (2 * Resources.getSystem().getDisplayMetrics().density));
        gridView.setScrollContainer(false);
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setVerticalSpacing((int) (2 * Resources.getSystem().getDisplayMetrics().density));

        FormAttachmentAdapter formAttachmentAdapter = new FormAttachmentAdapter(context);
        gridView.setAdapter(formAttachmentAdapter);

        gridView.setExpanded(true);
        gridView.setTag(field);
        gridView.setOnItemLongClickListener(new ItemLongClickForwarder(this));
        // A hidden field still has its grid and label registered below, so it takes part in
        // validation and collection.
        if (!field.isHideField()) {
            fieldsLayout.addView(label);
            fieldsLayout.addView(gridView);
            fieldsLayout.addView(createDivider(-1));
        }
        // A later attachment or image field of the same kind replaces this grid under the fixed
        // id.
        this.viewsById.put(fieldId, gridView);
        // Only the last image or attachment label is kept under 1124 for recoloring.
        this.extraViewsById.put(1124, label);
    }

    /**
     * Recolors the label under 1124. The argument is a color value, not a resource id.
     */
    private void setLabelColor(int id) {
        TextView textView = (TextView) extraViewsById.get(1124);
        textView.setTextColor(id);
    }

    /**
     * Used for the site spinner by hasAnyValue; returns the label at the selected position.
     */
    public String getSelectedLabel(View view) {
        String site = "---";
        Spinner spinner = (Spinner) view;
        ArrayAdapter spinnerArrayAdapter = (ArrayAdapter) spinner.getAdapter();

        int selectedItem = spinner.getSelectedItemPosition();
        site = (String) spinnerArrayAdapter.getItem(selectedItem);
        return site;
    }

    /**
     * Returns 0 when no asset type has that name, unlike categories, which give -1. Needs
     * assetTypeMap from getAssetTypeNames.
     */
    public long getAssetTypeIdByName(String assetTypeName) {
        long assetTypeId = 0;
        for (Map.Entry<Long, String> entry : this.assetTypeMap.entrySet()) {
            if (assetTypeName.equals(entry.getValue())) {
                assetTypeId = entry.getKey();
                break;
            }
        }
        return assetTypeId;
    }

    /**
     * Empties only the custom lookup fields listed in lookupViewIds. Requester, space and
     * assignment fields keep their text.
     */
    public void clearLookupFields() {
        for (Integer viewId : lookupViewIds) {
            View view = viewsById.get(viewId);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setText("");
            }
        }
    }

    /**
     * Builds a read-only field on top of createTextField: no keyboard and no focus, so a tap
     * reaches the shared listener with the field's id. defaultSiteId and siteIds do not change the
     * result.
     */
    private EditText createLookupField(CustomFormFields field, int textViewId, int ImageViewId, int drawableId, int defaultSiteId, String siteIds) {
        EditText editText = createTextField("", 1, field, false);
        editText.setClickable(true);
        editText.setId(textViewId);
        editText.setTag(field);
        editText.setGravity(Gravity.BOTTOM);
        editText.setAllCaps(false);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        editText.setId(textViewId);
        if (field.isDisabled()) {
            editText.setAlpha(0.3f);
        } else {
            editText.setOnClickListener(clickListener);
        }
        // TYPE_NULL and no focus stop the keyboard from opening, so the text changes only through
        // setTextById and the other setters.
        editText.setInputType(InputType.TYPE_NULL);
        editText.setFocusable(false);
        viewsById.put(textViewId, editText);
        // When a drawable is given, the arrow is drawn inside the field, and a separate icon view
        // is registered under ImageViewId without being added to any layout. Date fields pass -1
        // and get neither.
        if (drawableId != -1) {
            ImageView addIconView = createAddIcon(context.getResources().getDrawable(drawableId), ImageViewId);
            addIconView.setPadding(0, 0, 10, 0);
            addIconView.setOnClickListener(clickListener);
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
            viewsById.put(ImageViewId, addIconView);
        }
        // Shows a readable form of the stored value. For assignment and space fields,
        // getFieldDisplayValue also fills the matching id fields as it parses.
        if (!AppUtils.INSTANCE.isEmptyString(field.getValue())) {
            editText.setText(getFieldDisplayValue(field));
        }
        return editText;
    }

    /**
     * Parses "orgUserList" on each call and returns the name of the user with that id, or "---"
     * when there is none. With several matches, the last one wins.
     */
    public String getUserName(long userId) {
        String userName = this.defaultOption;
        String list = (String) AppDelegate.instance.getValue("orgUserList");
        Type spinnerTypeToken = new UsersListTypeToken(this).getType();
        Gson gson = new Gson();

        List<Users> users2 = new ArrayList<>();
        List<Users> users = new ArrayList<Users>();

        DbHelper dataStore = DbHelper.INSTANCE;

        List<Users> usersList = gson.fromJson(list, spinnerTypeToken);
        // With a site filter, a user is kept if they have no accessible spaces, or if any space
        // belongs to the site. For example, with filter 7 and spaces [12], the user is kept when
        // getBuildingSiteId(12) returns 7.
        if (siteFilterId > 0) {
            users = new ArrayList<>();
            for (int i = 0; i < usersList.size(); i++) {
                Users user = usersList.get(i);
                // A space whose building site lookup is 0 or less is compared by its own id with
                // the filter, so site ids listed directly as spaces also match.
                if (user.getAccessibleSpaces() != null && user.getAccessibleSpaces().size() > 0) {
                    for (int j = 0; j < user.getAccessibleSpaces().size(); j++) {
                        if (dataStore.getBuildingSiteId(user.getAccessibleSpaces().get(j)) > 0) {
                            if (dataStore.getBuildingSiteId(user.getAccessibleSpaces().get(j)) == siteFilterId) {
                                users.add(user);
                                break;
                            }
                        } else {
                            if (user.getAccessibleSpaces().get(j) == siteFilterId) {
                                users.add(user);
                                break;
                            }

                        }
                    }
                } else {
                    users.add(user);
                }
            }
        } else {
            users.addAll(usersList);
        }

        for (Users user : users) {
            if (user.getOuid() == userId) {
                userName = user.getName();
            }

        }
        return userName;
    }


    /**
     * Builds an upper-case label. When viewId is -1 it is not registered; every call in this class
     * passes -1, so labels never enter viewsById and are never validated.
     */
    private TextView createLabel(CustomFormFields field, int viewId) {

        TextView textView = new TextView(context, null, R.style.formLabelStyle);
        textView.setTextAppearance(context, R.style.formLabelStyle);
        String label = field.getDisplayName();
        // The height 40 is in raw pixels, unlike the margins, which are scaled from dp.
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 40));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.topMargin = (int) (17 * Resources.getSystem().getDisplayMetrics().density);
        textView.setPadding(0, 0, 0, 0);
        textView.setAllCaps(true);
        if (viewId != -1) {
            textView.setId(viewId);
            textView.setTag(field);
            viewsById.put(viewId, textView);
        }
        textView.setText(label);

        if (field.isDisabled()) {
            textView.setAlpha(0.3f);
        }

        return textView;
    }

    /**
     * Collects the items of every grid in viewsById. A required attachment field is satisfied when
     * any grid has an item.
     */
    public List<FormAttachment> getGridAttachments() {
        List<FormAttachment> attachments = new ArrayList<>();
        for (Map.Entry<Integer, View> entry : this.viewsById.entrySet()) {
            View v = entry.getValue();
            if (v instanceof GridView) {
                GridView gridView = (GridView) v;
                FormAttachmentAdapter formAttachmentAdapter = (FormAttachmentAdapter) gridView.getAdapter();
                if (formAttachmentAdapter != null) {
                    attachments.addAll(formAttachmentAdapter.getAttachments());
                }
            }
        }
        return attachments;
    }

    /**
     * Searches the list from the last getSiteIds or getSiteNames call and returns -1 when there is
     * no match, including for "---".
     */
    public long getSiteIdByName(String siteName) {
        long siteId = -1;
        for (Sites site : sites) {
            if (site.getSiteName().equals(siteName)) {
                siteId = site.getSiteId();
                break;
            }
        }
        return siteId;
    }

    /**
     * Draws a 1-pixel line at 14% opacity, used under attachment grids. It also reports taps to
     * the shared listener.
     */
    private View createDivider(int viewId) {
        View divider = new View(context);
        divider.setId(viewId);
        float density = context.getResources().getDisplayMetrics().density;
        divider.setAlpha(0.14f);
        divider.setBackgroundColor(context.getResources().getColor(R.color.dialog_divider));
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        divider.setOnClickListener(clickListener);
        return divider;
    }

    /**
     * Records the enum map under the spinner id and returns "---" plus every enum label, whether
     * visible or not.
     */
    public List<String> getEnumOptions(CustomFormFields field, int viewId) {
        HashMap<Long, String> options = field.getEnumMap();
        enumMapsById.put(viewId, options);
        List<String> optionLabels = new ArrayList<>();
        optionLabels.add("---");
        for (String option : options.values()) {
            optionLabels.add(option);
        }
        return optionLabels;
    }

    /**
     * Builds a select box whose spinner shows only the visible enum values, with no "---" entry.
     * The options stored under the field name do include "---". Positions therefore differ: for
     * visible [A, B] and options ["---", A, B, C], A is position 0 in the spinner but index 1 in
     * the options.
     */
    private View createSelectBox(CustomFormFields field) {
        Spinner spinner = createSpinner(field);
        spinnerIdCounter++;
        spinner.setId(spinnerIdCounter);
        spinner.setPadding(0, -5, 0, -5);
        // The counter has just advanced, so the enum map is stored under the same id the spinner
        // gets.
        List<String> options = this.getEnumOptions(field, spinnerIdCounter);
        List<FormFieldValue> enumValues = field.getEnumValues();
        List<String> visibleEnumValues = new ArrayList<>();
        for (FormFieldValue value : enumValues) {
            if (value.isVisible()) {
                visibleEnumValues.add(value.getValue());
            }
        }
        spinner.setTag(field);
        // The adapter is built on the application context with the spinner_text row layout, as the
        // lookup spinners are.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context.getApplicationContext(), R.layout.spinner_text, visibleEnumValues);
        viewsById.put(spinnerIdCounter, spinner);
        viewsByName.put(field.getName(), spinner);
        optionsByName.put(field.getName(), options);
        spinner.setAdapter(spinnerArrayAdapter);
        // A stored value "" or "[]" leaves the first visible option selected. Otherwise the value
        // is read as an option id, mapped to its label and matched against the spinner items; with
        // a duplicate label, the last match is selected.
        if (!AppUtils.INSTANCE.isEmptyString(field.getValue())) {
            if (field.getEnumMap() != null && !field.getValue().equals("[]")) {
                for (int i = 0; i < spinnerArrayAdapter.getCount(); i++) {
                    if ((spinner.getItemAtPosition(i).equals(field.getEnumMap().get(Long.parseLong(field.getValue()))))) {
                        spinner.setSelection(i, false);
                    }
                }
            }
        }
        return spinner;
    }

    /**
     * Creates a styled spinner and, through setupLookupSpinner, gives it the adapter and fixed id
     * for its lookup module. It then preselects the stored value and records the chosen id in the
     * matching field.
     */
    private Spinner createSpinner(CustomFormFields field) {

        Spinner spinner = new Spinner(context);
        spinner.setBackground(context.getResources().getDrawable(R.drawable.form_spinner_bg));
        spinner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spinner.getLayoutParams();
        spinner.setPopupBackgroundResource(R.color.white);
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.leftMargin = (int) (0 * Resources.getSystem().getDisplayMetrics().density);
        layoutParams.topMargin = (int) (5 * Resources.getSystem().getDisplayMetrics().density);
        // The listener is detached while the adapter is set up and attached only afterwards, so
        // SpinnerItemSelectedListener sees a spinner that already has its adapter and tag.
        spinner.setOnItemSelectedListener(null);
        setupLookupSpinner(spinner, field.getLookUpModuleName());
        spinner.setTag(field);
        spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this));
        if (field.isDisabled()) {
            spinner.setAlpha(0.3f);
            spinner.setEnabled(false);
        }
        // For example, with the value "12" and a category map holding 12 to "HVAC", the spinner
        // moves to "HVAC" and categoryId becomes 12. Any parse or cast failure is printed and
        // leaves the default selection.
        if (!AppUtils.INSTANCE.isEmptyString(field.getValue())) {
            try {
                SpinnerAdapter spinnerAdapter = spinner.getAdapter();
                if (spinnerAdapter != null) {
                    for (int i = 0; i < spinnerAdapter.getCount(); i++) {
                        // Site items are compared with getSiteNameById, which searches the list
                        // setupLookupSpinner has just loaded. siteId is set only when the stored
                        // value is all digits.
                        if (field.getLookUpModuleName() == Constants.ReportGroupType.SITE) {
                            if ((spinner.getItemAtPosition(i).equals(getSiteNameById(field.getValue())))) {
                                spinner.setSelection(i, false);

                                if (TextUtils.isDigitsOnly(field.getValue())) {
                                    siteId = Long.parseLong(field.getValue());
                                }
                            }
                        } else if (field.getLookUpModuleName() == Constants.ReportGroupType.PRIORITY) {
                            // The priority map is parsed again for each item, and a priority's
                            // name is matched against the Priority object at that position.
                            Gson gson = new Gson();

                            Type listType = new LongStringMapTypeTokenW(this).getType();

                            String priorityList = (String) AppDelegate.instance.getValue("priorityList");
                            Map<Long, String> priorityMap = gson.fromJson(priorityList, listType);

                            Priority pri = (Priority) spinner.getItemAtPosition(i);
                            if (pri.getPriority().equals(priorityMap.get(Long.parseLong(field.getValue())))) {
                                spinner.setSelection(i, false);
                                priorityId = Long.parseLong(field.getValue());
                            }
                        } else if (field.getLookUpModuleName() == Constants.ReportGroupType.CATEGORY) {
                            // getCategoryIds is called to reload categoryMap; the returned list
                            // itself is not used.
                            List<Long> catids = this.getCategoryIds();
                            if ((spinner.getItemAtPosition(i).equals(this.categoryMap.get(Long.parseLong(field.getValue()))))) {
                                spinner.setSelection(i, false);
                                categoryId = Long.parseLong(field.getValue());
                            }
                        } else if (field.getLookUpModuleName() == Constants.ReportGroupType.TICKETTYPE) {
                            // getTicketTypeNames is called to reload ticketTypeMap before
                            // matching; the returned list is not used.
                            List<String> ticketTypes = this.getTicketTypeNames();
                            if ((spinner.getItemAtPosition(i).equals(this.ticketTypeMap.get(Long.parseLong(field.getValue()))))) {
                                spinner.setSelection(i, false);
                                ticketTypeId = Long.parseLong(field.getValue());
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // A failure is printed only; the spinner keeps its default selection and the id
                // field keeps its previous value.
                ex.printStackTrace();
            }
        }
        return spinner;
    }

    /**
     * Posts error text only when the network is up and no earlier post is still running. Errors
     * raised while a post is running are dropped.
     */
    private void reportError(String error) {
        if (!utils.isNetworkAvailable()) {
            return;
        }

        if (utils.isTaskRunning(errorTask)) {
            return;
        }

        errorTask = new PostErrorLog(context, new StringResultCallback(this));
        errorTask.execute(error);
    }

    /**
     * Returns null for text that is not a whole number, after reporting the error and logging the
     * text. For example, "42" gives 42 and "4.2" gives null.
     */
    private Long parseLongValue(String longValueString) {
        Long longValue = null;
        try {
            longValue = Long.parseLong(longValueString);
        } catch (NumberFormatException nfe) {
            String error = utils.createErrorData(CustomFormView.class.getSimpleName(), nfe.toString());
            reportError(error);
            Log.d(this.logTag, "Tried setting date with value = " + longValueString);
        }

        return longValue;
    }

    /**
     * Builds the views for one field according to its display type. For most types a hidden
     * field's views are still created and registered but not added to the layout, so they still
     * take part in validation and value collection.
     */
    private void setupFieldView(CustomFormFields field, LinearLayout layout) {
        Constants.FormFieldType fieldType = field.getDisplayTypeEnum();
        Log.d(this.logTag, "Setting up field for " + fieldType);
        switch (fieldType) {
            case TEXTBOX:
            case NUMBER:
                TextView textView = createLabel(field, -1);
                EditText editText = createTextField("", 1, field, false);
                // Hidden text fields are built but not shown, so a value set through setFieldText
                // still reaches the collected JSON.
                if (!field.isHideField()) {
                    layout.addView(textView);
                    layout.addView(editText);
                }
                break;
            case TEXTAREA:
                TextView textArea = createLabel(field, -1);
                EditText defaultTextField = createTextField("", 4, field, false);
                if (!field.isHideField()) {
                    layout.addView(textArea);
                    layout.addView(defaultTextField);
                }
                break;
            case WOASSETSPACECHOOSER:
            case SPACECHOOSER:
                // Only an enabled filter is copied, so the last space chooser with a filter
                // decides the values.
                if (field.isFilterEnabled()) {
                    this.filterEnabled = field.isFilterEnabled();
                    this.filterValue = field.getFilterValue();
                }
                TextView spaceLabel = createLabel(field, -1);
                // Space choosers always use 1110 for the field and 1112 for its icon, and team
                // assignment uses 1115 and 1113. Only one of each kind can be reached by these
                // ids.
                EditText spaceField = createLookupField(field, 1110, 1112, R.drawable.ic_arrow_point_to_right, 0, "");
                if (!field.isHideField()) {
                    layout.addView(spaceLabel);
                    layout.addView(spaceField);
                }
                break;
            case TEAMSTAFFASSIGNMENT:
                TextView assetLabel = createLabel(field, -1);
                EditText assetField = createLookupField(field, 1115, 1113, R.drawable.ic_arrow_point_to_right, 0, "");
                if (!field.isHideField()) {
                    layout.addView(assetLabel);
                    layout.addView(assetField);
                }
                break;
            case LOOKUP_SIMPLE:
                // A custom lookup becomes a tap-to-choose field whose ids come from the lookup
                // counters, and its id is recorded for clearLookupFields. Any other lookup module
                // continues into the spinner case below.
                if (field.getLookUpModuleName() == Constants.ReportGroupType.CUSTOM) {
                    TextView lookupLabel = createLabel(field, -1);
                    lookupTextIdCounter++;
                    lookupIdCounter++;
                    if (field.getLookUpName().equals("building")) {
                        Log.e(this.logTag, "setViewForField: buildinglookup");
                    }
                    // The text field id is recorded here so clearLookupFields can empty it later.
                    this.lookupViewIds.add(lookupTextIdCounter);
                    EditText lookupField = createLookupField(field, lookupTextIdCounter, lookupIdCounter, R.drawable.ic_arrow_point_to_right, 0, "");
                    if (!field.isHideField()) {
                        layout.addView(lookupLabel);
                        layout.addView(lookupField);
                    }
                    break;
                }
                // Non-custom lookups are shown as a spinner, same as urgency
            case URGENCY:
                TextView urgencyLabel = createLabel(field, -1);

                Spinner spinner = createSpinner(field);
                if (!field.isHideField()) {
                    layout.addView(urgencyLabel);
                    layout.addView(spinner);
                }
                break;
            case DATETIME:
                // Date-time and date labels and fields are added even when the field is hidden,
                // unlike the other types.
                TextView dateTimeLabel = createLabel(field, -1);
                layout.addView(dateTimeLabel);

                // Both counters advance together; the first is the field's id, while the second is
                // unused since no icon is drawn.
                dateTimeIdCounter++;
                dateTimeTextIdCounter++;

                EditText dateTimeText = createLookupField(field, dateTimeIdCounter, dateTimeTextIdCounter, -1, 0, "");
                layout.addView(dateTimeText);

                break;
            case IMAGE:
            case ATTACHMENT:
                // Images and attachments share one builder; the display type and name pick the
                // fixed grid id inside.
                this.setupImageField(layout, field);
                break;
            case TICKETNOTES:
                TextView ticketNotesLabel = createLabel(field, -1);
                EditText ticketNotesField = createTextField("", 4, field, false);
                if (!field.isHideField()) {
                    layout.addView(ticketNotesLabel);
                    layout.addView(ticketNotesField);
                }
                break;
            case DATE:
                TextView dateLabel = createLabel(field, -1);
                layout.addView(dateLabel);

                dateIdCounter++;
                dateTextIdCounter++;

                EditText dateText = createLookupField(field, dateIdCounter, dateTextIdCounter, -1, 0, "");
                layout.addView(dateText);

                break;
            case SELECTBOX:
                TextView selectBoxLabel = createLabel(field, -1);
                View selectBoxView = this.createSelectBox(field);
                if (!field.isHideField()) {
                    layout.addView(selectBoxLabel);
                    layout.addView(selectBoxView);
                }
                break;
            case DECISION_BOX:
                LinearLayout checkBoxLayout = createDecisionLayout(field);
                if (!field.isHideField()) {
                    layout.addView(checkBoxLayout);
                }
                break;
            case RADIO:
                TextView radioLabel = createLabel(field, -1);
                LinearLayout radioLayout = createRadioLayout(field);
                if (!field.isHideField()) {
                    layout.addView(radioLabel);
                    layout.addView(radioLayout);
                }
                break;
            // Requesters take ids from the same lookup counters as custom lookups but are not
            // added to lookupViewIds, so clearLookupFields leaves them.
            case REQUESTER:
                TextView reqLabel = createLabel(field, -1);
                lookupTextIdCounter++;
                lookupIdCounter++;
                EditText reqField = createLookupField(field, lookupTextIdCounter, lookupIdCounter, R.drawable.ic_arrow_point_to_right, 0, "");
                if (!field.isHideField()) {
                    layout.addView(reqLabel);
                    layout.addView(reqField);
                }

                break;
            case SIGNATURE:
                boolean isFileEnabled = fileEnabled;
                TextView signatureLabel = createLabel(field, -1);
                // The signature box gets its id from viewIdCounter inside createImageView.
                View signatureView = this.createImageView(field, 1142);
                if (!field.isHideField()) {
                    layout.addView(signatureLabel);
                    layout.addView(signatureView);
                }
                break;
            // Without fileEnabled, a FILE field gets no views at all, so it is neither shown,
            // validated nor collected.
            case FILE:
                if(fileEnabled)
                setupFileField(layout, field);
                break;
            default:
                break;
        }
    }

    /**
     * Compares the decimal form of each site id with the argument and returns "" when none
     * matches. It searches this.sites, so a names or ids call must come first.
     */
    public String getSiteNameById(String siteId) {
        String siteName = "";
        for (Sites site : this.sites) {
            if (String.valueOf(site.getSiteId()).equals(siteId)) {
                siteName = site.getSiteName();
                break;
            }
        }
        return siteName;
    }


    /**
     * Returns the spinner's selected index, which matches the option order of the adapter it was
     * built with.
     */
    public int getSelectedPosition(View view) {
        int selectedPostion = 0;
        Spinner spinner = (Spinner) view;
        selectedPostion = spinner.getSelectedItemPosition();
        return selectedPostion;
    }

    /**
     * Turns a stored value into display text. Assignment JSON yields "group/user", space chooser
     * JSON yields the space name, date millis yield formatted text, and requester or custom lookup
     * JSON yield its "name". The assignment and space branches also fill the matching id and name
     * fields. Other types give "".
     */
    private String getFieldDisplayValue(CustomFormFields field) {
        String displayValue = "";
        // For example, {"assignedTo":{"id":5},"assignmentGroup":{"id":0}} sets assignedToId to 5
        // with its looked-up name and assignmentGroupId to -1, giving "---/" followed by that
        // name.
        if (field.getDisplayTypeEnum() == Constants.FormFieldType.TEAMSTAFFASSIGNMENT) {
            if (!AppUtils.INSTANCE.isEmptyString(field.getValue())) {
                JSONObject json = null;
                try {
                    json = new JSONObject(field.getValue());
                    if (json.has("assignedTo")) {
                        JSONObject assignedTo = json.optJSONObject("assignedTo");
                        if (assignedTo != null && assignedTo.has("id")) {
                            this.assignedToId = assignedTo.optLong("id");
                            if (assignedToId > 0) {
                                this.assignedToName = this.getUserName(this.assignedToId);
                            } else {
                                assignedToId = -1;
                            }

                        }
                        // The group is read only inside the "assignedTo" check, so JSON without
                        // that key leaves both the group id and group name unchanged.
                        JSONObject group = json.optJSONObject("assignmentGroup");
                        if (group != null && group.has("id")) {
                            this.assignmentGroupId = group.optLong("id");
                            if (assignmentGroupId > 0) {
                                this.assignmentGroupName = this.getGroupNameById(assignmentGroupId);
                            } else {
                                this.assignmentGroupId = -1;
                            }

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Built even when the JSON fails to parse, so the result then shows whatever names the
            // fields already held.
            displayValue = (this.assignmentGroupName + "/" + this.assignedToName);
        } else if (field.getDisplayTypeEnum() == Constants.FormFieldType.WOASSETSPACECHOOSER) {
            // Each key that is present overwrites resourceType, buildingId or spaceName; absent
            // keys keep the earlier values, and the display is the space name.
            try {
                JSONObject json = new JSONObject(field.getValue());
                if(json.has("resourceTypeEnum")){
                this.resourceType =  json.optString("resourceTypeEnum");
                }
                if(json.has("id")){
                    this.buildingId =  json.optLong("id");
                }
                if(json.has("name")){
                    this.spaceName = json.optString("name");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            displayValue = this.spaceName;
        } else if (field.getDisplayTypeEnum() == Constants.FormFieldType.DATETIME || field.getDisplayTypeEnum() == Constants.FormFieldType.DATE) {
            // Only all-digit millisecond text is formatted; anything else shows as "".
            String dateString = field.getValue();
            if (!AppUtils.INSTANCE.isEmptyString(dateString) && TextUtils.isDigitsOnly(dateString)) {
                long dateLongValue = Long.parseLong(dateString);
                if (field.getDisplayTypeEnum() == Constants.FormFieldType.DATE) {
                    displayValue = DateFilterUtil.formatDate(dateLongValue);
                } else {
                    displayValue = DateFilterUtil.formatDateTime(dateLongValue);
                }
            }

        }else if(field.getDisplayTypeEnum() == Constants.FormFieldType.REQUESTER || (field.getDisplayTypeEnum() == Constants.FormFieldType.LOOKUP_SIMPLE && field.getLookUpModuleName() == Constants.ReportGroupType.CUSTOM)){
            JSONObject json = null;
            try {
                // The display text is the "name" key, or "" when it is missing or the JSON is
                // invalid.
                json = new JSONObject(field.getValue());
                json.has("id");
                if(json.has("name")){
                    displayValue = json.optString("name");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return displayValue;
    }


    /**
     * Refreshes categoryMap and returns "---" followed by the names in the stored JSON order.
     */
    public List<String> getCategoryNames() {
        List<String> categoryNames = new ArrayList<>();
        Gson gson = new Gson();

        LongStringMapTypeTokenX longStringMapToken = new LongStringMapTypeTokenX(this);
        Type listType = longStringMapToken.getType();

        String categoryList = (String) AppDelegate.instance.getValue("categoryList");
        this.categoryMap = gson.fromJson(categoryList, listType);
        categoryNames.add("---");

        for (Map.Entry<Long, String> entry : categoryMap.entrySet()) {
            categoryNames.add(entry.getValue());
        }

        return categoryNames;
    }

    /**
     * Parses the same JSON as getCategoryNames and walks it in the same order, so the id at index
     * i belongs to the name at index i, with -1 paired with "---".
     */
    public List<Long> getCategoryIds() {

        Gson gson = new Gson();

        LongStringMapTypeTokenY longStringMapToken = new LongStringMapTypeTokenY(this);
        Type listType = longStringMapToken.getType();

        String categoryList = (String) AppDelegate.instance.getValue("categoryList");
        this.categoryMap = gson.fromJson(categoryList, listType);
        List<Long> categoryIds = new ArrayList<>();
        categoryIds.add(-1L);

        for (Map.Entry<Long, String> entry : categoryMap.entrySet()) {
            categoryIds.add(entry.getKey());
        }
        return categoryIds;
    }

    /**
     * Collects values of fields not marked as default into JSON keyed by field name. Text boxes
     * give their text, select boxes their option id, dates their parsed millis. Every check box
     * and radio group is added at the end whatever its default flag. For example, an empty date
     * adds nothing, while a select box left on an unmatched label adds -1.
     */
    public JSONObject getCustomFieldValues() throws JSONException {
        JSONObject values = new JSONObject();
        for (View view : this.viewsById.values()) {
            view.getId();
            Object tag = view.getTag();
            if (tag == null) {
                continue;
            }
            CustomFormFields field = (CustomFormFields) tag;
            Constants.FormFieldType fieldType = field.getDisplayTypeEnum();
            // Default fields are left to getDefaultFieldValues, so each tagged text or date field
            // lands in exactly one of the two objects.
            if (field.isDefaultField()) {
                continue;
            }
            String name = field.getName();
            // Lookup-simple text fields are left out here; space, assignment and requester text
            // still goes in as plain text.
            if (view instanceof EditText && fieldType != Constants.FormFieldType.DATETIME
                    && fieldType != Constants.FormFieldType.DATE && fieldType != Constants.FormFieldType.LOOKUP_SIMPLE) {
                values.put(name, ((EditText) view).getText().toString());
                continue;
            }
            // getOptionIdByLabel returns -1 when no option matches, so a select box always adds a
            // value.
            if (fieldType == Constants.FormFieldType.SELECTBOX) {
                Long optionId = getOptionIdByLabel(getSelectedText(view), field.getEnumMap());
                if (optionId != null) {
                    values.put(name, optionId);
                }
                continue;
            }
            // The shown text is parsed back to millis with the same DateFilterUtil format used to
            // display it.
            if (fieldType == Constants.FormFieldType.DATE) {
                String dateText = ((TextView) view).getText().toString();
                if (dateText.length() > 0) {
                    values.put(name, DateFilterUtil.parseDate(dateText).getTime());
                }
                continue;
            }
            if (fieldType == Constants.FormFieldType.DATETIME) {
                String dateTimeText = ((TextView) view).getText().toString();
                if (dateTimeText.length() > 0) {
                    values.put(name, DateFilterUtil.parseDateTime(dateTimeText).getTime());
                }
            }
        }
        // Check boxes and radio groups are added by field name in both collectors, whatever the
        // field's default flag.
        for (Map.Entry<String, CheckBoxWrapper> entry : this.checkBoxes.entrySet()) {
            values.put(entry.getKey(), entry.getValue().isChecked());
        }
        for (Map.Entry<String, RadioGroup> entry : this.radioGroups.entrySet()) {
            String key = entry.getKey();
            RadioGroup radioGroup = entry.getValue();
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                if (((RadioButton) radioGroup.getChildAt(i)).isChecked()) {
                    // A group with neither button checked adds no key. With the second button
                    // checked it adds false.
                    values.put(key, i == 0);
                }
            }
        }
        return values;
    }

    /**
     * Collects values of fields marked as default. Number fields are parsed, ticket notes go under
     * "comment", and lookup, assignment, space and requester fields are left out because their
     * choices are held in the id fields. Dates become millis, and check boxes and radio groups
     * follow as in getCustomFieldValues.
     */
    public JSONObject getDefaultFieldValues() throws JSONException {
        JSONObject values = new JSONObject();
        for (View view : this.viewsById.values()) {
            view.getId();
            Object tag = view.getTag();
            if (tag == null) {
                continue;
            }
            CustomFormFields field = (CustomFormFields) tag;
            Constants.FormFieldType fieldType = field.getDisplayTypeEnum();
            if (!field.isDefaultField()) {
                continue;
            }
            String name = field.getName();
            // Every EditText except date fields takes this branch, including lookup fields, which
            // the inner check then skips.
            if (view instanceof EditText && fieldType != Constants.FormFieldType.DATETIME
                    && fieldType != Constants.FormFieldType.DATE) {
                String text = ((EditText) view).getText().toString();
                // When parsing fails, the text itself is put instead; for example "12a" is
                // reported and stored as the string "12a".
                if (fieldType == Constants.FormFieldType.NUMBER) {
                    Long number = parseLongValue(text);
                    if (number != null) {
                        values.put(name, number);
                        continue;
                    }
                } else {
                    // These fields contribute nothing here; their values come from the id getters
                    // such as getAssignedToId and getBuildingId.
                    if (fieldType == Constants.FormFieldType.LOOKUP_SIMPLE
                            && field.getLookUpModuleName() == Constants.ReportGroupType.CUSTOM
                            || fieldType == Constants.FormFieldType.TEAMSTAFFASSIGNMENT
                            || fieldType == Constants.FormFieldType.WOASSETSPACECHOOSER
                            || fieldType == Constants.FormFieldType.REQUESTER) {
                        continue;
                    }
                    // Ticket notes always use the key "comment", whatever the field name; a second
                    // such field would overwrite the first.
                    if (fieldType == Constants.FormFieldType.TICKETNOTES) {
                        values.put("comment", text);
                        continue;
                    }
                }
                values.put(name, text);
                continue;
            }
            if (fieldType == Constants.FormFieldType.DATE) {
                String dateText = ((TextView) view).getText().toString();
                if (dateText.length() > 0) {
                    values.put(name, DateFilterUtil.parseDate(dateText).getTime());
                }
                continue;
            }
            if (fieldType == Constants.FormFieldType.DATETIME) {
                String dateTimeText = ((TextView) view).getText().toString();
                if (dateTimeText.length() > 0) {
                    values.put(name, DateFilterUtil.parseDateTime(dateTimeText).getTime());
                }
            }
        }
        // The same check box and radio values as in getCustomFieldValues are added here as well.
        for (Map.Entry<String, CheckBoxWrapper> entry : this.checkBoxes.entrySet()) {
            values.put(entry.getKey(), entry.getValue().isChecked());
        }
        for (Map.Entry<String, RadioGroup> entry : this.radioGroups.entrySet()) {
            String key = entry.getKey();
            RadioGroup radioGroup = entry.getValue();
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                if (((RadioButton) radioGroup.getChildAt(i)).isChecked()) {
                    values.put(key, i == 0);
                }
            }
        }
        return values;
    }

    /**
     * Fills the priority spinner from "priorityList" as Priority objects, gives it id 1119 and
     * selects the entry named "Low", or the first entry when there is none. For example,
     * {1:"High", 2:"Low"} starts on "Low".
     */
    private void setupPrioritySpinner(Spinner spinner) {
        spinner.setPadding(0, 0, 15, 0);

        Gson gson = new Gson();

        Type listType = new LongStringMapTypeTokenW(this).getType();

        String priorityList = (String) AppDelegate.instance.getValue("priorityList");
        Map<Long, String> priorityMap = new HashMap<>();
        ArrayList<Priority> priorities = new ArrayList<>();
        priorityMap = gson.fromJson(priorityList, listType);

        List<String> priorityStrings = new ArrayList<>();
        Priority lowPriority = null;

        // Each map entry becomes a Priority in map order; the name list built beside it is not
        // used afterwards.
        for (Map.Entry<Long, String> pri : priorityMap.entrySet()) {
            priorities.add(new Priority(pri.getKey(), pri.getValue()));
            priorityStrings.add(pri.getValue());
            if (pri.getValue().equals("Low")) {
                lowPriority = new Priority(pri.getKey(), pri.getValue());
                long lowPriorityId = pri.getKey();
            }
        }

        PrioritySpinnerAdapter adapter = new PrioritySpinnerAdapter(context, R.layout.priority_spinner, R.id.priority_tv, priorities);

        spinner.setAdapter(adapter);
        spinner.setId(1119);
        spinner.setSelection(adapter.findPosition((lowPriority == null) ? priorities.get(0) : lowPriority));
    }

    /**
     * Builds a label and a path TextView for a file field. setFileField finds the path view by the
     * id registered here, the next viewIdCounter value, which the following field does not reuse.
     */
    private void setupFileField(LinearLayout fieldsLayout, CustomFormFields field) {
        // The pre-increment hands out the next shared id, e.g. 5 after four earlier text or image
        // fields.
        int fileIconId = ++viewIdCounter;
        LinearLayout topLayout = new LinearLayout(context);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topLayoutParams.height = (int) (20 * Resources.getSystem().getDisplayMetrics().density);
        topLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        topLayout.setLayoutParams(topLayoutParams);

        TextView label = createLabel(field, -1);
        label.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) label.getLayoutParams();
        labelParams.height = (int) (20 * Resources.getSystem().getDisplayMetrics().density);
        labelParams.bottomMargin = (int) (15 * Resources.getSystem().getDisplayMetrics().density);
        labelParams.topMargin = (int) (25 * Resources.getSystem().getDisplayMetrics().density);

        labelParams.gravity = Gravity.LEFT;

        Drawable addIcon = DrawableCompat.wrap(context.getResources().getDrawable(R.drawable.ic_add_icon));
        DrawableCompat.setTint(addIcon, Color.BLACK);
        DrawableCompat.setTintMode(addIcon, PorterDuff.Mode.SRC_OVER);
        label.setCompoundDrawablesWithIntrinsicBounds(null, null, addIcon, null);

        // The icon shares the path view's id and the field tag, but it is not added to the layout;
        // only the label's click handler receives it.
        ImageView addIconView = createAddIcon(addIcon, fileIconId);
        addIconView.setPadding(50, 10, 10, 10);
        addIconView.setTag(field);

        label.setTextColor(context.getResources().getColor(R.color.black));

        label.setOnClickListener(new ImageViewClickListener(this, addIconView));

        LinearLayout.LayoutParams addIconParams = (LinearLayout.LayoutParams) addIconView.getLayoutParams();
        addIconParams.gravity = Gravity.RIGHT;

        // This text view later shows the chosen file's path and icon through setFileField.
        TextView filePath = new TextView(context, null, R.style.formLabelStyle);
        filePath.setTextAppearance(context, R.style.formDataStyle);
        filePath.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 40));
        labelParams.topMargin = (int) (17 * Resources.getSystem().getDisplayMetrics().density);
        filePath.setPadding(0, 0, 0, 0);

        if (!field.isHideField()) {
            fieldsLayout.addView(label);
            fieldsLayout.addView(filePath);
        }

        // Only the path view is registered, so validation reads its text and a hidden file field
        // can still fail a required check.
        this.viewsById.put(fileIconId, filePath);
    }

    /**
     * Builds a 12dp square icon, vertically centred with a 5dp right margin, and tinted black by
     * multiplying its colors.
     */
    private ImageView createAddIcon(Drawable addIcon, int viewId) {
        ImageView addIconView = new ImageView(context);
        addIconView.setImageDrawable(addIcon);
        addIconView.setId(viewId);
        addIconView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) addIconView.getLayoutParams();
        iconParams.height = (int) (12 * Resources.getSystem().getDisplayMetrics().density);
        iconParams.width = (int) (12 * Resources.getSystem().getDisplayMetrics().density);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        iconParams.rightMargin = (int) (5 * Resources.getSystem().getDisplayMetrics().density);
        addIconView.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.MULTIPLY);
        return addIconView;
    }

    /**
     * Gives a lookup spinner its adapter and a fixed id per module: 1119 priority, 1120 category,
     * 1125 urgency, 1126 site, 1127 asset type, 1128 asset department, 1129 ticket type.
     * setSpinnerSelectionById depends on these ids.
     */
    private void setupLookupSpinner(Spinner spinner, Constants.ReportGroupType reportGroupType) {

        // Select boxes usually have no module and come back here without an adapter;
        // createSelectBox sets theirs afterwards.
        if (reportGroupType == null) {
            Log.d(this.logTag, "Lookup module Name null");
            return;
        }

        // Any other module leaves the spinner without an adapter and unregistered, so it shows
        // nothing.
        switch (reportGroupType) {
            case PRIORITY:
                this.setupPrioritySpinner(spinner);
                this.viewsById.put(1119, spinner);
                break;
            case CATEGORY:
                spinner.setId(1120);
                spinner.setPadding(0, -5, 0, -5);
                List<String> categories = this.getCategoryNames();
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this.context.getApplicationContext(),
                        R.layout.spinner_text, categories);
                this.viewsById.put(1120, spinner);
                spinner.setAdapter(spinnerArrayAdapter);
                break;
            case URGENCY:
                spinner.setId(1125);
                spinner.setPadding(0, -5, 0, -5);
                List<String> urgencies = this.getUrgencyOptions();
                ArrayAdapter<String> urgencyArrayAdapter = new ArrayAdapter<String>(this.context.getApplicationContext(),
                        R.layout.spinner_text, urgencies);
                this.viewsById.put(1125, spinner);
                spinner.setAdapter(urgencyArrayAdapter);
                break;
            case SITE:
                spinner.setId(1126);
                spinner.setPadding(0, -5, 0, -5);
                List<String> sites = this.getSiteNames();
                ArrayAdapter<String> siteArrayAdapter = new ArrayAdapter<String>(context.getApplicationContext(),
                        R.layout.spinner_text, sites);
                this.viewsById.put(1126, spinner);
                spinner.setAdapter(siteArrayAdapter);
                break;
            case ASSETTYPE:
                spinner.setId(1127);
                spinner.setPadding(0, -5, 0, -5);
                List<String> assetTypes = this.getAssetTypeNames();
                ArrayAdapter<String> assetTypeArrayAdapter = new ArrayAdapter<String>(this.context.getApplicationContext(),
                        R.layout.spinner_text, assetTypes);
                this.viewsById.put(1127, spinner);
                spinner.setAdapter(assetTypeArrayAdapter);
                break;
            case ASSETDEPARTMENT:
                spinner.setId(1128);
                spinner.setPadding(0, -5, 0, -5);
                List<String> assetDepartments = this.getAssetDepartmentNames();
                ArrayAdapter<String> assetDepartmentArrayAdapter = new ArrayAdapter<String>(this.context.getApplicationContext(),
                        R.layout.spinner_text, assetDepartments);
                this.viewsById.put(1128, spinner);
                spinner.setAdapter(assetDepartmentArrayAdapter);
                break;
            case TICKETTYPE:
                spinner.setId(1129);
                spinner.setPadding(0, -5, 0, -5);
                List<String> ticketTypes = this.getTicketTypeNames();
                ArrayAdapter<String> ticketTypeArrayAdapter = new ArrayAdapter<String>(this.context.getApplicationContext(),
                        R.layout.spinner_text, ticketTypes);
                this.viewsById.put(1129, spinner);
                spinner.setAdapter(ticketTypeArrayAdapter);
                break;
            default:
                break;
        }
    }

    /**
     * Checks required fields in viewsById order, which follows HashMap iteration rather than
     * screen order. It stops at the first failure and shows a toast naming that field. Attachment
     * fields need any grid item, signatures any recorded attachment, and other fields a value
     * other than "" or "---". For example, a required empty subject shows the message followed by
     * " Subject".
     */
    public boolean validateRequiredFields() {
        boolean valid = true;
        String label = "";
        for (View view : this.viewsById.values()) {
            Object tag = view.getTag();
            CustomFormFields field = (CustomFormFields) tag;
            if (field == null) {
                continue;
            }
            boolean isRequired = false;
            isRequired = field.getRequired();
            label = field.getDisplayName();
            // When the site spinner shows "---", a failing space chooser is reported under the
            // site and building heading instead of its own name.
            if (field.getDisplayTypeEnum() == Constants.FormFieldType.WOASSETSPACECHOOSER && !this.isSiteSelected()) {
                label = context.getResources().getString(R.string.site_building_heading);
            }
            String value = "";
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                value = editText.getText().toString();
                value.length();
            }
            // A spinner's selected item counts as its value; a spinner with no selection keeps "".
            if (view instanceof Spinner) {
                Spinner spinner = (Spinner) view;
                if (spinner.getSelectedItem() != null) {
                    value = spinner.getSelectedItem().toString();
                }
            }
            // EditText is a TextView, so text fields are read here as well; spinners are not and
            // keep the value set above.
            if (view instanceof TextView) {
                value = ((TextView) view).getText().toString();
            }
            // The attachment rule looks at all grids together, not only the grid of this field.
            if (isRequired && field.getDisplayTypeEnum() == Constants.FormFieldType.ATTACHMENT && this.getGridAttachments().size() <= 0) {
                valid = false;
                break;
            }
            // A required signature passes when the attachment list holds anything, including a
            // file field's entry.
            if (isRequired && field.getDisplayTypeEnum() == Constants.FormFieldType.SIGNATURE && this.getAttachments().size() <= 0) {
                valid = false;
                break;
            }
            // Attachment and signature fields are left out here because a grid or image view has
            // no text to test.
            if (isRequired && (value.length() == 0 || value.equalsIgnoreCase("---")) && field.getDisplayTypeEnum() != Constants.FormFieldType.ATTACHMENT && field.getDisplayTypeEnum() != Constants.FormFieldType.SIGNATURE) {
                valid = false;
                break;
            }
        }
        // The leading space separates the resource message from the field name.
        if (!valid) {
            label = " " + label;
            String msg = context.getString(R.string.customform_req_fld_msg) + label;
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    /**
     * Sets text only when the id holds an EditText; any other view or a missing id is ignored.
     */
    public void setTextById(int id, String value) {
        View view = this.viewsById.get(id);
        if (view != null && view instanceof EditText) {
            ((EditText) view).setText(value);
        }
    }

    /**
     * Also sets whether the field is enabled; lookup fields accept this because they are EditTexts
     * too.
     */
    public void setTextByIdEnabled(int id, String value, boolean enabled) {
        View view = this.viewsById.get(id);
        if (view != null && view instanceof EditText) {
            ((EditText) view).setText(value);
            view.setEnabled(enabled);
        }
    }

    /**
     * Only names in viewsByName resolve, namely "number" and select box names, and only an
     * EditText among them is changed.
     */
    public void setTextByName(String name, String value, boolean enabled) {
        View view = this.viewsByName.get(name);
        if (view != null && view instanceof EditText) {
            ((EditText) view).setText(value);
            view.setEnabled(enabled);
        }
    }

    /**
     * Moves a lookup spinner to a choice. For 1119 the selection is a priority id, and -1 picks
     * "Low". For 1120 it is a category id mapped to its name. For 1125 to 1128 it is a plain
     * position. Other ids, including 1129, change nothing.
     */
    public void setSpinnerSelectionById(int id, long selection) {
        View view = this.viewsById.get(id);
        Spinner siteSpinner = (Spinner) view;

        if (view != null && view instanceof Spinner) {
            // The priority map is parsed again so the id can be turned into a Priority that the
            // adapter can locate.
            if (id == 1119) {
                Gson gson = new Gson();

                Type listType = new LongStringMapTokenAlt(this).getType();

                String priorityList = (String) AppDelegate.instance.getValue("priorityList");
                Map<Long, String> priorityMap = new HashMap<>();
                ArrayList<Priority> priorities = new ArrayList<>();
                PrioritySpinnerAdapter adapter = (PrioritySpinnerAdapter) siteSpinner.getAdapter();
                priorityMap = gson.fromJson(priorityList, listType);

                List<String> priorityStrings = new ArrayList<>();
                Priority lowPriority = null;

                for (Map.Entry<Long, String> pri : priorityMap.entrySet()) {
                    priorities.add(new Priority(pri.getKey(), pri.getValue()));
                    priorityStrings.add(pri.getValue());
                    // With a selection of -1 or less, the loop falls back to the entry named
                    // "Low".
                    if (selection > -1) {
                        if (pri.getKey() == selection) {
                            lowPriority = new Priority(pri.getKey(), pri.getValue());
                        }
                    } else if (pri.getValue().equals("Low")) {
                        lowPriority = new Priority(pri.getKey(), pri.getValue());
                    }
                }
                siteSpinner.setSelection(adapter.findPosition((lowPriority)), false);
            } else if (id == 1120) {
                // The category id is turned into its name through categoryMap, then into a
                // position in the adapter.
                ArrayAdapter spinnerArrayAdapter = (ArrayAdapter) siteSpinner.getAdapter();
                int categoryPosition = spinnerArrayAdapter.getPosition(categoryMap.get(selection));
                siteSpinner.setSelection(categoryPosition, false);
            } else if (id == 1125) {
                // For urgency the position is the level, e.g. 2 for the urgent entry; for sites it
                // is an index into the list that may start with "---".
                siteSpinner.setSelection((int) selection, false);
            } else if (id == 1126) {
                siteSpinner.setSelection((int) selection, false);
            } else if (id == 1127) {
                siteSpinner.setSelection((int) selection, false);
            } else if (id == 1128) {
                siteSpinner.setSelection((int) selection, false);
            }
        }
    }

    /**
     * Acts only on the site spinner (1126): selects a position and sets whether it can be changed.
     */
    public void setSiteSpinnerSelection(int id, long selection, boolean enabled) {
        View view = this.viewsById.get(id);
        Spinner siteSpinner = (Spinner) view;

        if (view != null && view instanceof Spinner) {
            if (id == 1126) {
                siteSpinner.setSelection((int) selection, false);
                siteSpinner.setEnabled(enabled);
            }
        }
    }

    /**
     * Acts only on a select box named "picklist_5" (any case); selection is a position in its
     * visible options.
     */
    public void setPicklistSelection(String name, long selection, boolean enabled) {
        View view = this.viewsByName.get(name);
        Spinner picklistSpinner = (Spinner) view;

        if (view != null && view instanceof Spinner) {
            if(name.equalsIgnoreCase("picklist_5"))
            {
                picklistSpinner.setSelection((int) selection, false);
                picklistSpinner.setEnabled(enabled);
            }

        }
    }

    /**
     * Replaces a select box's adapter with the given labels, so the selection returns to the first
     * item.
     */
    public void setSpinnerOptions(String viewName, List<String> options) {
        Spinner spinner = (Spinner) this.viewsByName.get(viewName);
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<String>(this.context.getApplicationContext(), R.layout.spinner_text, options);
        spinner.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Removes one grid item; when the grid becomes empty, the label under 1124 turns black again.
     */
    public void removeGridItem(int viewId, int itemPosition) {
        GridView gridView = this.getGridView(viewId);
        if (gridView != null) {
            FormAttachmentAdapter gridAdapter = (FormAttachmentAdapter) gridView.getAdapter();
            gridAdapter.removeAttachment(itemPosition);
            // The color reset goes to the last image or attachment label, whichever grid emptied.
            if(gridAdapter.getCount() == 0) {
                setLabelColor(context.getResources().getColor(R.color.black));
            }
        }
    }

    /**
     * Adds an item to a grid and colors the label under 1124 to show the field holds something.
     */
    public void addGridAttachment(int viewId, FormAttachment attachment) {
        GridView gridView = this.getGridView(viewId);
        if (gridView != null) {
            FormAttachmentAdapter gridAdapter = (FormAttachmentAdapter) gridView.getAdapter();
            // Image grids are cleared first so each holds one picture; the attachment grid (1116)
            // keeps adding.
            if (viewId == 1117 || viewId == 1118) {
                gridAdapter.clear();
            }
            gridAdapter.addAttachment(attachment);

            if (gridAdapter.getCount() > 0) {
                setLabelColor(context.getResources().getColor(R.color.custom_label_color));
            }
        }
    }

    /**
     * Loads the picture from fileName into the image view under viewId through Picasso and records
     * it as an attachment. Repeated calls append one record each.
     */
    public void setImageField(int viewId, File imageFile, String fileName, String filePath, CustomFormFields field) {
        ImageView imageView = (ImageView) this.viewsById.get(viewId);
        Picasso.get().load(new File(fileName)).into(imageView);
        attachments.add(new Attachment2(new File(fileName), filePath, FileUtils.getMimeTypeFromUrl(fileName), field));
    }

    /**
     * Shows the file path with a type icon in the path view, then records the file as the field's
     * only attachment. A view id with no view still records the attachment.
     */
    public void setFileField(int viewId, File imageFile, String fileName, String filePath, CustomFormFields field) {
        TextView textView = (TextView) this.viewsById.get(viewId);

        if(textView != null) {
            textView.setText(filePath);

            Constants.AttachmentType attachmentType = Constants.AttachmentType.getSourceType(FileUtils.getMimeTypeFromUrl(filePath));
            Drawable drawable;
            if (attachmentType == null) {
                drawable = context.getResources().getDrawable( R.drawable.ic_file );
            } else {
                drawable = context.getResources().getDrawable( attachmentType.getIcon() );
            }

            // The icon is scaled to the view's measured height while keeping its ratio: a 48x48
            // icon on a 60-pixel view becomes 60x60. Before layout the measured height is 0, so
            // the icon has no size.
            drawable.setBounds(0, 0, (drawable.getIntrinsicWidth() * textView.getMeasuredHeight()) / drawable.getIntrinsicHeight(), textView.getMeasuredHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
            textView.setCompoundDrawablePadding(7);
        }
        // For FILE fields the earlier record of the same descriptor is dropped first, so choosing
        // again replaces the file.
        if(field.getDisplayTypeEnum() == Constants.FormFieldType.FILE) {
            removeAttachment(field);
            if(attachments == null || attachments.isEmpty())
                attachments = new ArrayList<Attachment2>();
        }
        attachments.add(new Attachment2(new File(fileName), filePath, FileUtils.getMimeTypeFromUrl(fileName), field));
    }


    /**
     * Matches the label ignoring case and returns -1 when no option has it, e.g. for "---".
     */
    private long getOptionIdByLabel(String selectedOption, HashMap<Long, String> enumMap) {
        long id = -1;
        for (Long key : enumMap.keySet()) {
            String option = enumMap.get(key);
            if (selectedOption.equalsIgnoreCase(option)) {
                id = key;
                break;
            }
        }

        return id;
    }

    /**
     * Fills non-default fields from values keyed by field name. Text goes into text boxes, a
     * select box value is read as a position, and a date value is read as millis and formatted.
     * Check boxes given "true" are checked. Date-time fields and radio groups are not filled here.
     */
    public void populateFormValues(HashMap<String, String> valuesByFieldName) {
        for (View view : this.viewsById.values()) {
            Object tag = view.getTag();
            if (tag == null) {
                continue;
            }
            CustomFormFields field = (CustomFormFields) tag;
            if (field.isDefaultField()) {
                continue;
            }

            String fieldName = field.getName();
            // Fields missing from the map keep whatever they show.
            if (valuesByFieldName.containsKey(fieldName)) {
                String value = valuesByFieldName.get(fieldName);
                Constants.FormFieldType fieldType = field.getDisplayTypeEnum();
                if (view instanceof EditText && ((fieldType != Constants.FormFieldType.DATETIME) && (fieldType != Constants.FormFieldType.DATE))) {
                    EditText editText = (EditText) view;
                    editText.setText(value);
                } else if (fieldType == Constants.FormFieldType.SELECTBOX && view instanceof Spinner) {
                    if (value != null) {
                        // The value is a position in the visible options, not an option id, e.g.
                        // "1" selects the second visible option.
                        int selectedPosition = Integer.parseInt(value);
                        Spinner spinner = (Spinner) view;
                        spinner.setSelection(selectedPosition);
                    }
                } else if ((fieldType == Constants.FormFieldType.DATE) && view instanceof EditText) {
                    if (value != null) {
                        // Text that is not a number is reported and shown unchanged.
                        Long millis = parseLongValue(value);

                        if (millis != null) {
                            value = DateFilterUtil.formatDate(millis);
                        }
                        EditText editText = (EditText) view;
                        editText.setText(value);
                    }
                }
            }
        }

        // Only "true" (any case) changes a check box; any other value leaves it as it was, so
        // nothing gets unchecked here.
        for (Map.Entry<String, CheckBoxWrapper> checkBoxEntry : this.checkBoxes.entrySet()) {
            String checkBoxFieldName = checkBoxEntry.getKey();
            CheckBoxWrapper checkBoxWrapper = checkBoxEntry.getValue();
            if (valuesByFieldName.containsKey(checkBoxFieldName)) {
                String selectedValue = valuesByFieldName.get(checkBoxFieldName);
                if (selectedValue.equalsIgnoreCase("true")) {
                    checkBoxWrapper.checkBox.setChecked(true);
                    checkBoxWrapper.checkBox.setSelected(true);
                }
            }
        }

    }

    /**
     * Removes the first attachment recorded for this exact descriptor object (compared by
     * identity) and returns whether one was found.
     */
    private boolean removeAttachment(CustomFormFields field)
    {
        boolean isAttach=false;
        for(int i=0;i<attachments.size();i++)
        {
            if(attachments.get(i).getFormFields() == field)
            {
                attachments.remove(i);
                isAttach = true;
                break;
            }
        }
        return isAttach;
    }

    /**
     * Builds every field from the list cached under cacheKey, so it needs the constructor that
     * sets that key.
     */
    public void addAllFields(LinearLayout fieldsLayout)
    {
        for (CustomFormFields field : this.loadFormFields()) {
            setupFieldView(field, fieldsLayout);
        }
    }

    /**
     * Used for the category spinner by hasAnyValue; returns the selected label.
     */
    public String getSelectedOption(View view) {
        String category = "---";
        Spinner spinner = (Spinner) view;
        ArrayAdapter spinnerArrayAdapter = (ArrayAdapter) spinner.getAdapter();

        int catPosition = spinner.getSelectedItemPosition();
        category = (String) spinnerArrayAdapter.getItem(catPosition);
        return category;
    }

    /**
     * Returns 0 when no department has that name. Needs assetDepartmentMap from
     * getAssetDepartmentNames.
     */
    public long getAssetDepartmentIdByName(String assetDeptName) {
        long assetDepartmentId = 0;
        for (Map.Entry<Long, String> entry : assetDepartmentMap.entrySet()) {
            if (assetDeptName.equals(entry.getValue())) {
                assetDepartmentId = entry.getKey();
                break;
            }
        }
        return assetDepartmentId;
    }

    /**
     * Writes text into the first field with that name (any case) whose type accepts it. A null
     * text or the string "null" changes nothing.
     */
    public void setFieldText(String fieldName, String text) {
        if (text == null || text.equalsIgnoreCase("null"))
        {
            return;
        }
        for (View view : this.viewsById.values()) {
            Object tag = view.getTag();
            if (tag == null) {
                continue;
            }
            CustomFormFields field = (CustomFormFields) tag;
            Constants.FormFieldType fieldType = field.getDisplayTypeEnum();
            String name = field.getName();

            // Date, text box, number and text area fields take the text directly, so a date set
            // here must already be in display form for the collectors to parse it.
            if (name.equalsIgnoreCase(fieldName) && (fieldType == Constants.FormFieldType.DATE || fieldType == Constants.FormFieldType.TEXTBOX || fieldType == Constants.FormFieldType.NUMBER || fieldType == Constants.FormFieldType.TEXTAREA))
            {
                TextView textView = (TextView) view;
                textView.setText(text);
                break;
            } else if (name.equalsIgnoreCase(fieldName) && fieldType == Constants.FormFieldType.SPACECHOOSER) {
                // Only the plain space chooser is matched here; the asset-space chooser is not.
                EditText editText = (EditText) view;
                editText.setText(text);
                break;
            }
        }
    }

    /**
     * Returns "" when nothing is registered under the id, otherwise the view's text.
     */
    public String getTextById(int id)
    {
        View view = this.viewsById.get(id);
        String text = "";
        if (view != null)
        {
                TextView textView = (TextView) view;
                text = text+textView.getText();
        }
        return text;
    }

    /**
     * A decision field is one check box labelled with the display name. Its id comes from
     * checkBoxIdCounter, e.g. 4001 for the first.
     */
    private LinearLayout createDecisionLayout(CustomFormFields field) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        checkBoxIdCounter++;
        View trueCheckBox = createCheckBox(field, checkBoxIdCounter, field.getDisplayName());
        layout.addView(trueCheckBox);
        // Kept only in checkBoxes, not in viewsById, so validation and hasAnyValue never see
        // decision fields.
        checkBoxes.put(field.getName(), new CheckBoxWrapper(trueCheckBox));
        return layout;
    }
}
