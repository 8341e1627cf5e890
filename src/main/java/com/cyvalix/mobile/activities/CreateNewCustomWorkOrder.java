/*
 * Builds a work order or approval form, lets the user fill it in, and then sends it, queues it
 * offline or hands the values back to the caller. Intent extras set the form type and starting
 * form. onCreate builds the fields through CustomFormView, and applyLoadedForm installs a loaded
 * form and prefills it from an asset or approval. onClick routes clicks on field views by view id
 * to pickers, choosers and list screens. Their results come back through onActivityResult or
 * onItemClick and are written into the shared formController and lookupSelections. submitForm
 * flattens that state into workorder.* parameters and picks the send, offline save or return path
 * from the form type and network state.
 */
package com.cyvalix.mobile.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.Fragments.SelectionDialogFragment;
import com.cyvalix.mobile.adapters.PrioritySpinnerAdapter;
import com.cyvalix.mobile.activities.custom_modules.controller.ListSelectionActivity;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.tasks.AddWorkorderTask;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.api.WorkorderFormApi;
import com.cyvalix.mobile.modelClasses.Approvals;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.modelClasses.Attachment;
import com.cyvalix.mobile.modelClasses.Building;
import com.cyvalix.mobile.modelClasses.CustomFormFields;
import com.cyvalix.mobile.modelClasses.FView;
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
import com.cyvalix.mobile.modelClasses.offline.OForm;
import com.cyvalix.mobile.offline.tasks.SaveWorkOrderTask;
import com.cyvalix.mobile.offline.tasks.LoadAllTask;
import com.cyvalix.mobile.tasks.FetchWorkorderForm;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CustomFormView;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.FileUtils;
import com.cyvalix.mobile.util.DbHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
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
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateNewCustomWorkOrder extends BaseActivity implements View.OnClickListener, ItemClickListener, AdapterView.OnItemLongClickListener {
  private final String TAG = CreateNewCustomWorkOrder.class.getSimpleName();

  /**
   * Set by onItemClick when a user or a group is picked in the team/staff dialog, and reset each
   * time that dialog opens. Together they decide whether picking one half of the assignment clears
   * the other half.
   */
  boolean userSelected = false;
  boolean groupSelected = false;
  Toolbar toolbar2;
  Spinner formSpinner;

  ArrayAdapter<String> formAdapter;
  private View.OnTouchListener spinnerTouchListener;
  /**
   * Placeholder for an unset group or user. For example, an approval with no group and no user is
   * shown as ---/---.
   */
  private static String EMPTY_VALUE = "---";
  Button createButton, cancelButton;

  String lastValue = null;
  int dateYear, dateMonth, dateDay;
  int dateHour, dateMinute;
  /**
   * photoFileUri and photoPath are set together by createImageFile. photoPath is saved across
   * recreation and is the image source when a camera result carries no data.
   */
  String photoFileUri;
  String photoPath;

  String moduleName;
  String formName;
  long moduleId;
  Approvals approvals;
  Asset asset;
  ResAssets resAsset;
  Form form;
  CustomFormView formController;
  List<Attachment> attachments = new ArrayList<>();
  FetchWorkorderForm formLoadTask;
  ProgressBar progressBar;
  private LinearLayout formContainer;
  String createdBy;
  String groupName;
  String groupDisplayName;
  AppUtils util = AppUtils.INSTANCE;
  DbHelper groupUtil = DbHelper.INSTANCE;
  TextView moduleNameText;
  Handler handler;
  PostErrorLog errorLogTask;

  /**
   * FileProvider Uri of the camera output file, given to camera apps as EXTRA_OUTPUT. It stays
   * null when no camera app resolves the capture intent.
   */
  Uri captureUri;
  AppDelegate appDelegate = AppDelegate.instance;
  AddWorkorderTask submitTask;
  ArrayList<Form> forms = new ArrayList<>();
  /**
   * Create is the default when the launch intent carries no FORM_BUILDER_TYPE extra.
   */
  Constants.FormType formType = Constants.FormType.WORKORDER_CREATE_FORM;
  /**
   * Static, so every instance shares one tracker; onCreate assigns it before submitForm can call
   * trackWorkOrderEvent.
   */
  private static Tracker tracker;
  Bitmap photoBitmap;
  /**
   * Lookup choices keyed by field name. handleLookupField creates entries, list-selection results
   * update them, and submitForm sends their ids.
   */
  HashMap<String, LookupSelection> lookupSelections = new HashMap<>();
  int noSelectionId = -99;
  String buttonName = "";
  /**
   * Cleared by readIntentExtras for edit and approval state forms.
   */
  boolean createMode = true;
  boolean isFromApproval = false;
  String approvalName = "";

  /**
   * Creates an empty, uniquely named .jpg in the app's external files directory; createTempFile
   * appends random digits to the JPEG_ timestamp prefix. The file's location is recorded in
   * photoPath and photoFileUri before any camera app writes to it.
   */
  private File createImageFile() throws IOException {
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    String imageFileName = "JPEG_" + timeStamp + "_";
    File storageDir = getExternalFilesDir(null);

    File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);

    photoPath = imageFile.getAbsolutePath();
    // Absolute paths start with a slash, so this yields file:/ followed by the full path, giving
    // two slashes in a row.
    photoFileUri = "file:/" + imageFile.getAbsolutePath();

    return imageFile;
  }

  /**
   * Copies launch extras into fields. Without any extras nothing is set, moduleName stays null and
   * the form type stays create.
   */
  private void readIntentExtras() {
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      if (extras.containsKey("FORM_BUILDER_TYPE")) {
        formType = (Constants.FormType) extras.get("FORM_BUILDER_TYPE");
      }
      if (extras.containsKey("asset")) {
        asset = extras.getParcelable("asset");
      }
      if (extras.containsKey("approvals")) {
        approvals = extras.getParcelable("approvals");
      }
      if (extras.containsKey("buttonName")) {
        buttonName = extras.getString("buttonName");
      }
      // moduleName is read whether or not the other keys exist. groupName and groupDisplayName
      // start as moduleName until applyLoadedForm replaces them with the loaded form's module
      // names.
      moduleName = extras.getString("moduleName");
      if (extras.containsKey("form")) {
        form = extras.getParcelable("form");
        // The form list is read only when a single form was passed as well; otherwise forms stays
        // the initial empty list.
        if (extras.containsKey("forms")) {
          forms = (ArrayList<Form>) extras.get("forms");
        }
        if (form != null) {
          formName = form.getDisplayName();
        }
      }
      groupName = moduleName;
      groupDisplayName = moduleName;
      if (formType == Constants.FormType.WORKORDER_EDIT_FORM || formType == Constants.FormType.APPROVAL_STATE_FORM) {
        createMode = false;
      }
      if (formType == Constants.FormType.APPROVAL_STATE_FORM) {
        // approvalName is read only when this flag is true, and applyLoadedForm then shows it as
        // the module label.
        isFromApproval = getIntent().getBooleanExtra("isFromApproval", false);
        if (isFromApproval) {
          approvalName = getIntent().getStringExtra("approvalName");
        }
      }
    }
  }

  /**
   * Selects the site spinner entry that matches the app-wide currentSite value. Nothing changes
   * when no positive site is stored. A stored site that is missing from getSiteIds falls back to
   * index 0, the first entry.
   */
  private void selectCurrentSite() {
    long currentSite = -1;
    if (appDelegate.getValue("currentSite") != null) {
      // The stored value goes through String.valueOf before parsing, so numbers and numeric
      // strings both work; a non-numeric value throws NumberFormatException.
      currentSite = Long.parseLong(String.valueOf(appDelegate.getValue("currentSite")));
    }

    if (currentSite > 0) {
      List<Long> siteIds = formController.getSiteIds();
      int siteIndex = 0;
      for (int i = 0; i < siteIds.size(); i++) {
        if (siteIds.get(i) == currentSite) {
          siteIndex = i;
          break;
        }
      }
      formController.setSiteSpinnerSelection(1126, siteIndex, false);
    }
  }

  /**
   * Prefills the form from the approval when this is an approval state form with approvals set,
   * and from the asset otherwise. The asset branch dereferences asset, so it must only be reached
   * with an asset present; applyLoadedForm enters it only in that case.
   */
  private void populateFromAssetOrApproval() {
    if (formType == Constants.FormType.APPROVAL_STATE_FORM && approvals != null) {
      long groupId = approvals.getAssignGroupId();
      // Group and user default to --- and are looked up only for positive ids.
      String group = EMPTY_VALUE;
      if (groupId > 0) {
        group = groupUtil.getGroupById(groupId);
      }

      long userId = approvals.getAssignedToId();
      String user = EMPTY_VALUE;
      if (userId > 0) {
        user = groupUtil.getUserById(userId);
      }

      // Urgency stays 0 unless the approval carries a positive value.
      long urgencyLevel = 0;
      if (approvals.getUrgency() > 0) {
        urgencyLevel = approvals.getUrgency();
      }

      formController.setTextById(1110, approvals.getResourceName());
      // Combined as group/user. For example, an approval with a group but no assignee shows the
      // group name followed by /---.
      String assignment = group + "/" + user;
      formController.setTextById(1115, assignment);
      formController.setSpinnerSelectionById(1125, urgencyLevel);
      formController.setSpinnerSelectionById(1119, approvals.getPriorityId());
      formController.setSpinnerSelectionById(1120, approvals.getCategoryId());

      // Picks the spinner index of the approval's site, or index 0 when that site is not listed.
      List<Long> siteIds = formController.getSiteIds();
      int siteIndex = 0;
      for (int i = 0; i < siteIds.size(); i++) {
        if (siteIds.get(i) == approvals.getSiteId()) {
          siteIndex = i;
          break;
        }
      }
      formController.setSpinnerSelectionById(1126, siteIndex);
    } else {
      // Same index search for the asset's site, followed by the asset name in the space field.
      List<Long> siteIds = formController.getSiteIds();
      int siteIndex = 0;
      for (int i = 0; i < siteIds.size(); i++) {
        if (siteIds.get(i) == asset.getSiteId()) {
          siteIndex = i;
          break;
        }
      }
      formController.setSiteSpinnerSelection(1126, siteIndex, false);

      formController.setTextById(1110, asset.getName());
    }
  }

  /**
   * Rebuilds the form UI for the current form. A new CustomFormView replaces the old one, so
   * values entered in a previously shown template are dropped. The form must be non-null here.
   */
  private void refreshFormView() {
    formController = new CustomFormView(this, this, moduleId);
    formName = form.getDisplayName();

    if (toolbar2 != null) {
      // With a single form the template spinner is hidden and the form name becomes the toolbar
      // title; with several forms the spinner is reset to its first entry.
      if (forms != null && forms.size() == 1) {
        formSpinner.setVisibility(View.GONE);
        toolbar2.setTitle(form.getDisplayName());
      } else {
        formSpinner.setSelection(0, false);
      }
    }

    // Removing old field views keeps fields of the previous template from staying on screen.
    if (formContainer.getChildCount() > 0) {
      formContainer.removeAllViews();
    }

    // Create and approval forms load their fields through loadFormFields; an edit form already
    // carries its fields in form.getFields().
    if (formType == Constants.FormType.WORKORDER_CREATE_FORM || formType == Constants.FormType.APPROVAL_STATE_FORM) {
      loadFormFields(formContainer, form);
    } else if (formType == Constants.FormType.WORKORDER_EDIT_FORM) {
      if (form != null) {
        formController.addFormFields(formContainer, form.getFields());
        moduleNameText.setText(form.getModuleDisplayName());
        moduleNameText.setVisibility(View.VISIBLE);
      }
    }
    // On the loading path the fields may not exist yet; applyLoadedForm calls selectCurrentSite
    // again after adding them.
    selectCurrentSite();
  }

  private void onCancelClicked() {
    // The discard prompt appears only outside edit mode and only when some field holds a value. In
    // all other cases the screen closes at once.
    if (formType != Constants.FormType.WORKORDER_EDIT_FORM && formController.hasAnyValue()) {
      androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
      alertDialog.setMessage(getResources().getText(R.string.close_custom_wo_prompt));

      alertDialog.setTitle(getResources().getText(R.string.close_custom_wo));
      alertDialog.setPositiveButton(getResources().getText(R.string.yes), new CreateWorkOrderDismissListener(this));
      alertDialog.setNegativeButton(getResources().getText(R.string.no), new CreateWorkOrderCancelListener(this));
      alertDialog.create().show();
    } else {
      finish();
    }
  }

  /**
   * Sends one analytics event. The category is fixed to workorder and the category argument
   * becomes the label, so submitForm's call sends Workorder Created as both action and label.
   */
  private void trackWorkOrderEvent(String category, String action) {
    tracker.setScreenName(CreateNewCustomWorkOrder.class.getSimpleName());
    Tracker tracker = this.tracker;
    HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
    builder.setCategory("workorder");
    builder.setAction(action);
    builder.setLabel(category);
    tracker.send(builder.build());
  }

  /**
   * Opens a chooser whose main entry picks any image through ACTION_GET_CONTENT. One explicit
   * capture intent per installed camera app is added as an initial intent. fieldId doubles as the
   * request code, so the result returns to onActivityResult as 1116, 1117 or 1118.
   */
  private void showImageSourceChooser(int fieldId) {
    List<Intent> intentList = new ArrayList<>();
    Intent pickIntent = new Intent();
    Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

    // Determine Uri of camera image to  save.
    if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
      File photoFile = null;
      try {
        photoFile = createImageFile();
      } catch (IOException ex) {
        String errorLog = util.createErrorData(CreateNewCustomWorkOrder.class.getSimpleName(), ex.toString());
        reportError(errorLog);
      }
      // Continue only if the File was successfully created
      if (photoFile != null) {
        // The authority is the package name plus a fixed suffix. getUriForFile throws
        // IllegalArgumentException unless it matches a FileProvider declared by the app.
        captureUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".com.cyvalix.mobile", photoFile);

        List<ResolveInfo> listCam = getPackageManager().queryIntentActivities(takePhotoIntent, 0);
        for (ResolveInfo res : listCam) {
          final String pack = res.activityInfo.packageName;
          final Intent intent = new Intent(takePhotoIntent);
          // Every camera app writes to the single file created above, so photoPath matches the
          // output of whichever app is chosen.
          intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
          // Binding each copy to one camera activity makes every camera app a separate entry in
          // the chooser.
          intent.setComponent(new ComponentName(pack, res.activityInfo.name));
          intent.setPackage(pack);
          intentList.add(intent);
        }
      }
    }

    pickIntent.setType("image/*");
    pickIntent.setAction(Intent.ACTION_GET_CONTENT);

    Intent chooserIntent = Intent.createChooser(pickIntent, "Select Source");
    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[intentList.size()]));

    startActivityForResult(chooserIntent, fieldId);
  }

  /**
   * Holds one lookup field's state: the name it posts under, the chosen record id (sent only when
   * positive), its display text, and whether it is a default field. The default-field flag changes
   * the key that submitForm writes.
   */
  class LookupSelection {
    String fieldName;
    long selectedId;
    String displayName;
    boolean defaultField;
  }

  /**
   * Starts ListSelectionActivity in lookup mode with request code 1019. The module name picks
   * MODULE_TYPE and the item class: 2 with ModuleData by default, 3 with PortalUser for requester,
   * and 4 with Tenant for tenant. It also picks the filters to send. The selected id, view id and
   * field name travel along so the result can be written back to the right field.
   */
  private void launchListSelection(String moduleName, int selectorId, long selectedId, String fieldName, int lookupModuleType, CustomFormFields formField) {
    Intent listSelectionIntent = new Intent(this, ListSelectionActivity.class);

    listSelectionIntent.putExtra("MODULE_TYPE", 2);
    listSelectionIntent.putExtra("TYPE", ModuleData.class);
    listSelectionIntent.putExtra("LOOKUP_MODULE_TYPE", lookupModuleType);

    if (moduleName.equals("requester")) {
      listSelectionIntent.putExtra("MODULE_TYPE", 3);
      listSelectionIntent.putExtra("TYPE", PortalUser.class);
    } else if (moduleName.equals("tenant")) {
      // Tenant lists are filtered only when a site is chosen. The site condition is left out for
      // fields flagged isSkipSiteFilter, and the building condition is added only for organization
      // id 320 with a building set.
      if (formController.getSiteId() != -1) {
        Filter filter = new Filter();
        if (!formField.isSkipSiteFilter())
          filter.setFilterValue("siteId", 36, new List[]{Collections.singletonList("" + formController.getSiteId())});
        if (formController.getBuildingId() > 0 && AppDelegate.instance.getOrganizationId().equals(String.valueOf(320))) {
          filter.setFilterValue("lookup", 38, new List[]{Collections.singletonList("" + formController.getBuildingId())});
        }
        listSelectionIntent.putExtra("FILTER", filter);
      }
      listSelectionIntent.putExtra("MODULE_TYPE", 4);
      listSelectionIntent.putExtra("TYPE", Tenant.class);
    } else if (moduleName.equals("building") || moduleName.equals("asset")) {
      if (formController.getSiteId() != -1) {
        Filter filter = new Filter();
        if (!formField.isSkipSiteFilter())
          filter.setFilterValue("siteId", 36, new List[]{Collections.singletonList("" + formController.getSiteId())});
        if (formController.getBuildingId() > 0 && moduleName.equals("asset") && AppDelegate.instance.getOrganizationId().equals(String.valueOf(320))) {
          filter.setFilterValue("space", 38, new List[]{Collections.singletonList("" + formController.getBuildingId())});
        }
        listSelectionIntent.putExtra("FILTER", filter);
      }
    } else if (moduleName.equals("tenantunit") && AppDelegate.instance.getOrganizationId().equals(String.valueOf(320))) {
      if (formController.getBuildingId() > 0) {
        Filter filter = new Filter();
        filter.setFilterValue("building", 38, new List[]{Collections.singletonList("" + formController.getBuildingId())});
        listSelectionIntent.putExtra("FILTER", filter);
      } else if (!formField.isSkipSiteFilter()) {
        // set site filter if no space filter
        Filter filter = new Filter();
        filter.setFilterValue("siteId", 36, new List[]{Collections.singletonList("" + formController.getSiteId())});
        listSelectionIntent.putExtra("FILTER", filter);
      }
    } else if (!formField.isSkipSiteFilter()) {
      Filter filter = new Filter();
      filter.setFilterValue("siteId", 36, new List[]{Collections.singletonList("" + formController.getSiteId())});
      listSelectionIntent.putExtra("FILTER", filter);
    }

    listSelectionIntent.putExtra("MODULE_TITLE_NAME", moduleName != null ? moduleName.toUpperCase() : moduleName);
    listSelectionIntent.putExtra("MODULE_NAME", moduleName);
    listSelectionIntent.putExtra("LOOK_UP", true);
    listSelectionIntent.putExtra("SELECTED_ITEM_ID", selectedId);
    listSelectionIntent.putExtra("lookUpViewId", selectorId);
    listSelectionIntent.putExtra("LOOKUP_NAME", fieldName);

    startActivityForResult(listSelectionIntent, 1019);
  }

  /**
   * The field text is parsed with DateFilterUtil.parseDate, and CreateWorkOrderDateSetListener
   * receives the calendar and view id to handle the chosen date.
   */
  private void showDatePicker(final int viewId) {
    Calendar calendar = Calendar.getInstance();
    Date today = calendar.getTime();

    String existingValue = formController.getTextById(viewId);
    if (!AppUtils.INSTANCE.isEmptyString(existingValue)) {
      today = DateFilterUtil.parseDate(existingValue);
    }
    calendar.setTime(today);

    // The dialog opens on the field's current value, or on today when the field is empty.
    DatePickerDialog.OnDateSetListener dateListener = new CreateWorkOrderDateSetListener(this, calendar, viewId);

    new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
  }

  /**
   * Shows a dialog with an inline DatePicker and a time label that opens a TimePickerDialog when
   * tapped. The dateYear to dateMinute fields hold the in-progress choice that the lambdas share.
   */
  private void showDateTimePicker(final int viewId) {
    long dateTime = System.currentTimeMillis();

    String existingValue = formController.getTextById(viewId);
    if (!AppUtils.INSTANCE.isEmptyString(existingValue)) {
      // A non-empty field is parsed with parseDateTime; otherwise the dialog starts from the
      // current time.
      dateTime = DateFilterUtil.parseDateTime(existingValue).getTime();
    }

    Date today = new Date(dateTime);
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(today);

    dateYear = calendar.get(Calendar.YEAR);
    dateMonth = calendar.get(Calendar.MONTH);
    dateDay = calendar.get(Calendar.DAY_OF_MONTH);

    dateHour = calendar.get(Calendar.HOUR_OF_DAY);
    dateMinute = calendar.get(Calendar.MINUTE);

    AlertDialog.Builder builder = new AlertDialog.Builder(this);

    final LayoutInflater inflater = getLayoutInflater();
    final View dialogLayout = inflater.inflate(R.layout.date_time_picker, null);

    final TextView tv = dialogLayout.findViewById(R.id.time_selected);
    tv.setTextColor(getResources().getColor(R.color.black));

    tv.setText(CyvalixUtil.getTimeString(dateHour, dateMinute));
    tv.setOnClickListener(view -> {
      // The time picker uses 24-hour mode and writes the chosen hour and minute back to the shared
      // fields and the label.
      new TimePickerDialog(this, (timePicker, hour, minute) -> {
        String timeString = CyvalixUtil.getTimeString(hour, minute);
        dateHour = hour;
        dateMinute = minute;
        tv.setText(timeString);
      }, dateHour, dateMinute, true).show();
    });

    DatePicker datePicker = dialogLayout.findViewById(R.id.datePicker);
    // The change listener keeps the shared date fields in step, while the OK button reads the
    // picker directly.
    datePicker.init(dateYear, dateMonth, dateDay, (datePickerObject, year, month, day) -> {
      dateYear = datePickerObject.getYear();
      dateMonth = datePickerObject.getMonth();
      dateDay = datePickerObject.getDayOfMonth();
    });

    builder.setView(dialogLayout);
    builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {

      // Only year, month, day, hour and minute are replaced. Seconds and milliseconds keep
      // whatever the parsed value or the current time had before formatting with dateTimePattern.
      calendar.set(Calendar.YEAR, datePicker.getYear());
      calendar.set(Calendar.MONTH, datePicker.getMonth());
      calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
      calendar.set(Calendar.HOUR_OF_DAY, dateHour);
      calendar.set(Calendar.MINUTE, dateMinute);

      long select = calendar.getTimeInMillis();

      formController.setTextById(viewId, AppUtils.INSTANCE.DateFormatter(select, DateFilterUtil.dateTimePattern));
      dialog.dismiss();
    });

    // The negative button fills in the current time and ignores whatever was picked in the dialog.
    builder.setNegativeButton(getResources().getString(R.string.now), (dialog, which) -> {
      formController.setTextById(viewId, AppUtils.INSTANCE.DateFormatter(System.currentTimeMillis(), DateFilterUtil.dateTimePattern));
      dialog.dismiss();
    });

    builder.show();
  }

  /**
   * Matches template names case-insensitively and falls back to the current form when no name
   * matches or forms is null.
   */
  private Form findFormByName(String formName) {
    Form targetForm = form;
    if (forms != null) {
      for (Form f : forms) {
        if (f.getName().equalsIgnoreCase(formName)) {
          targetForm = f;
          break;
        }
      }
    }
    return targetForm;
  }

  /**
   * Flattens the form into a map of request parameters, where later puts win on equal keys. A
   * default-field lookup named resource overwrites workorder.resource.id, custom values can
   * replace a non-default lookup of the same name, and an asset's site replaces the chosen site.
   * Every exception is reported and swallowed, so nothing is sent once one occurs.
   */
  public void submitForm() {
    try {
      // An asset pins the resource to the asset's id and name, replacing any space picked on the
      // form.
      if (asset != null) {
        formController.setBuildingId(Long.parseLong(asset.getId()));
        formController.setSpaceName(asset.getName());
      }
      Map<String, String> woParams = new HashMap<>();

      // The approval screen opens without a form (its fields are the account's approval form).
      if (form != null) woParams.put("workorder.formId", String.valueOf(form.getFormId()));

      if (formController.getPriorityId() > 0)
        woParams.put("workorder.priority.id", String.valueOf(formController.getPriorityId()));
      if (formController.getCategoryId() > 0)
        woParams.put("workorder.category.id", String.valueOf(formController.getCategoryId()));
      // The resource is sent only when it has both an id other than -1 and a non-empty name.
      if (formController.getBuildingId() != -1 && formController.getSpaceName() != null && formController.getSpaceName().length() > 0)
        woParams.put("workorder.resource.id", String.valueOf(formController.getBuildingId()));
      if (formController.getTicketTypeId() > 0)
        woParams.put("workorder.type.id", String.valueOf(formController.getTicketTypeId()));
      if (formController.getAssignmentGroupId() != -1)
        woParams.put("workorder.assignmentGroup.id", String.valueOf(formController.getAssignmentGroupId()));
      if (formController.getAssignedToId() != -1)
        woParams.put("workorder.assignedTo.id", String.valueOf(formController.getAssignedToId()));
      // The value sent is always getSiteId(), even when only the site filter id is set.
      if (formController.getSiteFilterId() != -1 || formController.getSiteId() != -1) {
        woParams.put("workorder.siteId", String.valueOf(formController.getSiteId()));
      }
      // The urgency value travels as getLookupId and is sent only when positive.
      if (formController.getLookupId() > 0) {
        woParams.put("workorder.urgency", String.valueOf(formController.getLookupId()));
      }
      JSONObject defaultFormValues = formController.getDefaultFieldValues();
      Iterator<String> defaultKeys = defaultFormValues.keys();
      while (defaultKeys.hasNext()) {
        String key = defaultKeys.next();
        // These three keys are not copied; their values go through the dedicated .id keys set
        // above.
        if (key.equals("resource") || key.equals("assignedTo") || key.equals("assignmentGroup"))
          continue;
        String val = defaultFormValues.getString(key);
        // Empty values are left out, so a blank field is never posted as an empty parameter.
        if (!AppUtils.INSTANCE.isEmptyString(val)) {
          woParams.put("workorder." + key, defaultFormValues.getString(key));
        }
      }

      if (lookupSelections.size() > 0) {
        Set<String> selectionKeys = lookupSelections.keySet();
        for (String key : selectionKeys) {
          LookupSelection lookupSelection = lookupSelections.get(key);
          // Only lookups with a name and a positive id are sent. A default field posts as
          // workorder.<name>.id and any other field as workorder.data.<name>; for example, a
          // custom lookup vendor with id 42 gives workorder.data.vendor=42.
          if (lookupSelection.fieldName != null && lookupSelection.selectedId > 0) {
            String prefix = "workorder.data.";
            if (lookupSelection.defaultField) {
              prefix = "workorder.";
              woParams.put(prefix+lookupSelection.fieldName + ".id", ""+lookupSelection.selectedId);
            }else {
              woParams.put(prefix + lookupSelection.fieldName, "" + lookupSelection.selectedId);
            }
          }
        }
      }

      JSONObject formValues = formController.getCustomFieldValues();
      Iterator<String> keys = formValues.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        if (!AppUtils.INSTANCE.isEmptyString(formValues.getString(key))) {
          woParams.put("workorder.data." + key, formValues.getString(key));
        }
      }

      // Approvals also get a top-level urgency key next to workorder.urgency.
      if (moduleName.equals("approval") && formController.getLookupId() > 0) {
        woParams.put("urgency", String.valueOf(formController.getLookupId()));
      }

      if (asset != null) {
        woParams.put("workorder.siteId", String.valueOf(asset.getSiteId()));
      }

      // A copy, so later changes in the controller's grid do not touch the list handed to the
      // task.
      List<FormAttachment> woAttachments = new ArrayList<>(formController.getGridAttachments());

      // In create mode work orders and approval requests are sent the same way.
      if (formType == Constants.FormType.WORKORDER_CREATE_FORM) {
        // Other modules in create mode send nothing, and the screen stays open.
        if (moduleName.equals("workorder") || moduleName.equals("approval")) {
          if (util.isNetworkAvailable()) {
            trackWorkOrderEvent("Workorder Created", "Workorder Created");
            Log.d(TAG, "WO Object created = " + defaultFormValues);
            submitWorkOrder(woParams, woAttachments);
          } else {
            saveWorkOrderOffline(defaultFormValues, woParams, woAttachments);
          }
        }
      } else if (formType == Constants.FormType.WORKORDER_EDIT_FORM || formType == Constants.FormType.APPROVAL_STATE_FORM) {
        // Edit and approval state forms hand their parameters and attachments back to the caller
        // as JSON strings with RESULT_OK. Offline, nothing happens and the screen stays open.
        if (util.isNetworkAvailable()) {
          Intent returnIntent = new Intent();
          returnIntent.putExtra("woParams", new Gson().toJson(woParams));
          returnIntent.putExtra("woAttachments", new Gson().toJson(woAttachments));
          setResult(RESULT_OK, returnIntent);
          finish();
        }
      }
    } catch (JSONException e) {
      String errorLog = util.createErrorData(CreateNewCustomWorkOrder.class.getSimpleName(), e.toString());
      reportError(errorLog);
      e.printStackTrace();
    } catch (Exception ex) {
      String errorLog = util.createErrorData(CreateNewCustomWorkOrder.class.getSimpleName(), ex.toString());
      reportError(errorLog);
      ex.printStackTrace();
    }
  }

  /**
   * On a touch-down outside the focused EditText's on-screen rectangle, this clears focus and
   * hides the keyboard. Normal dispatch still follows, so the tap also reaches its target.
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
          // Toggling focusability off and back on drops the focus while leaving the field
          // focusable for the next tap.
          v.setFocusableInTouchMode(false);
          v.setFocusable(false);
          v.setFocusableInTouchMode(true);
          v.setFocusable(true);
        }
      }
    }

    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1009 && resultCode == RESULT_OK) {
      FView selectedForm = data.getParcelableExtra("selected_view_obj");
      formName = selectedForm.getName();
      // The chosen template is matched by name, and refreshFormView then rebuilds the fields for
      // it.
      form = findFormByName(formName);

      // The toolbar spinner always holds only the name of the current template.
      formAdapter.clear();
      formAdapter.add(selectedForm.getDisplayName());
      formAdapter.notifyDataSetChanged();

      refreshFormView();
    }

    if ((requestCode == 1118 || requestCode == 1116 || requestCode == 1117) && resultCode == RESULT_OK) {
      String path = null;
      // isFromCamera is only logged (captureUri is null when no camera app was offered). The
      // branches below choose the image source from data instead.
      boolean isFromCamera = (data == null || captureUri != null && new File(captureUri.getPath()).length() > 0);
      Log.e("isFromCamera", String.valueOf(isFromCamera));
      // The image source is chosen in order: the content Uri in data, then a bitmap extra, then
      // photoPath.
      if (data != null && data.getData() != null) {
        try {
          path = FileUtils.getPathFromUri(getApplicationContext(), data.getData());
        } catch (URISyntaxException e) {
          String errorLog = util.createErrorData(CreateNewCustomWorkOrder.class.getSimpleName(), e.toString());
          reportError(errorLog);
          e.printStackTrace();
        }
        // A content Uri that cannot be resolved to a path shows an error and adds no attachment.
        if (path == null) {
          Toast.makeText(this, R.string.error_message, Toast.LENGTH_SHORT).show();
          return;
        }
      } else if (data != null && data.getExtras() != null) {
        Bundle bundle = data.getExtras();
        Bitmap bitmap = (Bitmap) bundle.get("data");
        // A bitmap extra is first stored in MediaStore, and the path of that new entry is read
        // back.
        path = bitmap != null ? getRealPathFromUri(saveBitmapToUri(getApplicationContext(), bitmap)) : null;
      }
      File imageFile;
      // When the result carries no data, the image is read from photoPath, the file behind
      // captureUri that every camera app was given.
      if (path == null) {
        path = photoPath;
        // For a plain absolute path, Uri.parse(...).getPath() returns the same path.
        String uriPath = Uri.parse(path).getPath();
        imageFile = new File(uriPath);
      } else {
        imageFile = new File(path);
      }
      long fileSizeInBytes = imageFile.length();
      Log.e("fileSize", String.valueOf(fileSizeInBytes));
      // Name and extension come from the path. For example, /files/JPEG_x_123.jpg gives name
      // JPEG_x_123.jpg and format jpg; a path without a dot gives the whole path as format,
      // because lastIndexOf returns -1.
      String[] parts = path.split("/");
      String name = parts[parts.length - 1];
      String format = path.substring(path.lastIndexOf(".") + 1);
      // Images over the limit set by FileUtils.isWithinSizeLimit are only reported in a toast and
      // nothing is added.
      if (FileUtils.isWithinSizeLimit(fileSizeInBytes)) {
        if (data != null && data.getData() != null) {
          Uri uri = data.getData();
          Log.e("Intentdata", String.valueOf(data.getData()));
          try {
            photoBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
          } catch (IOException e) {
            String errorLog = util.createErrorData(CreateNewCustomWorkOrder.class.getSimpleName(), e.toString());
            reportError(errorLog);
            e.printStackTrace();
          }
        } else if (data != null && data.getExtras() != null) {
          Bundle bundle = data.getExtras();
          photoBitmap = (Bitmap) bundle.get("data");
        } else {
          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inPreferredConfig = Bitmap.Config.ARGB_8888;

          photoBitmap = BitmapFactory.decodeFile(photoPath, options);
        }
        // Only 1116 also records an Attachment in attachments, with the current time in
        // milliseconds as its id. All three codes add a FormAttachment whose type follows the
        // request code, with the path as both name and path and image/jpeg as the MIME type.
        if (requestCode == 1116) {
          String woUploadFileId = String.valueOf(System.currentTimeMillis());
          Attachment attachment = new Attachment(name, path, createdBy, format, Long.valueOf(woUploadFileId), fileSizeInBytes, moduleName, -1);
          attachments.add(attachment);

          FormAttachment formAttachment = new FormAttachment(path, path, "image/jpeg", FormAttachment.Types.ATTACHMENT.getDescription());
          formController.addGridAttachment(requestCode, formAttachment);
        } else if (requestCode == 1117) {
          FormAttachment formAttachment = new FormAttachment(path, path, "image/jpeg", FormAttachment.Types.AFTER_IMAGE.getDescription());
          formController.addGridAttachment(requestCode, formAttachment);
        } else if (requestCode == 1118) {
          FormAttachment formAttachment = new FormAttachment(path, path, "image/jpeg", FormAttachment.Types.BEFORE_IMAGE.getDescription());
          formController.addGridAttachment(requestCode, formAttachment);
        }
      } else {
        Toast.makeText(this, "File(s) size is greater than 10MB", Toast.LENGTH_SHORT).show();
      }
    }

    if (requestCode == 987 && resultCode == RESULT_OK) {
      Bundle bundle = data.getExtras();
      // Values default to -1 or an empty string when the chooser leaves a key out.
      formController.setSiteFilterId(bundle.getLong("mainSiteId", -1));
      formController.setBuildingId(bundle.getLong("resourceId", -1));
      formController.setSpaceName(bundle.getString("resourceName", ""));
      // The respurceType key uses the same spelling as the intent built in onClick, and the two
      // must stay in step.
      formController.setResourceType(bundle.getString("respurceType", ""));
      // For moduleId 213 the chosen resource also prefills site, building and picklists.
      if (moduleId == 213) {
        resAsset = bundle.getParcelable("resource");
        if (resAsset != null) {
          prefillFromSiteAndBuilding(resAsset.getSiteId(), resAsset.getBuildingId(), resAsset.getDataObject());
        }
      }
      // A new resource clears the team and staff assignment, both ids and shown text.
      formController.setTextById(1110, formController.getSpaceName());
      formController.setAssignmentGroupName("");
      formController.setAssignedToName("");
      formController.setAssignmentGroupId(-1);
      formController.setAssignedToId(-1);
      formController.setTextById(1115, "");
    }

    if (requestCode == 1019 && resultCode == RESULT_OK) {
      // Null when the picker closed with nothing selected.
      Long selectedId = (Long) data.getSerializableExtra("SELECTED_ITEM_ID");
      String selectedName = data.getStringExtra("SELECTED_ITEM_NAME");
      int lookupViewId = data.getIntExtra("lookUpViewId", -1);
      String selectionName = data.getStringExtra("LOOKUP_NAME");

      // The field is updated only when handleLookupField already registered it and an item was
      // actually picked.
      if (lookupSelections.containsKey(selectionName) && selectedId != null) {
        LookupSelection lookupSelection = lookupSelections.get(selectionName);
        lookupSelection.selectedId = selectedId;
        lookupSelection.displayName = selectedName;

        String displayName = lookupSelection.displayName;
        // With no name, the id is shown instead; for example, id 42 shows as 42.
        if (AppUtils.INSTANCE.isEmptyString(displayName)) {
          displayName = "" + lookupSelection.selectedId;
        }

        formController.setTextById(lookupViewId, displayName);
      }

      if (selectionName.equals("resource") && AppDelegate.instance.getOrganizationId().equals(String.valueOf(320))) {
        // For this organization a new resource resets every other lookup selection
        Map<String, LookupSelection> tempLookupSelections = new LinkedHashMap<>();
        // Only the resource entry survives into the rebuilt map, and clearLookupFields then clears
        // the other lookup views.
        for (Map.Entry<String, LookupSelection> entry : lookupSelections.entrySet()) {
          if (entry.getKey().equals("resource")) {
            tempLookupSelections.put("resource", entry.getValue());
          } else {
            LookupSelection newLookupSelection = entry.getValue();
            newLookupSelection.selectedId = -1;
            newLookupSelection.fieldName = "";
            newLookupSelection.displayName = "";
          }
        }

        lookupSelections.clear();
        lookupSelections.putAll(tempLookupSelections);

        formController.clearLookupFields();
      }

      // A picked resource also becomes the building id used by the list filters and by submitForm.
      if (selectedId != null && selectionName != null && selectionName.equalsIgnoreCase("resource")) {
        formController.setBuildingId(selectedId);
      }
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Dispatches by view id. Field views carry their CustomFormFields in the tag, and fieldType is
   * that field's name; for untagged views, such as the two buttons, both stay null.
   */
  @Override
  public void onClick(View view) {
    CustomFormFields formField = null;
    String fieldType = null;
    if (view.getTag() != null && view.getTag() instanceof CustomFormFields) {
      formField = (CustomFormFields) view.getTag();
      fieldType = formField.getName();
    }
    switch (view.getId()) {
      case 1119: {
        Spinner spinner = (Spinner) view;
        PrioritySpinnerAdapter priorityAdapter = (PrioritySpinnerAdapter) spinner.getAdapter();
        int priorityIndex = spinner.getSelectedItemPosition();
        // The priority id is taken from the adapter item at the selected position, not from the
        // displayed text.
        formController.setPriorityId(priorityAdapter.getItem(priorityIndex).getId());
        break;
      }
      case 1120:
        String selectedText = formController.getSelectedText(view);
        formController.setCategoryId(formController.getCategoryIdByName(selectedText));
        break;

      case 1126: // site chooser
        String selectedLabel = formController.getSelectedLabel(view);
        formController.setSiteName(selectedLabel);
        formController.setSiteId(formController.getSiteIdByName(formController.getSiteName()));

        // A site change clears the space and the team/staff assignment unless the form disables
        // those fields. It always clears lookup fields, which launchListSelection filters by site.
        formController.setSiteFilterId(formController.getSiteId());
        boolean spaceFieldDisabled = false;
        boolean assignmentFieldDisabled = false;
        // The approval screen opens without a form; its fields are the account's approval form.
        if (form != null) for (CustomFormFields field : form.getFields()) {
          if (field.getDisplayTypeEnum() == Constants.FormFieldType.WOASSETSPACECHOOSER && field.isDisabled()) {
            spaceFieldDisabled = true;
          }
          if (field.getDisplayTypeEnum() == Constants.FormFieldType.TEAMSTAFFASSIGNMENT && field.isDisabled()) {
            assignmentFieldDisabled = true;
          }
        }
        if (!assignmentFieldDisabled) {
          formController.setAssignmentGroupId(-1);
          formController.setAssignedToId(-1);
          formController.setAssignmentGroupName("");
          formController.setAssignedToName("");
          formController.setTextById(1115, "");
        }

        if (!spaceFieldDisabled) {
          formController.setSpaceName("");
          formController.setTextById(1110, "");
          // The asset name comes back as disabled text and a resource asset's name as enabled
          // text. When both exist, the resource asset's text is written last and stays.
          if (asset != null) {
            formController.setTextByIdEnabled(1110, asset.getName(), false);
          }
          if (resAsset != null) {
            formController.setTextByIdEnabled(1110, resAsset.getName(), true);
          }
        }
        formController.clearLookupFields();
        break;
      case 1125: // urgency spinner
        formController.setUrgencyId(formController.getSelectedUrgency(view));
        break;
      case 1112:
      case 1110: { // space / asset chooser
        // Without a controller filter, the full space and asset chooser opens and returns as 987.
        // With a filter, the field acts as a lookup limited to building (filter 1) or asset
        // (filter 2).
        if (!formController.isFilterEnabled()) {
          Intent intent = new Intent(this, SpaceAssetChooserDialog.class);
          intent.putExtra("selectionType", "site_building");
          intent.putExtra("mainSiteId", formController.getSiteId());
          intent.putExtra("mainSiteName", formController.getSiteName());
          intent.putExtra("resourceId", formController.getBuildingId());
          intent.putExtra("respurceType", "SPACE");
          intent.putExtra("isFromWo", false);

          if (formController.isFilterEnabled()) {
            int filterVal = formController.getFilterValue();
            if (filterVal == 1) {
              intent.putExtra("showOnlySpaceTab", true);
            } else if (filterVal == 2) {
              intent.putExtra("showOnlyAssetTab", true);
            }
          }
          // For moduleId 213 only the asset tab is shown, and the site restriction is lifted with
          // -1.
          if (moduleId == 213) {
            intent.putExtra("showOnlyAssetTab", true);
            intent.putExtra("mainSiteId", -1);
          }
          startActivityForResult(intent, 987);
        } else {
          String filter = "";
          if (formController.isFilterEnabled()) {
            int filterVal = formController.getFilterValue();
            if (filterVal == 1) {
              filter = "building";
            } else if (filterVal == 2) {
              filter = "asset";
            }
          }

          // A filter value other than 1 or 2 leaves an empty module name, which takes the generic
          // site-filter branch of launchListSelection.
          handleLookupField(formField, fieldType, view.getId(), filter);
        }
        break;
      }
      case 1113:
      case 1115: { // team / staff assignment
        // Both flags are reset so onItemClick can tell which half of the assignment was picked in
        // this dialog session.
        userSelected = false;
        groupSelected = false;
        SelectionDialogFragment dlgFragment = new SelectionDialogFragment();
        dlgFragment.setStyle(0, R.style.DialogFragmentTheme);

        Bundle args = new Bundle();
        args.putString("selectionType", "team_staff");
        args.putLong("teamId", formController.getAssignmentGroupId());
        args.putLong("staffId", formController.getAssignedToId());
        // The current site filter and space go to the dialog along with the current team and
        // staff.
        args.putLong("siteId", formController.getSiteFilterId());
        args.putLong("spaceId", formController.getBuildingId());
        dlgFragment.setArguments(args);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(dlgFragment, "fragment_dialog");
        ft.commit();
        break;
      }
      case 1118:
        showImageSourceChooser(1118);
        break;
      case 1117:
        showImageSourceChooser(1117);
        break;
      case 1116:
        showImageSourceChooser(1116);
        break;
      case 1129: // ticket type spinner
        formController.setTicketTypeId(formController.getSelectedTicketTypeId(view));
        break;
      case R.id.cancel_button:
        onCancelClicked();
        break;
      case R.id.create_button: {
        // Nothing is submitted until validateRequiredFields passes.
        if (formController.validateRequiredFields()) {
          submitForm();
        }
        break;
      }

      default:
        if (view.getTag() != null && view.getTag() instanceof CustomFormFields) {
          Constants.FormFieldType fieldDisplayType = formField.getDisplayTypeEnum();
          if (fieldDisplayType == Constants.FormFieldType.DATETIME) {
            showDateTimePicker(view.getId());
          } else if (fieldDisplayType == Constants.FormFieldType.DATE) {
            showDatePicker(view.getId());
          } else if ((fieldDisplayType == Constants.FormFieldType.LOOKUP_SIMPLE && formField.getLookUpModuleName() == Constants.ReportGroupType.CUSTOM) || fieldDisplayType == Constants.FormFieldType.REQUESTER) {
            String lookupModuleName = formField.getLookUpName();
            handleLookupField(formField, fieldType, view.getId(), lookupModuleName);
          }
        }
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Extras are read before super.onCreate, so formType, form and moduleName are set for
    // everything that follows.
    readIntentExtras();
    super.onCreate(savedInstanceState);
    // Restoring photoPath after recreation lets a camera result still find its output file.
    if (savedInstanceState != null) photoPath = savedInstanceState.getString("photoPath");
    // moduleId takes the inherited organizationId, which the 213 checks elsewhere compare against.
    moduleId = organizationId;
    setContentView(R.layout.custom_wo_form);
    handler = new Handler(Looper.getMainLooper());
    toolbar2 = findViewById(R.id.toolbar);
    progressBar = findViewById(R.id.progressBar);
    String updateStringVal = getResources().getString(R.string.update);
    if (toolbar2 != null) {
      formSpinner = toolbar2.findViewById(R.id.spinner_nav);
      formSpinner.setVisibility(View.VISIBLE);
      setSupportActionBar(toolbar2);
      getSupportActionBar().setTitle("");

      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      toolbar2.setNavigationOnClickListener(new CreateWorkOrderBackClickListener(this));
    }
    moduleNameText = findViewById(R.id.moduleNameTxt);

    formContainer = findViewById(R.id.wo_form_parent);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    // With a form, refreshFormView builds its fields; without one, the full standard workorder or
    // approval form is built at once.
    if (form != null) {
      refreshFormView();
    } else {
      if (moduleName.equals("workorder")) {
        formController = new CustomFormView("WorkOrder_Form",this, this, moduleId);
        getSupportActionBar().setTitle(getResources().getString(R.string.create_new_workorder));
      } else if (moduleName.equals("approval")) {
        formController = new CustomFormView("Approval_Form",this, this, moduleId);
        getSupportActionBar().setTitle(getResources().getString(R.string.create_new_approval));
      }
      formController.addAllFields(formContainer);
    }

    createButton = findViewById(R.id.create_button);
    cancelButton = findViewById(R.id.cancel_button);

    if (formType == Constants.FormType.WORKORDER_EDIT_FORM) {
      createButton.setText(getResources().getString(R.string.update));
    } else if (formType == Constants.FormType.APPROVAL_STATE_FORM) {
      createButton.setText(updateStringVal);
      // Approval forms label the button with the buttonName extra, falling back to Update, and
      // hide the action bar.
      String buttonText = (getIntent().getExtras().containsKey("buttonName") ? getIntent().getExtras().getString("buttonName") : updateStringVal);
      createButton.setText(buttonText);
      getSupportActionBar().hide();
    }
    createButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);

    tracker = appDelegate.getTracker();

    //Create Spinner Data
    List<String> formNames = new ArrayList<>();
    // The spinner starts with a single entry: the current form's name, or Standard Form when there
    // is none.
    if (formName != null) {
      formNames.add(formName);
    } else {
      formNames.add("Standard Form");
    }
    formAdapter = new ArrayAdapter<>(this, R.layout.toolbar_spinner, formNames);
    formAdapter.setDropDownViewResource(R.layout.spinner_drop_down_list_item);

    //Create onTouchListener for the form spinner
    spinnerTouchListener = new CreateWorkOrderTouchListener(this);

    if (toolbar2 != null) {
      formSpinner.setAdapter(formAdapter);
      formSpinner.setOnTouchListener(spinnerTouchListener);
    }

    Tracker tracker = AppDelegate.instance.getTracker();

    tracker.setScreenName("WorkOrderAdd");
    tracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
    switch (parent.getId()) {
      case 1118:
      case 1117:
      case 1116:
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialog.setMessage(R.string.customform_del_dlg_msg);

        alertDialog.setTitle(R.string.customform_del_dlg_title);
        alertDialog.setPositiveButton(R.string.customform_del_dlg_delBtn, new DeleteItemListener(this, parent, position));
        alertDialog.setNegativeButton(R.string.cancel, new CancelOrderClickListener(this));
        alertDialog.create().show();
        break;
      default:
        break;
    }
    return false;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    switch (menuItem.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  public void onResume() {
    // Re-attaches the spinner touch listener that onStop removes.
    super.onResume();

    if (toolbar2 != null) {
      formSpinner.setOnTouchListener(spinnerTouchListener);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle state) {
    super.onSaveInstanceState(state);
    // The saved state is cleared after the base class has written it. A recreated activity
    // therefore rebuilds the form from the intent extras, and anything typed is lost. Only the
    // camera's output file, photoPath, is kept.
    state.clear();
    state.putString("photoPath", photoPath);
  }

  @Override
  public void onStop() {
    super.onStop();

    if (toolbar2 != null) {
      formSpinner.setOnTouchListener(null);
    }
  }

  /**
   * Wraps each form as an FView under the workorder module and wo_templates key, with the current
   * group names, and passes the list to ShowModuleViewsActivity in a bundle as all_views.
   */
  void launchTemplateSelector(ArrayList<Form> selectingForms) {
    ArrayList<FView> templates = new ArrayList<>();
    for (Form selectingForm : selectingForms) {
      FView template = new FView();
      template.setModuleName("workorder");
      template.setModuleKey("wo_templates");
      template.setName(selectingForm.getName());
      template.setDisplayName(selectingForm.getDisplayName());
      template.setGroupName(groupName);
      template.setGroupDisplayName(groupDisplayName);
      templates.add(template);
    }

    Intent woFormIntent = new Intent(this, ShowModuleViewsActivity.class);
    woFormIntent.putExtra("module_name", "workorder");
    woFormIntent.putExtra("module_key", "wo_templates");
    // The current form, if any, is passed so the chooser can mark it as selected. The result comes
    // back as 1009.
    if (this.form != null) woFormIntent.putExtra("selected_view_name", this.form.getName());
    woFormIntent.putExtra("view_title", getResources().getString(R.string.templates));
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("all_views", templates);
    woFormIntent.putExtra("bundle", bundle);

    startActivityForResult(woFormIntent, 1009);
  }

  /**
   * Finds or creates the LookupSelection for a field and opens the list screen with its current
   * id. A new selection reads the field value as JSON; for example, {"id":7,"name":"Lobby"} gives
   * id 7 and display name Lobby, and an empty value gives -1. If parsing fails or no id is
   * present, selectedId keeps the long default 0, which submitForm does not send.
   */
  private void handleLookupField(CustomFormFields formField, String fieldType, int viewId, String lookupModuleName) {

    LookupSelection lookupSelection = lookupSelections.get(formField.getName());

    if (lookupSelection == null) {
      lookupSelection = new LookupSelection();
      lookupSelection.fieldName = formField.getName();
      lookupSelection.defaultField = formField.isDefaultField();
      if (AppUtils.INSTANCE.isEmptyString(formField.getValue())) {
        lookupSelection.selectedId = -1;
        lookupSelection.displayName = "";
      } else {
        try {
          JSONObject value = new JSONObject(formField.getValue());
          if (value.has("id")) {
            lookupSelection.selectedId = value.optLong("id");
          }

          if (value.has("name")) {
            lookupSelection.displayName = value.optString("name");
          }

        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      // Stored under fieldType, which onClick sets to the field's name, so later lookups by field
      // name find it.
      lookupSelections.put(fieldType, lookupSelection);
    } else {
      // An existing selection keeps its id and display text; only the posted name is refreshed.
      lookupSelection.fieldName = formField.getName();
    }
    launchListSelection(lookupModuleName, viewId, lookupSelection.selectedId, lookupSelection.fieldName, formField.getLookupModuleType(), formField);
  }

  /**
   * Errors are dropped offline, and also while an earlier error post is still running.
   */
  private void reportError(String errorLog) {
    if (!util.isNetworkAvailable()) {
      return;
    } else {
      if (!util.isTaskRunning(errorLogTask)) {
        errorLogTask = new PostErrorLog(this, new CustomWorkOrderStringCallback(this));
        errorLogTask.execute(errorLog);
      }
    }
  }

  /**
   * A call while the previous AddWorkorderTask is still running is ignored, so repeated taps post
   * only once. Offline, only the no-network message is shown.
   */
  public void submitWorkOrder(Map<String, String> submitForm, List<FormAttachment> attachmentFiles) {
    if (!util.isNetworkAvailable()) {
      util.showNoNetworkMessage(this);
    } else {
      if (!util.isTaskRunning(submitTask)) {
        submitTask = new AddWorkorderTask(this, attachmentFiles, new CreateWorkOrderSaveCallback(this));
        submitTask.execute(submitForm, String.valueOf(0));
      }
    }
  }

  /**
   * Starts the save task and closes the screen right away, without waiting for the save to finish.
   */
  public void saveWorkOrderOffline(JSONObject workOrder, Map<String, String> woParams, List<FormAttachment> woAttachments) {
    new SaveWorkOrderTask(getApplicationContext(), woParams, woAttachments).execute();
    Toast.makeText(getApplicationContext(), "Your Work Order has been saved offline and will be synced once there is a stable internet connection.", Toast.LENGTH_SHORT).show();
    finish();
  }

  @Override
  public void onItemClick(Object selectedObject, int fieldType, int fieldId) {
    if (selectedObject == null) {
      return;
    }
    if (selectedObject instanceof Sites) {
      // A site also fills the space text with the site name.
      Sites site = (Sites) selectedObject;
      formController.setSiteFilterId(site.getSiteId());
      formController.setSpaceTypeName(site.getSiteName());
      formController.setSiteId(site.getSiteId());
      formController.setSpaceName(formController.getSpaceTypeName());
      formController.setTextById(1110, formController.getSpaceTypeName());
    } else if (selectedObject instanceof Building) {
      Building building = (Building) selectedObject;
      // A building's own site becomes the selected site.
      formController.setSiteFilterId(building.getSiteId());
      formController.setBuildingId(building.getId());
      formController.setSpaceTypeName(building.getBuildingName());
      formController.setSpaceName(formController.getSpaceTypeName());
      formController.setSiteId(building.getSiteId());

      formController.setTextById(1110, formController.getSpaceTypeName());

    } else if (selectedObject instanceof Users) {
      Users user = (Users) selectedObject;
      formController.setAssignedToId(user.getOuid());
      formController.setAssignedToName(user.getName());
      userSelected = true;
      if (!groupSelected) {
        formController.setAssignmentGroupId(-1);
        formController.setAssignmentGroupName(EMPTY_VALUE);
      }
      formController.refreshAssignmentField();
    } else if (selectedObject instanceof Groups) {
      Groups group = (Groups) selectedObject;
      if (!group.getGroup_name().equals("None")) {
        formController.setAssignmentGroupId(group.getGroup_id());
        formController.setAssignmentGroupName(group.getGroup_name());
        groupSelected = true;
      } else {
        formController.setAssignmentGroupId(-1);
        formController.setAssignmentGroupName(EMPTY_VALUE);
        groupSelected = true;
      }
      if (!userSelected) {
        formController.setAssignedToId(-1);
        formController.setAssignedToName(EMPTY_VALUE);
      }
      formController.refreshAssignmentField();
    } else if (selectedObject instanceof ResSpace) {
      // Spaces and assets set id, type and name but leave the shown text unchanged.
      ResSpace space = (ResSpace) selectedObject;
      formController.setBuildingId(space.getSpaceId());
      formController.setResourceType(space.getResourceType());
      formController.setSpaceName(space.getName());
      Log.e("spaceName", "" + space.getName());
    } else if (selectedObject instanceof ResAssets) {
      ResAssets assets = (ResAssets) selectedObject;
      formController.setBuildingId(assets.getAssetId());
      formController.setResourceType(assets.getResourceType());
      formController.setSpaceName(assets.getName());
      Log.e("assetsName", "" + assets.getName());
    }
  }

  /**
   * Inserts the bitmap into the MediaStore image collection with the title Title and parses the
   * returned string into a Uri.
   */
  public Uri saveBitmapToUri(Context context, Bitmap b) {

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
    String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), b, "Title", null);
    return Uri.parse(path);
  }

  /**
   * Reads the DATA column of the first row, and returns null when the query returns no cursor.
   */
  public String getRealPathFromUri(Uri uri) {
    String result;
    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
    if (cursor == null) {
      result = null;
    } else {
      cursor.moveToFirst();
      int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
      result = cursor.getString(idx);
      cursor.close();
    }
    return result;
  }

  /**
   * Offline, stored OForm records are loaded through LoadAllTask, with FormLoadCallback holding
   * the requested form. Online, quote forms are fetched by form id through WorkorderFormApi, and
   * all others by name through FetchWorkorderForm on the thread pool. An online request is skipped
   * while formLoadTask still runs.
   */
  private void loadFormFields(LinearLayout formParent, Form woForm) {
    if (!util.isNetworkAvailable()) {
      new LoadAllTask<>(this, OForm.class, new FormLoadCallback(this, woForm)).execute();
      return;
    }
    if (!util.isTaskRunning(formLoadTask)) {
      if (moduleName.equals("quote")) {
        WorkorderFormApi.getWorkorderForm(woForm.getFormId(), new WorkOrderFormCallback(this));
      } else {
        formLoadTask = new FetchWorkorderForm(this, new FormCallback(this));
        formLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, woForm.getName(), String.valueOf(-1));
      }
    }
  }

  /**
   * Installs a loaded form. It updates the module label, stores the form, adds its fields and then
   * prefills them. An asset uses prefillFromSiteAndBuilding for moduleId 213 and
   * populateFromAssetOrApproval otherwise. selectCurrentSite runs last, so a stored current site
   * replaces the site chosen by the prefill.
   */
  void applyLoadedForm(Form form) {
    if (form.getModuleDisplayName() != null) {
      groupName = form.getModuleName();
      groupDisplayName = form.getModuleDisplayName();

      moduleNameText.setVisibility(View.VISIBLE);
      moduleNameText.setText(groupDisplayName);
    }

    // The approval name overrides the module label set just above.
    if (formType == Constants.FormType.APPROVAL_STATE_FORM && isFromApproval) {
      moduleNameText.setVisibility(View.VISIBLE);
      moduleNameText.setText(approvalName);
    }

    this.form = form;

    formController.addFormFields(formContainer, form.getFields());
    if (asset != null) {
      if (moduleId == 213) {
        prefillFromSiteAndBuilding(asset.getSiteId(), asset.getBuildingId(), asset.getDataObject());
      } else {
        populateFromAssetOrApproval();
      }
    }
    if (formType == Constants.FormType.APPROVAL_STATE_FORM && approvals != null) {
      populateFromAssetOrApproval();
    }

    selectCurrentSite();
  }

  /**
   * Prefills from a resource. The site spinner is set by id, or to index 0 when the site is
   * absent, and the number text field gets the building name looked up by id. picklist_5 goes to
   * the first option containing the resource's ecmtype, and picklist_6 is narrowed to the options
   * for that type.
   */
  private void prefillFromSiteAndBuilding(long siteId, long buildingId, String resourceJson) {
    List<Long> siteIds = formController.getSiteIds();
    int siteIndex = 0;
    for (int i = 0; i < siteIds.size(); i++) {
      if (siteIds.get(i) == siteId) {
        siteIndex = i;
        break;
      }
    }
    formController.setSiteSpinnerSelection(1126, siteIndex, false);
    if (buildingId > 0) {
      String buildingName = groupUtil.getBuildingById(buildingId);
      formController.setTextByName("number", buildingName, false);
    }
    List<String> floors = formController.getOptionsByName("picklist_5");
    try {
      JSONObject resourceObj = new JSONObject(resourceJson);
      // optString returns an empty string when ecmtype is missing; every string contains it, so
      // floorIndex then stays 0.
      String ecmType = resourceObj.optString("ecmtype");
      int floorIndex = 0;
      for (int i = 0; i < floors.size(); i++) {
        if (floors.get(i).contains(ecmType)) {
          floorIndex = i;
          break;
        }
      }
      formController.setPicklistSelection("picklist_5", floorIndex, false);
      List<String> floorTypes = formController.getOptionsByName("picklist_6");
      List<String> updatedTypes = new ArrayList<>();
      // Each type keeps fixed option indexes that always start with 0 and end with 57, so
      // picklist_6 needs at least 58 options. For example, H3 keeps options 0, 7, 8, 9, 10 and 57.
      // H1 and H2 share one list, as do L1 and L2.
      if (ecmType.equalsIgnoreCase("H1")) {
        updatedTypes = new ArrayList<>();
        updatedTypes.add(floorTypes.get(0));
        updatedTypes.add(floorTypes.get(1));
        updatedTypes.add(floorTypes.get(2));
        updatedTypes.add(floorTypes.get(3));
        updatedTypes.add(floorTypes.get(4));
        updatedTypes.add(floorTypes.get(5));
        updatedTypes.add(floorTypes.get(6));
        updatedTypes.add(floorTypes.get(57));
      } else if (ecmType.equalsIgnoreCase("H2")) {
        updatedTypes = new ArrayList<>();
        updatedTypes.add(floorTypes.get(0));
        updatedTypes.add(floorTypes.get(1));
        updatedTypes.add(floorTypes.get(2));
        updatedTypes.add(floorTypes.get(3));
        updatedTypes.add(floorTypes.get(4));
        updatedTypes.add(floorTypes.get(5));
        updatedTypes.add(floorTypes.get(6));
        updatedTypes.add(floorTypes.get(57));
      } else if (ecmType.equalsIgnoreCase("H3")) {
        updatedTypes = new ArrayList<>();
        updatedTypes.add(floorTypes.get(0));
        updatedTypes.add(floorTypes.get(7));
        updatedTypes.add(floorTypes.get(8));
        updatedTypes.add(floorTypes.get(9));
        updatedTypes.add(floorTypes.get(10));
        updatedTypes.add(floorTypes.get(57));
      } else if (ecmType.equalsIgnoreCase("H4")) {
        updatedTypes = new ArrayList<>();
        updatedTypes.add(floorTypes.get(0));
        updatedTypes.add(floorTypes.get(11));
        updatedTypes.add(floorTypes.get(12));
        updatedTypes.add(floorTypes.get(13));
        updatedTypes.add(floorTypes.get(57));
      } else if (ecmType.equalsIgnoreCase("H5")) {
        updatedTypes = new ArrayList<>();
        updatedTypes.add(floorTypes.get(0));
        updatedTypes.add(floorTypes.get(14));
        updatedTypes.add(floorTypes.get(15));
        updatedTypes.add(floorTypes.get(16));
        updatedTypes.add(floorTypes.get(57));
      } else if (ecmType.equalsIgnoreCase("H6")) {
        updatedTypes = new ArrayList<>();
        updatedTypes.add(floorTypes.get(0));
        updatedTypes.add(floorTypes.get(17));
        updatedTypes.add(floorTypes.get(18));
        updatedTypes.add(floorTypes.get(19));
        updatedTypes.add(floorTypes.get(20));
        updatedTypes.add(floorTypes.get(21));
        updatedTypes.add(floorTypes.get(22));
        updatedTypes.add(floorTypes.get(23));
        updatedTypes.add(floorTypes.get(24));
        updatedTypes.add(floorTypes.get(25));
        updatedTypes.add(floorTypes.get(26));
        updatedTypes.add(floorTypes.get(57));
      } else if (ecmType.equalsIgnoreCase("H7")) {
        updatedTypes = new ArrayList<>();
        updatedTypes.add(floorTypes.get(0));
        updatedTypes.add(floorTypes.get(27));
        updatedTypes.add(floorTypes.get(28));
        updatedTypes.add(floorTypes.get(29));
        updatedTypes.add(floorTypes.get(30));
        updatedTypes.add(floorTypes.get(57));
      } else if (ecmType.equalsIgnoreCase("H8")) {
        updatedTypes = new ArrayList<>();
        updatedTypes.add(floorTypes.get(0));
        updatedTypes.add(floorTypes.get(31));
        updatedTypes.add(floorTypes.get(32));
        updatedTypes.add(floorTypes.get(33));
        updatedTypes.add(floorTypes.get(34));
        updatedTypes.add(floorTypes.get(35));
        updatedTypes.add(floorTypes.get(36));
        updatedTypes.add(floorTypes.get(37));
        updatedTypes.add(floorTypes.get(57));
      } else if (ecmType.equalsIgnoreCase("H9")) {
        updatedTypes = new ArrayList<>();
        updatedTypes.add(floorTypes.get(0));
        updatedTypes.add(floorTypes.get(38));
        updatedTypes.add(floorTypes.get(39));
        updatedTypes.add(floorTypes.get(40));
        updatedTypes.add(floorTypes.get(41));
        updatedTypes.add(floorTypes.get(42));
        updatedTypes.add(floorTypes.get(43));
        updatedTypes.add(floorTypes.get(44));
        updatedTypes.add(floorTypes.get(45));
        updatedTypes.add(floorTypes.get(57));
      } else if (ecmType.equalsIgnoreCase("H10")) {
        updatedTypes = new ArrayList<>();
        updatedTypes.add(floorTypes.get(0));
        updatedTypes.add(floorTypes.get(46));
        updatedTypes.add(floorTypes.get(47));
        updatedTypes.add(floorTypes.get(48));
        updatedTypes.add(floorTypes.get(57));
      } else if (ecmType.equalsIgnoreCase("H11")) {
        updatedTypes = new ArrayList<>();
        updatedTypes.add(floorTypes.get(0));
        updatedTypes.add(floorTypes.get(49));
        updatedTypes.add(floorTypes.get(50));
        updatedTypes.add(floorTypes.get(51));
        updatedTypes.add(floorTypes.get(57));
      } else if (ecmType.equalsIgnoreCase("L1")) {
        updatedTypes = new ArrayList<>();
        updatedTypes.add(floorTypes.get(0));
        updatedTypes.add(floorTypes.get(52));
        updatedTypes.add(floorTypes.get(57));
      } else if (ecmType.equalsIgnoreCase("L2")) {
        updatedTypes = new ArrayList<>();
        updatedTypes.add(floorTypes.get(0));
        updatedTypes.add(floorTypes.get(52));
        updatedTypes.add(floorTypes.get(57));
      } else if (ecmType.equalsIgnoreCase("R1")) {
        updatedTypes = new ArrayList<>();
        updatedTypes.add(floorTypes.get(0));
        updatedTypes.add(floorTypes.get(53));
        updatedTypes.add(floorTypes.get(57));
      } else if (ecmType.equalsIgnoreCase("others")) {
        updatedTypes = new ArrayList<>();
        updatedTypes.add(floorTypes.get(0));
        updatedTypes.add(floorTypes.get(54));
        updatedTypes.add(floorTypes.get(55));
        updatedTypes.add(floorTypes.get(56));
        updatedTypes.add(floorTypes.get(57));
      }
      // A type matching no branch, including an empty one, sets an empty option list.
      formController.setSpinnerOptions("picklist_6", updatedTypes);
    } catch (JSONException e) {
      String errorLog = util.createErrorData(CreateNewCustomWorkOrder.class.getSimpleName(), e.toString());
      reportError(errorLog);
      e.printStackTrace();
    }
  }
}
