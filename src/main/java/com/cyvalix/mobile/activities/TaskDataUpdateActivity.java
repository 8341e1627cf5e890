/*
 * Dialog-sized screen that records a task's before and after photos and remarks, then sends them
 * to the server or queues them for a later sync when offline. onCreate reads the task and display
 * flags from the intent, wires the two photo tiles and the buttons, and calls refreshTask to load
 * existing attachments. A tile tap starts the camera under request code 1001 (before) or 1002
 * (after) or opens a view/update dialog. onActivityResult rights the JPEG by its EXIF orientation,
 * checks its size and stores the path for that slot. submitUpdate then picks an offline save, an
 * upload, a remarks-only post or a plain close.
 */
package com.cyvalix.mobile.activities;

import androidx.core.content.FileProvider;
import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.Attachment;
import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.cyvalix.mobile.modelClasses.WorkorderTask;
import com.cyvalix.mobile.modelClasses.offline.OFile;
import com.cyvalix.mobile.tasks.AttachmentsListTask;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.tasks.PostTaskInputValueTask;
import com.cyvalix.mobile.tasks.UpdateTaskDataTask;
import com.cyvalix.mobile.offline.tasks.LoadFilesTask;
import com.cyvalix.mobile.offline.tasks.SaveDataSyncTask;
import com.cyvalix.mobile.offline.tasks.SaveFilesTask;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.FileUtils;
import com.cyvalix.mobile.util.ProgressDialogHelper;
import com.cyvalix.mobile.modelClasses.offline.ODataTypes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskDataUpdateActivity extends BaseActivity {
    Button cancelButton, confirmButton;
    LinearLayout beforeLayout, afterLayout;
    ProgressBar beforeProgress, afterProgress;
    ImageView beforeCameraIcon, afterCameraIcon;
    ImageView beforeImage, afterImage;
    EditText remarksInput;
    LinearLayout remarksLayout;
    RelativeLayout attachmentsLayout;
    private String module;
    private AttachmentsListTask attachmentsListTask;
    private UpdateTaskDataTask uploadTask;
    private PostTaskInputValueTask remarksTask;

    /**
     * createImageFile sets both paths to the newest temp file; captureImage calls it twice, so
     * both end up at the second file, the one handed to the camera.
     */
    private String cameraPhotoPath;
    private String pendingPhotoPath = "";

    /**
     * An empty image path means no new photo was taken for that slot; submitUpdate and
     * viewAttachment test for emptiness, not null.
     */
    boolean beforeChanged = false;
    boolean afterChanged = false;
    String beforeImagePath = "";
    String afterImagePath = "";
    private String initialRemarks = "";
    ProgressDialogHelper commonHelper = ProgressDialogHelper.INSTANCE;

    private boolean showRemarks = false, showAttachments = false;

    /**
     * Set to the number of photos in the current upload, for example 2 when both slots have new
     * photos, and copied into the returned task by finishWithTask.
     */
    int attachmentCount = 0;
    /**
     * Server-side attachments that viewAttachment opens by URL when the slot has no local photo;
     * onActivityResult clears each one once a local photo replaces it.
     */
    Attachment beforeAttachment = null, afterAttachment = null;
    WorkorderTask task = null;

    /**
     * Passed to SaveDataSyncTask with the offline update; stays -1 when the intent had no extras.
     */
    private long workorderId = -1;

    /**
     * createTempFile builds a name from the prefix JPEG_, the yyyyMMdd_HHmmss timestamp, an
     * underscore, a generated unique part and .jpg, in the app's external files directory. It
     * throws IOException if the file cannot be made.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                getExternalFilesDir(null)      /* directory */
        );

        cameraPhotoPath = image.getAbsolutePath();
        pendingPhotoPath = image.getAbsolutePath();

        return image;
    }

    /**
     * task must be set before this runs, because both branches read its id.
     */
    private void refreshTask() {
        // Offline, the files saved on the device for this task are loaded instead of the server
        // list, and the camera icons and spinners are shown together; the tile handlers ignore
        // taps while a spinner is visible.
        if (!AppUtils.INSTANCE.isNetworkAvailable()) {
            AppUtils.INSTANCE.showNoNetworkMessage(this);
            beforeCameraIcon.setVisibility(View.VISIBLE);
            afterCameraIcon.setVisibility(View.VISIBLE);
            beforeProgress.setVisibility(View.VISIBLE);
            afterProgress.setVisibility(View.VISIBLE);
            new LoadFilesTask(this, task.getId(), new AttachmentsLoadCallback(this)).execute();
            return;
        }

        // Skips a second fetch while one is still running, so repeated calls never run parallel
        // list requests.
        if (AppUtils.INSTANCE.isTaskRunning(attachmentsListTask)) {
            return;
        }

        attachmentsListTask = new AttachmentsListTask(this, new TaskAttachmentsCallback(this));
        attachmentsListTask.execute(module, String.valueOf(task.getId()));
    }

    private void submitUpdate() {
        Map<String, String> uploadParams = new LinkedHashMap<>();
        uploadParams.put("recordId", String.valueOf(task.getId()));
        uploadParams.put("module", "taskattachments");
        // Indexed keys address the single task of this update inside the server's taskContextList.
        uploadParams.put("taskContextList[0].id", String.valueOf(task.getId()));

        if (showRemarks) {
            uploadParams.put("taskContextList[0].remarks", String.valueOf(remarksInput.getText()));
        }

        // Each non-empty photo path becomes a JPEG form part tagged as the before or the after
        // attachment.
        List<FormAttachment> attachments = new ArrayList<>();

        if (!AppUtils.INSTANCE.isEmptyString(beforeImagePath)) {
            attachments.add(new FormAttachment(beforeImagePath, new File(beforeImagePath).getName(), "image/jpeg", FormAttachment.Types.BEFORE_ATTACHMENT.getDescription()));
        }

        if (!AppUtils.INSTANCE.isEmptyString(afterImagePath)) {
            attachments.add(new FormAttachment(afterImagePath, new File(afterImagePath).getName(), "image/jpeg", FormAttachment.Types.AFTER_ATTACHMENT.getDescription()));
        }

        // Offline, remarks go to local storage, and each photo is queued as an OFile with
        // attachment type "1" for before and "2" for after. A TASK_INPUT_UPDATE sync record then
        // carries the remarks JSON, the task's modified time and the current time, and the task is
        // returned at once.
        if (!AppUtils.INSTANCE.isNetworkAvailable()) {
            AppUtils.INSTANCE.showNoNetworkMessage(this);

            if (showRemarks)
                AppUtils.INSTANCE.updateTaskRemarks(task.getId(), remarksInput.getText().toString(), 0);

            if (task != null) {
                task.setRemarks(remarksInput.getText().toString());
            }

            List<OFile> sFileArray = new ArrayList<>();

            if (!AppUtils.INSTANCE.isEmptyString(beforeImagePath)) {
                OFile sFile = new OFile();
                sFile.setFilePath(beforeImagePath);
                sFile.setAttachmentType("1");
                sFile.setRecordId(String.valueOf(task.getId()));
                sFile.setModule(module);
                sFile.setFileType(FileUtils.getMimeTypeFromUrl(beforeImagePath));
                sFileArray.add(sFile);
            }

            if (!AppUtils.INSTANCE.isEmptyString(afterImagePath)) {
                OFile sFile = new OFile();
                sFile.setFilePath(afterImagePath);
                sFile.setAttachmentType("2");
                sFile.setRecordId(String.valueOf(task.getId()));
                sFile.setModule(module);
                sFile.setFileType(FileUtils.getMimeTypeFromUrl(afterImagePath));
                sFileArray.add(sFile);
            }

            new SaveFilesTask(this, sFileArray).execute();

            JSONObject updateTaskData = buildRemarksJson(task.getId(), remarksInput.getText().toString());
            new SaveDataSyncTask(this, ODataTypes.TASK_INPUT_UPDATE, updateTaskData.toString(), task.getModifiedTime(),
                                 System.currentTimeMillis(), workorderId).execute();
            finishWithTask(task);

            return;
        }

        // Online, new photos take priority and go in one upload together with any remarks. Remarks
        // alone take the lighter post, and with neither the screen closes returning no task.
        if (!attachments.isEmpty()) {
            // A second tap while an upload is running is ignored rather than sending the photos
            // twice.
            if (AppUtils.INSTANCE.isTaskRunning(uploadTask)) {
                return;
            }
            attachmentCount = attachments.size();
            uploadTask = new UpdateTaskDataTask(this, attachments, new TaskUpdateCallback(this, attachments));
            uploadTask.execute(uploadParams);
        } else if (showRemarks) {
            JSONObject taskObj = buildRemarksJson(task.getId(), remarksInput.getText().toString());
            saveRemarks(taskObj.toString(), task.getId());
        } else {
            finishWithTask(null);
        }
    }

    PostErrorLog errorLogTask;

    /**
     * Error text is posted only when online and when no earlier post is still running; otherwise
     * it is dropped, not queued.
     */
    final void reportError(String errorStackTrace) {
        if (!AppUtils.INSTANCE.isNetworkAvailable()) {
            return;
        }

        if (AppUtils.INSTANCE.isTaskRunning(errorLogTask)) {
            return;
        }

        errorLogTask = new PostErrorLog(this, new TaskDataEmptyCallback(this));
        errorLogTask.execute(errorStackTrace);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Request", "Code "+requestCode+""+resultCode);
        // Only camera results for the before (1001) or after (1002) slot are handled, and only
        // when the user confirmed.
        if ((requestCode == 1001 || requestCode == 1002) && resultCode == RESULT_OK) {
            String path = null;
            // The path is resolved from a returned content URI first, then from a thumbnail bitmap
            // in the extras. When the camera wrote to the EXTRA_OUTPUT file and returned neither,
            // it falls back to cameraPhotoPath.
            if (data != null && data.getData() != null) {
                try {
                    path = FileUtils.getPathFromUri(this, data.getData());
                } catch (URISyntaxException e) {
                    reportError(
                            AppUtils.INSTANCE.createErrorData(TaskDataUpdateActivity.class.getSimpleName(), e.toString()));
                    e.printStackTrace();
                }
            } else if (data != null && data.getExtras() != null) {
                Bundle extras = data.getExtras();
                Bitmap imageBitmap = (Bitmap) extras.get("data");
                Uri tempUri = saveBitmapToUri(this, imageBitmap);
                path = getFilePathFromUri(tempUri);
            }
            long size;
            // In the fallback the size is read from pendingPhotoPath, which createImageFile set to
            // the same file as cameraPhotoPath.
            if (path == null) {
                path = cameraPhotoPath;

                Uri result = Uri.parse(pendingPhotoPath);
                Uri.parse(cameraPhotoPath);
                size = new File(result.getPath()).length();
            } else {
                size = new File(path).length();
            }
            // The file at pendingPhotoPath is decoded, rotated to upright by its EXIF orientation
            // and rewritten in place as a JPEG at quality 100. An IOException here is only
            // printed, and the unrotated file is kept.
            try {
                File file = new File(pendingPhotoPath);
                Uri pendingUri = Uri.fromFile(file);
                Bitmap bitmap = null;
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), pendingUri);
                if (bitmap != null) {
                    androidx.exifinterface.media.ExifInterface exif = null;
                    exif = new androidx.exifinterface.media.ExifInterface(pendingPhotoPath);
                    // A missing orientation tag reads as 1, normal, and leaves the matrix
                    // unrotated.
                    int orientation = exif.getAttributeInt("Orientation", 1);
                    Matrix matrix = new Matrix();
                    // EXIF codes 6, 3 and 8 mean the picture is turned 90, 180 and 270 degrees;
                    // any other value applies no rotation.
                    if (orientation == 6) {
                        matrix.postRotate(90);
                    }
                    else if (orientation == 3) {
                        matrix.postRotate(180);
                    }
                    else if (orientation == 8) {
                        matrix.postRotate(270);
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    Bitmap finalBitmap = Bitmap.createBitmap(
                            bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    finalBitmap.copy(finalBitmap.getConfig(), true).compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            // The size was measured before the rewrite; 0 means the file is missing or empty and
            // leads to the generic error toast.
            if (size > 0) {
                if (FileUtils.isWithinSizeLimit(size)) {
                    // The request code picks the slot, and the changed flag marks that slot as
                    // holding a new photo.
                    if (requestCode == 1001) {
                        beforeImagePath = path;
                        beforeChanged = true;
                    } else if (requestCode == 1002) {
                        afterImagePath = path;
                        afterChanged = true;
                    }
                    // Both tiles are redrawn from their local paths, not just the new one. Hiding
                    // the camera icon makes the next tap open the view/update dialog, and clearing
                    // the server attachment makes viewing open the local file.
                    if (!AppUtils.INSTANCE.isEmptyString(beforeImagePath)) {
                        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(new File(beforeImagePath));
                        requestBuilder.apply(new RequestOptions().centerCrop());
                        requestBuilder.transition(new DrawableTransitionOptions().crossFade());
                        requestBuilder.into(beforeImage);
                        beforeCameraIcon.setVisibility(View.GONE);
                        beforeAttachment = null;
                    }
                    if (!AppUtils.INSTANCE.isEmptyString(afterImagePath)) {
                        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(new File(afterImagePath));
                        requestBuilder.apply(new RequestOptions().centerCrop());
                        requestBuilder.transition(new DrawableTransitionOptions().crossFade());
                        requestBuilder.into(afterImage);
                        afterCameraIcon.setVisibility(View.GONE);
                        afterAttachment = null;
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.large_file_size), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
            }
            Log.e("fileSize", String.valueOf(size));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_data_update);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Taps outside the window do not close it, so photos and remarks not yet sent are not lost
        // by accident.
        setFinishOnTouchOutside(false);

        // Without extras every field keeps its default and task stays null, but refreshTask below
        // needs task.
        if (getIntent().getExtras() != null) {
            module = getIntent().getExtras().getString("module");
            initialRemarks = getIntent().getExtras().getString("remarks");
            showRemarks = getIntent().getExtras().getBoolean("showRemarksSection", false);
            showAttachments = getIntent().getExtras().getBoolean("showAttachmentsSection", false);
            task = getIntent().getExtras().getParcelable("task");
            workorderId = getIntent().getExtras().getLong("workorderId");
        }

        cancelButton = findViewById(R.id.cancelButton);
        confirmButton = findViewById(R.id.confirmButton);

        beforeLayout = findViewById(R.id.beforeLayout);
        afterLayout = findViewById(R.id.afterLayout);
        beforeProgress = findViewById(R.id.beforeProgress);
        afterProgress = findViewById(R.id.afterProgress);
        beforeCameraIcon = findViewById(R.id.beforeCameraIcon);
        afterCameraIcon = findViewById(R.id.afterCameraIcon);
        beforeImage = findViewById(R.id.beforeImage);
        afterImage = findViewById(R.id.afterImage);
        remarksInput = findViewById(R.id.remarksValue);
        remarksLayout = findViewById(R.id.remarksLayout);
        attachmentsLayout = findViewById(R.id.attachmentsLayout);

        if (!AppUtils.INSTANCE.isEmptyString("remarks")) {
            remarksInput.setText(initialRemarks);
        }

        if (showRemarks) {
            remarksLayout.setVisibility(View.VISIBLE);
        } else {
            remarksLayout.setVisibility(View.GONE);
        }

        if (showAttachments) {
            attachmentsLayout.setVisibility(View.VISIBLE);
        } else {
            attachmentsLayout.setVisibility(View.GONE);
        }

        cancelButton.setOnClickListener(view -> finish());

        confirmButton.setOnClickListener(view -> submitUpdate());

        // A tap is ignored while that slot is loading. With the camera icon showing there is no
        // image yet, so the camera opens directly; otherwise the user chooses between viewing and
        // replacing.
        beforeLayout.setOnClickListener(view -> {
            if (beforeProgress.getVisibility() != View.VISIBLE) {
                if (beforeCameraIcon.getVisibility() == View.VISIBLE) {
                    captureImage(ImageSlot.BEFORE);
                } else {
                    showImageDialog(ImageSlot.BEFORE);
                }
            }
        });

        afterLayout.setOnClickListener(view -> {
            if (afterProgress.getVisibility() != View.VISIBLE) {
                if (afterCameraIcon.getVisibility() == View.VISIBLE) {
                    captureImage(ImageSlot.AFTER);
                } else {
                    showImageDialog(ImageSlot.AFTER);
                }
            }
        });

        // Spinners are shown before refreshTask so the tiles ignore taps during the first load.
        beforeProgress.setVisibility(View.VISIBLE);
        afterProgress.setVisibility(View.VISIBLE);

        refreshTask();
        // If either the camera or the storage permission is missing, both are requested together
        // under request code 0.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            || (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 0);
        }
    }

    private void showImageDialog(final ImageSlot slot) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_task_attachment);
        // requireNonNull throws if the dialog has no window, instead of failing later on
        // setLayout.
        Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View closeButton = dialog.findViewById(R.id.close);
        View viewButton = dialog.findViewById(R.id.viewButton);
        View updateButton = dialog.findViewById(R.id.updateButton);

        // Every button dismisses the dialog; view and update first hand the same slot on.
        closeButton.setOnClickListener(view -> {
            dialog.dismiss();
        });

        viewButton.setOnClickListener(view -> {
            viewAttachment(slot);
            dialog.dismiss();
        });

        updateButton.setOnClickListener(view -> {
            captureImage(slot);
            dialog.dismiss();
        });

        dialog.show();
    }

    private enum ImageSlot { BEFORE, AFTER }

    private void captureImage(final ImageSlot slot) {
        File photoFile = null;

        // The two branches differ only in the request code, 1001 for before and 1002 for after, by
        // which onActivityResult picks the slot.
        if (slot == ImageSlot.BEFORE) {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            try {
                // The first temp file only gates the launch: if it cannot be created, the camera
                // is not started.
                photoFile = createImageFile();
            } catch (IOException e) {
                reportError(AppUtils.INSTANCE.createErrorData(TaskDataUpdateActivity.class.getSimpleName(), e.toString()));
                Log.i("WorkordertaskFragment", "IOException");
            }

            if (photoFile != null) {
                try {
                    // The URI is built for a second new file, which the camera writes to. The
                    // authority is the package name plus ".com.cyvalix.mobile", which must match
                    // the app's FileProvider declaration. If this second file fails, the camera
                    // still starts without EXTRA_OUTPUT, and the paths keep pointing at the first
                    // file.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                                                                                         getPackageName() + ".com" +
                                                                                         ".cyvalix.mobile", createImageFile()));
                } catch (IOException e) {
                    reportError(
                            AppUtils.INSTANCE.createErrorData(TaskDataUpdateActivity.class.getSimpleName(), e.toString()));
                    e.printStackTrace();
                }

                startActivityForResult(cameraIntent, 1001);
            }
        } else {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                reportError(AppUtils.INSTANCE.createErrorData(TaskDataUpdateActivity.class.getSimpleName(), e.toString()));
                Log.i("WorkordertaskFragment", "IOException");
            }

            if (photoFile != null) {
                try {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this,
                                                                                         getPackageName() + ".com" +
                                                                                         ".cyvalix.mobile", createImageFile()));
                } catch (IOException e) {
                    reportError(
                            AppUtils.INSTANCE.createErrorData(TaskDataUpdateActivity.class.getSimpleName(), e.toString()));
                    e.printStackTrace();
                }

                startActivityForResult(cameraIntent, 1002);
            }
        }
    }

    private void viewAttachment(final ImageSlot slot) {
        // A local photo is opened as a file with a JPEG content type; failing that, the server
        // attachment is opened by URL; with neither, nothing happens.
        if (slot == ImageSlot.BEFORE) {
            if (!AppUtils.INSTANCE.isEmptyString(beforeImagePath)) {
                Attachment attachment = new Attachment();
                attachment.setFieldName(beforeImagePath);
                attachment.setContentType("image/jpeg");
                attachment.setOriginalUrl(beforeImagePath);
                attachment.setPreviewUrl(beforeImagePath);
                FileUtils.openAttachment(this, attachment, FileUtils.SourceType.FILE);
            } else if (beforeAttachment != null) {
                FileUtils.openAttachment(this, beforeAttachment, FileUtils.SourceType.URL);
            }
        } else {
            if (!AppUtils.INSTANCE.isEmptyString(afterImagePath)) {
                Attachment attachment = new Attachment();
                attachment.setFieldName(afterImagePath);
                attachment.setContentType("image/jpeg");
                attachment.setOriginalUrl(afterImagePath);
                attachment.setPreviewUrl(afterImagePath);
                FileUtils.openAttachment(this, attachment, FileUtils.SourceType.FILE);
            } else if (afterAttachment != null) {
                FileUtils.openAttachment(this, afterAttachment, FileUtils.SourceType.URL);
            }
        }
    }

    /**
     * The resulting shape is
     * {"taskContextList":[{"id":taskId,"remarks":remarks,"preRequest":false}]}. On a JSONException
     * the error is reported, and the object is returned with whatever was put before the failure.
     */
    private JSONObject buildRemarksJson(long taskId, String remarks) {
        JSONObject jsonObj = new JSONObject();

        JSONArray taskContextList = new JSONArray();
        JSONObject taskObj = new JSONObject();
        try {
            taskObj.put("id", taskId);
            taskObj.put("remarks", remarks);
            taskObj.put("preRequest", false);
            taskContextList.put(taskObj);
            jsonObj.put("taskContextList", taskContextList);
            Log.e("updatetaskobj", jsonObj.toString());
        } catch (JSONException e) {
            reportError(AppUtils.INSTANCE.createErrorData(TaskDataUpdateActivity.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }

        return jsonObj;
    }

    /**
     * Offline, the remarks are stored locally with flag 1, copied onto the task, and the screen
     * closes at once. Online, the post is skipped while an earlier one is still running.
     */
    private void saveRemarks(String taskObj, long taskId) {
        if (!AppUtils.INSTANCE.isNetworkAvailable()) {
            AppUtils.INSTANCE.showNoNetworkMessage(this);

            AppUtils.INSTANCE.updateTaskRemarks(taskId, remarksInput.getText().toString(), 1);

            if (task != null) {
                task.setRemarks(remarksInput.getText().toString());
            }

            finishWithTask(task);
            return;
        }

        if (AppUtils.INSTANCE.isTaskRunning(remarksTask)) {
            return;
        }

        remarksTask = new PostTaskInputValueTask(this, new TaskRemarksCallback(this));
        remarksTask.execute(taskObj, String.valueOf(false));
    }

    /**
     * Results use code 1001, not RESULT_OK, so callers must test for 1001. With a null task the
     * intent has no "task" extra. The cancel button calls finish() directly and sets no result at
     * all.
     */
    void finishWithTask(WorkorderTask task) {
        Intent data = new Intent();
        if (task != null) {
            task.setNoOfAttachemnts(attachmentCount);
            data.putExtra("task", task);
        }
        setResult(1001, data);
        finish();
    }

    /**
     * The bitmap is inserted into the shared MediaStore image collection under the title "Title",
     * and the returned content URI string is parsed.
     */
    private Uri saveBitmapToUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bytes);
        return Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null));
    }

    /**
     * Reads the DATA column of the first row for the file path, or returns null when the query
     * gives no cursor.
     */
    private String getFilePathFromUri(Uri uri) {
        String picturePath = null;
        Cursor cursor = AppDelegate.instance.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            picturePath = cursor.getString(idx);
            cursor.close();
        }
        return picturePath;
    }
}
