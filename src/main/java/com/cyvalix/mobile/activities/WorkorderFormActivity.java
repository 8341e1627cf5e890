/*
 * Shows a work-order form that is built at runtime from the Form passed in the launch intent,
 * pre-fills it from a stored Workorder, and hands the user's entries back to the caller through
 * setResult. onCreate must run first, because it copies the stored values into the form fields and
 * creates the CustomFormView controller that every later handler reads and writes for selected ids
 * and names. Taps reach onClick by view id or by field type and open pickers, lookup lists,
 * attachment sources, a signature screen or a team/staff dialog. Their answers return through
 * onActivityResult or onItemClick and are kept in the controller, in lookupValues or in
 * capturedFilePath. When create is tapped and the required fields validate, the entries become
 * flat "workorder.*" params or, when a formModuleName extra is given, a nested "moduleData" JSON
 * body, with attachments uploaded first if there are any.
 */
package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.util.ProgressDialogHelper;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import androidx.core.content.FileProvider;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.Fragments.SelectionDialogFragment;
import com.cyvalix.mobile.adapters.PrioritySpinnerAdapter;
import com.cyvalix.mobile.activities.custom_modules.controller.ListSelectionActivity;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.requests.Attachment2;
import com.cyvalix.mobile.v3.api.V3Api;
import com.cyvalix.mobile.modelClasses.Attachment;
import com.cyvalix.mobile.modelClasses.Building;
import com.cyvalix.mobile.modelClasses.CustomFormFields;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.cyvalix.mobile.modelClasses.Groups;
import com.cyvalix.mobile.modelClasses.ModuleData;
import com.cyvalix.mobile.modelClasses.PortalUser;
import com.cyvalix.mobile.modelClasses.ResAssets;
import com.cyvalix.mobile.modelClasses.ResSpace;
import com.cyvalix.mobile.modelClasses.Sites;
import com.cyvalix.mobile.modelClasses.Tenant;
import com.cyvalix.mobile.modelClasses.Users;
import com.cyvalix.mobile.modelClasses.WOState;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.database.LocalNewDatabase;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CustomFormView;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.FileUtils;
import com.cyvalix.mobile.util.DbHelper;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles three kinds of listener traffic. onClick routes taps by view id, onItemClick receives
 * Sites, Building, Users, Groups, ResSpace and ResAssets selections, and onItemLongClick offers to
 * delete an item from one of the three attachment grids.
 */
public class WorkorderFormActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, AdapterView.OnItemLongClickListener {

    final String TAG = WorkorderFormActivity.class.getSimpleName ();

    /**
     * Shown as the name of whichever half of the team/staff assignment has not been picked, while
     * its id is set to -1.
     */
    private static String PLACEHOLDER = "---";

    TextView formNameView;

    /**
     * Both flags are reset when the team/staff dialog opens (view ids 1113/1115) and are set by
     * onItemClick as Users or Groups items arrive. Each one decides whether choosing the other
     * half clears this half to the placeholder.
     */
    boolean userSelected = false, groupSelected = false;

    /**
     * Kept so that reportError starts a new PostErrorLog only when appUtils.isTaskRunning says the
     * previous one is finished. Reports raised while a task is still running are dropped.
     */
    PostErrorLog errorLogTask;

    /**
     * Created in onCreate only when a form extra is present, and never replaced after that. It
     * holds the current priority, category, site, building, resource and assignment selections
     * that both result builders read.
     */
    CustomFormView customFormViewController;
    AppUtils appUtils = AppUtils.INSTANCE;
    DbHelper helper = DbHelper.INSTANCE;

    Button createButton, cancelButton;

    /**
     * Not read or changed here. It is passed back unchanged in the result intent by
     * returnWorkOrderParams and finishWithJson.
     */
    WOState woState;
    AppDelegate appDelegate = AppDelegate.instance;
    /**
     * Looked up in the local database by the "workOrderId" extra. It may be null, in which case
     * the form keeps the values it arrived with.
     */
    Workorder workorder;
    /**
     * Defaults to "" when the extra is absent. It is echoed back in the result intent next to
     * woState.
     */
    String qrText = "";

    /**
     * The initial empty Form is replaced in onCreate by the "form" extra, which may be null. A
     * null form skips pre-filling and creating the controller.
     */
    Form form = new Form ();
    /**
     * Set only for organizationId 213 when the space/asset chooser (request 987) returns a
     * "resource" parcel. It then drives applyAssetDefaults.
     */
    ResAssets selectedAsset;

    /**
     * Holds one LookupValue per lookup field the user has opened, keyed by field name. openLookup
     * creates the entries, request 1019 updates them, and putLookupParams or putLookupJson turn
     * them into output. Only entries with a positive selectedId are emitted.
     */
    HashMap<String, LookupValue> lookupValues = new HashMap<> ();
    /**
     * When true, the header shows approvalName instead of the form name and the create button may
     * be relabelled from the "buttonName" extra.
     */
    boolean fromApproval = false;
    String approvalName = "";
    /**
     * Its presence chooses the output format on create: null gives returnWorkOrderParams, and any
     * value gives returnModuleFormJson.
     */
    String formModuleName = null;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // Restored before anything else so that, when the activity is recreated while a camera app
        // is open, onActivityResult can still fall back to the file the camera was told to write.
        if (savedInstanceState != null) capturedFilePath = savedInstanceState.getString ("capturedFilePath");

        setContentView (R.layout.activity_workorder_form);
        // Makes the window full width and only as tall as its content.
        getWindow ().setLayout (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // getIntent().getExtras() is dereferenced without a check, so launching this activity with
        // no extras throws a NullPointerException here.
        woState = getIntent ().getExtras ().getParcelable ("woState");
        // Bundle.getLong returns 0 when "workOrderId" is absent, so a launch without the key looks
        // up id 0 rather than skipping the lookup.
        workorder = LocalNewDatabase.getDatabase (WorkorderFormActivity.this).getWorkOrderDao ().getDataByID (getIntent ().getExtras ().getLong ("workOrderId"));

        form = getIntent ().getExtras ().getParcelable ("form");
        qrText = getIntent ().getExtras ().getString ("qrText", "");

        fromApproval = getIntent ().getBooleanExtra ("isFromApproval", false);

        if (fromApproval) {
            approvalName = getIntent ().getStringExtra ("approvalName");
        }

        formModuleName = getIntent ().getStringExtra ("formModuleName");

        // to update the Values of wo form Activity
        if (form != null && workorder != null) {
            // Flat copy of the stored workorder's custom data: each top-level key maps to its
            // optString text, so a nested object or array becomes its JSON string. A data object
            // that does not parse throws in the constructor and leaves the map empty.
            HashMap<String, String> woDataMap = new HashMap<String, String> ();
            JSONObject woDataJSON;
            if (!appUtils.isEmptyString (workorder.getDataObject ())) {
                try {
                    woDataJSON = new JSONObject (workorder.getDataObject ());
                    Iterator<String> keys = woDataJSON.keys ();

                    while (keys.hasNext ()) {
                        String keyValue = keys.next ();
                        String valueString = woDataJSON.optString (keyValue);

                        woDataMap.put (keyValue, valueString);
                    }
                } catch (JSONException e) {
                    e.printStackTrace ();
                }
            }

            // Each field is matched first by lookup module (site, ticket type, category,
            // priority), then by the names "subject" and "description", then by display type, and
            // otherwise from the custom data map. Only the first matching rule sets the value.
            for (CustomFormFields field : form.getFields ()) {
                // A stored site id above -1 both fills and locks the site field. For example,
                // siteId 12 becomes the value "12" with the field disabled, which later keeps case
                // 1126 from clearing the asset and assignment fields.
                if (field.getLookUpModuleName () == Constants.ReportGroupType.SITE && workorder.getSiteId () > -1) {
                    field.setDisabled (true);
                    field.setValue ("" + workorder.getSiteId ());
                } else if (field.getLookUpModuleName () == Constants.ReportGroupType.TICKETTYPE) {
                    // Ticket type, category and priority are written as decimal strings with no
                    // check on the stored id, so whatever id the workorder holds is shown as the
                    // current selection.
                    field.setValue ("" + workorder.getTicketTypeId ());
                } else if (field.getLookUpModuleName () == Constants.ReportGroupType.CATEGORY) {
                    field.setValue ("" + workorder.getCategory_id ());
                } else if (field.getLookUpModuleName () == Constants.ReportGroupType.PRIORITY) {
                    field.setValue ("" + workorder.getPriority_id ());
                } else {
                    if (field.getName ().equals ("subject")) {
                        field.setValue (workorder.getSubject ());
                    } else if (field.getName ().equals ("description")) {
                        field.setValue (workorder.getDescription ());
                    } else if (field.getDisplayTypeEnum () == Constants.FormFieldType.TEAMSTAFFASSIGNMENT) {
                        // Produces {"assignedTo":{"id":A},"assignmentGroup":{"id":G}} from the
                        // stored ids. For example, user 5 in group 9 gives
                        // {"assignedTo":{"id":5},"assignmentGroup":{"id":9}}.
                        try {
                            JSONObject assignedTo = new JSONObject ();
                            assignedTo.put ("id", workorder.getAssigned_to_id ());

                            JSONObject assignedToGroup = new JSONObject ();
                            assignedToGroup.put ("id", workorder.getAssignment_group_id ());

                            JSONObject finalObject = new JSONObject ();
                            finalObject.put ("assignedTo", assignedTo);
                            finalObject.put ("assignmentGroup", assignedToGroup);

                            field.setValue (finalObject.toString ());
                        } catch (Exception e) {
                            e.printStackTrace ();
                        }
                    } else if (field.getDisplayTypeEnum () == Constants.FormFieldType.WOASSETSPACECHOOSER) {
                        // Produces {"resourceTypeEnum":T,"id":N,"name":S} from the workorder's
                        // resource type, resource id and source name, the same three values
                        // returned under workorder.resource.* on submit.
                        try {
                            JSONObject finalObject = new JSONObject ();
                            finalObject.put ("resourceTypeEnum", workorder.getResourceType ());
                            finalObject.put ("id", workorder.getResource_id ());
                            finalObject.put ("name", workorder.getSourceName ());

                            field.setValue (finalObject.toString ());
                        } catch (Exception e) {
                            e.printStackTrace ();
                        }
                    } else {
                        // Only non-default fields are taken from the custom data, and only when
                        // the stored data has their exact name. Any other field keeps the value
                        // the form came with.
                        if (!field.isDefaultField () && !woDataMap.isEmpty ()) {
                            if (woDataMap.containsKey (field.getName ())) {
                                field.setValue (woDataMap.get (field.getName ()));
                            }
                        }
                    }
                }
            }
        }

        // Root layout into which the controller inflates one view per form field.
        LinearLayout mainFormRoot = (LinearLayout) findViewById (R.id.wo_form_parent);
        // Keeps the soft keyboard hidden when the form first opens, so no field grabs input before
        // the user taps it.
        getWindow ().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        formNameView = (TextView) findViewById (R.id.form_name);
        if (form != null) {
            // Every later handler reaches selections through this controller. Because it is
            // created only when a form was passed, a null form leaves it null for the rest of the
            // activity.
            customFormViewController = new CustomFormView (this, this, organizationId);

            formNameView.setText (form.getDisplayName ());
            // In approval mode only the header text changes; the toolbar title set below still
            // uses the form's display name.
            if (fromApproval) {
                formNameView.setText (approvalName);
            }
            customFormViewController.addFormFields (mainFormRoot, form.getFields ());
            setToolbarTitle (form.getDisplayName ());
        }

        // Dismisses any progress dialog still shown through the shared helper once the fields are
        // in place.
        ProgressDialogHelper.INSTANCE.hideProgressDialog ();

        createButton = (Button) findViewById (R.id.create_button);
        cancelButton = (Button) findViewById (R.id.cancel_button);

        if (fromApproval) {

            // Approval mode labels the create button "Done" unless the intent carries a
            // "buttonName" extra, which then wins.
            String buttonName = "Done";
            if (getIntent ().getExtras ().containsKey ("buttonName")) {
                buttonName = (getIntent ().getExtras ().getString ("buttonName"));
            }
            createButton.setText (buttonName);
        }

        // Both buttons share onClick, which tells them apart by their layout ids in the switch.
        createButton.setOnClickListener (this);
        cancelButton.setOnClickListener (this);
    }

    /**
     * Makes a uniquely named, empty .jpg file in this app's external files directory and records
     * it in capturedFilePath and capturedFileUri as side effects. createTempFile inserts random
     * digits between the "JPEG_<yyyyMMdd_HHmmss>_" prefix and the suffix, so two calls within the
     * same second still get different files.
     */
    private File createImageFile() throws IOException {

        //create an image file name
        String timeStamp = new SimpleDateFormat ("yyyyMMdd_HHmmss").format (new Date ());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir (null);
        File imageFile = File.createTempFile (imageFileName,
                ".jpg",
                storageDir
        );
        capturedFilePath = imageFile.getAbsolutePath ();
        capturedFileUri = "file:/" + imageFile.getAbsolutePath ();

        return imageFile;
    }

    /**
     * Content URI of the file from createImageFile, handed to camera apps as EXTRA_OUTPUT and
     * checked for length in onActivityResult.
     */
    Uri cameraOutputUri;
    String capturedFilePath;
    String capturedFileUri;

    private void showSourceChooser(int requestCode) {

        List<Intent> sourceIntentsList = new ArrayList<> ();

        Intent cameraIntent; // Camera Intent
        Intent sourceIntent;
        if (requestCode == 1116) {
            sourceIntent = new Intent (Intent.ACTION_GET_CONTENT);
            sourceIntent.setType ("*/*");
            // setDataAndType replaces the type set on the line above and also sets a data URI
            // built from the download cache directory's path.
            sourceIntent.setDataAndType (Uri.parse (Environment.getDownloadCacheDirectory ().getPath ()), "*/*");
            sourceIntent.addCategory (Intent.CATEGORY_OPENABLE);
        } else {
            cameraIntent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
            sourceIntent = cameraIntent;
        }

        // When no app resolves the source intent, the list stays empty and the chooser offers only
        // the image picker.
        if (sourceIntent.resolveActivity (getPackageManager ()) != null) {

            // Create the File where the photo should go
            File photoFile = null;
            try {
                // A temp file is made for request 1116 as well, so capturedFilePath always names
                // the newest empty file. onActivityResult falls back to it whenever the result
                // carries no data URI and no extras.
                photoFile = createImageFile ();
            } catch (IOException ex) {
                reportError (appUtils.createErrorData (WorkorderFormActivity.class.getSimpleName (), ex.toString ()));
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // cameraOutputUri keeps the one file made here, which capturedFilePath names.
                // onActivityResult checks that file's length.
                cameraOutputUri = FileProvider.getUriForFile(getApplicationContext (), this.getApplicationContext ().getPackageName () + ".com.cyvalix.mobile", photoFile);

                PackageManager packageManager = this.getPackageManager ();
                // Every resolving app gets its own explicit intent, all writing to that one file,
                // so capturedFilePath names the output of whichever app is chosen.
                for (ResolveInfo info : packageManager.queryIntentActivities (sourceIntent, 0)) {
                    // Builds an explicit copy of the source intent per app. Setting both the
                    // component and the package makes each chooser entry launch exactly that
                    // activity.
                    String packagename = info.activityInfo.packageName;
                    final Intent intent = new Intent (sourceIntent);

                    intent.putExtra (MediaStore.EXTRA_OUTPUT, cameraOutputUri);

                    intent.setComponent (new ComponentName (packagename, info.activityInfo.name));
                    intent.setPackage (packagename);
                    sourceIntentsList.add (intent);
                }
            }
        }

        // The gallery intent becomes the chooser's main target; the per-app intents built above
        // are shown next to it as initial intents.
        Intent galleryIntent = new Intent ();
        galleryIntent.setType ("image/*");
        galleryIntent.setAction (Intent.ACTION_GET_CONTENT);

        Intent chooserIntent = Intent.createChooser (galleryIntent, "Select Source");

        // The array is sized to the list, so an empty list adds no extra entries.
        chooserIntent.putExtra (Intent.EXTRA_INITIAL_INTENTS, sourceIntentsList.toArray (new Parcelable[sourceIntentsList.size ()]));
        startActivityForResult (chooserIntent, requestCode);
    }

    /**
     * Opens a date dialog that starts on today and writes the chosen date, formatted by
     * DateFilterUtil.formatDate, into the view with the given id. It is used for view 1121 and for
     * every DATE field in onClick's default branch.
     */
    private void showDatePicker(final int viewId) {

        final Calendar c = Calendar.getInstance ();
        // Only year, month and day are changed on a calendar taken when the dialog opened, so the
        // time-of-day part keeps the opening moment.
        final DatePickerDialog.OnDateSetListener dateListener = (view, year, monthOfYear, dayOfMonth) -> {
            c.set (Calendar.YEAR, year);
            c.set (Calendar.MONTH, monthOfYear);
            c.set (Calendar.DAY_OF_MONTH, dayOfMonth);
            String formattedDate = DateFilterUtil.formatDate (c.getTime ());

            customFormViewController.setTextById (viewId, formattedDate);
        };

        DatePickerDialog d = new DatePickerDialog (this,
                dateListener,
                c.get (Calendar.YEAR),
                c.get (Calendar.MONTH),
                c.get (Calendar.DAY_OF_MONTH));

        d.show ();
    }

    /**
     * Shared by the lambdas of showDateTimePicker and reset to the current date and time on each
     * call, so a new dialog never starts from an earlier pick.
     */
    int pickedYear, pickedMonth, pickedDay, pickedHour, pickedMinute;

    /**
     * Shows a combined dialog: a DatePicker plus a time label that opens a 24-hour
     * TimePickerDialog. OK writes the merged moment in DateFilterUtil.dateTimePattern into the
     * view with the given id, and "now" writes the current time instead.
     */
    private void showDateTimePicker(final int viewId) {
        Date now = new Date (System.currentTimeMillis ());
        Calendar c = Calendar.getInstance ();
        c.setTime (now);

        pickedYear = c.get (Calendar.YEAR);
        pickedMonth = c.get (Calendar.MONTH);
        pickedDay = c.get (Calendar.DAY_OF_MONTH);
        pickedHour = c.get (Calendar.HOUR_OF_DAY);
        pickedMinute = c.get (Calendar.MINUTE);

        AlertDialog.Builder builder = new AlertDialog.Builder (this);
        LayoutInflater inflater = getLayoutInflater ();
        // Inflated with a null parent because AlertDialog.Builder.setView attaches it.
        View dialog = inflater.inflate (R.layout.date_time_picker, null);

        final TextView timeView = (TextView) dialog.findViewById (R.id.time_selected);
        timeView.setTextColor (getResources ().getColor (R.color.white));
        timeView.setText (CyvalixUtil.getTimeString (pickedHour, pickedMinute));
        // The true argument asks for a 24-hour clock. The chosen hour and minute go into
        // pickedHour/pickedMinute, which the OK button reads, and into the label.
        timeView.setOnClickListener (v -> new TimePickerDialog (WorkorderFormActivity.this, (view, hourOfDay, minute1) -> {
            String timeValue = CyvalixUtil.getTimeString (hourOfDay, minute1);

            pickedHour = hourOfDay;
            pickedMinute = minute1;

            timeView.setText (timeValue);
        }, pickedHour, pickedMinute, true).show ());

        final DatePicker picker = (DatePicker) dialog.findViewById (R.id.datePicker);
        // Mirrors the date into the picked fields, although the OK button reads the date straight
        // from the picker.
        picker.init (pickedYear, pickedMonth, pickedDay, (view, year, month, dateOfMonth) -> {
            pickedYear = picker.getYear ();
            pickedMonth = picker.getMonth ();
            pickedDay = picker.getDayOfMonth ();
        });

        builder.setView (dialog);

        // Combines the picker's date with the picked time. Seconds and milliseconds keep the
        // values from when the dialog opened; for example a pick of 14:05 sets hour 14 and minute
        // 5 and nothing finer.
        builder.setPositiveButton (getResources ().getString (R.string.ok), (dialog1, which) -> {
            c.set (Calendar.YEAR, picker.getYear ());
            c.set (Calendar.MONTH, picker.getMonth ());
            c.set (Calendar.DAY_OF_MONTH, picker.getDayOfMonth ());
            c.set (Calendar.HOUR_OF_DAY, pickedHour);
            c.set (Calendar.MINUTE, pickedMinute);

            long value = c.getTimeInMillis ();

            customFormViewController.setTextById (viewId, appUtils.DateFormatter (value, DateFilterUtil.dateTimePattern));
            dialog1.dismiss ();
        });

        // The negative button writes the current moment instead of the picked one, using the same
        // pattern as OK.
        builder.setNegativeButton (getResources ().getString (R.string.now), (dialog12, which) -> {
            long localTime = System.currentTimeMillis ();
            customFormViewController.setTextById (viewId, appUtils.DateFormatter (localTime, DateFilterUtil.dateTimePattern));
            dialog12.dismiss ();
        });

        builder.show ();
    }

    /**
     * Builds the JSON body for module forms. Ids go in as {"id":n} objects, while siteId and
     * urgency go in as plain numbers. Default fields, lookup selections and custom values follow,
     * and then the body is either submitted at once or after uploading attachments. Any exception
     * is reported through reportError and leaves the form open.
     */
    public void returnModuleFormJson() {

        try {
            Map<String, String> woParams = new HashMap<String, String> ();
            JSONObject formDataWithFormModule = new JSONObject ();
            JSONObject formData = new JSONObject ();

            // Stays -1 when no "workOrderId" extra was passed, which skips linking the workorder
            // into a lookup field below.
            long woId = -1;
            if (getIntent ().getExtras ().containsKey ("workOrderId")) {
                woId = getIntent ().getExtras ().getLong ("workOrderId");
            }
            // Priority, category, ticket type and urgency are included only when positive.
            // Building and site filter are excluded only when exactly -1. For example, priority 3
            // adds "priority":{"id":3}.
            if (customFormViewController.getPriorityId () > 0) {
                formData.put ("priority", buildIdJson (customFormViewController.getPriorityId ()));
            }
            if (customFormViewController.getCategoryId () > 0) {
                formData.put ("category", buildIdJson (customFormViewController.getCategoryId ()));
            }
            if (customFormViewController.getBuildingId () != -1) {
                formData.put ("resource", buildIdJson (customFormViewController.getBuildingId ()));
            }
            if (customFormViewController.getTicketTypeId () > 0) {
                formData.put ("type", buildIdJson (customFormViewController.getTicketTypeId ()));
            }

            // The test is on the site filter id, but the value written is getSiteId.
            if (customFormViewController.getSiteFilterId () != -1) {

                formData.put ("siteId", customFormViewController.getSiteId ());
            }
            if (customFormViewController.getLookupId () > 0) {
                formData.put ("urgency", customFormViewController.getLookupId ());
            }

            // Every default value except resource, assignedTo, assignmentGroup and comment is
            // copied as a string, and empty strings are skipped. Assignment and comment therefore
            // never appear in this JSON output, unlike in returnWorkOrderParams.
            JSONObject defaultFieldValues = customFormViewController.getDefaultFieldValues();
            Iterator<String> keys = defaultFieldValues.keys ();

            while (keys.hasNext ()) {
                String key = keys.next ();
                if (!key.equals ("resource") && !key.equals ("assignedTo") && !key.equals ("assignmentGroup") && !key.equals ("comment")) {
                    if (!appUtils.isEmptyString (defaultFieldValues.getString (key))) {
                        formData.put (key, defaultFieldValues.getString (key));
                    }
                }
            }

            JSONObject customFieldValues = customFormViewController.getCustomFieldValues();

            // Runs after the default values, so a default lookup overwrites a same-named key in
            // formData with an {"id":n} object. Non-default lookups go into customFieldValues as
            // plain numbers.
            putLookupJson (formData, customFieldValues);

            // Links the source workorder by writing its id, as a string, into the first
            // LOOKUP_SIMPLE field whose lookup name is "workorder" (any case). Later matching
            // fields are left alone.
            if (woId > -1) {
                for (CustomFormFields customFormFields : form.getFields ()) {
                    if (customFormFields.getDisplayTypeEnum ().equals (Constants.FormFieldType.LOOKUP_SIMPLE) && customFormFields.getLookUpName ().equalsIgnoreCase ("workorder")) {
                        customFieldValues.put (customFormFields.getName (), "" + woId);
                        break;
                    }
                }
            }

            // With attachments, submission waits for the upload callback. Without them,
            // finishWithJson runs at once.
            List<Attachment2> uploadFiles = new ArrayList<> (customFormViewController.getAttachments ());

            if (uploadFiles.size () > 0) {
                uploadFilesThenSubmit (uploadFiles, formDataWithFormModule, formData, customFieldValues);
            } else {
                finishWithJson (formDataWithFormModule, formData, customFieldValues);
            }
        } catch (JSONException e) {
            // Failures are only reported; nothing is returned to the caller and the form stays
            // open.
            reportError (appUtils.createErrorData (WorkorderFormActivity.class.getSimpleName (), e.toString ()));
            e.printStackTrace ();
        } catch (Exception e) {
            reportError (appUtils.createErrorData (WorkorderFormActivity.class.getSimpleName (), e.toString ()));
            e.printStackTrace ();
        }
    }

    /**
     * Builds the flat "workorder.*" string map, adds grid attachments and upload files, and
     * returns all three as Gson JSON strings along with woState and qrText. The result is set and
     * the activity finishes only when the network is available.
     */
    public void returnWorkOrderParams() {

        try {
            Map<String, String> woParams = new HashMap<String, String> ();

            // Same thresholds as returnModuleFormJson: positive ids for priority, category, type
            // and urgency, and "not -1" for resource, assignment and site filter.
            if (customFormViewController.getPriorityId () > 0) {
                woParams.put ("workorder.priority.id", String.valueOf (customFormViewController.getPriorityId ()));
            }
            if (customFormViewController.getCategoryId () > 0) {
                woParams.put ("workorder.category.id", String.valueOf (customFormViewController.getCategoryId ()));
            }
            // The resource is sent as id, name and resourceTypeEnum together, all from the
            // controller's building, space-name and resource-type values.
            if (customFormViewController.getBuildingId () != -1) {
                woParams.put ("workorder.resource.id", String.valueOf (customFormViewController.getBuildingId ()));
                woParams.put ("workorder.resource.name", String.valueOf (customFormViewController.getSpaceName ()));
                woParams.put ("workorder.resource.resourceTypeEnum", customFormViewController.getResourceType ());

            }
            if (customFormViewController.getTicketTypeId () > 0) {
                woParams.put ("workorder.type.id", String.valueOf (customFormViewController.getTicketTypeId ()));
            }
            if (customFormViewController.getAssignmentGroupId () != -1) {
                woParams.put ("workorder.assignmentGroup.id", String.valueOf (customFormViewController.getAssignmentGroupId ()));
            }
            if (customFormViewController.getAssignedToId () != -1) {
                woParams.put ("workorder.assignedTo.id", String.valueOf (customFormViewController.getAssignedToId ()));
            }
            if (customFormViewController.getSiteFilterId () != -1) {

                woParams.put ("workorder.siteId", String.valueOf (customFormViewController.getSiteId ()));
            }

            if (customFormViewController.getLookupId () > 0) {
                woParams.put ("workorder.urgency", String.valueOf (customFormViewController.getLookupId ()));
            }

            JSONObject defaultFieldValues = customFormViewController.getDefaultFieldValues();
            Iterator<String> keys = defaultFieldValues.keys ();

            // Each default value except the four excluded keys becomes "workorder.<key>" when
            // non-empty; for example subject "Leak" becomes "workorder.subject"="Leak".
            while (keys.hasNext ()) {
                String key = keys.next ();
                if (!key.equals ("resource") && !key.equals ("assignedTo") && !key.equals ("assignmentGroup") && !key.equals ("comment")) {
                    if (!appUtils.isEmptyString (defaultFieldValues.getString (key))) {
                        woParams.put ("workorder." + key, defaultFieldValues.getString (key));
                    }
                }
                // Comment is sent as a top-level "comment" key, outside the workorder prefix, and
                // is written even when empty.
                if (key.equals ("comment")) {
                    woParams.put ("comment", defaultFieldValues.optString ("comment"));
                }
            }

            // Lookups are added after the default values, so a default lookup replaces
            // "workorder.<name>.id" only, never the plain "workorder.<name>" key.
            putLookupParams (woParams, "workorder.");

            // Custom values are added after the lookups, so a non-empty custom value replaces a
            // lookup id stored under the same "workorder.data.<key>" key. Empty values are
            // skipped.
            JSONObject customFieldValues = customFormViewController.getCustomFieldValues();
            Iterator<String> keysCustomFields = customFieldValues.keys ();

            while (keysCustomFields.hasNext ()) {
                String key = keysCustomFields.next ();
                String value = customFieldValues.getString (key);
                if (!appUtils.isEmptyString (value)) {
                    woParams.put ("workorder.data." + key, customFieldValues.getString (key));
                }
            }

            ArrayList<FormAttachment> woAttachments = new ArrayList<> (customFormViewController.getGridAttachments ());
            ArrayList<Attachment2> woAttachmentFiles = new ArrayList<> (customFormViewController.getAttachments ());

            // With no network nothing happens here and no message is shown; the form stays open
            // with its entries.
            if (appUtils.isNetworkAvailable ()) {
                Intent returnIntent = new Intent ();

                returnIntent.putExtra ("woParams", new Gson().toJson(woParams));
                returnIntent.putExtra ("woAttachments", new Gson().toJson(woAttachments));
                returnIntent.putExtra ("woUploadFiles", new Gson().toJson(woAttachmentFiles));
                returnIntent.putExtra ("woState", woState);
                returnIntent.putExtra ("qrText", qrText);

                setResult (RESULT_OK, returnIntent);
                finish ();
            }
        } catch (JSONException e) {
            reportError (appUtils.createErrorData (WorkorderFormActivity.class.getSimpleName (), e.toString ()));
            e.printStackTrace ();
        } catch (Exception e) {
            reportError (appUtils.createErrorData (WorkorderFormActivity.class.getSimpleName (), e.toString ()));
            e.printStackTrace ();
        }
    }

    /**
     * A touch that lands outside the focused EditText clears its focus and hides the keyboard. The
     * event is always passed on to super, so the tapped view still gets it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (event.getAction () == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus ();
            if (v instanceof EditText) {
                Rect outRect = new Rect ();
                v.getGlobalVisibleRect (outRect);
                // Compares raw screen coordinates with the field's global visible rectangle, so
                // both are in screen space.
                if (!outRect.contains ((int) event.getRawX (), (int) event.getRawY ())) {
                    v.clearFocus ();
                    InputMethodManager imm = (InputMethodManager)
                            getSystemService (Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow (v.getWindowToken (), 0);

                    // toggle focusability so the field can take focus again on the next touch
                    v.setFocusableInTouchMode (false);
                    v.setFocusable (false);
                    v.setFocusableInTouchMode (true);
                    v.setFocusable (true);
                }
            }
        }
        return super.dispatchTouchEvent (event);
    }

    Bitmap capturedBitmap;
    String mimeType, attachmentType;
    /**
     * Holds one Attachment per general (request 1116) file, in the same order as that grid, so a
     * long-press deletion at a position removes the matching entry.
     */
    List<Attachment> attachments = new ArrayList<> ();

    /**
     * Dispatches sub-activity results by request code. 1116, 1117 and 1118 add an attachment to
     * their grid, 987 takes the space/asset chooser's site and resource, 1019 takes a lookup list
     * pick, and 456 takes a signature image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult (requestCode, resultCode, intent);

        // Canceled results for these codes are ignored, leaving capturedFilePath pointing at the
        // unused temp file.
        if (requestCode == 1117 || requestCode == 1118 || requestCode == 1116) {
            if (resultCode == RESULT_OK) {

                String picturePath = null;

                boolean isFromCamera = true;
                if (intent != null) {
                    // Used only for the log line below. It tells whether the camera wrote into the
                    // file behind cameraOutputUri (null when no camera app was offered).
                    isFromCamera = cameraOutputUri != null && new File (cameraOutputUri.getPath ()).length () > 0;
                }

                Log.e ("isFromCamera", String.valueOf (isFromCamera));

                // The file path comes from the first source available: the returned data URI, then
                // a "data" bitmap in the extras (saved to MediaStore and its path queried), and
                // finally capturedFilePath, which a camera that wrote EXTRA_OUTPUT has filled.
                if (intent != null && intent.getData () != null) {

                    try {
                        picturePath = FileUtils.getPathFromUri (getApplicationContext (), intent.getData ());
                    } catch (URISyntaxException e) {
                        reportError (appUtils.createErrorData (WorkorderFormActivity.class.getSimpleName (), e.toString ()));
                        e.printStackTrace ();
                    }

                } else if (intent != null && intent.getExtras () != null) {

                    // The bitmap is inserted into MediaStore just to get a file path for it.
                    Bitmap bitmapFromCamera = (Bitmap) intent.getExtras ().get ("data");
                    picturePath = getFilePathFromUri (getImageUri (getApplicationContext (), bitmapFromCamera));
                }

                long fileSize;

                File file = null;
                String fileSource = null;
                // For a plain absolute path, Uri.parse(...).getPath() returns the same path, so
                // this reads the file the camera was told to write.
                if (picturePath == null) {
                    picturePath = capturedFilePath;
                    fileSource = Uri.parse (picturePath).getPath ();
                    file = new File (fileSource);
                    fileSize = file.length ();
                } else {
                    file = new File (picturePath);
                    fileSize = file.length ();
                }
                Log.e ("fileSize", String.valueOf (fileSize));

                // Example: "/sdcard/Download/report.pdf" gives filename "report.pdf" and extension
                // "pdf". A path with no dot gives lastIndexOf -1, so the extension is the whole
                // path.
                String[] str = picturePath.split ("/");
                String filename = str[str.length - 1];

                String fileExtension = picturePath.substring (picturePath.lastIndexOf (".") + 1);

                // Files over the limit only produce a toast and are not added to any grid.
                if (FileUtils.isWithinSizeLimit (fileSize)) {

                    // The bitmap is loaded from the same kind of source the path came from, with
                    // the temp file decoded as ARGB_8888 when the intent brought nothing.
                    if (intent != null && intent.getData () != null) {
                        Uri selectedImage = intent.getData ();

                        Log.e ("Intentdata", String.valueOf (intent.getData ()));

                        try {
                            capturedBitmap = MediaStore.Images.Media.getBitmap (getContentResolver (), selectedImage);
                        } catch (IOException e) {
                            reportError (appUtils.createErrorData (WorkorderFormActivity.class.getSimpleName (), e.toString ()));
                            e.printStackTrace ();
                        }

                    } else if (intent != null && intent.getExtras () != null) {

                        Bitmap bitmap = (Bitmap) intent.getExtras ().get ("data");
                        capturedBitmap = bitmap;
                    } else {
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options ();
                        bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        capturedBitmap = BitmapFactory.decodeFile (capturedFilePath, bmOptions);
                    }

                    // The request code doubles as the grid id. 1116 files also get an Attachment
                    // and a MIME type from their URL, while 1117 (AFTER_IMAGE) and 1118
                    // (BEFORE_IMAGE) are always tagged "image/jpeg".
                    if (requestCode == 1116) {
                        attachments.add (new Attachment (filename, picturePath, mimeType, fileExtension, System.currentTimeMillis (), fileSize, attachmentType, -1));
                        FormAttachment generalAttachment = new FormAttachment (picturePath, picturePath, FileUtils.getMimeTypeFromUrl (picturePath), FormAttachment.Types.ATTACHMENT.getDescription ());
                        customFormViewController.addGridAttachment (requestCode, generalAttachment);
                    } else if (requestCode == 1117) {
                        FormAttachment generalAttachment = new FormAttachment (picturePath, picturePath, "image/jpeg", FormAttachment.Types.AFTER_IMAGE.getDescription ());
                        customFormViewController.addGridAttachment (requestCode, generalAttachment);
                    } else if (requestCode == 1118) {
                        FormAttachment generalAttachment = new FormAttachment (picturePath, picturePath, "image/jpeg", FormAttachment.Types.BEFORE_IMAGE.getDescription ());
                        customFormViewController.addGridAttachment (requestCode, generalAttachment);
                    }
                } else {
                    Toast.makeText (WorkorderFormActivity.this, "File(s) size is greater than 10MB", Toast.LENGTH_SHORT).show ();
                }
            }
        }

        // The chooser's bundle is read without a null check. The keys match those sent from
        // onClick, including "respurceType".
        if (requestCode == 987 && resultCode == RESULT_OK) {
            Bundle bundle = intent.getExtras ();
            customFormViewController.setSiteFilterId (bundle.getLong ("mainSiteId", -1));
            customFormViewController.setBuildingId (bundle.getLong ("resourceId", -1));
            customFormViewController.setSpaceName (bundle.getString ("resourceName", ""));
            customFormViewController.setResourceType (bundle.getString ("respurceType", ""));

            // Only for organizationId 213 is the chosen asset parcel read and used to preset the
            // site, building and picklists.
            if (organizationId == 213) {
                selectedAsset = bundle.getParcelable ("resource");

                if (selectedAsset != null) {
                    applyAssetDefaults (selectedAsset);
                }
            }
            // Shows the chosen resource name in view 1110, the field that opened the chooser.
            customFormViewController.setTextById (1110, customFormViewController.getSpaceName ());

            // Any team/staff choice is cleared, because the team/staff dialog is opened with the
            // site and space as filters and the old pick may not belong to the new space.
            customFormViewController.setAssignmentGroupName ("");
            customFormViewController.setAssignedToName ("");

            customFormViewController.setAssignmentGroupId (-1);
            customFormViewController.setAssignedToId (-1);

            customFormViewController.setTextById (1115, "");
        }

        // Request 1019 comes back from ListSelectionActivity carrying the LOOKUP_NAME, which is
        // the field name sent by startLookupActivity, so the matching lookupValues entry can be
        // updated.
        if (requestCode == 1019 && resultCode == RESULT_OK) {
            Long selectedItemId = intent.getLongExtra ("SELECTED_ITEM_ID", -1);
            String selectedItemName = intent.getStringExtra ("SELECTED_ITEM_NAME");
            int lookUpViewId = intent.getIntExtra ("lookUpViewId", -1);
            String lookupName = intent.getStringExtra ("LOOKUP_NAME");

            if (lookupValues.containsKey (lookupName) && selectedItemId != null) {
                LookupValue lookupValue = lookupValues.get (lookupName);
                lookupValue.selectedId = selectedItemId;
                lookupValue.displayName = selectedItemName;

                String value = lookupValue.displayName;

                // When the picked item has no display name, its id is shown instead; for example
                // id 42 shows "42".
                if (appUtils.isEmptyString (value)) {
                    value = "" + lookupValue.selectedId;
                }

                customFormViewController.setTextById (lookUpViewId, value);
            }

            // For organization 320, picking a resource resets and drops every other lookup and
            // clears their fields, since tenant, tenant unit and asset lookups are then filtered
            // by this resource.
            if (lookupName.equals ("resource") && AppDelegate.instance.getOrganizationId ().equals (String.valueOf (320))) {
                Map<String, LookupValue> retainedLookup = new LinkedHashMap<> ();

                for (Map.Entry<String, LookupValue> entry : lookupValues.entrySet ()) {
                    if (entry.getKey ().equals ("resource")) {
                        retainedLookup.put ("resource", entry.getValue ());
                    } else {
                        LookupValue refLookup = entry.getValue ();

                        refLookup.selectedId = -1;
                        refLookup.fieldName = "";
                        refLookup.displayName = "";
                    }
                }

                // The retained map holds at most the "resource" entry; the reset entries are
                // discarded together with the map contents.
                lookupValues.clear ();
                lookupValues.putAll (retainedLookup);

                customFormViewController.clearLookupFields ();
            }
            // A resource lookup also becomes the controller's building id, which feeds the
            // resource output and later lookup filters.
            if (selectedItemId != null && lookupName != null) {
                if (lookupName.equalsIgnoreCase ("resource")) {
                    customFormViewController.setBuildingId (selectedItemId);
                }
            }
        }

        // Signature result. Without an "esign_fileName" extra, the file is taken from the path
        // part of the "workorder.signature" URI, and that URI string also serves as the file name.
        if (requestCode == 456) {
            if (resultCode == RESULT_OK) {

                intent.getStringExtra ("esign_field_key");
                String fileName = intent.getStringExtra ("esign_fileName");
                String signature = intent.getStringExtra ("workorder.signature");
                CustomFormFields field = intent.getParcelableExtra ("esign_form_field");

                File file;
                if (fileName == null) {
                    String fileSource = Uri.parse (signature).getPath ();
                    file = new File (fileSource);
                    file.length ();
                    fileName = signature;
                } else {
                    file = new File (fileName);
                    file.length ();
                }

                // The view id sent by startESignature comes back here, so the image lands in the
                // field that was tapped.
                int viewId = intent.getIntExtra ("signViewId", -1);

                customFormViewController.setImageField (viewId, file, signature, fileName, field);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed ();
    }

    /**
     * fieldName is read from the tapped view's CustomFormFields tag, if any, and used by the
     * lookup branch. Fixed view ids are handled first, and the default branch dispatches by the
     * field's display type.
     */
    @Override
    public void onClick(View view) {

        String fieldName = null;
        if (view.getTag () != null) {
            if (view.getTag () instanceof CustomFormFields) {
                CustomFormFields field = (CustomFormFields) view.getTag ();

                fieldName = field.getName ();
            }
        }

        switch (view.getId ()) {

            // Opens the space/asset chooser for the current site, limited to one tab when the
            // controller's filter value is 1 (spaces) or 2 (assets). The result returns as request
            // 987.
            case 1110:
            case 1112: {

                Intent spaceIntent = new Intent (WorkorderFormActivity.this, SpaceAssetChooserDialog.class);
                spaceIntent.putExtra ("selectionType", "site_building");
                spaceIntent.putExtra ("mainSiteId", customFormViewController.getSiteId ());
                spaceIntent.putExtra ("mainSiteName", customFormViewController.getSiteName ());
                spaceIntent.putExtra ("resourceId", -1);
                spaceIntent.putExtra ("respurceType", "SPACE");
                spaceIntent.putExtra ("isFromWo", false);
                if (customFormViewController.isFilterEnabled ()) {
                    if (customFormViewController.getFilterValue () == 1) {
                        spaceIntent.putExtra ("showOnlySpaceTab", true);
                    } else if (customFormViewController.getFilterValue () == 2) {
                        spaceIntent.putExtra ("showOnlyAssetTab", true);
                    }
                }

                // Organization 213 always gets the asset tab and a site id of -1, overriding the
                // site and tab settings above.
                if (organizationId == 213) {
                    spaceIntent.putExtra ("showOnlyAssetTab", true);
                    spaceIntent.putExtra ("mainSiteId", -1);
                }

                startActivityForResult (spaceIntent, 987);
                break;
            }

            // Ticket type selection is read back from the tapped view by the controller.
            case 1129:
                customFormViewController.setTicketTypeId (customFormViewController.getSelectedTicketTypeId (view));
                break;

            case R.id.cancel_button:
                finish ();
                break;

            // Nothing is returned unless validateRequiredFields passes; the controller decides
            // which fields are required.
            case R.id.create_button:
                if (customFormViewController.validateRequiredFields ()) {
                    // Without formModuleName the result is flat "workorder.*" params from
                    // returnWorkOrderParams. With it, the result is a JSON body with
                    // "moduleData" from returnModuleFormJson. Neither runs unless required
                    // fields validate.
                    if (formModuleName == null) {
                        returnWorkOrderParams ();
                    } else {
                        returnModuleFormJson ();
                    }
                }

                break;

            case 1125:
                customFormViewController.setUrgencyId (customFormViewController.getSelectedUrgency (view));
                break;

            // A new site clears the resource and the team/staff assignment, unless the form field
            // for that part is disabled, as onCreate does for pre-filled values.
            case 1126:
                // The site is found by its label, so two sites with the same name resolve to
                // whatever getSiteIdByName returns.
                customFormViewController.setSiteName (customFormViewController.getSelectedLabel (view));
                customFormViewController.setSiteId (customFormViewController.getSiteIdByName (customFormViewController.getSiteName ()));
                customFormViewController.setSiteFilterId (customFormViewController.getSiteId ());

                boolean isAssetField = false;
                boolean isAssignmentField = false;

                for (CustomFormFields customField : form.getFields ()) {
                    if (customField.getDisplayTypeEnum () == Constants.FormFieldType.WOASSETSPACECHOOSER) {
                        if (customField.isDisabled ()) {
                            isAssetField = true;
                        }
                    }

                    if (customField.getDisplayTypeEnum () == Constants.FormFieldType.TEAMSTAFFASSIGNMENT) {
                        if (customField.isDisabled ()) {
                            isAssignmentField = true;
                        }
                    }
                }
                if (!isAssetField) {
                    customFormViewController.setBuildingId (-1);
                    customFormViewController.setSpaceName ("");
                    customFormViewController.setTextById (1110, "");
                }

                if (!isAssignmentField) {
                    customFormViewController.setAssignmentGroupId (-1);
                    customFormViewController.setAssignedToId (-1);
                    customFormViewController.setAssignmentGroupName ("");
                    customFormViewController.setAssignedToName ("");
                    customFormViewController.setTextById (1115, "");
                }

                break;

            // Opens the team/staff selection dialog with the current team, staff, site filter and
            // building ids, and resets the selection flags so the new picks decide the
            // placeholders.
            case 1113:
            case 1115: {
                userSelected = false;
                groupSelected = false;

                SelectionDialogFragment dialogFragment = new SelectionDialogFragment ();
                // Style 0 is DialogFragment.STYLE_NORMAL; only the theme is customised.
                int style = 0, theme = R.style.DialogFragmentTheme;
                dialogFragment.setStyle(style, theme);

                Bundle bundle = new Bundle ();
                bundle.putString ("selectionType", "team_staff");
                bundle.putLong ("teamId", customFormViewController.getAssignmentGroupId ());
                bundle.putLong ("staffId", customFormViewController.getAssignedToId ());
                bundle.putLong ("siteId", customFormViewController.getSiteFilterId ());
                bundle.putLong ("spaceId", customFormViewController.getBuildingId ());

                dialogFragment.setArguments(bundle);

                // The fragment is added without a container, so it is shown as a dialog rather
                // than placed in the layout.
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                t.add(dialogFragment, "fragment_dialog");
                t.commit();
                break;
            }

            // 1121 opens a date-only picker and 1122 a date-time picker; 1123 empties the
            // date-time text of view 1122.
            case 1121:
                showDatePicker (1121);
                break;

            case 1122:
                showDateTimePicker (1122);
                break;

            case 1123:
                customFormViewController.setTextById (1122, "");
                break;

            // The priority id is taken from the adapter item at the spinner's current position.
            case 1119:
                Spinner prioritySpinner = (Spinner) view;
                PrioritySpinnerAdapter adapter = (PrioritySpinnerAdapter) prioritySpinner.getAdapter ();
                int position = prioritySpinner.getSelectedItemPosition ();
                customFormViewController.setPriorityId (adapter.getItem (position).getId ());
                break;
            case 1120:
                String selectedCategory = customFormViewController.getSelectedOption (view);
                customFormViewController.setCategoryId (customFormViewController.getCategoryIdByName (selectedCategory));
                break;

            case 1116:
                showSourceChooser (1116);
                break;
            case 1117:
                showSourceChooser (1117);
                break;
            case 1118:
                showSourceChooser (1118);
                break;
            // Tagged fields not matched above open a picker or screen by display type: DATETIME,
            // DATE, custom LOOKUP_SIMPLE or REQUESTER lookups, and SIGNATURE.
            default: {
                if (view.getTag () != null) {
                    if (view.getTag () instanceof CustomFormFields) {
                        CustomFormFields field = (CustomFormFields) view.getTag ();

                        Constants.FormFieldType inputType = field.getDisplayTypeEnum ();
                        if (inputType == Constants.FormFieldType.DATETIME) {
                            showDateTimePicker (view.getId ());
                        } else if (inputType == Constants.FormFieldType.DATE) {
                            showDatePicker (view.getId ());
                        } else if (inputType == Constants.FormFieldType.LOOKUP_SIMPLE && field.getLookUpModuleName () == Constants.ReportGroupType.CUSTOM || inputType == Constants.FormFieldType.REQUESTER) {
                            String lookUpName = field.getLookUpName ();

                            openLookup (field, fieldName, view.getId (), lookUpName);

                        } else if (inputType == Constants.FormFieldType.SIGNATURE) {
                            String key = field.getName ();
                            startESignature (field, key, view.getId ());
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Long-pressing an item in one of the three attachment grids asks for confirmation before
     * deleting it. Returns false, so the long click is reported as not consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {

        switch (adapterView.getId ()) {

            case 1116:
            case 1117:
            case 1118:

                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder (this);
                dialogBuilder.setMessage(R.string.customform_del_dlg_msg);
                dialogBuilder.setTitle(R.string.customform_del_dlg_title);
                dialogBuilder.setPositiveButton(R.string.customform_del_dlg_delBtn, (dialog, which) -> {
                    // Only the general grid (1116) has a parallel attachments list, so only it is
                    // trimmed at the same position.
                    if (adapterView.getId () == 1116) attachments.remove (position);
                    customFormViewController.removeGridItem (adapterView.getId (), position);
                    Toast.makeText (WorkorderFormActivity.this, R.string.customform_del_msg, Toast.LENGTH_SHORT).show ();
                });
                dialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> Toast.makeText (WorkorderFormActivity.this, R.string.customform_cancel_msg, Toast.LENGTH_SHORT).show ());

                androidx.appcompat.app.AlertDialog dialog = dialogBuilder.create();
                dialog.show ();

                break;

        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's home arrow behaves like the back button.
        if (item.getItemId () == android.R.id.home) {
            onBackPressed ();
            return true;
        }
        return super.onOptionsItemSelected (item);
    }

    /**
     * Per-field lookup state. selectedId above 0 means a pick that will be sent; defaultField
     * chooses between a top-level key and the "data" section in the output.
     */
    class LookupValue {
        /**
         * Output key: the form field's name, used as "<prefix><fieldName>.id" or
         * "<prefix>data.<fieldName>".
         */
        String fieldName;
        String displayName;

        boolean defaultField;
        long selectedId;
    }

    /**
     * The saved state is cleared after super has filled it, so only the camera's output file,
     * capturedFilePath, survives recreation. The form is rebuilt from the intent extras.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState (outState);
        outState.clear ();
        outState.putString ("capturedFilePath", capturedFilePath);
    }

    /**
     * Reuses the field's lookup entry or creates one seeded from the field's current value, then
     * opens the list screen with that entry's selected id. fieldName from onClick is the same
     * field's name, so later calls find the stored entry again.
     */
    private void openLookup(CustomFormFields field, String fieldName, int viewId, String lookUpName) {
        LookupValue lookupValue = lookupValues.get (field.getName ());

        if (lookupValue == null) {
            lookupValue = new LookupValue ();
            lookupValue.fieldName = field.getName ();
            lookupValue.defaultField = field.isDefaultField ();

            // The field value must be JSON with optional "id" and "name"; for example
            // {"id":7,"name":"Main"} gives selectedId 7 and displayName "Main". A non-JSON value
            // leaves selectedId at 0, which is never sent.
            if (!appUtils.isEmptyString (field.getValue ())) {
                try {
                    JSONObject obj = new JSONObject (field.getValue ());

                    if (obj.has ("id")) {
                        lookupValue.selectedId = obj.optLong ("id");
                    }
                    if (obj.has ("name")) {
                        lookupValue.displayName = obj.optString ("name");
                    }
                } catch (JSONException e) {
                    e.printStackTrace ();
                }
            } else {
                lookupValue.selectedId = -1;
                lookupValue.displayName = "";
            }

            lookupValues.put (fieldName, lookupValue);
        } else {
            lookupValue.fieldName = field.getName ();
        }

        startLookupActivity (lookUpName, viewId, lookupValue.selectedId, lookupValue.fieldName, field.getLookupModuleType (), field);
    }

    /**
     * Wraps an id as {"id":n}; for example 3 gives {"id":3}.
     */
    private JSONObject buildIdJson(long id) {
        JSONObject obj = new JSONObject ();
        try {
            obj.put ("id", id);
        } catch (JSONException e) {
            e.printStackTrace ();
        }
        return obj;
    }

    /**
     * Opens ListSelectionActivity for one lookup, choosing the module type and item class from the
     * lookup name and adding filters for site and, in organization 320, building. The result
     * returns as request 1019 with LOOKUP_NAME set to fieldName.
     */
    private void startLookupActivity(String lookUpName, int viewId, long selectedId, String fieldName, int lookupModuleType, CustomFormFields field) {

        Intent listSelectionIntent = new Intent (WorkorderFormActivity.this, ListSelectionActivity.class);
        // The defaults are module type 2 with ModuleData items; the branches below override them
        // for requester, users and tenant.
        listSelectionIntent.putExtra ("MODULE_TYPE", 2);
        listSelectionIntent.putExtra ("TYPE", ModuleData.class);
        listSelectionIntent.putExtra ("LOOKUP_MODULE_TYPE", lookupModuleType);

        // Requester and users lookups get no filter.
        if (lookUpName.equals ("requester")) {

            listSelectionIntent.putExtra ("MODULE_TYPE", 3);
            listSelectionIntent.putExtra ("TYPE", PortalUser.class);
        } else if (lookUpName.equals ("users")) {

            listSelectionIntent.putExtra ("MODULE_TYPE", 5);
            listSelectionIntent.putExtra ("TYPE", Users.class);
        } else if (lookUpName.equals ("tenant")) {
            // Tenant lookups are filtered only when a site is chosen: by site unless the field
            // skips it, and in organization 320 also by the chosen building.
            if (customFormViewController.getSiteId () != -1) {
                Filter filter = new Filter ();

                if (!field.isSkipSiteFilter ()) {
                    filter.setFilterValue ("siteId", 36, Collections.singletonList ("" + customFormViewController.getSiteId ()));
                }

                if (customFormViewController.getBuildingId () > 0 && AppDelegate.instance.getOrganizationId ().equals (String.valueOf (320))) {
                    filter.setFilterValue ("lookup", 38, Collections.singletonList ("" + customFormViewController.getBuildingId ()));
                }

                listSelectionIntent.putExtra ("FILTER", filter);
            }

            listSelectionIntent.putExtra ("MODULE_TYPE", 4);
            listSelectionIntent.putExtra ("TYPE", Tenant.class);
        } else if (lookUpName.equals ("building") || lookUpName.equals ("asset")) {
            if (customFormViewController.getSiteId () != -1) {
                Filter filter = new Filter ();

                if (!field.isSkipSiteFilter ()) {
                    filter.setFilterValue ("siteId", 36, Collections.singletonList ("" + customFormViewController.getSiteId ()));
                }

                if (customFormViewController.getBuildingId () > 0 && lookUpName.equals ("asset") && AppDelegate.instance.getOrganizationId ().equals (String.valueOf (320))) {
                    filter.setFilterValue ("space", 38, Collections.singletonList ("" + customFormViewController.getBuildingId ()));
                }
                listSelectionIntent.putExtra ("FILTER", filter);
            }
        } else if (lookUpName.equals ("tenantunit")) {
            if (customFormViewController.getBuildingId () > 0 && AppDelegate.instance.getOrganizationId ().equals (String.valueOf (320))) {
                Filter filter = new Filter ();
                filter.setFilterValue ("building", 38, Collections.singletonList ("" + customFormViewController.getBuildingId ()));

                listSelectionIntent.putExtra ("FILTER", filter);
            } else {
                if (!field.isSkipSiteFilter ()) {
                    Filter filter = new Filter ();
                    filter.setFilterValue ("siteId", 36, Collections.singletonList ("" + customFormViewController.getSiteId ()));
                    listSelectionIntent.putExtra ("FILTER", filter);
                }
            }
        } else {
            if (!field.isSkipSiteFilter ()) {
                Filter filter = new Filter ();
                filter.setFilterValue ("siteId", 36, Collections.singletonList ("" + customFormViewController.getSiteId ()));
                listSelectionIntent.putExtra ("FILTER", filter);
            }
        }

        // The screen title is the lookup name in upper case.
        listSelectionIntent.putExtra ("MODULE_TITLE_NAME", lookUpName != null ? lookUpName.toUpperCase () : lookUpName);
        listSelectionIntent.putExtra ("MODULE_NAME", lookUpName);
        listSelectionIntent.putExtra ("LOOK_UP", true);
        listSelectionIntent.putExtra ("SELECTED_ITEM_ID", selectedId);
        listSelectionIntent.putExtra ("lookUpViewId", viewId);
        listSelectionIntent.putExtra ("LOOKUP_NAME", fieldName);
        startActivityForResult (listSelectionIntent, 1019);
    }

    /**
     * Sends one error report in the background. With no network the report is dropped silently,
     * and while an earlier report is still running a new one is also dropped.
     */
    private void reportError(String errorData) {
        if (!appUtils.isNetworkAvailable ()) {
            return;
        }

        if (!appUtils.isTaskRunning (errorLogTask)) {
            errorLogTask = new PostErrorLog (WorkorderFormActivity.this, new WorkorderFormSubmitListener (this));
            errorLogTask.execute (errorData);
        }
    }

    /**
     * Callback from the pickers. Sites and buildings set the site filter and the space name shown
     * in view 1110. Users and groups fill the two halves of the team/staff assignment. Buildings,
     * spaces and assets set the resource.
     */
    @Override
    public void onItemClick(Object item, int module, int type) {

        // A null selection changes nothing.
        if (item == null) {
            return;
        }

        if (item instanceof Sites) {
            Sites site = (Sites) item;
            customFormViewController.setSiteFilterId (site.getSiteId ());
            customFormViewController.setSpaceTypeName (site.getSiteName ());

            customFormViewController.setSiteId (site.getSiteId ());

            customFormViewController.setSpaceName (customFormViewController.getSpaceTypeName ());
            customFormViewController.setTextById (1110, customFormViewController.getSpaceTypeName ());
        } else if (item instanceof Building) {
            Building buildingModel = (Building) item;
            customFormViewController.setSiteFilterId (buildingModel.getSiteId ());
            customFormViewController.setBuildingId (buildingModel.getId ());
            customFormViewController.setSpaceTypeName (buildingModel.getBuildingName ());

            customFormViewController.setSpaceName (customFormViewController.getSpaceTypeName ());

            customFormViewController.setSiteId (buildingModel.getSiteId ());
            customFormViewController.setTextById (1110, customFormViewController.getSpaceTypeName ());
        } else if (item instanceof Users) {
            Users users = (Users) item;

            customFormViewController.setAssignedToId (users.getOuid ());
            customFormViewController.setAssignedToName (users.getName ());

            userSelected = true;
            // Picking only a user sets the group to -1 with the placeholder name, unless a group
            // was already picked in this dialog session.
            if (!groupSelected) {
                customFormViewController.setAssignmentGroupId (-1);
                customFormViewController.setAssignmentGroupName (PLACEHOLDER);
            }

            customFormViewController.refreshAssignmentField ();
        } else if (item instanceof Groups) {
            Groups groups = (Groups) item;

            // Choosing the group named "None" clears the group to -1 with the placeholder, but
            // still counts as a group pick.
            if (!groups.getGroup_name ().equals ("None")) {
                customFormViewController.setAssignmentGroupId (groups.getGroup_id ());
                customFormViewController.setAssignmentGroupName (groups.getGroup_name ());
                groupSelected = true;
            } else {
                customFormViewController.setAssignmentGroupId (-1);
                customFormViewController.setAssignmentGroupName (PLACEHOLDER);
                groupSelected = true;
            }

            if (!userSelected) {
                customFormViewController.setAssignedToId (-1);
                customFormViewController.setAssignedToName (PLACEHOLDER);
            }

            customFormViewController.refreshAssignmentField ();
        } else if (item instanceof ResSpace) {
            // Spaces and assets set the resource id, type and name, but unlike sites and buildings
            // they do not update the text of view 1110.
            ResSpace spaces = (ResSpace) item;

            customFormViewController.setBuildingId (spaces.getSpaceId ());
            customFormViewController.setResourceType(spaces.getResourceType ());
            customFormViewController.setSpaceName (spaces.getName ());

            Log.e ("spaceName", "" + spaces.getName ());

        } else if (item instanceof ResAssets) {
            ResAssets assets = (ResAssets) item;

            customFormViewController.setBuildingId (assets.getAssetId ());
            customFormViewController.setResourceType(assets.getResourceType ());
            customFormViewController.setSpaceName (assets.getName ());
            Log.e ("assetsName", "" + assets.getName ());
        }
    }

    /**
     * Saves the bitmap as a new MediaStore image titled "Title" and returns the URI string that
     * insertImage reports for it.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream ();
        inImage.compress (Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage (inContext.getContentResolver (), inImage, "Title", null);
        return Uri.parse (path);
    }

    /**
     * Reads the DATA column of the first row for the URI. A null cursor gives a null path, which
     * sends onActivityResult to its capturedFilePath fallback.
     */
    public String getFilePathFromUri(Uri uri) {
        String filePath = null;
        Cursor cursor = getContentResolver ().query (uri, null, null, null, null);
        if (cursor != null) {
            // Move to first row
            cursor.moveToFirst ();
            int idx = cursor.getColumnIndex (MediaStore.Images.ImageColumns.DATA);
            filePath = cursor.getString (idx);
            cursor.close ();
        }

        return filePath;
    }

    /**
     * Presets the form from a chosen asset: the site spinner (view 1126) moves to the asset's
     * site, the "number" field gets the asset's building name, and the picklists "picklist_5" and
     * "picklist_6" are set from the asset data's "ecmtype".
     */
    private void applyAssetDefaults(ResAssets selectedAsset) {
        List<Long> sites = customFormViewController.getSiteIds ();
        int siteIndex = 0;

        // If no site id matches, the index stays 0 and the first site is selected.
        for (int i = 0; i < sites.size (); i++) {
            if (sites.get (i) == selectedAsset.getSiteId ()) {
                siteIndex = i;
                break;
            }
        }
        customFormViewController.setSiteSpinnerSelection (1126, siteIndex, false);

        // The building name is looked up through DbHelper only for a positive building id.
        if (selectedAsset.getBuildingId () > 0) {
            String buildingName = helper.getBuildingById (selectedAsset.getBuildingId ());
            customFormViewController.setTextByName ("number", buildingName, false);
        }

        List<String> ecmList = customFormViewController.getOptionsByName ("picklist_5");
        try {
            // The asset's data object must parse as JSON. Otherwise the picklists are left
            // untouched and the failure is reported through reportError.
            JSONObject assetData = new JSONObject (selectedAsset.getDataObject ());
            String ecmtype = assetData.optString ("ecmtype");
            int ecmtypeIndex = 0;

            // Picks the first option whose text contains ecmtype. A missing "ecmtype" gives ""
            // from optString, which every option contains, so index 0 is chosen.
            for (int i = 0; i < ecmList.size (); i++) {
                if (ecmList.get (i).contains (ecmtype)) {
                    ecmtypeIndex = i;
                    break;
                }
            }

            customFormViewController.setPicklistSelection ("picklist_5", ecmtypeIndex, false);

            // picklist_6 must have at least 58 options, because every branch reads index 0 and
            // index 57. For example H4 narrows it to indices 0, 11, 12, 13 and 57, five options in
            // all.
            List<String> subCategoryList = customFormViewController.getOptionsByName ("picklist_6");
            List<String> newList = new ArrayList<> ();

            // Codes are compared without case. H1 and H2 share one list and L1 and L2 share
            // another; an unmatched code leaves newList empty.
            if (ecmtype.equalsIgnoreCase ("H1")) {
                newList = new ArrayList<> ();
                newList.add (subCategoryList.get (0));
                newList.add (subCategoryList.get (1));
                newList.add (subCategoryList.get (2));
                newList.add (subCategoryList.get (3));
                newList.add (subCategoryList.get (4));
                newList.add (subCategoryList.get (5));
                newList.add (subCategoryList.get (6));
                newList.add (subCategoryList.get (57));
            } else if (ecmtype.equalsIgnoreCase ("H2")) {
                newList = new ArrayList<> ();
                newList.add (subCategoryList.get (0));
                newList.add (subCategoryList.get (1));
                newList.add (subCategoryList.get (2));
                newList.add (subCategoryList.get (3));
                newList.add (subCategoryList.get (4));
                newList.add (subCategoryList.get (5));
                newList.add (subCategoryList.get (6));
                newList.add (subCategoryList.get (57));
            } else if (ecmtype.equalsIgnoreCase ("H3")) {
                newList = new ArrayList<> ();
                newList.add (subCategoryList.get (0));
                newList.add (subCategoryList.get (7));
                newList.add (subCategoryList.get (8));
                newList.add (subCategoryList.get (9));
                newList.add (subCategoryList.get (10));
                newList.add (subCategoryList.get (57));
            } else if (ecmtype.equalsIgnoreCase ("H4")) {
                newList = new ArrayList<> ();
                newList.add (subCategoryList.get (0));
                newList.add (subCategoryList.get (11));
                newList.add (subCategoryList.get (12));
                newList.add (subCategoryList.get (13));
                newList.add (subCategoryList.get (57));
            } else if (ecmtype.equalsIgnoreCase ("H5")) {
                newList = new ArrayList<> ();
                newList.add (subCategoryList.get (0));
                newList.add (subCategoryList.get (14));
                newList.add (subCategoryList.get (15));
                newList.add (subCategoryList.get (16));
                newList.add (subCategoryList.get (57));
            } else if (ecmtype.equalsIgnoreCase ("H6")) {
                newList = new ArrayList<> ();
                newList.add (subCategoryList.get (0));
                newList.add (subCategoryList.get (17));
                newList.add (subCategoryList.get (18));
                newList.add (subCategoryList.get (19));
                newList.add (subCategoryList.get (20));
                newList.add (subCategoryList.get (21));
                newList.add (subCategoryList.get (22));
                newList.add (subCategoryList.get (23));
                newList.add (subCategoryList.get (24));
                newList.add (subCategoryList.get (25));
                newList.add (subCategoryList.get (26));
                newList.add (subCategoryList.get (57));
            } else if (ecmtype.equalsIgnoreCase ("H7")) {
                newList = new ArrayList<> ();
                newList.add (subCategoryList.get (0));
                newList.add (subCategoryList.get (27));
                newList.add (subCategoryList.get (28));
                newList.add (subCategoryList.get (29));
                newList.add (subCategoryList.get (30));
                newList.add (subCategoryList.get (57));
            } else if (ecmtype.equalsIgnoreCase ("H8")) {
                newList = new ArrayList<> ();
                newList.add (subCategoryList.get (0));
                newList.add (subCategoryList.get (31));
                newList.add (subCategoryList.get (32));
                newList.add (subCategoryList.get (33));
                newList.add (subCategoryList.get (34));
                newList.add (subCategoryList.get (35));
                newList.add (subCategoryList.get (36));
                newList.add (subCategoryList.get (37));
                newList.add (subCategoryList.get (57));
            } else if (ecmtype.equalsIgnoreCase ("H9")) {
                newList = new ArrayList<> ();
                newList.add (subCategoryList.get (0));
                newList.add (subCategoryList.get (38));
                newList.add (subCategoryList.get (39));
                newList.add (subCategoryList.get (40));
                newList.add (subCategoryList.get (41));
                newList.add (subCategoryList.get (42));
                newList.add (subCategoryList.get (43));
                newList.add (subCategoryList.get (44));
                newList.add (subCategoryList.get (45));
                newList.add (subCategoryList.get (57));
            } else if (ecmtype.equalsIgnoreCase ("H10")) {
                newList = new ArrayList<> ();
                newList.add (subCategoryList.get (0));
                newList.add (subCategoryList.get (46));
                newList.add (subCategoryList.get (47));
                newList.add (subCategoryList.get (48));
                newList.add (subCategoryList.get (57));
            } else if (ecmtype.equalsIgnoreCase ("H11")) {
                newList = new ArrayList<> ();
                newList.add (subCategoryList.get (0));
                newList.add (subCategoryList.get (49));
                newList.add (subCategoryList.get (50));
                newList.add (subCategoryList.get (51));
                newList.add (subCategoryList.get (57));
            } else if (ecmtype.equalsIgnoreCase ("L1")) {
                newList = new ArrayList<> ();
                newList.add (subCategoryList.get (0));
                newList.add (subCategoryList.get (52));
                newList.add (subCategoryList.get (57));
            } else if (ecmtype.equalsIgnoreCase ("L2")) {
                newList = new ArrayList<> ();
                newList.add (subCategoryList.get (0));
                newList.add (subCategoryList.get (52));
                newList.add (subCategoryList.get (57));
            } else if (ecmtype.equalsIgnoreCase ("R1")) {
                newList = new ArrayList<> ();
                newList.add (subCategoryList.get (0));
                newList.add (subCategoryList.get (53));
                newList.add (subCategoryList.get (57));
            } else if (ecmtype.equalsIgnoreCase ("others")) {
                newList = new ArrayList<> ();
                newList.add (subCategoryList.get (0));
                newList.add (subCategoryList.get (54));
                newList.add (subCategoryList.get (55));
                newList.add (subCategoryList.get (56));
                newList.add (subCategoryList.get (57));
            }

            // Replaces picklist_6's options with the narrowed list, which is empty when ecmtype
            // matched none of the branches.
            customFormViewController.setSpinnerOptions ("picklist_6", newList);
        } catch (JSONException e) {
            reportError (appUtils.createErrorData (WorkorderFormActivity.class.getSimpleName (), e.toString ()));
            e.printStackTrace ();
        }
    }

    /**
     * Adds each lookup pick with a positive id. Default fields give "<prefix><name>.id" and others
     * give "<prefix>data.<name>"; for example tenant 15 gives "workorder.tenant.id"="15", and a
     * custom field "vendor" with id 8 gives "workorder.data.vendor"="8".
     */
    private void putLookupParams(Map<String, String> woParams, String prefix) {

        if (lookupValues.size () > 0) {
            Iterator<String> iter = lookupValues.keySet ().iterator ();

            while (iter.hasNext ()) {
                String key = iter.next ();
                LookupValue lookupValue = lookupValues.get (key);

                if (lookupValue.fieldName != null) {
                    long selectedId = lookupValue.selectedId;
                    if (selectedId > 0) {
                        if (lookupValue.defaultField) {
                            woParams.put (prefix + lookupValue.fieldName + ".id", "" + selectedId);
                        } else {
                            woParams.put (prefix + "data." + lookupValue.fieldName, "" + selectedId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the signature screen. The view id, field and key sent here return with request 456 so
     * the image can be put back into the right field.
     */
    private void startESignature(CustomFormFields field, String key, int viewId) {
        Intent intent = new Intent (this, ESignatureActivity.class);
        intent.putExtra ("signViewId", viewId);
        intent.putExtra ("esign_form_field", field);
        intent.putExtra ("esign_field_key", key);
        startActivityForResult (intent, 456);
    }

    /**
     * JSON version of putLookupParams: default lookups go into the workorder object as {"id":n},
     * and others go into the data object as plain numbers. Null targets are skipped.
     */
    private void putLookupJson(JSONObject workorder, JSONObject data) {
        try {
            if (lookupValues.size () > 0) {
                Iterator<String> iter = lookupValues.keySet ().iterator ();

                while (iter.hasNext ()) {
                    String key = iter.next ();
                    LookupValue lookupValue = lookupValues.get (key);

                    if (lookupValue.fieldName != null) {
                        long selectedId = lookupValue.selectedId;
                        if (selectedId > 0) {
                            if (lookupValue.defaultField) {
                                if (workorder != null) {
                                    workorder.put (lookupValue.fieldName, buildIdJson (selectedId));
                                }
                            } else {
                                if (data != null) {
                                    data.put (lookupValue.fieldName, selectedId);
                                }
                            }

                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace ();
        }
    }

    /**
     * Without a network, shows the no-network message and returns, leaving the form open.
     * Otherwise the upload result, and the three JSON objects it needs to finish, go to
     * FileUploadCallback.
     */
    private void uploadFilesThenSubmit(List<Attachment2> files, final JSONObject formDataWithFormModule, final JSONObject formData, final JSONObject formFieldValues) {
        if (!appUtils.isNetworkAvailable ()) {
            appUtils.showNoNetworkMessage (WorkorderFormActivity.this);
            return;
        }

        V3Api.uploadAttachments (files, new FileUploadCallback (this, formData, formFieldValues, formDataWithFormModule));
    }

    /**
     * Nests the custom values as "data" in formData and formData as "moduleData" in the outer
     * object, then returns its text as "paramsJSON"; for example
     * {"moduleData":{"priority":{"id":3},"data":{"vendor":8}}}. Nothing is returned when the
     * network is unavailable.
     */
    void finishWithJson(JSONObject formDataWithFormModule, JSONObject formData, JSONObject formFieldValues) {
        if (appUtils.isNetworkAvailable ()) {
            Intent returnIntent = new Intent ();
            try {
                // A JSONException here is only printed, and the result is still sent with whatever
                // was nested before the failure.
                formData.put ("data", formFieldValues);
                formDataWithFormModule.put ("moduleData", formData);
            } catch (JSONException e) {
                e.printStackTrace ();
            }
            returnIntent.putExtra ("woState", woState);
            returnIntent.putExtra ("qrText", qrText);
            returnIntent.putExtra ("paramsJSON", String.valueOf (formDataWithFormModule));

            setResult (RESULT_OK, returnIntent);
            finish ();
        }
    }
}
