/*
 * Runs the prerequisite screen of one work order, which holds a photo card and a list of
 * prerequisite task sections. onCreate reads the arguments and looks up the work order in the
 * local database. onCreateView then builds both views, starts the photo fetch, and fills the task
 * list from the local content provider when prerequisites exist, or otherwise from a network
 * fetch. A captured or picked photo is checked against the size limit and uploaded by
 * PhotoUploadTask. Each upload that returns exactly one photo raises uploadedPhotoCount and
 * re-sends the task-editable flag through summaryListener. Task inputs are saved and queued for
 * sync when offline and posted when online, and deleting a photo first asks the user to confirm.
 */
package com.cyvalix.mobile.activities.prerequisite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Debug;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.cards2.PrerequisitesCard;
import com.cyvalix.mobile.activities.cards2.PrerequisitesView;
import com.cyvalix.mobile.activities.prereq.PrereqContainer;
import com.cyvalix.mobile.activities.prereq.PrereqFragment;
import com.cyvalix.mobile.activities.tasks.TaskListFragment;
import com.cyvalix.mobile.activities.tasks.TaskListView;
import com.cyvalix.mobile.activities.tasks.WorkorderTaskSubItem;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryListener;
import com.cyvalix.mobile.Database.ProviderUris;
import com.cyvalix.mobile.offline.tasks.SaveDataSyncTask;
import com.cyvalix.mobile.tasks.DeletePrereqPhoto;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.tasks.PostTaskInputValueTask;
import com.cyvalix.mobile.tasks.PrereqPhotosTask;
import com.cyvalix.mobile.tasks.TaskListTask;
import com.cyvalix.mobile.modelClasses.PrereqPhoto;
import com.cyvalix.mobile.modelClasses.TaskSections;
import com.cyvalix.mobile.modelClasses.WorkorderTask;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.database.LocalNewDatabase;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.FileUtils;
import com.cyvalix.mobile.util.MultipartRequest;
import com.cyvalix.mobile.util.ProgressDialogHelper;
import com.cyvalix.mobile.util.DbHelper;
import com.cyvalix.mobile.modelClasses.offline.ODataTypes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each of the four listener interfaces routes its events back into this fragment, and many of the
 * task-list callbacks have empty bodies.
 */
public class WOPrerequisiteFragment extends Fragment implements PrereqContainer.Listener, TaskListView.Listener, WorkorderTaskSubItem.TaskActionListener, PrerequisitesView.PrerequisitesListener {
    private static final String logTag = WOPrerequisiteFragment.class
        .getSimpleName();
    
    /**
     * Created in onCreateView; it hosts the photo card and the prerequisite task list as two item
     * views.
     */
    PrereqContainer prereqFragmentView = null;
    /**
     * Null until onCreateView runs, so loadPrerequisites, onViewStateRestored and
     * onSaveInstanceState all depend on the view having been created first.
     */
    TaskListView prereqController;
    /**
     * The photo card; PhotoUploadTask adds each photo the server returns to it.
     */
    PrerequisitesView taskView;
    /**
     * Null when the local DAO has no row for the id, which is why readArguments and
     * updateEditableState guard against null.
     */
    Workorder workOrder;
    String moduleName;
    String accountId;
    /**
     * Read from the arguments and used as the parent id in provider queries, upload bodies, delete
     * bodies and sync records.
     */
    long workOrderId;
    private long assetId;
    private long openStatusId;
    private long closedStatusId;
    /**
     * Kept so that reportError can check whether a previous error post is still running before it
     * starts another.
     */
    PostErrorLog errorReportTask;
    String assetName;
    Bitmap photoBitmap;
    private PostTaskInputValueTask taskValueUpdateTask;

    private TaskListTask taskLoadTask;
    /**
     * FileProvider URI handed to the camera as EXTRA_OUTPUT; onActivityResult reads the length of
     * its file to compute isFromCamera.
     */
    Uri cameraUri;
    AppUtils appUtils = AppUtils.INSTANCE;
    private List<TaskSections> taskSections = new ArrayList<>();
    private List<WorkorderTask> workorderTasks = new ArrayList<>();

    DbHelper databaseUtils = DbHelper.INSTANCE;
    AppDelegate appDelegate = AppDelegate.instance;
    /**
     * photoPath is the absolute path of the latest temp image; it is written to the saved state
     * and read back in onCreate, so the camera fallback path survives recreation of the fragment.
     */
    String photoPath, photoFileUrl;
    private PrereqPhotosTask sectionLoadTask;
    private ProgressDialogHelper dialogUtils = ProgressDialogHelper.INSTANCE;
    boolean hasAsset = false;
    /**
     * onActivityResult handles only results that carry this request code.
     */
    private int cameraRequestCode = 1096;
    /**
     * Gets one entry for each photo that passes the size check, in the order the photos were
     * taken.
     */
    List<String> savedPhotoPaths = new ArrayList<>();
    /**
     * Copied from the work order in readArguments and read only by updateEditableState.
     */
    boolean prereqPhotoMandatory = false;
    /**
     * Raised by one for each upload whose response parses to exactly one photo;
     * updateEditableState compares it against 1.
     */
    int uploadedPhotoCount = 0;
    private DeletePrereqPhoto photoDeleteTask;
    /**
     * Stays null unless the attached context implements WorkorderSummaryListener.
     */
    WorkorderSummaryListener summaryListener;

    public WOPrerequisiteFragment() {}

    /**
     * createTempFile puts random characters between the prefix and the suffix, so two captures
     * within the same second still get distinct files. As a side effect, the method sets photoPath
     * and photoFileUrl to the new file.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The prefix has the form JPEG_yyyyMMdd_HHmmss_, taken from the device clock in the
        // default time zone.
        String imageFileName = "JPEG_" + timeStamp + "_";

        // Uses the app-specific external files directory; if that returns null,
        // File.createTempFile falls back to the system temp directory.
        File storageDir = getContext().getExternalFilesDir(null);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Stored before the camera launches so that onActivityResult can fall back to this file
        // when the result intent carries no path.
        photoPath = image.getAbsolutePath();
        photoFileUrl = "file:/"+image.getAbsolutePath();
        return image;
    }

    /**
     * Runs in onCreate and needs a non-null arguments bundle. workOrderId and the id used for the
     * DAO lookup come from the same key.
     */
    private void readArguments() {
        long id = getArguments().getLong("workOrderId");

        workOrder = LocalNewDatabase.getDatabase(getActivity()).getWorkOrderDao().getDataByID(id);

        accountId = AppDelegate.instance.getAuthToken();
        moduleName = getArguments().getString("moduleName");
        workOrderId = getArguments().getLong("workOrderId");
        assetId = getArguments().getLong("assetId");
        assetName = getArguments().getString("assetName");
        // Bundle.getLong returns 0 for a missing key, so a bundle without assetId leaves hasAsset
        // false.
        if(assetId >0){
            hasAsset = true;
        }
        openStatusId = appDelegate.getTicketStatusId("OPEN");
        closedStatusId = appDelegate.getTicketStatusId("CLOSED");
        // The mandatory-photo rule applies only when the work order was found locally.
        if(workOrder != null &&workOrder.isPrereqPhotoMandatory()){
            prereqPhotoMandatory= true;
        }
    }

    /**
     * Starts the camera only when some activity can handle ACTION_IMAGE_CAPTURE; otherwise the
     * call does nothing.
     */
    private void dispatchCameraIntent() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                File photoFile = null;

                // If the temp file cannot be created, the error is reported and no camera activity
                // is started.
                try {
                    photoFile = createImageFile();

                } catch (IOException ex) {
                    reportError(appUtils.createErrorData(WOPrerequisiteFragment.class.getSimpleName(), ex.toString()));
                    Log.i("WOPrerequisiteFragment", "IOException");
                }


                // If getUriForFile throws, the intent is still launched without EXTRA_OUTPUT, and
                // the camera then returns a thumbnail in the "data" extra, which onActivityResult
                // handles.
                if (photoFile != null) {
                    try {
                        // The authority must match a FileProvider declared for the app, or
                        // getUriForFile throws IllegalArgumentException.
                        cameraUri = androidx.core.content.FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".com.cyvalix.mobile", photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    } catch (IllegalArgumentException ex) {
                        reportError(appUtils.createErrorData(WOPrerequisiteFragment.class.getSimpleName(), ex.toString()));
                        ex.printStackTrace();
                    }
                    startActivityForResult(takePictureIntent, cameraRequestCode);
                }
            }

    }

    /**
     * The flag is sent as the string "true" or "false". It requires summaryListener, which is
     * assigned only when the attached context implements WorkorderSummaryListener.
     */
    final void updateEditableState(){
        // hide editable for tasks when mandatory photos are not uploaded
        if(prereqPhotoMandatory && uploadedPhotoCount <1 ){
            // For example, with mandatory photos and one upload counted, the first branch is
            // skipped, and status 0 then sends "true"; with status 1 neither branch runs and
            // nothing is sent.
            summaryListener.putData("wo_task_editable", "false");
        }
        else if (workOrder == null || workOrder.getPrerequestStatus() != 1) {
            // Photos alone do not unlock tasks whose prerequisites are still unanswered (status 1).
            summaryListener.putData("wo_task_editable", "true");
        }
    }

    /**
     * Error reports are dropped when offline, and also dropped (not queued) while an earlier
     * report is still running.
     */
    void reportError(String errorMessage) {
        if(!appUtils.isNetworkAvailable()){
            return;
        }
        if (!appUtils.isTaskRunning(errorReportTask)) {
            errorReportTask = new PostErrorLog(getContext(), new EmptyCallback(this));
            errorReportTask.execute(errorMessage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Rebuilds both lists for the work order from the content provider. Sections are sorted by
     * sequence number, tasks come in provider order, and both are filtered by prerequest = 1. It
     * must run after createPrereqView because it writes into prereqController.
     */
    public void loadPrerequisites() {
        taskSections = new ArrayList<>();
        workorderTasks.clear();
        Uri taskSectionUri = ProviderUris.taskSectionUri;
        String selection = "tst_parent_id = ? AND tst_prerequest = ? ";
        String arguments[] = new String[]{String.valueOf(workOrderId), String.valueOf(1)};
        String sortOrder = "tst_sequence_number ASC";
        // A null cursor leaves the section list empty; the view is still shown.
        android.database.Cursor cursor = databaseUtils.getcursor(taskSectionUri, null, selection, arguments, sortOrder);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                taskSections.add(new TaskSections().getTaskSectionFromCursor(cursor));
            }
            cursor.close();
        }
        Uri taskUri = ProviderUris.workorderTasksUri;
        selection = "task_parent_id = ? AND task_prerequest = ? ";
        arguments = new String[]{String.valueOf(workOrderId), String.valueOf(1)};
        sortOrder = null;
        // The task cursor goes through the same null check, so a missing provider result gives an
        // empty task list.
        android.database.Cursor taskCursor = databaseUtils.getcursor(taskUri, null, selection, arguments, sortOrder);
        if (taskCursor != null) {
            while (taskCursor.moveToNext()) {
                workorderTasks.add(new WorkorderTask().getTaskFromCursor(taskCursor));
            }
            taskCursor.close();
        }

        prereqController.showTaskSections(workOrderId, taskSections, workorderTasks, 0, moduleName, assetName, true, true);


    }

    @Override
    public void onSectionAdded(TaskSections section) {
    }

    /**
     * Only input type 2 carries the task's stored input time; other types send -1. The unit and
     * time arguments are ignored, and the value is always saved with isRemarks true.
     */
    @Override
    public void onInputSubmitted(WorkorderTask task, String value, int unit, int id, long time) {
        long inputTime = -1;
        if (task.getInputType() == 2) {
            inputTime = task.getInputTime();
        }
        updateTaskValue(task.getId(), value, true, inputTime, id, task.getReadingFieldId());

    }

    /**
     * prereqController is set in onCreateView, which the fragment lifecycle runs before
     * onViewStateRestored, so the restore call has a target.
     */
    @Override
    public void onViewStateRestored(android.os.Bundle bundle) {
        super.onViewStateRestored(bundle);
        prereqController.restoreState(bundle);
    }

    /**
     * The photo card is added first and the task list second. Creating the photo card also starts
     * the photo fetch, before either list is loaded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        prereqFragmentView = new PrereqFragment(inflater, container);
        prereqFragmentView.registerListener(this);
        prereqFragmentView.addItemView(createTaskView(inflater, container),false);
        prereqFragmentView.addItemView(createPrereqView(inflater, container),true);

        // With, for example, 3 locally stored prerequisites, the list comes from the provider at
        // once; with 0, a network fetch of every work order task is started instead.
        if(databaseUtils.getTotalPrerequistes(workOrderId) > 0) {
            loadPrerequisites();
        }else{
            loadWorkOrderTasks(workOrderId);
        }

        setHasOptionsMenu(true);
        return prereqFragmentView.getRootView();
    }

    /**
     * loadSections starts the asynchronous photo fetch, whose result goes to PrereqPhotoCallback.
     */
    private View createTaskView(LayoutInflater inflater, ViewGroup container) {
        taskView = new PrerequisitesCard(inflater, container);
        loadSections(workOrderId);
        taskView.registerListener(this);
        return taskView.getRootView();
    }

    private View createPrereqView(LayoutInflater inflater, ViewGroup container) {

        prereqController = new TaskListFragment(inflater, container, this,false);
        prereqController.registerListener(this);
        return prereqController.getRootView();
    }

    /**
     * Fetches every task of the work order through TaskListTask, and its result is delivered to
     * TaskListCallback.
     */
    private void loadWorkOrderTasks(long workOrderId) {
        String workOrderIdString = String.valueOf(workOrderId);
        // When offline, it returns without a fetch or any message, so the list stays empty.
        if (!appUtils.isNetworkAvailable()) {
            return;
        }
        // A fetch that is already running is not restarted.
        if (!appUtils.isTaskRunning(taskLoadTask)) {
            taskLoadTask = new TaskListTask(getContext(), new TaskListCallback(this));
            taskLoadTask.setFetchAll(true);
            taskLoadTask.execute("workordertask", workOrderIdString);
        }
    }

    /**
     * readArguments must run here, before onCreateView, because the views use workOrderId,
     * moduleName and assetName.
     */
    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        // Restoring photoPath keeps the temp-file fallback in onActivityResult working if the
        // fragment was recreated while the camera was open.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }

    }



    /**
     * Assumes the host menu has all six of these item ids; findItem returns null for any id that
     * is missing.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.wo_scan).setVisible(false);
        menu.findItem(R.id.wo_filter).setVisible(false);
        menu.findItem(R.id.wo_edit).setVisible(false);
        menu.findItem(R.id.wo_add_task).setVisible(false);
        menu.findItem(R.id.removeAllSelected).setVisible(false);
        menu.findItem(R.id.cancelSelection).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }


    /**
     * Unlike loadWorkOrderTasks, there is no offline early return here; the photo fetch starts
     * unless one is already running.
     */
    private void loadSections(long workOrderId) {
        String workOrderIdString = String.valueOf(workOrderId);
        appUtils.isNetworkAvailable();
        if (!appUtils.isTaskRunning(sectionLoadTask)) {
            sectionLoadTask = new PrereqPhotosTask(getContext(), new PrereqPhotoCallback(this));
            sectionLoadTask.execute(workOrderIdString);
        }
    }


    /**
     * Asks the user before deleting. The positive button gets the index and the photo through
     * DeletePhotoListener, and the negative button gets DialogCancelListener.
     */
    @Override
    public void onPhotoChanged(int index, PrereqPhoto prereqPhoto) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.delete_photo_confirm));
        builder.setTitle(getResources().getString(R.string.delete_photo));
        builder.setPositiveButton(getResources().getString(R.string.yes), new DeletePhotoListener(this,index,prereqPhoto));
        builder.setNegativeButton(getResources().getString(R.string.no), new DialogCancelListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Each reset starts a new camera capture, which creates a new temp file and updates photoPath.
     */
    @Override
    public void onPhotosReset() {
        dispatchCameraIntent();
    }

    /**
     * Finds a local file path from one of three sources, in this order: a content URI in the
     * result, a thumbnail bitmap in the extras, or the temp file from createImageFile. The size
     * check is applied to that path, and the photo is uploaded only if it passes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == cameraRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                String filePath = null;
                // isFromCamera is only logged; it does not affect which branch is taken.
                boolean isFromCamera = (data == null || (cameraUri != null && new File(cameraUri.getPath()).length() > 0L));
                Log.e("isFromCamera", String.valueOf(isFromCamera));

                // Content URIs, such as those from a picker, are turned into file paths by
                // FileUtils.
                if (data != null && data.getData() != null) {
                    try {
                        filePath = FileUtils.getPathFromUri(getContext(), data.getData());
                    } catch (URISyntaxException e) {
                        reportError(appUtils.createErrorData(WOPrerequisiteFragment.class.getSimpleName(), e.toString()));
                        e.printStackTrace();
                    }
                } else if (data != null && data.getExtras() != null) {
                    // The thumbnail is written to MediaStore and its path is read back; if that
                    // lookup yields null, the temp-file fallback below is used.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    filePath = bitmap != null ? getRealPathFromUri(saveBitmapToUri(getContext(),bitmap)) : null;
                }

                // Fall back to the file created for the camera output
                long fileSize;
                // The fallback expects photoPath to be set, either by createImageFile or from the
                // saved state.
                if(filePath == null){
                    filePath = photoPath;
                    // Uri.parse(...).getPath() on a plain absolute path returns the same path, so
                    // the length is read from the temp file.
                    String photoPathUri = Uri.parse(filePath).getPath();
                    fileSize = new File(photoPathUri).length();
                }
                else{
                    fileSize = new File(filePath).length();
                }

                Log.e("fileSize", String.valueOf(fileSize));

                // For example, "/a/b/JPEG_x_123.jpg" gives fileName "JPEG_x_123.jpg" and fileType
                // "jpg"; a path with no dot gives the whole path as fileType.
                String[] splitpath = filePath.split("/");
                String fileName = splitpath[splitpath.length - 1];
                String fileType = filePath.substring(filePath.lastIndexOf(".") + 1);
                // Files over the limit are neither uploaded nor recorded; the user only sees a
                // toast.
                if (FileUtils.isWithinSizeLimit(fileSize)) {

                    // The bitmap is chosen from the same source priority as the path: content URI,
                    // then extras thumbnail, then temp file.
                    if (data != null && data.getData() != null) {
                        Uri uri = data.getData();
                        Log.e("Intentdata", String.valueOf(data.getData()));
                        try {
                            photoBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(),
                                    uri);

                        } catch (IOException e) {
                            reportError(appUtils.createErrorData(WOPrerequisiteFragment.class.getSimpleName(), e.toString()));
                            e.printStackTrace();
                        }

                    } else if (data != null && data.getExtras() != null) {
                        photoBitmap = (Bitmap) data.getExtras().get("data");

                    } else {
                        // The temp file is decoded at full size in ARGB_8888.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        photoBitmap = BitmapFactory.decodeFile(photoPath, options);
                    }
                    // The upload sends the file at filePath, not photoBitmap.
                    uploadPhoto(filePath);


                    // The path is recorded as soon as the upload starts, whether or not the upload
                    // later succeeds.
                    savedPhotoPaths.add(filePath);
                } else {
                    Toast.makeText(getActivity(), "File(s) size is greater than 10MB", Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    /**
     * Inserts the bitmap into the MediaStore image collection with the title "Title" and returns
     * the content URI string parsed as a Uri.
     */
    public Uri saveBitmapToUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the MediaStore DATA column from the first row; a null cursor returns null, which makes
     * onActivityResult use photoPath.
     */
    public String getRealPathFromUri(Uri contentUri) {
        Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null, null);
        String path = null;

        if (cursor != null) {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            path = cursor.getString(column_index);
            cursor.close();
        }

        return path;
    }


    /**
     * The JSON fields become text parts and "file" is the multipart field name for the image; the
     * parameter shadows the photoPath field.
     */
    public void uploadPhoto(String photoPath) {
        JSONObject json = new JSONObject();
        try {
            json.put("parentId", workOrderId);
            json.put("module", "prerequisitephotos");
            // A new task is created for each photo, so several uploads can be in flight at once.
            PhotoUploadTask postFileUpload = new PhotoUploadTask();
            postFileUpload.execute(json.toString(), "file", photoPath);
        } catch (JSONException e) {
            reportError(appUtils.createErrorData(WOPrerequisiteFragment.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }

    }


    /**
     * As an inner class it reads and writes fragment fields directly. response, errorString and
     * prereqPhoto carry the background result to onPostExecute.
     */
    private class PhotoUploadTask extends AsyncTask<String, Void, String> {
        String response = null;
        String errorString = null;
        String postUrl = "/api/v2/photos/upload";
        PrereqPhoto prereqPhoto = null;

        @Override
        protected String doInBackground(String... params) {

            // When a debugger is attached, the background thread blocks until it is ready.
            if (Debug.isDebuggerConnected()){
                Debug.waitForDebugger();
            }

            // When offline, it returns null with errorString still null, so onPostExecute hides
            // the dialog and shows no toast.
            if (!appUtils.isNetworkAvailable()) {
                return response;
            }

            String fileUrlParams = params[1];
            String filePath = params[2];
            try {
                JSONObject jsonObject = new JSONObject(params[0]);

                MultipartRequest multipartRequest = new MultipartRequest(postUrl);

                // Every JSON key becomes a text part through optString; for example, parentId 42
                // is sent as "42".
                Iterator<?> keys = jsonObject.keys();

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    multipartRequest.addTextPart(key, jsonObject.optString(key));
                }

                // The file part is added only when both the field name and the path are non-empty.
                if (fileUrlParams.length() > 0 && filePath.length() > 0) {
                    multipartRequest.addFilePart(fileUrlParams, new File(filePath));
                }

                response = multipartRequest.execute();
                // Only a response that parses to exactly one photo counts; zero or several photos
                // leave both the card and the counter unchanged.
                List<PrereqPhoto> prereqPhotos = JsonParser.INSTANCE.parseWOPrereqPhotosList(response);
                if(prereqPhotos != null && prereqPhotos.size() ==1){
                    prereqPhoto = prereqPhotos.get(0);
                    uploadedPhotoCount++;
                }
                // The editable flag is re-sent after every request that completes, even when the
                // count did not change.
                updateEditableState();

            } catch (JSONException e) {
                reportError(appUtils.createErrorData(PhotoUploadTask.class.getSimpleName(), e.toString()));
                String error = e.getMessage();
                Log.e(logTag, "Error " + error);
                // Every failure sets the same generic message and returns null; prereqPhoto stays
                // null, so nothing is added to the card.
                errorString = getResources().getString(R.string.error_message);
                return null;
            } catch (IOException e) {
                reportError(appUtils.createErrorData(PhotoUploadTask.class.getSimpleName(), e.toString()));
                String error = e.getMessage();
                Log.e(logTag, "Error " + error);
                errorString = getResources().getString(R.string.error_message);
                return null;
            } catch (Exception e) {
                reportError(appUtils.createErrorData(PhotoUploadTask.class.getSimpleName(), e.toString()));
                String error = e.getMessage();
                Log.e(logTag, "Error " + error);
                errorString = getResources().getString(R.string.error_message);
                return null;
            }
            return response;
        }

        /**
         * The progress dialog shown here is hidden in onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogUtils.showProgressDialog(getActivity(), null, getResources().getString(R.string.uploading_image));
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // If the fragment is no longer attached to an activity, the UI updates are skipped.
            if (getActivity() == null) {
                return;
            }
            dialogUtils.hideProgressDialog();
            // The photo returned by the server is added to the card only after the upload
            // succeeds.
            if(prereqPhoto != null) {
                taskView.addPhoto(prereqPhoto);

            }
            if (errorString != null) {
                Toast.makeText(getContext(), errorString, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Builds a body of the form
     * {"taskContextList":[{"id":7,"inputValue":"ok","preRequest":true}]}. If a JSONException
     * occurs, the partly built object is still passed to saveTaskValue.
     */
    final void updateTaskValue(long taskId, String inputValue, boolean isRemarks, long startTime,
                               int position, long readingFieldId) {
        JSONObject updatetaskobj = new JSONObject();
        JSONArray taskContextList = new JSONArray();

        JSONObject updateObj = new JSONObject();
        try {
            // A value that appUtils treats as empty is sent as "".
            if(appUtils.isEmptyString(inputValue)){
                inputValue = "";
            }
            updateObj.put("id", taskId);
            updateObj.put("inputValue", inputValue);
            updateObj.put("preRequest",true);
            taskContextList.put(updateObj);
            updatetaskobj.put("taskContextList", taskContextList);
            Log.e("updatetaskobj",updatetaskobj.toString());

        } catch (JSONException e) {
            reportError(appUtils.createErrorData(WOPrerequisiteFragment.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }

        saveTaskValue(taskId, inputValue, updatetaskobj.toString(), isRemarks, startTime, position,readingFieldId);

    }

    /**
     * Offline, it saves the value locally, queues a TASK_INPUT_UPDATE sync record stamped with the
     * current time, and updates the list at once. Online, it posts the value with isRemarks as the
     * string "true" or "false". isRemarks, position and readingFieldId are used only in the online
     * branch.
     */
    private void saveTaskValue(long taskId, String inputValue, String postObject, boolean isRemarks, long startTime,
                               int position,long readingFieldId) {


        if (!appUtils.isNetworkAvailable()) {
            // Offline: store the value locally and queue it for sync
            appUtils.updateTaskValues(taskId, inputValue, 0, startTime, -1L);

            SaveDataSyncTask viewTask = new SaveDataSyncTask(getContext(), ODataTypes.TASK_INPUT_UPDATE,
                postObject,
                -1L, System.currentTimeMillis(), workOrderId);
            viewTask.execute();
            // The offline branch has no callback, so the list view is updated here right away.
            prereqController.updateTaskInput(taskId, inputValue, startTime, -1L);

        } else {
            // Online, each value is sent; execute runs the updates one after another, in order.
            taskValueUpdateTask = new PostTaskInputValueTask(getActivity(), new PrereqUpdateCallback(this, taskId,
                inputValue, startTime, position,readingFieldId));
            // There is no isTaskRunning check here, unlike the other tasks, so each submitted
            // value starts its own post, and the callback reports back with the task id, value and
            // position.
            taskValueUpdateTask.execute(postObject, String.valueOf(isRemarks));
        }

    }

    @Override
    public void onAttachmentClicked(WorkorderTask task, boolean isTapped, boolean isFilePresent) {

    }

    /**
     * The body carries the photo record id, the work order id and the photo id, and the index is
     * passed along to PrereqDeleteCallback.
     */
    void removePhotoRequest(int index, PrereqPhoto prereqPhoto) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", prereqPhoto.getId());
            json.put("parentId",workOrderId);
            json.put("photoId",prereqPhoto.getPhotoId());

            sendPhotoDelete(json.toString(),index);



        } catch (JSONException e) {
            reportError(appUtils.createErrorData(WOPrerequisiteFragment.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
    }


    /**
     * Offline, the user sees the no-network message; while a delete is already running, a new
     * request is dropped without notice.
     */
    private void sendPhotoDelete(String deleteObjString,int index) {
        if (!appUtils.isNetworkAvailable()) {
            appUtils.showNoNetworkMessage(getActivity());
        } else if (!appUtils.isTaskRunning(photoDeleteTask)) {
            photoDeleteTask = new DeletePrereqPhoto(getActivity(), new PrereqDeleteCallback(this,index));
            photoDeleteTask.execute(deleteObjString);
        }
    }

    /**
     * The time, cancel-time, section-close, remarks, status, refresh, attachment and section-added
     * callbacks have empty bodies, so these events do nothing on this screen.
     */
    @Override
    public void onTimeClicked(WorkorderTask task, int position) {


    }

    @Override
    public void onCancelTimeClicked(WorkorderTask task, int taskSectionPosition) {

    }

    @Override
    public void onSectionClosed(boolean isExpanded, long id, List<WorkorderTask> taskList) {

    }

    @Override
    public void onRemarksClicked(WorkorderTask task, int position) {

    }

    @Override
    public void onStatusClicked(WorkorderTask task,int pos) {

    }

    @Override
    public void onRefresh() {

    }


    /**
     * summaryListener must be set here before updateEditableState runs, because that method calls
     * it without a null check.
     */
    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        try {

            // The instanceof guard means the cast cannot throw. A context that is not a
            // WorkorderSummaryListener leaves summaryListener null.
            if(context instanceof WorkorderSummaryListener){
                summaryListener = (WorkorderSummaryListener) context;
            }
        } catch (ClassCastException e) {
            reportError(appUtils.createErrorData(WOPrerequisiteFragment.class.getSimpleName(), e.toString()));
            Log.e(WOPrerequisiteFragment.class.getSimpleName(), "Not a listener");
        }
    }

    /**
     * photoPath is read back in onCreate, and the task-list state is read back by restoreState in
     * onViewStateRestored.
     */
    @Override
    public void onSaveInstanceState(android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
        prereqController.saveState(outState);
    }
}
