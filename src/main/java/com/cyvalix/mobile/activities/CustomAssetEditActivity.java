/*
 * Edits an existing asset in a form built at runtime, then posts the changed fields to the server.
 * onCreate reads the Asset and its site and space names from the launch extras, keeps original
 * copies of every id, then builds and fills the form and snapshots its default and custom values
 * as JSON. hasChanges compares the live form and ids against those snapshots to decide whether
 * Save and Cancel go ahead. Space choice goes to SpaceAssetChooserDialog and comes back through
 * onActivityResult. Save validates the form, builds the request in submitAssetUpdate and hands it
 * to UpdateAssetTask.
 */
package com.cyvalix.mobile.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.tasks.UpdateAssetTask;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.modelClasses.CustomFormFields;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CustomFormView;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.DbHelper;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomAssetEditActivity extends BaseActivity implements View.OnClickListener {

    private final String logTag = CustomAssetEditActivity.class.getSimpleName();

    /**
     * formatDate, parseDate and populateForm all share this formatter, so text written into date
     * fields and text read back by showDatePicker use the same pattern in the device locale. The
     * formatter is built once from datePattern when the class loads, so later changes to
     * datePattern do not affect it.
     */
    public static String datePattern = "MMM dd, yyyy";
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());
    /**
     * Holds the last error-report task so logError can skip starting another one while it is still
     * running.
     */
    PostErrorLog errorLogTask;
    AppUtils appUtils = AppUtils.INSTANCE;


    String originalSiteName, originalSpaceName;
    /**
     * When true, the result carries no extras and the local Asset is left alone. When false, the
     * site and space names are returned and the Asset is updated before posting. onCreate
     * overwrites this value from the launch extras.
     */
    boolean isFromAssetSummary = true;
    /**
     * Snapshots taken from the asset in onCreate, which hasChanges and submitAssetUpdate compare
     * the current ids against.
     */
    long originalSiteId,originalSpaceId, originalDepartmentId, originalTypeId;
    Asset asset;

    String spaceName = "",siteName = "";

    /**
     * The type and department selectors and the space chooser result change these. A value of -1
     * for type, department or space makes submitAssetUpdate leave that key out of the request.
     */
    long siteId, spaceId, assetId, typeId, departmentId;
    Button saveButton, cancelButton;
    /**
     * Takes focus after a date picker opens so the tapped date field does not keep it.
     */
    View dummyFocusView;
    CustomFormView assetForm;

    /**
     * Working values for the date-time dialog, shared by its time picker, date picker and OK
     * lambdas.
     */
    int pickerYear,pickerMonth,pickerDay,pickerHour,pickerMinute;



    /**
     * Baselines captured right after populateForm in onCreate. If reading the form threw, a
     * baseline is null and hasChanges skips that comparison.
     */
    JSONObject originalFormJson = null,originalDataJson = null;
    private UpdateAssetTask updateTask;

    /**
     * Returns true at the first difference, checked in this order: default form fields, then the
     * ids and space name, then custom field values. JSON is compared by its string form ignoring
     * case, so an edit that only changes letter case counts as no change.
     */
    private boolean hasChanges() {
        boolean changed = false;
        JSONObject newFormJson = getAssetJson();
        JSONObject newDataJson = getCustomDataJson();
        if (newFormJson != null && originalFormJson != null && !newFormJson.toString().equalsIgnoreCase(originalFormJson.toString())) {
            changed = true;
        } else if (spaceId != originalSpaceId || siteId != originalSiteId || typeId != originalTypeId
                || departmentId != originalDepartmentId || !originalSpaceName.equalsIgnoreCase(spaceName)) {
            changed = true;
        } else if (newDataJson != null && originalDataJson != null && !newDataJson.toString().equalsIgnoreCase(originalDataJson.toString())) {
            changed = true;
        }

        return changed;
    }

    /**
     * Returns null after reporting the error when the form throws JSONException; hasChanges then
     * treats the value as not comparable.
     */
    private JSONObject getCustomDataJson() {
        JSONObject json = null;
        try {
            json = assetForm.getCustomFieldValues();
        } catch (JSONException e) {
            AppUtils appUtils = AppUtils.INSTANCE;
            logError(appUtils.createErrorData(CustomAssetEditActivity.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Same contract as getCustomDataJson, but for the form's default fields.
     */
    private JSONObject getAssetJson() {
        JSONObject json = null;
        try {
            json = assetForm.getDefaultFieldValues();
        } catch (JSONException e) {
            AppUtils appUtils = AppUtils.INSTANCE;
            logError(appUtils.createErrorData(CustomAssetEditActivity.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }

        return json;
    }


    /**
     * Must run after addAllFields so the named fields and spinners exist. It must also run before
     * the baseline snapshot in onCreate so the loaded values count as unchanged.
     */
    private void populateForm() {
        assetForm.setFieldText("name", asset.getName());
        assetForm.setFieldText("manufacturer", asset.getManufacturer());
        assetForm.setFieldText("model", asset.getModel());
        assetForm.setFieldText("serialNumber", asset.getSerialNo());
        assetForm.setFieldText("tagNumber", asset.getTagNo());
        assetForm.setFieldText("partNumber", asset.getPartNo());
        assetForm.setFieldText("supplier", asset.getSupplier());
        long unitPriceL = asset.getUnitPrice();
        // A price of -1 from the asset is shown as 0.
        if (unitPriceL == -1) {
            unitPriceL = 0;
        }
        assetForm.setFieldText("unitPrice", unitPriceL + "");
        assetForm.setFieldText("space", spaceName);

        String formatedDate = formatDate(asset.getPurchasedDate());
        // formatDate returns an empty string for zero or negative times, which leaves the date
        // field as the form built it.
        if (formatedDate.length() > 0) {
            assetForm.setFieldText("purchasedDate", formatedDate);
        }
        formatedDate = formatDate(asset.getRetireDate());
        if (formatedDate.length() > 0) {
            assetForm.setFieldText("retireDate", formatedDate);
        }
        formatedDate = formatDate(asset.getWarrantyExpiryDate());
        if (formatedDate.length() > 0) {
            assetForm.setFieldText("warrantyExpiryDate", formatedDate);
        }

        // Selects the first type name that matches the asset's type ignoring case, or index 0 if
        // none matches. For names [A, B, C] and type "b", index 1 is selected.
        List<String> typeNames = assetForm.getAssetTypeNames();
        int typeIndex = 0;
        for (int i = 0; i < typeNames.size(); i++) {
            if (typeNames.get(i).equalsIgnoreCase(asset.getType())) {
                typeIndex = i;
                break;
            }
        }
        // 1127 is also the id onClick handles to set typeId from the selected name; department
        // uses 1128 the same way below.
        assetForm.setSpinnerSelectionById(1127, typeIndex);

        List<String> deptNames = assetForm.getAssetDepartmentNames();
        int deptIndex = 0;
        for (int i = 0; i < deptNames.size(); i++) {
            if (deptNames.get(i).equalsIgnoreCase(asset.getDepartment())) {
                deptIndex = i;
                break;
            }
        }
        assetForm.setSpinnerSelectionById(1128, deptIndex);

        // Custom field values come from the asset's JSON data string; a null or empty map leaves
        // the custom fields untouched.
        HashMap<String, String> dataMap = parseDataObject(asset.getDataObject());
        if (dataMap != null && dataMap.size() > 0) {
            assetForm.populateFormValues(dataMap);
        }
    }

    /**
     * Closes at once when nothing changed. Otherwise it asks first, and the dialog's listeners
     * decide whether to finish or stay.
     */
    private void showDiscardDialog() {
        if(!hasChanges()) {
            finish();
            return;
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage(getResources().getText(R.string.close_custom_asset_edit_prompt));
        builder.setTitle(getResources().getText(R.string.close_custom_edit_asset));
        builder.setPositiveButton(getResources().getText(R.string.yes), new DismissAndFinishListener(this));
        builder.setNegativeButton(getResources().getText(R.string.no), new CancelDialogListener(this));
        builder.create().show();
    }

    /**
     * Sets RESULT_OK (-1) but does not finish. Callers from outside the asset summary also get the
     * current site and space names back.
     */
    final void finishWithResult(){
        if(isFromAssetSummary){
            setResult(-1);
        }
        else{
            Intent returnIntent = new Intent();
            returnIntent.putExtra("siteName",siteName);
            returnIntent.putExtra("spaceName",spaceName);
            setResult(-1,returnIntent);
        }
    }

    /**
     * Opens on the date already in the field, or on today if the field is empty or cannot be
     * parsed. AssetDateSetListener receives this field id so it can write the chosen date back.
     */
    private void showDatePicker(int id) {
        final Calendar c = Calendar.getInstance();
        String dateStr = assetForm.getTextById(id);
        Date date = parseDate(dateStr);
        if (date != null) {
            c.setTimeInMillis(date.getTime());
        }

        DatePickerDialog.OnDateSetListener dateListener = new AssetDateSetListener(this, c,id);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
        dummyFocusView.requestFocus();

    }

    /**
     * Only positive times are formatted, so 0 and -1 both become an empty string.
     */
    String formatDate(long timeInMillis) {
        String formatedDate = "";
        if (timeInMillis > 0) {
            formatedDate = dateFormat.format(timeInMillis);
        }
        return formatedDate;
    }

    /**
     * Drops the report when offline or while an earlier PostErrorLog is still running. Only one
     * report is in flight at a time, and errors raised in that window are not sent.
     */
    private void logError(String errorData) {
        AppUtils appUtils = AppUtils.INSTANCE;
        if(!appUtils.isNetworkAvailable()){
            return;
        }
        if (!appUtils.isTaskRunning(errorLogTask)) {
            errorLogTask = new PostErrorLog(this, new CustomAssetEditListener(this));
            errorLogTask.execute(errorData);
        }
    }

    /**
     * Returns null for a null or empty string, or the literal "null". Each top-level value is
     * stored through toString, so numbers become text and nested objects or arrays become JSON
     * text. On a parse error, the map built so far is returned.
     */
    private HashMap<String, String> parseDataObject(String dataString) {
        if (dataString == null || (dataString != null && (dataString.length() == 0 || dataString.equalsIgnoreCase("null")))) {
            return null;
        }
        HashMap<String,String> dataMap = new HashMap<>();
        try {
            JSONObject dataObject = new JSONObject(dataString);
            Iterator<?> keys = dataObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Object value = dataObject.get(key);
                String val = value.toString();
                dataMap.put(key, val);
            }
        } catch (JSONException e) {
            AppUtils appUtils = AppUtils.INSTANCE;
            logError(appUtils.createErrorData(CustomAssetEditActivity.class.getSimpleName(), e.toString()));
            Log.e(logTag, "Error parsing data object from asset " + e.getMessage());
            e.printStackTrace();
        }
        return dataMap;
    }

    /**
     * Returns null on failure, including for an empty field, after logging and reporting it;
     * showDatePicker then falls back to the current date.
     */
    private Date parseDate(String dateString) {
        Date date = null;
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            AppUtils appUtils = AppUtils.INSTANCE;
            logError(appUtils.createErrorData(CustomAssetEditActivity.class.getSimpleName(), e.toString()));
            Log.d(logTag, "Date Parse Exception " + dateString);
            e.printStackTrace();
        }
        return date;
    }



    /**
     * Builds {"asset": formJson}, where formJson holds the default fields, nested type, department
     * and space objects by id, the custom values under "data", and the asset id. Any exception is
     * reported and stops the update from starting, including a JSON error or a price that
     * updateAssetFromJson cannot parse.
     */
    public void submitAssetUpdate() {
        try {
            JSONObject postParams = new JSONObject();
            JSONObject asset = new JSONObject();
            JSONObject typeJson = new JSONObject();
            JSONObject deptJson = new JSONObject();
            JSONObject spaceJson = new JSONObject();

            JSONObject formJson = assetForm.getDefaultFieldValues();
            JSONObject dataObject = assetForm.getCustomFieldValues();

            if (typeId != -1) {
                // An id changed to 0 from a different original is sent as -99; any other id is
                // sent as is. For example, original 5 and now 0 gives -99, while original 0 and
                // still 0 gives 0.
                typeJson.put("id", typeId == 0 && originalTypeId != typeId ? -99 : typeId);
                formJson.put("type", typeJson);
            }
            if (departmentId != -1) {
                deptJson.put("id", departmentId == 0 && originalDepartmentId != departmentId ? -99 : departmentId);
                formJson.put("department", deptJson);
            }
            // The form's own "space" entry is dropped before the id object is added, so with
            // spaceId -1 no space key is sent at all.
            removeKeyIfPresent(formJson, "space");
            if (spaceId != -1) {
                spaceJson.put("id", spaceId);
                formJson.put("space", spaceJson);
            }
            formJson.put("data", dataObject);
            formJson.put("id", assetId);
            postParams.put("asset", formJson);

            Log.d(logTag, "Update params sent are : " + postParams.toString());
            // The local Asset is updated before the network call starts, so it holds the new
            // values even if the update then fails.
            if(!isFromAssetSummary){
                updateAssetFromJson(formJson,dataObject);
            }
            startUpdate(postParams.toString());
        } catch (JSONException e) {
            AppUtils appUtils = AppUtils.INSTANCE;
            logError(appUtils.createErrorData(CustomAssetEditActivity.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        } catch (Exception e) {
            AppUtils appUtils = AppUtils.INSTANCE;
            logError(appUtils.createErrorData(CustomAssetEditActivity.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * Only an ACTION_DOWN outside the bounds of a focused EditText does anything here. The event
     * is always passed on to the normal dispatch afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Used for clearing focus on editText widgets
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                Rect outRect = new Rect();
                view.getGlobalVisibleRect(outRect);

                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    view.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    // clear focus from current edit text field
                    view.setFocusableInTouchMode(false);
                    // Turning focusable off and back on makes sure the field lets go of focus
                    // after clearFocus, while staying tappable.
                    view.setFocusable(false);
                    view.setFocusableInTouchMode(true);
                    view.setFocusable(true);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * When offline, shows the no-network message and sends nothing. A second Save while an
     * UpdateAssetTask is still running is ignored. AssetEditCallback receives the task's outcome.
     */
    public void startUpdate(String update_json) {
        AppUtils appUtils = AppUtils.INSTANCE;
        if (!appUtils.isNetworkAvailable()) { // if not connected
            appUtils.showNoNetworkMessage(this);
            return;
        }
        if (!appUtils.isTaskRunning(updateTask)) {
            updateTask = new UpdateAssetTask(this, new AssetEditCallback(this));
            updateTask.execute(update_json, String.valueOf(0));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // Result of the space chooser that onClick starts. Each extra falls back to the
            // current value if it is missing, and the site name changes only when the database
            // finds the new site id.
            case 1089:
                if (resultCode == -1) {
                    Bundle bundle = data.getExtras();
                    siteId = bundle.getLong("mainSiteId", siteId);
                    String chosenSiteName = DbHelper.INSTANCE.getSiteById(siteId);
                    if (chosenSiteName != null) siteName = chosenSiteName;
                    spaceId = bundle.getLong("resourceId",spaceId);
                    spaceName = bundle.getString("resourceName",spaceName);
                    // 1110 is one of the ids onClick uses to open the chooser, so the chosen space
                    // name appears in that field.
                    assetForm.setTextById(1110, spaceName);

                }
                break;
        }
    }

    /**
     * Back goes straight to the default handling, without the discard prompt that Cancel shows.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Both ids open the space chooser with the current site and space preselected; its
            // answer comes back to onActivityResult under request code 1089.
            case 1110:
            case 1112: {
                Intent intent = new Intent(CustomAssetEditActivity.this, SpaceAssetChooserDialog.class);
                intent.putExtra("selectionType", "site_building");
                intent.putExtra("mainSiteId", siteId);
                intent.putExtra("mainSiteName",siteName);
                intent.putExtra("resourceId", spaceId);
                intent.putExtra("respurceType", "SPACE");
                intent.putExtra("isFromWo", false);
                intent.putExtra("showOnlySpaceTab", true);
                startActivityForResult(intent, 1089);
                break;
            }
            case R.id.cancel_button:
                showDiscardDialog();
                break;
            case R.id.save_button:
                // An unchanged form only shows a toast. A form that fails validateRequiredFields
                // goes no further here.
                if(!hasChanges()){
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.asset_edit_none), Toast.LENGTH_SHORT).show();
                    break;
                }
                boolean valid_data = assetForm.validateRequiredFields();
                if (valid_data) {
                    submitAssetUpdate();
                }
                break;
            case 1131:
            case 1132:
            case 1133:
                showDatePicker(v.getId());
                break;
            // Each of 1134, 1135 and 1136 blanks its matching date field 1131, 1132 and 1133.
            case 1134:
                assetForm.setTextById(1131, "");
                break;
            case 1135:
                assetForm.setTextById(1132, "");
                break;
            case 1136:
                assetForm.setTextById(1133, "");
                break;
            // Maps the selector's displayed name back to an id; populateForm selects this view by
            // the same id.
            case 1128: {
                String assetTypeSelected = assetForm.getSelectedText(v);
                departmentId = assetForm.getAssetDepartmentIdByName(assetTypeSelected);
                break;
            }
            case 1127: {
                String assetTypeSelected = assetForm.getSelectedText(v);
                typeId = assetForm.getAssetTypeIdByName(assetTypeSelected);
                break;
            }
            default:

                // Any other view is a custom field whose tag holds its definition. DATETIME fields
                // get the combined picker, DATE fields the date picker, and other types nothing.
                if (v.getTag() != null && v.getTag() instanceof CustomFormFields) {
                    CustomFormFields field = (CustomFormFields) v.getTag();
                    Constants.FormFieldType displayType = field.getDisplayTypeEnum();
                    if(displayType == Constants.FormFieldType.DATETIME){
                        showDateTimePicker(v.getId());
                    }
                    else if(displayType == Constants.FormFieldType.DATE){
                        showDatePicker(v.getId());

                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_asset_edit);


        // The extras are read without a null check, so this screen must be launched with them.
        Bundle bundle = getIntent().getExtras();
        isFromAssetSummary = bundle.getBoolean("isFromAssetSummary");
        asset = (Asset)bundle.get("assetDetails");
        spaceName = bundle.getString("spaceName");
        siteName = bundle.getString("siteName");
        String assetName = "";
        if(asset != null) {
            assetName = asset.getName();
            // The asset id arrives as a string and must be numeric, or Long.parseLong throws here.
            assetId = Long.parseLong(asset.getId());
            originalSiteName = siteName;
            // A missing space name becomes "" so that originalSpaceName has a value when
            // hasChanges compares it.
            if(spaceName == null){
                spaceName = "";
            }
            originalSpaceName = spaceName;
            spaceId = asset.getSpaceId();
            originalSpaceId = spaceId;
            siteId = asset.getSiteId();
            originalSiteId = siteId;
            typeId = asset.getTypeId();
            originalTypeId = typeId;
            departmentId = asset.getDepartmentId();
            originalDepartmentId = departmentId;
        }
        LinearLayout assetParentLayout = (LinearLayout) findViewById(R.id.asset_edit_form_parent);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // Fields must be added to the layout before populateForm can fill them.
        assetForm = new CustomFormView("Asset_Edit_Form", this, this, assetId);
        getSupportActionBar().setTitle(getResources().getString(R.string.edit_asset)+" "+assetName);
        assetForm.addAllFields(assetParentLayout);
        populateForm();
        // Taken after populateForm, so the values loaded from the asset become the baseline for
        // hasChanges.
        originalFormJson = getAssetJson();
        originalDataJson = getCustomDataJson();

        saveButton = (Button) findViewById(R.id.save_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        dummyFocusView = findViewById(R.id.dummy_Focus);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        Tracker tracker = AppDelegate.instance.getTracker();
        tracker.setScreenName("AssetEdit");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //respond to menu item selection
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Unlike showDatePicker, this always starts at the current date and time, not at the field's
     * value. OK writes the picker's date plus the chosen hour and minute, formatted with
     * DateFilterUtil.dateTimePattern.
     */
    private void showDateTimePicker(int edtTextID) {
        Date date = new Date(System.currentTimeMillis());

        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        pickerYear = c.get(Calendar.YEAR);
        pickerMonth = c.get(Calendar.MONTH);
        pickerDay = c.get(Calendar.DAY_OF_MONTH);
        pickerHour = c.get(Calendar.HOUR_OF_DAY);
        pickerMinute = c.get(Calendar.MINUTE);


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.date_time_picker, null);
        final TextView timeAction = dialogView.findViewById(R.id.time_selected);
        timeAction.setTextColor(getResources().getColor(R.color.white));

        timeAction.setText(CyvalixUtil.getTimeString(pickerHour, pickerMinute));

        // A time pick only updates the shared fields and the label; nothing reaches the form until
        // OK.
        timeAction.setOnClickListener(v -> new TimePickerDialog(CustomAssetEditActivity.this, (view, hourOfDay, minute) -> {
            String timeString = CyvalixUtil.getTimeString(hourOfDay, minute);
            pickerHour = hourOfDay;
            pickerMinute = minute;
            timeAction.setText(timeString);
        }, pickerHour, pickerMinute, true).show());

        final DatePicker picker = (DatePicker) dialogView.findViewById(R.id.datePicker);
        // Keeps the shared fields in step with the picker, although OK reads the date from the
        // picker directly.
        picker.init(pickerYear, pickerMonth, pickerDay, (view, year, monthOfYear, dayOfMonth) -> {
            pickerYear = picker.getYear();
            pickerMonth = picker.getMonth();
            pickerDay = picker.getDayOfMonth();
        });

        dialogBuilder.setView(dialogView);


        dialogBuilder.setPositiveButton(getResources().getString(R.string.ok), (dialog, whichButton) -> {

            c.set(Calendar.YEAR, picker.getYear());
            c.set(Calendar.MONTH, picker.getMonth());
            c.set(Calendar.DAY_OF_MONTH, picker.getDayOfMonth());
            c.set(Calendar.HOUR_OF_DAY, pickerHour);
            c.set(Calendar.MINUTE, pickerMinute);
            long startTimeMilli = c.getTimeInMillis();
            assetForm.setTextById(edtTextID, AppUtils.INSTANCE.DateFormatter(startTimeMilli, DateFilterUtil.dateTimePattern));
            dialog.dismiss();
        });

        // Writes the current date and time to the field.
        dialogBuilder.setNegativeButton(getResources().getString(R.string.now), (dialog, which) -> {
            assetForm.setTextById(edtTextID, AppUtils.INSTANCE.DateFormatter(System.currentTimeMillis(), DateFilterUtil.dateTimePattern));
            dialog.dismiss();
        });

        dialogBuilder.show();

    }

    /**
     * Does nothing for a null object, a null key or a key that is absent.
     */
    private void removeKeyIfPresent(JSONObject jsonObject, String key) {
        if(jsonObject == null || key == null){
            return;
        }
        if(jsonObject.has(key)) {
            Log.d(logTag,"Removing key "+key);
            jsonObject.remove(key);
        }

    }

    /**
     * Copies the submitted values into the local Asset. Missing text keys become empty strings
     * through optString. Missing or non-numeric dates become 0 through optLong. A blank price
     * leaves the existing price unchanged.
     */
    private void updateAssetFromJson(JSONObject formJson, JSONObject dataObject) {
        asset.setName(formJson.optString("name"));
        asset.setManufacturer(formJson.optString("manufacturer"));
        asset.setModel(formJson.optString("model"));
        asset.setSerialNo(formJson.optString("serialNumber"));
        asset.setTagNo(formJson.optString("tagNumber"));
        asset.setPartNo(formJson.optString("partNumber"));
        String unitPrice =  formJson.optString("unitPrice");
        if(unitPrice != null && unitPrice.length() > 0) {
            // Non-integer prices such as "12.5" are truncated to whole units.
            asset.setUnitPrice((long) Double.parseDouble(unitPrice.trim()));
        }
        asset.setSupplier(formJson.optString("supplier"));
        asset.setPurchasedDate(formJson.optLong("purchasedDate"));
        asset.setRetireDate(formJson.optLong("retireDate"));
        asset.setWarrantyExpiryDate(formJson.optLong("warrantyExpiryDate"));
        asset.setSpaceId(spaceId);
        asset.setSiteId(siteId);
        asset.setTypeId(typeId);
        asset.setDepartmentId(departmentId);
        asset.setDataObject(dataObject.toString());
    }
}
