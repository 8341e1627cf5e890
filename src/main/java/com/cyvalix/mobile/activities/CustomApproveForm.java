/*
 * Shows a work order's approve or reject step as a form built at run time, prefilled from the
 * approval record passed in the launching intent, and posts the user's choices to the server.
 * onCreate reads the extras, builds the fields through CustomFormView and seeds the selection
 * fields from the approval. onClick routes each tapped view by id to a chooser, picker, clear
 * action or the submit path. onActivityResult and onItemClick write the picked values back into
 * the shared id and name fields. submitForm flattens those fields and the form's own string values
 * into a "workorder.*" map, and uploadFormData sends it with the grid attachments through
 * ApproveRejectTask.
 */
package com.cyvalix.mobile.activities;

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
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.Approvals;
import com.cyvalix.mobile.modelClasses.Attachment;
import com.cyvalix.mobile.modelClasses.Building;
import com.cyvalix.mobile.modelClasses.CustomFormFields;
import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.cyvalix.mobile.modelClasses.Groups;
import com.cyvalix.mobile.modelClasses.Sites;
import com.cyvalix.mobile.modelClasses.Users;
import com.cyvalix.mobile.tasks.ApproveRejectTask;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CustomFormView;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.FileUtils;
import com.cyvalix.mobile.util.ProgressDialogHelper;
import com.cyvalix.mobile.util.DbHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class handles button and field taps, item picks and long presses on the attachment grid, so
 * the numeric view ids tested in these handlers must match the ids CustomFormView gives its
 * fields.
 */
public class CustomApproveForm extends BaseActivity implements View.OnClickListener, ItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Sent as the "id[0]" entry of every submission.
     */
    long workOrderId;
    /**
     * Read from the extras: 3 sets the message "Approved!", 4 sets "Rejected!", and any other
     * value leaves the message null.
     */
    long approvalState;
    /**
     * Zero means no urgency and is not submitted; the 1125 handler sets it to the spinner's
     * selected position.
     */
    int urgency;
    /**
     * A value of -1 marks "nothing chosen" for this id and for resourceId, and submitForm leaves
     * out the resource entries while resourceId is -1.
     */
    long mainSiteId = -1;
    long resourceId = -1;
    String mainSiteName;
    String resourceDisplayName;
    long organizationId3;
    String approvalStateMessage;
    String moduleName;
    String buttonName;
    Approvals approval;
    Uri photoUri;
    String comment = null;
    long siteId = -1;

    /**
     * Priority and category are only submitted when greater than zero, while the assignment ids
     * are submitted whenever they are not -1.
     */
    long priorityId = -1;
    long assignmentGroupId = -1;
    Button cancelButton;
    Button createButton;
    String currentPhotoUri;
    long assignedToId = -1;
    long categoryId = -1;
    /**
     * Taken from the "stateTransId" extra and always submitted.
     */
    long approvalTransitionId = -1;
    private final String className = CustomApproveForm.class.getSimpleName();
    CustomFormView formHelper;
    Bitmap capturedImage;
    AppUtils commonUtil = AppUtils.INSTANCE;
    PostErrorLog errorLogTask;
    String currentPhotoPath;
    /**
     * Both flags are reset to false each time the team/staff dialog opens. onItemClick uses them
     * to keep the other half of the assignment when it was picked in the same dialog session, and
     * clears it otherwise.
     */
    boolean userSelected = false;
    boolean groupSelected = false;

    /**
     * Shown in place of a group or user name when none is assigned.
     */
    private static String PLACEHOLDER_TEXT = "---";

    /**
     * Reads the "currentSite" value kept in AppDelegate and selects that site in the site spinner
     * (1126). Nothing changes when no value is stored or it is not positive, and position 0 is
     * used when the id is not in the spinner's list.
     */
    private void restoreSiteSelection() {
        long defaultSiteId = -1;
        if (AppDelegate.instance.getValue("currentSite") != null) {
            defaultSiteId = Long.parseLong(String.valueOf(AppDelegate.instance.getValue("currentSite")));
        }
        if (defaultSiteId > 0) {
            int selectedVal = 0;
            List<Long> ids = formHelper.getSiteIds();
            for (int pos = 0; pos < ids.size(); pos++) {
                if (ids.get(pos) == defaultSiteId) {
                    selectedVal = pos;
                    break;
                }
            }
            formHelper.setSiteSpinnerSelection(1126, selectedVal, false);
        }
    }

    /**
     * Asks for confirmation only when some field holds a value, and closes at once otherwise. The
     * Yes and No buttons are handled by listener objects that receive this activity.
     */
    private void confirmCancelForm() {
        if (formHelper.hasAnyValue()) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setMessage(getResources().getText(R.string.confirm_form_cancel));
            builder.setTitle(getResources().getText(R.string.cancel_form));
            builder.setPositiveButton(getResources().getText(R.string.yes), new CustomApproveDismissListener(this));
            builder.setNegativeButton(getResources().getText(R.string.no), new CustomApproveCancelListener(this));
            androidx.appcompat.app.AlertDialog alert = builder.create();
            alert.show();
        }
        else {
            this.finish();
        }
    }

    /**
     * Builds a chooser for picking an existing image (ACTION_GET_CONTENT) and adds one entry for
     * each app that handles ACTION_IMAGE_CAPTURE. pickCode comes back as the request code in
     * onActivityResult, which tells the image apart as attachment, before image or after image.
     */
    private void launchImagePicker(int pickCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<Intent> cameraIntents = new ArrayList<>();
        if (intent.resolveActivity(getPackageManager()) != null) {
            File file = null;
            // Camera entries are only added when the temp file could be created; a failure is
            // reported and the chooser then offers content sources only.
            try {
                file = createImageFile();
            } catch (IOException ioEx) {
                reportError(commonUtil.createErrorData(CustomApproveForm.class.getSimpleName(), ioEx.toString()));
            }
            if (file != null) {
                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws IllegalArgumentException.
                photoUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".com.cyvalix.mobile", file);
                PackageManager packageManager = getPackageManager();
                List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);

                // Gives each camera app its own explicit intent so that each one shows as a
                // separate entry in the chooser.
                for (ResolveInfo res : list) {
                    String packageName = res.activityInfo.packageName;
                    Intent cameraIntent = new Intent(intent);
                    ComponentName name = new ComponentName(packageName, res.activityInfo.name);
                    cameraIntent.setComponent(name);
                    cameraIntent.setPackage(packageName);
                    cameraIntents.add(cameraIntent);
                }
            }
        }
        Intent chooserIntent;
        Intent dataIntent = new Intent();
        dataIntent.setType("image/*");
        dataIntent.setAction(Intent.ACTION_GET_CONTENT);
        chooserIntent = Intent.createChooser(dataIntent, "Select Source");
        // With no camera app or no temp file, the array is empty and only the content sources are
        // listed.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
        startActivityForResult(chooserIntent, pickCode);
    }

    String attachmentCategory;
    /**
     * The date and time picked so far in showDateTimePicker, shared between its dialog callbacks.
     */
    int pickerYear, pickerMonth, pickerDay, pickerHour, pickerMinute;

    /**
     * Opens a date dialog on today's date, with a DatePickerListener given the calendar and the id
     * of the field to fill.
     */
    private void showDatePicker(int fieldId) {

        final Calendar c = Calendar.getInstance();
        DatePickerListener dateSetListener = new DatePickerListener(this, c, fieldId);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener, year, month, dayOfMonth);
        datePickerDialog.show();

    }

    /**
     * Shows a custom dialog with a DatePicker and a tappable time label. OK merges the picked date
     * with pickerHour and pickerMinute and writes the result into the field using
     * DateFilterUtil.dateTimePattern. The "now" button writes the current time and ignores the
     * picks.
     */
    private void showDateTimePicker(int fieldId) {
        Date d = new Date(System.currentTimeMillis());
        final Calendar c = Calendar.getInstance();
        c.setTime(d);
        pickerYear = c.get(Calendar.YEAR);
        pickerMonth = c.get(Calendar.MONTH);
        pickerDay = c.get(Calendar.DAY_OF_MONTH);

        pickerHour = c.get(Calendar.HOUR_OF_DAY);
        pickerMinute = c.get(Calendar.MINUTE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.date_time_picker, null);
        final TextView timePickerField = (TextView) dialogView.findViewById(R.id.time_selected);
        timePickerField.setTextColor(getResources().getColor(R.color.white));
        timePickerField.setText(CyvalixUtil.getTimeString(pickerHour, pickerMinute));


        timePickerField.setOnClickListener(v -> {
            // The final true requests a 24-hour time picker, and the chosen time also updates the
            // label text.
            new TimePickerDialog(CustomApproveForm.this, (view, hour, minute) -> {
                String timeval = CyvalixUtil.getTimeString(hour, minute);
                pickerHour = hour;
                pickerMinute = minute;
                timePickerField.setText(timeval);
            }, pickerHour, pickerMinute, true).show();
        });

        final DatePicker datePickerField = (DatePicker) dialogView.findViewById(R.id.datePicker);
        // Keeps the picker fields in step with the date control, though OK reads the date straight
        // from the control.
        datePickerField.init(pickerYear, pickerMonth, pickerDay, (dpView, syr, smnth, sday) -> {
            pickerYear = dpView.getYear();
            pickerMonth = dpView.getMonth();
            pickerDay = dpView.getDayOfMonth();
        });
        builder.setView(dialogView);
        builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {
            // Calendar and DatePicker both count months from 0, so the values pass through
            // unchanged. Seconds and milliseconds keep the values from when c was created; picking
            // 14 and 5 gives 14:05 plus the current seconds.
            c.set(Calendar.YEAR, datePickerField.getYear());
            c.set(Calendar.MONTH, datePickerField.getMonth());
            c.set(Calendar.DAY_OF_MONTH, datePickerField.getDayOfMonth());
            c.set(Calendar.HOUR_OF_DAY, pickerHour);
            c.set(Calendar.MINUTE, pickerMinute);
            long dateTime = c.getTimeInMillis();
            String selectedDate = AppUtils.INSTANCE.DateFormatter(dateTime, DateFilterUtil.dateTimePattern);
            formHelper.setTextById(fieldId, selectedDate);
            dialog.dismiss();
        });
        builder.setNegativeButton(getResources().getString(R.string.now), (dialog, which) -> {
            String selectedDate = AppUtils.INSTANCE.DateFormatter(System.currentTimeMillis(), DateFilterUtil.dateTimePattern);
            formHelper.setTextById(fieldId, selectedDate);
            dialog.dismiss();
        });

        builder.show();
    }

    /**
     * Collects the approval request into a flat string map. Example: priorityId 7 and assignedToId
     * -1 give "workorder.priority.id"="7" and no assignedTo entry.
     */
    public void submitForm() {

        try {
            Map<String, String> processmap = new HashMap<>();
            processmap.put("moduleName", "workorder");
            processmap.put("id[0]", workOrderId + "");
            processmap.put("approvalTransitionId", approvalTransitionId + "");


            if (priorityId > 0)
                processmap.put("workorder.priority.id", String.valueOf(priorityId));
            if (categoryId > 0)
                processmap.put("workorder.category.id", String.valueOf(categoryId));
            // Sends an empty resource name when locationName is null.
            if (resourceId != -1) {
                processmap.put("workorder.resource.id", String.valueOf(resourceId));
                processmap.put("workorder.resource.name", locationName != null ? locationName : "");
            }
            if (assignmentGroupId != -1)
                processmap.put("workorder.assignmentGroup.id", String.valueOf(assignmentGroupId));
            if (assignedToId != -1)
                processmap.put("workorder.assignedTo.id", String.valueOf(assignedToId));
            if (mainSiteId != -1)
                processmap.put("workorder.siteId", String.valueOf(siteId));
            if (urgency > 0)
                processmap.put("workorder.urgency.id", String.valueOf(urgency));

            // Copies every string value from the form's default field values as "workorder.<key>".
            // Because they are added after the entries above, a string under a matching key such
            // as "urgency.id" replaces the earlier value.
            JSONObject jsonMap = formHelper.getDefaultFieldValues();

            Iterator<String> keys = jsonMap.keys();
            while (keys.hasNext()) {
                String key = keys.next();

                // check if the value is String, if not skip it.
                if (!(jsonMap.get(key) instanceof String))
                    continue;

                // skip keys whose corresponding values are handled/lookups separately
                if (key.equals("resource") || key.equals("assignedTo") || key.equals("assignmentGroup"))
                    continue;

                processmap.put("workorder." + key, jsonMap.getString(key));
            }


            // Put after the loop, so the selected siteId is what is sent, even if the form held a
            // "siteId" string.
            processmap.put("workorder.siteId", String.valueOf(siteId));
            // A separate list of the grid attachments is passed on, so later changes to the
            // helper's list do not change this submission.
            ArrayList<FormAttachment> formAttachments = new ArrayList<>(formHelper.getGridAttachments());

            uploadFormData(processmap, formAttachments);

        } catch (JSONException e) {
            reportError(commonUtil.createErrorData(CustomApproveForm.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        } catch (Exception e) {
            reportError(commonUtil.createErrorData(CustomApproveForm.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * A touch that starts outside the focused EditText removes its focus and hides the soft
     * keyboard.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {


        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // Turning focusability off drops any focus the field got back after
                    // clearFocus, and turning it on again keeps the field editable on the next
                    // tap.
                    v.setFocusableInTouchMode(false);
                    v.setFocusable(false);
                    v.setFocusableInTouchMode(true);
                    v.setFocusable(true);
                }
            }
        }
        // The event is always passed on, so the tap still reaches the view that was touched.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Name shown in the location field (1110) and sent as the resource name.
     */
    String locationName;
    private Form form;

    /**
     * Used in onCreate to turn the approval's group and user ids into names.
     */
    DbHelper lookupUtil = DbHelper.INSTANCE;

    ProgressDialogHelper sharedHelper = ProgressDialogHelper.INSTANCE;

    /**
     * groupName and userName are shown together as "group/user" in field 1115.
     */
    String groupName = PLACEHOLDER_TEXT;
    String userName = PLACEHOLDER_TEXT;
    /**
     * Filled in onActivityResult; submitForm reads the attachments from the form helper's grid
     * instead.
     */
    List<FormAttachment> formAttachments = new ArrayList<>();
    List<Attachment> attachments = new ArrayList<>();
    /**
     * Creates an empty temp file in the app's external files folder named
     * "JPEG_<yyyyMMdd_HHmmss>_" plus a random part and ".jpg". Its path is stored for the camera
     * fallback in onActivityResult. When getExternalFilesDir returns null, createTempFile falls
     * back to the system temp folder.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(null);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        currentPhotoPath = image.getAbsolutePath();
        currentPhotoUri = "file:/" + image.getAbsolutePath();
        return image;
    }
    
    /**
     * Handles image results (1116, 1117, 1118) and location results (987); other request codes and
     * cancelled results only reach the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1117: after image, 1118: before image, 1116: attachment
        if ((requestCode == 1117 || 
                requestCode == 1118 ||
                requestCode == 1116)
                && resultCode == Activity.RESULT_OK) {
            long fileSize;//byte
            String path = null;
            // Only logged. It is true when no data intent came back or the file behind photoUri is
            // not empty.
            boolean isFromCamera = data == null || (photoUri != null && new File(photoUri.getPath()).length() > 0);
            Log.e("isFromCamera", String.valueOf(isFromCamera));
            // Finds the image path in this order: a content Uri resolved by FileUtils, then a
            // "data" thumbnail saved to the MediaStore and read back, then the temp file from
            // createImageFile.
            if (data != null && data.getData() != null) {
                try {
                    path = FileUtils.getPathFromUri(getApplicationContext(), data.getData());

                } catch (URISyntaxException ex) {
                    reportError(commonUtil.createErrorData(CustomApproveForm.class.getSimpleName(), ex.toString()));
                    ex.printStackTrace();
                }
            } else if (data != null && data.getExtras() != null) {
                Bitmap photo;
                photo = (Bitmap) data.getExtras().get("data");

                path = photo != null ? getRealPathFromUri(insertBitmapIntoMediaStore(getApplicationContext(), photo)) : null;
            }

            if (path == null) {
                path = currentPhotoPath;
                // For a plain file path, parsing as a Uri and taking getPath returns the same
                // path.
                String uriString = Uri.parse(path).getPath();
                File imgFile = new File(uriString);
                fileSize = imgFile.length();
            } else {
                File file = new File(path);
                fileSize = file.length();
            }

            Log.e("fileSize", String.valueOf(fileSize));
            // Example: "/x/IMG_1.jpg" gives the file name "IMG_1.jpg" and the extension "jpg"; a
            // path with no dot gives the whole path as the extension, because lastIndexOf returns
            // -1.
            String[] largeFileNameSplit = path.split("/");
            String fileName = largeFileNameSplit[largeFileNameSplit.length - 1];
            int i = path.lastIndexOf(".");
            String fileExt = path.substring(i + 1);

            // When FileUtils rejects the size, nothing is attached and only a toast is shown.
            if (FileUtils.isWithinSizeLimit(fileSize)) {
                // Loads the bitmap through the same three sources used for the path, in the same
                // order.
                if (data != null && data.getData() != null) {

                    Uri uri = data.getData();
                    Log.e("Intentdata", String.valueOf(data.getData()));
                    try {
                        capturedImage = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    } catch (IOException e) {
                        reportError(commonUtil.createErrorData(CustomApproveForm.class.getSimpleName(), e.toString()));
                        e.printStackTrace();
                    }

                } else if (data != null && data.getExtras() != null) {
                    capturedImage = (Bitmap) data.getExtras().get("data");
                } else {
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    capturedImage = BitmapFactory.decodeFile(currentPhotoPath, bmOptions);
                }
                // The request code sets the attachment type. Only 1116 also records an Attachment
                // with its time, size and module name. Each type is added with the MIME type
                // "image/jpeg", whatever the extension.
                if (requestCode == 1116) {
                    long timestamp = System.currentTimeMillis();
                    attachments.add(new Attachment(fileName, path, attachmentCategory, fileExt, timestamp, fileSize, moduleName, -1));
                    FormAttachment attachment = new FormAttachment(path, path, "image/jpeg", FormAttachment.Types.ATTACHMENT.getDescription());
                    formAttachments.add(attachment);
                    formHelper.addGridAttachment(requestCode, attachment);
                } else  if (requestCode == 1117) {
                    FormAttachment attachment = new FormAttachment(path, path, "image/jpeg", FormAttachment.Types.AFTER_IMAGE.getDescription());
                    formAttachments.add(attachment);
                    formHelper.addGridAttachment(requestCode, attachment);
                } else if (requestCode == 1118) {
                    FormAttachment attachment = new FormAttachment(path, path, "image/jpeg", FormAttachment.Types.BEFORE_IMAGE.getDescription());
                    formAttachments.add(attachment);
                    formHelper.addGridAttachment(requestCode, attachment);
                }
                
            } else {
                Toast.makeText(this, "File(s) size is greater than 10MB", Toast.LENGTH_SHORT).show();
            }
        }

        // Result of the location chooser started from onClick. The data intent is read without a
        // null check.
        if (requestCode == 987 && resultCode == Activity.RESULT_OK) {

            Bundle location = data.getExtras();
            mainSiteId = location.getLong("mainSiteId", -1);
            resourceId = location.getLong("resourceId", -1);
            locationName = location.getString("resourceName", "");

            formHelper.setTextById(1110, locationName);
            // Clears the team/staff ids, names and label, so a newly chosen location starts with
            // no assignee.
            groupName = "";
            userName = "";
            assignedToId = -1;
            assignmentGroupId = -1;
            formHelper.setTextById(1115, "");

        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Routes each tap by view id: the cancel and create buttons, then numbered form fields, and
     * finally date and date-time fields found through their CustomFormFields tag.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_button) {
            confirmCancelForm();
        } else if (id == 1112 || id == 1110) {
            // Opens the location chooser for the current site. Its result comes back under request
            // code 987.
            Intent intent = new Intent(CustomApproveForm.this, SpaceAssetChooserDialog.class);
            intent.putExtra("selectionType", "site_building");
            intent.putExtra("mainSiteId", siteId);
            intent.putExtra("mainSiteName", mainSiteName);
            intent.putExtra("resourceId", resourceId);
            intent.putExtra("respurceType", "SPACE");
            intent.putExtra("isFromWo", false);
            startActivityForResult(intent, 987);
        } else if (id == 1113 || id == 1115) {
            // Starts a new team/staff session, so onItemClick clears whichever half is not picked
            // again.
            groupSelected = false;
            userSelected = false;
            SelectionDialogFragment dialogFragment = new SelectionDialogFragment();
            int style = 0; // normal dialog style
            int theme = R.style.DialogFragmentTheme;
            dialogFragment.setStyle(style, theme);

            Bundle args = new Bundle();
            args.putString("selectionType", "team_staff");
            args.putLong("teamId", assignmentGroupId);
            args.putLong("staffId", assignedToId);
            args.putLong("siteId", mainSiteId);
            args.putLong("spaceId", resourceId);
            dialogFragment.setArguments(args);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(dialogFragment, "fragment_dialog");
            ft.commit();
        } else if (id == 1116) {
            launchImagePicker(1116);
        } else if (id == 1117) {
            launchImagePicker(1117);
        } else if (id == 1118) {
            launchImagePicker(1118);
        } else if (id == 1122) {
            showDatePicker(1122);
        } else if (id == 1123) {
            // Clears the date field 1122.
            formHelper.setTextById(1122, "");
        } else if (id == 1119) {
            Spinner selectSpinner = (Spinner) v;
            PrioritySpinnerAdapter adapter = (PrioritySpinnerAdapter) selectSpinner.getAdapter();
            // Takes the priority id from the adapter item at the spinner's selected position.
            priorityId = adapter.getItem(selectSpinner.getSelectedItemPosition()).getId();
        } else if (id == 1120) {
            String category = formHelper.getSelectedOption(v);
            categoryId = formHelper.getCategoryIdByName(category);
        } else if (id == 1125) {
            // The selected position itself is stored as the urgency value that gets submitted.
            urgency = formHelper.getSelectedPosition(v);
        } else if (id == 1126) {
            // A new site resets the location and the assignment, and blanks their labels (1110,
            // 1115).
            String siteName = formHelper.getSelectedLabel(v);

            siteId = formHelper.getSiteIdByName(siteName);
            mainSiteId = siteId;
            resourceId = -1;
            assignedToId = -1;
            assignmentGroupId = -1;
            locationName = "";
            groupName = "";
            userName = "";
            formHelper.setTextById(1115, "");

            formHelper.setTextById(1110, locationName);
        } else if (id == R.id.create_button) {

            // Submits only when every required field passes validation.
            if( formHelper.validateRequiredFields() )
                submitForm();
        } else {
            // Views with no tag, or a tag that is not a CustomFormFields, are ignored.
            if (v.getTag() != null) {
                if (v.getTag() instanceof CustomFormFields) {
                    Constants.FormFieldType fieldType = ((CustomFormFields) v.getTag()).getDisplayTypeEnum();
                    if ((fieldType == Constants.FormFieldType.DATETIME)) {
                        showDateTimePicker(v.getId());
                    } else if (fieldType == Constants.FormFieldType.DATE) {
                        showDatePicker(v.getId());
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom_approve_form);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The stored organizationId must be present; a missing value becomes "null" and
        // Long.parseLong throws NumberFormatException.
        organizationId3 = Long.parseLong(String.valueOf(AppDelegate.instance.getValue("organizationId")));
        LinearLayout formParent = (LinearLayout) findViewById(R.id.wo_form_parent);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        moduleName = bundle.getString("moduleName");
        String moduleActionStr = bundle.getString("title");
        buttonName = bundle.getString("buttonName");
        approvalState = bundle.getInt("approvalState");

        // The "approvals" parcel is read without a check and seeds all the selection fields below.
        approval = bundle.getParcelable("approvals");
        workOrderId = bundle.getLong("id");
        approvalTransitionId = bundle.getLong("stateTransId");

        if (approvalState == 3) {
            approvalStateMessage = "Approved!";
        } else if (approvalState == 4) {
            approvalStateMessage = "Rejected!";
        }

        setToolbarTitle(moduleActionStr);
        categoryId = approval.getCategoryId();
        priorityId = approval.getPriorityId();
        assignmentGroupId = approval.getAssignGroupId();
        // Names are looked up only for positive ids; otherwise the placeholder is shown.
        groupName = assignmentGroupId > 0 ? lookupUtil.getGroupById(assignmentGroupId) : PLACEHOLDER_TEXT;
        assignedToId = approval.getAssignedToId();
        userName = assignedToId > 0 ? lookupUtil.getUserById(assignedToId) : PLACEHOLDER_TEXT;
        // A negative urgency is treated as 0.
        urgency = approval.getUrgency() > 0 ? approval.getUrgency() : 0;
        siteId = approval.getSiteId();
        resourceId = approval.getResourceId();
        locationName = approval.getResourceName();
        siteId = approval.getSiteId();
        mainSiteId = siteId;

        // formHelper is only created when the intent carries a "form" parcel; the form's display
        // name then replaces the title from the extras.
        form = getIntent().getExtras().getParcelable("form");
        if (form != null) {
            formHelper = new CustomFormView(this, this, organizationId3);
            formHelper.addFormFields(formParent, form.getFields());
            setToolbarTitle(form.getDisplayName());

        }
        formHelper.setTextById(1110, locationName);
        // With no group and no user, the label reads "---/---".
        String groupUser = groupName+"/"+userName;
        formHelper.setTextById(1115, groupUser);
        formHelper.setSpinnerSelectionById(1125, (long) urgency);
        formHelper.setSpinnerSelectionById(1119, priorityId);
        formHelper.setSpinnerSelectionById(1120, categoryId);
        // Finds the approval's site in the spinner list and falls back to position 0. Unlike the
        // spinner calls above, which pass stored ids, the site spinner is given a list position.
        int sitePos = 0;
        List<Long> sites = formHelper.getSiteIds();
        for (int pos=0; pos<sites.size(); pos++) {
            if (sites.get(pos) == siteId) {
                sitePos = pos;
                break;
            }
        }
        formHelper.setSpinnerSelectionById(1126, (long) sitePos);

        createButton = (Button) findViewById(R.id.create_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);

        createButton.setText(buttonName);

        createButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Runs last, so a stored current site replaces the approval's site in the spinner.
        restoreSiteSelection();
    }

    /**
     * A long press on the attachment grid (1116) offers to delete the item at that position.
     * Returning false leaves the long click unconsumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == 1116) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setMessage(R.string.customform_del_dlg_msg);
            builder.setTitle(R.string.customform_del_dlg_title);
            builder.setPositiveButton(R.string.customform_del_dlg_delBtn, new DeleteFieldListener(this, position));
            builder.setNegativeButton(R.string.cancel, new CancelToastListener(this));
            androidx.appcompat.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's home arrow acts like Back, and other items go to the superclass.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }


    /**
     * Applies a picked item by its type. A Sites or Building sets the location, and a Users or
     * Groups sets the assignment; a null item is ignored.
     */
    @Override
    public void onItemClick(Object object, int type, int buildingId) {

        if (object == null) {
            return;
        }
        if (object instanceof Sites) {
            Sites siteSelected = (Sites) object;
            mainSiteId = siteSelected.getSiteId();
            locationName = siteSelected.getSiteName();
            siteId = siteSelected.getSiteId();
            resourceDisplayName = locationName;
            formHelper.setTextById(1110, locationName);
        } else if (object instanceof Building) {
            Building building = (Building) object;
            // For a building, mainSiteId holds the building's id and siteId holds the building's
            // site.
            mainSiteId = building.getId();
            locationName = building.getBuildingName();
            resourceDisplayName = locationName;
            siteId = building.getSiteId();
            formHelper.setTextById(1110, locationName);
        } else if (object instanceof Users) {
            // Selected user
            Users users = (Users) object;
            assignedToId = users.getOuid();
            userName = users.getName();
            userSelected = true;

            // Example: group "A" then user "B" in one session shows "A/B". Picking only user "B"
            // clears the group and shows "---/B".
            if (!groupSelected) {
                assignmentGroupId = -1;
                groupName = PLACEHOLDER_TEXT;
            }
            updateAssigneeLabel(groupName, userName, true);

        } else if (object instanceof Groups) {
            // Selected group
            Groups group = (Groups) object;
            // A group named "None" clears the group but still counts as picked for this session.
            if (!group.getGroup_name().equals("None")) {
                assignmentGroupId = group.getGroup_id();
                groupName = group.getGroup_name();
                groupSelected = true;
            } else {
                assignmentGroupId = -1;
                groupName = PLACEHOLDER_TEXT;
                groupSelected = true;
            }

            if (!userSelected) {
                assignedToId = -1;
                userName = PLACEHOLDER_TEXT;
            }

            updateAssigneeLabel(groupName, userName, true);
        }
    }


    /**
     * Posts the error details to the server when the network is available.
     *
     * @param errorDetail
     */
    void reportError(final String errorDetail) {
        if (!commonUtil.isNetworkAvailable()) {
            return;
        } else if (!commonUtil.isTaskRunning(errorLogTask)) {
            errorLogTask = new PostErrorLog(this, new EmptyApprovalCallback(this));
            errorLogTask.execute(errorDetail);
        }
    }

    /**
     * Writes the label into field 1115 from the group argument and the userName field, in the same
     * "group/user" form that onCreate uses.
     */
    private void updateAssigneeLabel(String group, String user, boolean isNotifyDataSet) {

        String groupUser = group+"/"+userName;
        formHelper.setTextById(1115, groupUser);

    }

    /**
     * Stores the bitmap in the MediaStore image collection under the title "Title" and returns the
     * content Uri from the returned string.
     */
    public Uri insertBitmapIntoMediaStore(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }
    /**
     * Returns the DATA column of the first row, or null when the query returns no cursor. The
     * cursor is closed after reading.
     */
    public String getRealPathFromUri(Uri tempUri) {
        Cursor cursor = getContentResolver().query(tempUri, null, null, null, null);
        String path = null;

        if (cursor != null) {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            path = cursor.getString(idx);
            cursor.close();
        }
        return path;
    }

    ApproveRejectTask formSubmitTask;
    /**
     * When offline, shows the no-network message and sends nothing. Otherwise starts an
     * ApproveRejectTask with ApprovalUpdateCallback, unless the previous submit is still running;
     * this keeps repeated taps from sending twice.
     */
    public void uploadFormData(Map<String, String> formDataMap, List<FormAttachment> formAttachments) {
        if (!commonUtil.isNetworkAvailable()) {
            commonUtil.showNoNetworkMessage(this);
            return;
        } else if (!commonUtil.isTaskRunning(formSubmitTask)) {
            formSubmitTask = new ApproveRejectTask(this, formDataMap, formAttachments, new ApprovalUpdateCallback(this));
            String[] params = {""};
            formSubmitTask.execute(params);
        }
    }
}
