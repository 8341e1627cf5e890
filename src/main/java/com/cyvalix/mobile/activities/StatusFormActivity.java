/*
 * Shows a dynamic form for one record, lets the user fill it in, and returns the collected values
 * to the screen that started it in a RESULT_OK intent. onCreate reads the form definition and an
 * optional existing record from the intent extras, prefills field values, and has CustomFormView
 * build the views. Taps reach onClick, which either updates formHelper directly or opens a picker,
 * chooser, lookup list or signature screen. Their answers come back through onActivityResult,
 * keyed by request code, or through onItemClick from the team/staff dialog, and are written into
 * formHelper and the lookupValues map. submitForm then flattens formHelper's values and the chosen
 * lookups into prefixed parameters and returns them with the attachments; picker state such as
 * photoPath, currentFileField and the team/group flags lives in fields and must be set before the
 * matching result arrives.
 */
package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.util.ProgressDialogHelper;
import android.app.Activity;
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
import com.cyvalix.mobile.requests.ModuleRecord;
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
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CustomFormView;
import com.cyvalix.mobile.util.DbHelper;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.FileUtils;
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
 * Receives clicks from the form views, item picks from the selection dialog and long clicks on the
 * attachment grids. formHelper must exist before any of these run, and it is only built when a
 * form extra is present.
 */
public class StatusFormActivity extends BaseActivity implements View.OnClickListener, ItemClickListener, AdapterView.OnItemLongClickListener {

    private final String TAG = StatusFormActivity.class.getSimpleName();
    TextView formNameView;
    /**
     * photoPath is set by createImageFile before every chooser launch. It is the fallback source
     * in onActivityResult when the result carries neither a uri nor a bitmap.
     */
    String photoPath, photoUri;
    /**
     * Holds the image decoded from the most recently accepted attachment, and is replaced on every
     * such result.
     */
    Bitmap photoBitmap;
    Button createButton;
    Button cancelButton;
    /**
     * FileProvider uri of the temp file handed to each capture app as EXTRA_OUTPUT;
     * onActivityResult only uses it to log whether that file has content.
     */
    Uri cameraUri;
    /**
     * Date and time chosen in the combined picker dialog. The dialog's callbacks and its OK button
     * share these fields, and they are reset to the current moment each time the dialog opens.
     */
    int pickYear, pickMonth, pickDay, pickHour, pickMinute;
    CustomFormView formHelper;
    PostErrorLog errorLogTask;
    /**
     * Intent extra key that onCreate reads into isV3Module.
     */
    public static String V3_MODULE_KEY = "isV3Module";
    /**
     * Shown as the group or staff name when the other half of the assignment was picked and this
     * half was reset.
     */
    private static String DASH_PLACEHOLDER = "---";
    /**
     * Result extra key under which formHelper's non-grid attachments are returned as JSON.
     */
    public static String UPLOADED_FILE_KEY = "uploadedFile";
    /**
     * Set when a staff member or a group is picked in the current team/staff dialog. Both are
     * reset before the dialog opens, so onItemClick can tell whether the other half was chosen in
     * this session.
     */
    boolean teamSelected = false;
    boolean groupSelected = false;
    String moduleName;
    /**
     * Attachments picked through request 1116, kept in the same order as that grid so a long-click
     * delete can remove the same position from both.
     */
    List<Attachment> attachments = new ArrayList<>();
    AppUtils appUtils = AppUtils.INSTANCE;
    DbHelper buildingLookup = DbHelper.INSTANCE;
    AppDelegate appDelegate = AppDelegate.instance;
    String qrText = "";
    Form form = new Form();
    /**
     * Lookup selections keyed by field name. Each entry is created the first time its field is
     * tapped, and becomes a parameter in appendLookupParams once it has a positive id.
     */
    HashMap<String, LookupValue> lookupValues = new HashMap<>();
    /**
     * Passed unchanged from the starting intent to the result intent.
     */
    WOState woState;
    boolean fromApproval = false;
    String approvalName = "";
    String attachmentType;
    /**
     * Prefix of every record parameter key; custom lookup fields get a second "data." level, e.g.
     * "data.data.vendor".
     */
    String dataPrefix = "data.";
    ModuleRecord moduleObj;
    ResAssets selectedAssets;
    boolean isV3Module = false;
    /**
     * The file field whose picker is open. onClick sets it just before launching so the generic
     * result branch knows which field to fill.
     */
    CustomFormFields currentFileField = null;


    /**
     * One lookup selection. name is the field name used in the parameter key, lookupId is the
     * chosen record (-1 for none), displayName is the shown text, and defaultField picks between
     * the "<prefix><name>.id" and "<prefix>data.<name>" key forms.
     */
    class LookupValue {
        String name, displayName;
        long lookupId;
        boolean defaultField;
    }

    /**
     * Creates a temporary JPEG file in the app's external files directory and remembers its path.
     * @return file : the file to which the camera data is to be saved
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(null);
        // createTempFile adds a unique part to the prefix, so two captures within the same second
        // still get distinct files in the app's external files directory.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        // Both fields are overwritten on every call, so only the file from the latest launch is
        // remembered; launchImageSource calls this even for content pickers.
        photoPath = image.getAbsolutePath();
        photoUri = "file:/" + image.getAbsolutePath();
        return image;
    }

    /**
     * Prepares the lookup value of the field and launches the selection screen
     * @param field : the field for which data is to be fetched
     * @param fieldKey :the key parameter for field
     * @param viewId : the id of the view on which the user has clicked
     * @param lookupModuleName : The module name of that field
     */
    private void bindLookupField(CustomFormFields field, String fieldKey, int viewId, String lookupModuleName) {
        // A cached entry keeps the value chosen earlier on this screen, so the field's stored
        // value is read only on the first tap.
        LookupValue lookupValue = lookupValues.get(field.getName());
        if (lookupValue == null) {
            lookupValue = new LookupValue();
            lookupValue.name = field.getName();
            lookupValue.defaultField = field.isDefaultField();

            // The stored value is a JSON object, and id and name are copied when present. For
            // example, {"id":42,"name":"Main"} gives lookupId 42 and displayName "Main". If
            // parsing fails, the entry keeps lookupId 0 and a null displayName.
            if (!AppUtils.INSTANCE.isEmptyString(field.getValue())) {
                //Existing value
                try {
                    JSONObject selectedValue = new JSONObject(field.getValue());
                    if (selectedValue.has("id")) {
                        lookupValue.lookupId = selectedValue.optLong("id");
                    }
                    if (selectedValue.has("name")) {
                        lookupValue.displayName = selectedValue.optString("name");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // -1 marks no selection; appendLookupParams skips it because it requires an id
                // above zero.
                lookupValue.lookupId = -1;
                lookupValue.displayName = "";
            }

            // Stored under fieldKey, which onClick passes as the same field name looked up above,
            // so later taps and the 1019 result find this entry.
            lookupValues.put(fieldKey, lookupValue);
        } else {
            lookupValue.name = field.getName();
        }

        // The current id goes along so the list screen can preselect it; the choice returns
        // through request code 1019.
        launchLookupActivity(lookupModuleName, viewId, lookupValue.lookupId, lookupValue.name, field.getLookupModuleType(), field);
    }

    /**
     * To launch the image picker screen for selecting the image to be used as an attachment
     * @param requestCode : to show the image picker screen
     */
    private void showAttachmentChooser(int requestCode) {
        // The request code doubles as the grid id, so onActivityResult knows which grid receives
        // the picked file.
        launchImageSource(requestCode, false);
    }

    /**
     * To show the date picker view and write the retrieved value to the desired view.
     * @param viewId : the view to which the date is written
     */
    private void showDatePicker(int viewId) {
        Calendar calendar = Calendar.getInstance();
        // The listener writes into the same Calendar that seeded the dialog, so only year, month
        // and day change. DatePicker months are zero-based like Calendar's, so no offset is
        // needed.
        DatePickerDialog.OnDateSetListener dateSetListener = (view, year, month, day) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            String formattedDate = DateFilterUtil.formatDate(calendar.getTime());
            formHelper.setTextById(viewId, formattedDate);
        };
        // The dialog opens on today's date, not on the date already shown in the field.
        new DatePickerDialog(this, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Displays the date and time picker views
     * @param viewId the view that receives the user input
     */
    private void showDateTimePicker(int viewId) {
        Date date = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Seeding the shared pick fields with the current time means OK uses that time when the
        // user never opens the time dialog.
        pickYear = calendar.get(Calendar.YEAR);
        pickMonth = calendar.get(Calendar.MONTH);
        pickDay = calendar.get(Calendar.DAY_OF_MONTH);
        pickHour = calendar.get(Calendar.HOUR_OF_DAY);
        pickMinute = calendar.get(Calendar.MINUTE);

        AlertDialog.Builder builder = new AlertDialog.Builder(StatusFormActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.date_time_picker, null);

        TextView timeSelected = dialogLayout.findViewById(R.id.time_selected);
        timeSelected.setTextColor(getResources().getColor(R.color.white));
        timeSelected.setText(CyvalixUtil.getTimeString(pickHour, pickMinute));

        // The time dialog only updates pickHour, pickMinute and the label; nothing is written to
        // the form until OK is pressed.
        timeSelected.setOnClickListener(view -> {
            TimePickerDialog timePickerDialog = new TimePickerDialog(StatusFormActivity.this,
                    (viewTime, hourOfDay, minute) -> {
                        String timeString = CyvalixUtil.getTimeString(hourOfDay, minute);
                        pickHour = hourOfDay;
                        pickMinute = minute;
                        timeSelected.setText(timeString);
                    }, pickHour, pickMinute, true);

            timePickerDialog.show();
        });

        DatePicker datePicker = dialogLayout.findViewById(R.id.datePicker);
        // The change listener mirrors the picker into the pick fields, while the OK button reads
        // the DatePicker itself for the date it writes.
        datePicker.init(pickYear, pickMonth, pickDay, (datePicker1, year1, month, day) -> {
            pickYear = datePicker1.getYear();
            pickMonth = datePicker1.getMonth();
            pickDay = datePicker1.getDayOfMonth();
        });

        builder.setView(dialogLayout);
        // Combines the picker's date with pickHour and pickMinute. Seconds keep the value they had
        // when the dialog opened, and the result is formatted with dateTimePattern into the target
        // view.
        builder.setPositiveButton(getResources().getString(R.string.ok), (dialogInterface, i) -> {
            calendar.set(Calendar.YEAR, datePicker.getYear());
            calendar.set(Calendar.MONTH, datePicker.getMonth());
            calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
            calendar.set(Calendar.HOUR_OF_DAY, pickHour);
            calendar.set(Calendar.MINUTE, pickMinute);

            long timeStamp = calendar.getTimeInMillis();
            formHelper.setTextById(viewId, AppUtils.INSTANCE.DateFormatter(timeStamp, DateFilterUtil.dateTimePattern));
            dialogInterface.dismiss();
        });

        // The negative button is labelled "now" and writes the current moment, ignoring whatever
        // was picked.
        builder.setNegativeButton(getResources().getString(R.string.now), (dialogInterface, i) -> {
            formHelper.setTextById(viewId, AppUtils.INSTANCE.DateFormatter(System.currentTimeMillis(), DateFilterUtil.dateTimePattern));
            dialogInterface.dismiss();
        });
        builder.show();
    }

    /**
     * Collects the form values and returns them to the calling screen.
     */
    public void submitForm() {
        try {
            JSONObject finalData = new JSONObject();
            JSONObject updateObj = new JSONObject();
            Map<String, String> params = new HashMap<>();
            ArrayList<FormAttachment> woAttachments;
            List<?> crmAttachments;

            // Priority, category, ticket type and urgency ids at or below zero mean nothing was
            // chosen. For example, priority 3 becomes "data.priority.id" = "3".
            if (formHelper.getPriorityId() > 0) {
                params.put(dataPrefix + "priority.id", String.valueOf(formHelper.getPriorityId()));
            }
            if (formHelper.getCategoryId() > 0) {
                params.put(dataPrefix + "category.id", String.valueOf(formHelper.getCategoryId()));
            }
            // Building, group and staff use -1 as the not-set marker instead, and the resource's
            // name and type are sent together with its id.
            if (formHelper.getBuildingId() != -1) {
                params.put(dataPrefix + "resource.id", String.valueOf(formHelper.getBuildingId()));
                params.put(dataPrefix + "resource.name", String.valueOf(formHelper.getSpaceName()));
                params.put(dataPrefix + "resource.resourceTypeEnum", formHelper.getResourceType());
            }
            if (formHelper.getTicketTypeId() > 0) {
                params.put(dataPrefix + "type.id", String.valueOf(formHelper.getTicketTypeId()));
            }
            if (formHelper.getAssignmentGroupId() != -1) {
                params.put(dataPrefix + "assignmentGroup.id", String.valueOf(formHelper.getAssignmentGroupId()));
            }
            if (formHelper.getAssignedToId() != -1) {
                params.put(dataPrefix + "assignedTo.id", String.valueOf(formHelper.getAssignedToId()));
            }
            if (formHelper.getSiteFilterId() != -1) {
                params.put(dataPrefix + "siteId", String.valueOf(formHelper.getSiteId()));
            }
            if (formHelper.getLookupId() > 0) {
                params.put(dataPrefix + "urgency", String.valueOf(formHelper.getLookupId()));
            }

            JSONObject jsonObject = formHelper.getDefaultFieldValues(); // default (non-custom) field values

            // The three reference fields are skipped here because their ids were added above;
            // empty values are left out of params.
            for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String next = iterator.next();
                if (!next.equals("resource") && !next.equals("assignedTo") && !next.equals("assignmentGroup") && !AppUtils.INSTANCE.isEmptyString(jsonObject.getString(next))) {
                    params.put(dataPrefix + next, jsonObject.getString(next));
                }
                // A comment is also sent as a top-level "comment" parameter without the prefix,
                // even when it is empty.
                if (next.equals("comment")) {
                    params.put("comment", jsonObject.optString("comment"));
                }
            }

            // Adds the chosen lookups; appendLookupParams describes the key forms.
            appendLookupParams(params, dataPrefix);

            // The custom values are nested under "data" only after the loop above, so they stay
            // out of the flat params. They travel only in finalData, shaped as
            // {"data":{...defaults, "data":{...custom}}}.
            jsonObject.put("data", formHelper.getCustomFieldValues()); // custom field values
            finalData.put("data", jsonObject);

            for (Iterator<String> iterator = updateObj.keys(); iterator.hasNext(); ) {
                String next = iterator.next();
                if (!AppUtils.INSTANCE.isEmptyString(updateObj.getString(next))) {
                    params.put(dataPrefix + "data." + next, updateObj.getString(next));
                }
            }


            // Grid attachments and formHelper's other attachments are serialized as two separate
            // JSON arrays.
            woAttachments = new ArrayList<>(formHelper.getGridAttachments());
            crmAttachments = new ArrayList<>(formHelper.getAttachments());

            // Without a network nothing is returned and the screen stays open; the caller receives
            // data only through this RESULT_OK intent.
            if (appUtils.isNetworkAvailable()) {
                Intent returnIntent = new Intent();
                // The calling screen reads these extra keys, so each must keep its exact spelling.
                returnIntent.putExtra("udpatedObj", finalData.toString());
                returnIntent.putExtra("woParams", new Gson().toJson(params));
                returnIntent.putExtra("woAttachments", new Gson().toJson(woAttachments));
                returnIntent.putExtra("woState", woState);
                returnIntent.putExtra("qrText", qrText);
                returnIntent.putExtra(UPLOADED_FILE_KEY, new Gson().toJson(crmAttachments));
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        } catch (JSONException e) {
            // Failures are sent through reportError and the screen stays open without a result.
            reportError(appUtils.createErrorData(StatusFormActivity.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        } catch (Exception e) {
            reportError(appUtils.createErrorData(StatusFormActivity.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A touch that starts outside the focused text field drops its focus and hides the
        // keyboard, so tapping elsewhere on the form ends typing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Turning focusability off and back on ends the current focus but leaves the
                    // field focusable for the next tap.
                    v.setFocusableInTouchMode(false);
                    v.setFocusable(false);
                    v.setFocusableInTouchMode(true);
                    v.setFocusable(true);
                }
            }
        }
        // The event still reaches its target, so the tap that hid the keyboard also acts on the
        // view under it.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // file, filePath and uri are shared by the signature branch and the generic file-field
        // branch.
        File file;
        String filePath;
        Uri uri;

        // 1116: attachment, 1117: after image, 1118: before image
        if ((requestCode == 1117
                || requestCode == 1118
                || requestCode == 1116)
                && resultCode == Activity.RESULT_OK) {

            // Only logs whether the result looks like a camera capture: either there is no intent,
            // or the EXTRA_OUTPUT file has content.
            Log.e("isFromCamera", String.valueOf(data == null || (cameraUri != null && new File(cameraUri.getPath()).length() > 0)));

            String attachmentPath;
            // The path is resolved in this order: a returned content uri, then a thumbnail bitmap
            // from the extras saved to MediaStore, then photoPath, the file the capture app was
            // told to write.
            if (data != null && data.getData() != null) {
                try {
                    attachmentPath = FileUtils.getPathFromUri(this.getApplicationContext(), data.getData());
                } catch (URISyntaxException e) {
                    reportError(appUtils.createErrorData(StatusFormActivity.class.getSimpleName(), e.toString()));
                    e.printStackTrace();
                    attachmentPath = null;
                }
            } else if (data != null && data.getExtras() != null) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                attachmentPath = bitmap != null ? getDataPath(saveBitmapToUri(this.getApplicationContext(), bitmap)) : null;
            } else {
                attachmentPath = null;
            }
            long mFileSize;
            if (attachmentPath == null) {
                // photoPath is parsed as a uri only to drop any scheme; a plain path comes back
                // unchanged from getPath.
                attachmentPath = this.photoPath;
                String uriPath = Uri.parse(attachmentPath).getPath();
                mFileSize = new File(uriPath).length();
            } else {
                mFileSize = new File(attachmentPath).length();
            }

            Log.e("fileSize", String.valueOf(mFileSize));

            // Name and extension come from the resolved path, e.g. /sdcard/Download/report.pdf
            // gives report.pdf and pdf. A path with no dot yields the whole path as the extension,
            // because lastIndexOf returns -1.
            String[] fileNameArray = attachmentPath.split("/");
            String fileName = fileNameArray[fileNameArray.length - 1];
            String fileExtension = attachmentPath.substring(attachmentPath.lastIndexOf(".") + 1);

            // FileUtils sets the limit. An oversize file is added nowhere, and only the toast
            // appears.
            if (FileUtils.isWithinSizeLimit(mFileSize)) {
                if (data != null && data.getData() != null) {
                    Uri pickedUri = data.getData();
                    Log.e("Intentdata", String.valueOf(data.getData()));
                    try {
                        photoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), pickedUri);
                    } catch (IOException e) {
                        reportError(appUtils.createErrorData(StatusFormActivity.class.getSimpleName(), e.toString()));
                        e.printStackTrace();
                    }
                } else if (data != null && data.getExtras() != null) {
                    photoBitmap = (Bitmap) data.getExtras().get("data");
                } else {
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    photoBitmap = BitmapFactory.decodeFile(photoPath, bmOptions);
                }

                // Only request 1116 also goes into the attachments list, keeping its positions
                // equal to that grid's. Before and after images are always typed image/jpeg, while
                // general attachments take their MIME type from the path.
                if (requestCode == 1116) {
                    attachments.add(new Attachment(fileName, attachmentPath, attachmentType, fileExtension, System.currentTimeMillis(), mFileSize, moduleName, -1));
                    FormAttachment formAttachment = new FormAttachment(attachmentPath, attachmentPath, FileUtils.getMimeTypeFromUrl(attachmentPath), FormAttachment.Types.ATTACHMENT.getDescription());
                    formHelper.addGridAttachment(requestCode, formAttachment);
                } else if (requestCode == 1117) {
                    FormAttachment formAttachment = new FormAttachment(attachmentPath, attachmentPath, "image/jpeg", FormAttachment.Types.AFTER_IMAGE.getDescription());
                    formHelper.addGridAttachment(requestCode, formAttachment);
                } else if (requestCode == 1118) {
                    FormAttachment formAttachment = new FormAttachment(attachmentPath, attachmentPath, "image/jpeg", FormAttachment.Types.BEFORE_IMAGE.getDescription());
                    formHelper.addGridAttachment(requestCode, formAttachment);
                }
            } else {
                Toast.makeText(this, "File(s) size is greater than 10MB", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 987) {
            // result of the space / asset chooser
            if (resultCode == Activity.RESULT_OK) {
                // The chooser returns the site, resource id, name and type. "respurceType" is the
                // same key this activity sends when launching it.
                Bundle bundle = data.getExtras();
                formHelper.setSiteFilterId(bundle.getLong("mainSiteId", -1));
                formHelper.setBuildingId(bundle.getLong("resourceId", -1));
                formHelper.setSpaceName(bundle.getString("resourceName", ""));
                formHelper.setResourceType(bundle.getString("respurceType", ""));
                // Only for organization 213 does the chooser also return the asset object, which
                // then prefills the site, building and picklists.
                if (organizationId == 213) {
                    selectedAssets = bundle.getParcelable("resource");
                    if (selectedAssets != null) {
                        applyAssetDefaults(selectedAssets);
                    }
                }
                // A new resource clears the team and staff assignment and its label in view 1115,
                // so the assignment is picked again for the new resource.
                formHelper.setTextById(1110, formHelper.getSpaceName());
                formHelper.setAssignmentGroupName("");
                formHelper.setAssignedToName("");
                formHelper.setAssignmentGroupId(-1L);
                formHelper.setAssignedToId(-1L);
                formHelper.setTextById(1115, "");
            }
        } else if (requestCode == 1019 && resultCode == Activity.RESULT_OK) {
            // result of the lookup selection screen
            Long itemId = data.getLongExtra("SELECTED_ITEM_ID", -1);
            // The view id and lookup name are the values launchLookupActivity put into the
            // request, sent back so the right view and lookupValues entry are updated.
            String itemName = data.getStringExtra("SELECTED_ITEM_NAME");
            int viewId = data.getIntExtra("lookUpViewId", -1);
            String lookupName = data.getStringExtra("LOOKUP_NAME");

            if (lookupValues.containsKey(lookupName) && itemId != null) {
                LookupValue lookupValue = lookupValues.get(lookupName);
                lookupValue.lookupId = itemId;
                lookupValue.displayName = itemName;

                // The view shows the name, or the id when the name is empty, e.g. id 42 shows as
                // "42".
                String selectedValue = lookupValue.displayName;
                if (AppUtils.INSTANCE.isEmptyString(selectedValue)) {
                    selectedValue = lookupValue.lookupId + "";
                }

                formHelper.setTextById(viewId, selectedValue);
            }

            // For organization 320, a new resource resets the other lookups. Their objects are
            // blanked, only the resource entry stays in the map, and formHelper clears the lookup
            // views.
            if (lookupName.equals("resource")
                    && AppDelegate.instance.getOrganizationId().equals(String.valueOf(320))) {
                // a new resource clears every other lookup value
                LinkedHashMap<String, LookupValue> newLookupValues = new LinkedHashMap<>();
                Iterator it = lookupValues.entrySet().iterator();

                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    String key = (String) pair.getKey();
                    if (key.equals("resource")) {
                        newLookupValues.put("resource", (LookupValue) pair.getValue());
                    } else {
                        LookupValue value = (LookupValue) pair.getValue();
                        value.lookupId = -1L;
                        value.name = "";
                        value.displayName = "";
                    }
                }
                // The map is cleared and refilled only after iteration ends, since changing it
                // directly while iterating its entry set would throw
                // ConcurrentModificationException.
                lookupValues.clear();
                lookupValues.putAll(newLookupValues);

                formHelper.clearLookupFields();
            }

            // A chosen resource lookup also becomes the building id used by later lookup filters
            // and by submitForm.
            if (itemId != null && lookupName != null) {
                if (lookupName.equalsIgnoreCase("resource")) {
                    formHelper.setBuildingId(itemId);
                }
            }
        } else if (requestCode == 456 && resultCode == Activity.RESULT_OK) {
            // result of the signature screen
            String key = data.getStringExtra("esign_field_key");
            // When no file name comes back, the signature's uri string supplies both the file,
            // through its path, and the name.
            String filename = data.getStringExtra("esign_fileName");
            String uri_string = data.getStringExtra("workorder.signature");
            CustomFormFields field = data.getParcelableExtra("esign_form_field");
            if (filename == null) {
                key = Uri.parse(uri_string).getPath();
                file = new File(key);
                file.length();
                filename = uri_string;
            } else {
                file = new File(filename);
                file.length();
            }
            // signViewId is the view id launchSignature sent, so setImageField updates the field
            // that was tapped.
            int viewId = data.getIntExtra("signViewId", -1);
            formHelper.setImageField(viewId, file, uri_string, filename, field);
        } else if (resultCode == Activity.RESULT_OK) {
            // result of a file field, requested with the field's view id
            if (data != null && data.getData() != null) {
                uri = data.getData();
                Log.e("FilePath", "" + uri.getScheme());

                try {
                    filePath = FileUtils.getPathFromUri(this.getApplicationContext(), data.getData());
                } catch (URISyntaxException e) {
                    reportError(appUtils.createErrorData(StatusFormActivity.class.getSimpleName(), e.toString()));
                    e.printStackTrace();
                    filePath = null;
                }

            } else if (data != null && data.getExtras() != null) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                uri = bitmap != null ? saveBitmapToUri(this.getApplicationContext(), bitmap) : null;
                filePath = uri != null ? getDataPath(uri) : null;
            } else {
                filePath = null;
                uri = null;
            }

            long fileSize;
            // Size is 0 when nothing was resolved, which leads to the generic error toast. When
            // only a uri is present, the uri's own path is used as the file.
            if (filePath == null && uri == null) {
                file = null;
                fileSize = 0;
            } else if (filePath == null) {
                String uriPath = uri.getPath();
                file = new File(uriPath);
                fileSize = file.length();
            } else {
                file = new File(filePath);
                fileSize = file.length();
            }

            Log.e("fileName", "" + filePath);
            Log.e("fileSize", String.valueOf(fileSize));

            if (fileSize > 0) {
                if (FileUtils.isWithinSizeLimit(fileSize)) {
                    // The name is the text after the last slash of filePath.
                    String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                    formHelper.setFileField(requestCode, file, filePath, fileName, currentFileField);
                } else {
                    Toast.makeText(this.getApplicationContext(), this.getResources().getString(R.string.large_file_size), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this.getApplicationContext(), this.getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // A tag holding a CustomFormFields marks a dynamic field, and its name is the key into
        // lookupValues.
        String lookupName = null;
        if (view.getTag() != null && view.getTag() instanceof CustomFormFields) {
            lookupName = ((CustomFormFields) view.getTag()).getName();
        }

        // Fixed view ids identify the standard fields; any other view falls to the default branch,
        // which dispatches on the tag's field type.
        switch (view.getId()) {
            case 1129:
                // Reads the selected ticket type from the tapped view.
                formHelper.setTicketTypeId(formHelper.getSelectedTicketTypeId(view));
                break;
            case 1126:
                // site spinner
                boolean assetDisabled = false;
                boolean teamDisabled = false;
                formHelper.setSiteName(formHelper.getSelectedLabel(view));
                formHelper.setSiteId(formHelper.getSiteIdByName(formHelper.getSiteName()));
                formHelper.setSiteFilterId(formHelper.getSiteId());

                List<CustomFormFields> formfields = form.getFields();
                for (CustomFormFields field : formfields) {
                    if (field.getDisplayTypeEnum() == Constants.FormFieldType.WOASSETSPACECHOOSER && field.isDisabled())
                        assetDisabled = true;
                    if (field.getDisplayTypeEnum() == Constants.FormFieldType.TEAMSTAFFASSIGNMENT && field.isDisabled())
                        teamDisabled = true;
                }
                if (assetDisabled == false) {
                    formHelper.setBuildingId(-1);
                    formHelper.setSpaceName("");
                    formHelper.setTextById(1110, "");
                }
                if (teamDisabled == false) {
                    formHelper.setAssignmentGroupId(-1);
                    formHelper.setAssignedToId(-1);
                    formHelper.setAssignmentGroupName("");
                    formHelper.setAssignedToName("");
                    formHelper.setTextById(1115, "");
                }
                break;
            case 1119:
                // priority spinner
                PrioritySpinnerAdapter adapter = (PrioritySpinnerAdapter) ((Spinner) view).getAdapter();
                int position = ((Spinner) view).getSelectedItemPosition();
                formHelper.setPriorityId(adapter.getItem(position).getId());
                break;
            case 1125:
                formHelper.setUrgencyId(formHelper.getSelectedUrgency(view));
                break;
            case 1110:
            case 1112:
                //building / asset / space id
                Intent intent = new Intent(this, SpaceAssetChooserDialog.class);
                intent.putExtra("selectionType", "site_building");
                intent.putExtra("mainSiteId", formHelper.getSiteId());
                intent.putExtra("mainSiteName", formHelper.getSiteName());
                intent.putExtra("resourceId", -1);
                intent.putExtra("respurceType", "SPACE");
                intent.putExtra("isFromWo", false);

                if (formHelper.isFilterEnabled()) {
                    if (formHelper.getFilterValue() == 1) {// space filter enabled
                        intent.putExtra("showOnlySpaceTab", true);
                    } else if (formHelper.getFilterValue() == 2) {// asset filter enabled
                        intent.putExtra("showOnlyAssetTab", true);
                    }
                }

                // Organization 213 always gets only the asset tab and no site restriction (-1),
                // overriding the values set above.
                if (organizationId == 213) {
                    intent.putExtra("showOnlyAssetTab", true);
                    intent.putExtra("mainSiteId", -1);
                }
                startActivityForResult(intent, 987);
                break;
            case 1113:
            case 1115:
                // team / staff assignment
                teamSelected = false;
                groupSelected = false;

                SelectionDialogFragment fragment = new SelectionDialogFragment();
                fragment.setStyle(0, R.style.DialogFragmentTheme);
                Bundle bundle = new Bundle();
                bundle.putString("selectionType", "team_staff");
                // The current team, staff, site and space go in so the dialog can preselect and
                // filter; picks come back through onItemClick.
                bundle.putLong("teamId", formHelper.getAssignmentGroupId());
                bundle.putLong("staffId", formHelper.getAssignedToId());
                bundle.putLong("siteId", formHelper.getSiteFilterId());
                bundle.putLong("spaceId", formHelper.getBuildingId());
                fragment.setArguments(bundle);
                FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
                fm.add(fragment, "fragment_dialog");
                fm.commit();
                break;
            case R.id.create_button:
                // Nothing is submitted until every required field passes formHelper's check.
                if (formHelper.validateRequiredFields()) {
                    submitForm();
                }
                break;
            case R.id.cancel_button:
                finish();
                break;
            // The attachment, after-image and before-image grids use their own view id as the
            // request code.
            case 1117:
                showAttachmentChooser(1117);
                break;
            case 1118:
                showAttachmentChooser(1118);
                break;
            case 1116:
                showAttachmentChooser(1116);
                break;
            case 1120:
                // The category is matched by its displayed text.
                String selectedText = formHelper.getSelectedText(view);
                formHelper.setCategoryId(formHelper.getCategoryIdByName(selectedText));
                break;

            case 1121:
                showDatePicker(1121);
                break;

            case 1122:
                showDateTimePicker(1122);
                break;

            case 1123:
                // clears the date time field
                formHelper.setTextById(1122, "");
                break;

            default:
                // Date and datetime fields open pickers that write back into the same view. Custom
                // simple lookups and requester fields open the list screen, and signature fields
                // open the signature screen.
                if (view.getTag() != null && view.getTag() instanceof CustomFormFields) {
                    CustomFormFields field = (CustomFormFields) view.getTag();
                    Constants.FormFieldType type = field.getDisplayTypeEnum();

                    if (type == Constants.FormFieldType.DATETIME) {
                        showDateTimePicker(view.getId());
                    } else if (type == Constants.FormFieldType.DATE) {
                        showDatePicker(view.getId());
                    } else if ((type == Constants.FormFieldType.LOOKUP_SIMPLE && field.getLookUpModuleName() == Constants.ReportGroupType.CUSTOM) || type == Constants.FormFieldType.REQUESTER) {
                        String lookupModuleName = field.getLookUpName();
                        bindLookupField(field, lookupName, view.getId(), lookupModuleName);
                    } else if (type == Constants.FormFieldType.SIGNATURE) {
                        launchSignature(field, field.getName(), view.getId());
                    } else if (type == Constants.FormFieldType.FILE) {
                        // currentFileField must be set before launching, because the generic
                        // result branch reads it.
                        currentFileField = field;
                        launchImageSource(view.getId(), true);
                    }
                }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_workorder_form);
        // The window takes the full width but only the height its content needs.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // getExtras() must be non-null, since the state, module record, form and QR text are all
        // read from it.
        woState = getIntent().getExtras().getParcelable("woState");
        isV3Module = getIntent().getBooleanExtra(StatusFormActivity.V3_MODULE_KEY, false);
        moduleObj = getIntent().getExtras().getParcelable("moduleObj");
        form = getIntent().getExtras().getParcelable("form");
        qrText = getIntent().getExtras().getString("qrText", "");
        fromApproval = getIntent().getBooleanExtra("isFromApproval", false);
        if (fromApproval) {
            approvalName = getIntent().getStringExtra("approvalName");
        }


        //prefill existing data
        if (form != null && moduleObj != null) {
            // Each field's value is filled from the record's JSON, so the form opens with the
            // record's current data; a parse failure leaves that field as it was.
            moduleName = form.getModuleName();
            List<CustomFormFields> formFields = form.getFields();
            for (CustomFormFields field : formFields) {
                try {
                    JSONObject data = new JSONObject(moduleObj.getJsonData());
                    appUtils.getKeyValue(data, field, moduleName);
                    field.setValue(appUtils.getKeyValue(data, field, moduleName).getValue());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        LinearLayout linearLayout = findViewById(R.id.wo_form_parent);
        // The keyboard stays hidden until the user taps a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        formNameView = findViewById(R.id.form_name);

        if (null != form) {
            // formHelper is built only when a form is present, and the click, result and submit
            // handlers all rely on it.
            formHelper = new CustomFormView(this, this, organizationId, true);
            formNameView.setText(form.getDisplayName());
            if (fromApproval) {
                // In approval mode the heading shows the approval name instead of the form's
                // display name.
                formNameView.setText(approvalName);
            }
            formHelper.addFormFields(linearLayout, form.getFields());
            setToolbarTitle(form.getDisplayName());
        }
        // Dismisses the shared progress dialog once the form is built.
        ProgressDialogHelper.INSTANCE.hideProgressDialog();
        createButton = findViewById(R.id.create_button);
        cancelButton = findViewById(R.id.cancel_button);
        if (fromApproval) {
            // Approval mode relabels the create button, defaulting to "Done" when no buttonName
            // extra was sent.
            String buttonName = "Done";
            if (getIntent().getExtras().containsKey("buttonName")) {
                buttonName = getIntent().getExtras().getString("buttonName");
            }
            createButton.setText(buttonName);
        }
        createButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // Only the three attachment grids offer delete, and the parent's id is the grid's request
        // code.
        switch (parent.getId()) {
            case 1116:
            case 1117:
            case 1118:
                androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
                alertDialogBuilder.setMessage(R.string.customform_del_dlg_msg);
                alertDialogBuilder.setTitle(R.string.customform_del_dlg_title);

                alertDialogBuilder.setPositiveButton(R.string.customform_del_dlg_delBtn, (dialog, which) -> {

                    // The attachments list is trimmed only for grid 1116, matching
                    // onActivityResult, which adds to it only for that grid.
                    if (parent.getId() == 1116) attachments.remove(position);
                    formHelper.removeGridItem(parent.getId(), position);
                    Toast.makeText(StatusFormActivity.this, R.string.customform_del_msg, Toast.LENGTH_SHORT).show();
                });

                alertDialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> Toast.makeText(StatusFormActivity.this, R.string.customform_cancel_msg, Toast.LENGTH_SHORT).show());

                alertDialogBuilder.create().show();
                break;
        }
        // Returns false, reporting the long click as not consumed.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The bundle is emptied after the superclass writes to it, so a recreated activity
        // restores nothing and rebuilds from the intent extras in onCreate.
        savedInstanceState.clear();
    }

    /**
     * To launch the module listing screen for the corresponding lookup field
     * @param moduleName : Name of the module
     * @param lookUpViewId : the ID of the view that called for selection
     * @param itemID :ID of existing value, otherwise -1
     * @param LOOKUP_KEY :LookupName
     * @param moduleType :Lookup module type
     * @param field : The field
     */
    private void launchLookupActivity(String moduleName, int lookUpViewId, long itemID, String LOOKUP_KEY, int moduleType, CustomFormFields field) {
        Intent intent = new Intent(this, ListSelectionActivity.class);
        // Defaults to module type 2 with ModuleData items; later putExtra calls with the same key
        // replace these values.
        intent.putExtra("MODULE_TYPE", 2);
        intent.putExtra("TYPE", ModuleData.class);
        intent.putExtra("LOOKUP_MODULE_TYPE", moduleType);
        // Requester and user lookups list portal users as type 3, with no filter.
        if (moduleName.equals("requester") || moduleName.equals("users")) {
            intent.putExtra("MODULE_TYPE", 3);
            intent.putExtra("TYPE", PortalUser.class);
        } else {
            if (moduleName.equals("tenant")) {
                // Tenants get a site filter only once a site is chosen (-1 means none) and unless
                // the field skips it. For organization 320, a chosen building adds a second
                // condition.
                if (formHelper.getSiteId() != -1) {
                    Filter filter = new Filter();
                    if (!field.isSkipSiteFilter()) {
                        filter.setFilterValue("siteId", 36, Collections.singletonList(formHelper.getSiteId() + ""));
                    }
                    if (formHelper.getBuildingId() > 0 && AppDelegate.instance.getOrganizationId().equals(String.valueOf(320))) {
                        filter.setFilterValue("lookup", 38, Collections.singletonList(formHelper.getBuildingId() + ""));
                    }
                    intent.putExtra("FILTER", filter);
                }
                intent.putExtra("MODULE_TYPE", 4);
                intent.putExtra("TYPE", Tenant.class);
            } else if (moduleName.equals("building") || moduleName.equals("asset")) {
                if (formHelper.getSiteId() != -1) {
                    Filter filter = new Filter();
                    if (!field.isSkipSiteFilter()) {
                        filter.setFilterValue("siteId", 36, Collections.singletonList(formHelper.getSiteId() + ""));
                    }
                    // For organization 320, an asset list is also narrowed to the chosen building
                    // id, passed under "space".
                    if (formHelper.getBuildingId() > 0 && moduleName.equals("asset") && AppDelegate.instance.getOrganizationId().equals(String.valueOf(320))) {
                        filter.setFilterValue("space", 38, Collections.singletonList(formHelper.getBuildingId() + ""));
                    }
                    intent.putExtra("FILTER", filter);
                }
            } else if (moduleName.equals("tenantunit")) {
                // For organization 320, tenant units are filtered by the chosen building;
                // otherwise they fall back to the site filter unless the field skips it.
                if (formHelper.getBuildingId() > 0 && AppDelegate.instance.getOrganizationId().equals(String.valueOf(320))) {
                    Filter filter = new Filter();
                    filter.setFilterValue("building", 38, Collections.singletonList(formHelper.getBuildingId() + ""));
                    intent.putExtra("FILTER", filter);
                } else if (!field.isSkipSiteFilter()) {
                    Filter filter = new Filter();
                    filter.setFilterValue("siteId", 36, Collections.singletonList(formHelper.getSiteId() + ""));
                    intent.putExtra("FILTER", filter);
                }
            } else if (!field.isSkipSiteFilter()) {
                // Every other module gets the site filter unless the field skips it.
                Filter filter = new Filter();
                filter.setFilterValue("siteId", 36, Collections.singletonList(formHelper.getSiteId() + ""));
                intent.putExtra("FILTER", filter);
            }
        }
        // The module name doubles as the list screen's title, in upper case.
        intent.putExtra("MODULE_TITLE_NAME", moduleName != null ? moduleName.toUpperCase() : moduleName);
        intent.putExtra("MODULE_NAME", moduleName);
        intent.putExtra("LOOK_UP", true);
        intent.putExtra("SELECTED_ITEM_ID", itemID);
        intent.putExtra("lookUpViewId", lookUpViewId);
        intent.putExtra("LOOKUP_NAME", LOOKUP_KEY);
        // The chosen item returns through request code 1019 with SELECTED_ITEM_ID and
        // SELECTED_ITEM_NAME, plus the view id and lookup name sent here.
        startActivityForResult(intent, 1019);
    }

    /**
     * Sends the given error report when the network is available.
     */
    private void reportError(String data) {
        // Without a network the report is dropped, not queued.
        if (!appUtils.isNetworkAvailable()) {
            return;
        }

        //gets a new instance of task only if the current instance is not running
        if (!appUtils.isTaskRunning(errorLogTask)) {
            // A report that arrives while the previous task is still running is dropped.
            errorLogTask = new PostErrorLog(this, new StatusFormCallback(this));
            errorLogTask.execute(data);
        }
    }

    /**
     * To process custom field data on lookup value selection
     * @param value :Selected Value
     * @param viewId :ID of the view on which the user has clicked
     * @param position :Position of the selected item
     */
    @Override
    public void onItemClick(Object value, int viewId, int position) {
        if (value == null) {
            return;
        }

        // Sites and buildings set the site filter and write the place name into view 1110.
        if (value instanceof Sites) {

            Sites site = (Sites) value;
            formHelper.setSiteFilterId(site.getSiteId());
            formHelper.setSpaceTypeName(site.getSiteName());
            formHelper.setSiteId(site.getSiteId());

            formHelper.setSpaceName(formHelper.getSpaceTypeName());
            formHelper.setTextById(1110, formHelper.getSpaceTypeName());

        } else if (value instanceof Building) {

            Building building = (Building) value;

            formHelper.setSiteFilterId(building.getSiteId());
            formHelper.setBuildingId(building.getId());
            formHelper.setSpaceTypeName(building.getBuildingName());
            formHelper.setSpaceName(formHelper.getSpaceTypeName());
            formHelper.setSiteId(building.getSiteId());

            formHelper.setTextById(1110, formHelper.getSpaceTypeName());
        } else if (value instanceof Users) {

            // Picking a staff member sets the staff; if no group was picked in this dialog
            // session, the group is reset to -1 and shown as the dash placeholder.
            Users user = (Users) value;
            formHelper.setAssignedToId(user.getOuid());
            formHelper.setAssignedToName(user.getName());

            teamSelected = true;
            if (!groupSelected) {
                formHelper.setAssignmentGroupId(-1);
                formHelper.setAssignmentGroupName(DASH_PLACEHOLDER);
            }
            formHelper.refreshAssignmentField();
        } else if (value instanceof Groups) {

            Groups group = (Groups) value;

            // The "None" entry clears the group id but still counts as a group pick.
            if (!group.getGroup_name().equals("None")) {
                formHelper.setAssignmentGroupId(group.getGroup_id());
                formHelper.setAssignmentGroupName(group.getGroup_name());
                groupSelected = true;
            } else {
                formHelper.setAssignmentGroupId(-1);
                formHelper.setAssignmentGroupName(DASH_PLACEHOLDER);
                groupSelected = true;
            }
            // In the same way, the staff is reset when a group is chosen and no staff was picked
            // in this session.
            if (!teamSelected) {
                formHelper.setAssignedToId(-1);
                formHelper.setAssignedToName(DASH_PLACEHOLDER);
            }
            formHelper.refreshAssignmentField();
        } else if (value instanceof ResSpace) {

            ResSpace space = (ResSpace) value;

            // Spaces and assets share the building id slot, and the resource type tells submitForm
            // which kind was chosen.
            formHelper.setBuildingId(space.getSpaceId());
            formHelper.setResourceType(space.getResourceType());
            formHelper.setSpaceName(space.getName());
            Log.e("spaceName", "" + space.getName());

        } else if (value instanceof ResAssets) {

            ResAssets asset = (ResAssets) value;

            formHelper.setBuildingId(asset.getAssetId());
            formHelper.setResourceType(asset.getResourceType());
            formHelper.setSpaceName(asset.getName());
            Log.e("assetsName", "" + asset.getName());
        }
    }


    /**
     * To present an intent chooser based on whether the preferred action is user specified or not.
     * @param requestCode :To identify which intent action to be taken
     * @param isFileRequest :Whether any file may be picked instead of capturing an image
     */
    private void launchImageSource(int requestCode, boolean isFileRequest) {
        final List<Intent> cameraIntents = new ArrayList<>();
        Intent modeOfImageCapture;

        // Only the before and after image requests open the camera; the general attachment grid
        // and file fields browse any content type.
        if (requestCode != 1116 && !isFileRequest) {
            modeOfImageCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            modeOfImageCapture = new Intent(Intent.ACTION_GET_CONTENT);
            modeOfImageCapture.setType("*/*");
            // setDataAndType sets the type again together with a data uri pointing at the download
            // cache directory path.
            modeOfImageCapture.setDataAndType(Uri.parse(Environment.getDownloadCacheDirectory().getPath()), "*/*");
            modeOfImageCapture.addCategory(Intent.CATEGORY_OPENABLE);
        }

        // If no app handles the intent, no extra targets are added and the chooser offers only the
        // image picker.
        if (modeOfImageCapture.resolveActivity(getPackageManager()) != null) {
            File file = null;
            try {
                // A fresh temp file is created for each launch, which also moves photoPath to it.
                file = createImageFile();
            } catch (IOException e) {
                reportError(appUtils.createErrorData(StatusFormActivity.class.getSimpleName(), e.toString()));
            }
            if (file != null) {
                // The authority is the package name plus ".com.cyvalix.mobile".
                // FileProvider.getUriForFile requires a provider declared with exactly that
                // authority.
                cameraUri = FileProvider.getUriForFile(this.getApplicationContext(), getApplicationContext().getPackageName() + ".com.cyvalix.mobile", file);

                PackageManager packageManager = getPackageManager();
                // Every app writes to the single file created above, so photoPath matches the
                // output of whichever app is chosen.
                List<ResolveInfo> listCam = packageManager.queryIntentActivities(modeOfImageCapture, 0);
                for (ResolveInfo res : listCam) {
                    String packageName = res.activityInfo.packageName;
                    // Each resolving app gets an explicit copy of the intent carrying the same
                    // output uri, so it appears as its own entry in the chooser.
                    final Intent intent = new Intent(modeOfImageCapture);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    intent.setComponent(new ComponentName(packageName, res.activityInfo.name));
                    intent.setPackage(packageName);

                    cameraIntents.add(intent);
                }
            }
        }

        // The chooser's base option is a plain image picker, and the per-app intents are added as
        // extra initial entries.
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_GET_CONTENT);

        Intent chooserIntent = Intent.createChooser(pickIntent, "Select Source");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
        // The result comes back under the same request code that was passed in.
        startActivityForResult(chooserIntent, requestCode);
    }

    /**
     * To save the captured bitmap to the Uri
     * @param inContext :The context
     * @param inImage   :The image object to be saved to Uri
     */
    public Uri saveBitmapToUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // MediaStore stores the bitmap as a new image titled "Title" and returns its content uri
        // as a string.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the file path stored for the given content uri
     * @param uri :The uri path to be processed for a given file
     * @return path :The path of the file, or null when the uri cannot be queried
     */
    public String getDataPath(Uri uri) {
        String[] column = {MediaStore.Images.Media.DATA};

        // All columns are queried and the DATA column of the first row is read; the cursor is
        // closed after reading.
        Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
        String path = null;

        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(column[0]);
            path = cursor.getString(columnIndex);
            cursor.close();
        }

        return path;
    }

    /**
     * Populates the fields from the data selected in the asset chooser
     * @param selectedAsset : the chosen asset
     */
    private void applyAssetDefaults(ResAssets selectedAsset) {
        //select the asset's site
        List<Long> sitesList = formHelper.getSiteIds();
        // Falls back to the first site when the asset's site id is not in the list.
        int sitePosition = 0;
        for (int i = 0; i < sitesList.size(); i++) {
            if (sitesList.get(i).longValue() == selectedAsset.getSiteId()) {
                sitePosition = i;
                break;
            }
        }
        // Selects the matched position in the site spinner, view 1126.
        formHelper.setSiteSpinnerSelection(1126, sitePosition, false);

        //fill in the asset's building
        if (selectedAsset.getBuildingId() > 0) {
            // The building name comes from the local DbHelper lookup and fills the field named
            // "number".
            String buildingName = buildingLookup.getBuildingById(selectedAsset.getBuildingId());
            formHelper.setTextByName("number", buildingName, false);
        }

        // picklist_5 gets the first option whose text contains the asset's ecmtype from its JSON
        // data, or the first option when none matches.
        List<String> sourceDefaultOptions = formHelper.getOptionsByName("picklist_5");
        //based on selected asset ecm type, set up default and select option
        JSONObject assetCategoryObj;
        try {
            assetCategoryObj = new JSONObject(selectedAsset.getDataObject());
            String selectedDefault = assetCategoryObj.optString("ecmtype");
            int sourceDefaultIndex = 0;

            for (int i = 0; i < sourceDefaultOptions.size(); i++) {
                if (sourceDefaultOptions.get(i).contains(selectedDefault)) {
                    sourceDefaultIndex = i;
                    break;
                }
            }
            formHelper.setPicklistSelection("picklist_5", sourceDefaultIndex, false);

            //SET THE CORRECT CHOICES FOR ENTRY CATAGORY BASED ON THE ECM TYPE
            List<String> entryCatagoryOptions = formHelper.getOptionsByName("picklist_6");
            // picklist_6 is cut down to a subset chosen by ecmtype. Every subset keeps options 0
            // and 57, so that list must hold at least 58 entries, or get throws
            // IndexOutOfBoundsException.
            List<String> newEntryCatagoryOptions = new ArrayList<>();

            // H1 and H2 select the same options, as do L1 and L2.
            if (selectedDefault.equalsIgnoreCase("H1")) {
                newEntryCatagoryOptions = new ArrayList<>();
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(0));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(1));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(2));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(3));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(4));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(5));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(6));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(57));
            } else if (selectedDefault.equalsIgnoreCase("H2")) {
                newEntryCatagoryOptions = new ArrayList<>();
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(0));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(1));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(2));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(3));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(4));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(5));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(6));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(57));
            } else if (selectedDefault.equalsIgnoreCase("H3")) {
                newEntryCatagoryOptions = new ArrayList<>();
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(0));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(7));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(8));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(9));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(10));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(57));
            } else if (selectedDefault.equalsIgnoreCase("H4")) {
                newEntryCatagoryOptions = new ArrayList<>();
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(0));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(11));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(12));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(13));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(57));
            } else if (selectedDefault.equalsIgnoreCase("H5")) {
                newEntryCatagoryOptions = new ArrayList<>();
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(0));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(14));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(15));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(16));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(57));
            } else if (selectedDefault.equalsIgnoreCase("H6")) {
                newEntryCatagoryOptions = new ArrayList<>();
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(0));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(17));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(18));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(19));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(20));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(21));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(22));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(23));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(24));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(25));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(26));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(57));
            } else if (selectedDefault.equalsIgnoreCase("H7")) {
                newEntryCatagoryOptions = new ArrayList<>();
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(0));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(27));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(28));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(29));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(30));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(57));
            } else if (selectedDefault.equalsIgnoreCase("H8")) {
                newEntryCatagoryOptions = new ArrayList<>();
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(0));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(31));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(32));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(33));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(34));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(35));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(36));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(37));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(57));
            } else if (selectedDefault.equalsIgnoreCase("H9")) {
                newEntryCatagoryOptions = new ArrayList<>();
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(0));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(38));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(39));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(40));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(41));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(42));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(43));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(44));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(45));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(57));
            } else if (selectedDefault.equalsIgnoreCase("H10")) {
                newEntryCatagoryOptions = new ArrayList<>();
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(0));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(46));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(47));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(48));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(57));
            } else if (selectedDefault.equalsIgnoreCase("H11")) {
                newEntryCatagoryOptions = new ArrayList<>();
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(0));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(49));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(50));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(51));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(57));
            } else if (selectedDefault.equalsIgnoreCase("L1")) {
                newEntryCatagoryOptions = new ArrayList<>();
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(0));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(52));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(57));
            } else if (selectedDefault.equalsIgnoreCase("L2")) {
                newEntryCatagoryOptions = new ArrayList<>();
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(0));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(52));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(57));
            } else if (selectedDefault.equalsIgnoreCase("R1")) {
                newEntryCatagoryOptions = new ArrayList<>();
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(0));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(53));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(57));
            } else if (selectedDefault.equalsIgnoreCase("others")) {
                newEntryCatagoryOptions = new ArrayList<>();
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(0));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(54));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(55));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(56));
                newEntryCatagoryOptions.add(entryCatagoryOptions.get(57));
            }

            // An ecmtype that matches no branch passes an empty list to the spinner.
            formHelper.setSpinnerOptions("picklist_6", newEntryCatagoryOptions);
        } catch (JSONException e) {
            reportError(appUtils.createErrorData(StatusFormActivity.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * Turns each lookupValues entry with a name and an id above zero into one parameter: default
     * fields as "<prefix><name>.id", others as "<prefix>data.<name>". For example, a default
     * "tenant" with id 42 gives "data.tenant.id" = "42"; entries at -1 or 0 are skipped.
     */
    private void appendLookupParams(Map<String, String> params, String dataStr) {
        if (lookupValues.size() > 0) {
            for (Iterator<String> iterator = lookupValues.keySet().iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                LookupValue value = lookupValues.get(key);
                if (value.name != null && value.lookupId > 0) {
                    if (value.defaultField) {
                        params.put(dataStr + value.name + ".id", value.lookupId + "");
                    } else {
                        params.put(dataStr + "data." + value.name, value.lookupId + "");
                    }
                }
            }
        }
    }

    /**
     * To launch the eSignature capture activity
     * @param field : The field for which eSignature is to be captured
     * @param fieldKey : the key for the selected field
     * @param viewId : the viewID of the view on which the user interacted
     */
    private void launchSignature(CustomFormFields field, String fieldKey, int viewId) {
        Intent eSignIntent = new Intent(this, ESignatureActivity.class);
        eSignIntent.putExtra("signViewId", viewId);
        eSignIntent.putExtra("esign_form_field", field);
        eSignIntent.putExtra("esign_field_key", fieldKey);
        // The view id, field and key go along so the 456 branch of onActivityResult can update the
        // same field.
        startActivityForResult(eSignIntent, 456);
    }
}
