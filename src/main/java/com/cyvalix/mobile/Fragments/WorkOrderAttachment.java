/*
 * Fragment that lists the attachments of one record and lets the user add files from a file
 * picker, the camera or the image gallery. onCreateView reads the arguments and builds the list
 * and the floating buttons. It then shows a passed-in document list, or loads attachments from the
 * local store when offline and from the server when online. Button clicks go through
 * AttachmentOptionsClickListener, and onRequestPermissionsResult launches the picker chosen by
 * attachmentSource. onActivityResult resolves the returned file, checks its size and hands it to
 * saveAttachment. saveAttachment either queues the file locally and shows it at once, or starts an
 * upload task whose callback handles the result.
 */
package com.cyvalix.mobile.Fragments;

import static android.app.Activity.RESULT_OK;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.AttachmentListAdapter;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.tasks.AttachmentsListTask;
import com.cyvalix.mobile.tasks.FileUploadTask;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.modelClasses.Attachment;
import com.cyvalix.mobile.modelClasses.offline.OFile;
import com.cyvalix.mobile.offline.tasks.LoadAllTask;
import com.cyvalix.mobile.offline.tasks.SaveAllTask;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.FileUtils;
import com.cyvalix.mobile.util.ProgressDialogHelper;
import com.cyvalix.mobile.util.DbHelper;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkOrderAttachment extends Fragment {

    private String moduleName;
    /**
     * Id of the record the attachments belong to; it is sent, as a string, as the record id with
     * every load and save.
     */
    long workOrderId;
    private long woRowId;
    private String currentUserId;
    private boolean offline;
    private boolean newWorkOrder;
    String module;
    /**
     * onRequestPermissionsResult has a case only for cameraPermissionCode and
     * storagePermissionCode.
     */
    private final int cameraPermissionCode = 200, storagePermissionCode = 201, galleryPermissionCode = 202;
    /**
     * Both path fields are set together by createImageFile and read by the camera result (request
     * 2) to find, measure and rotate the photo.
     */
    private String currentFilePath;
    private String tempFilePath;
    AttachmentListener attachmentListener;

    /**
     * Chosen add option as onRequestPermissionsResult reads it: 1 opens the gallery, 2 the file
     * picker and 3 the camera; 0 launches nothing.
     */
    int attachmentSource = 0;

    RecyclerView attachmentList;
    TextView errorText;
    FloatingActionMenu fabMenu;
    ItemClickListener itemClickListener;
    AttachmentListAdapter adapter;
    LinearLayoutManager layoutManager;

    private FloatingActionButton fileAttachmentButton, cameraButton, galleryButton;

    /**
     * Grant flags filled in by onRequestPermissionsResult; they are never reset to false here
     * except by a later result for the same request code.
     */
    boolean cameraPermitted = false;
    boolean storagePermitted = false;
    boolean filePermitted = false;
    AppUtils utils = AppUtils.INSTANCE;
    private AttachmentsListTask attachmentsTask;
    PostErrorLog errorLogTask;
    /**
     * The adapter is given this same list object, so items added here show up after the matching
     * adapter notify call.
     */
    ArrayList<Attachment> attachments = new ArrayList<>();
    ProgressDialogHelper dialogHelper = ProgressDialogHelper.INSTANCE;
    DbHelper viewHelper = DbHelper.INSTANCE;
    private FileUploadTask uploadTask;
    /**
     * Stays -1 until onCreateView looks up the CLOSED status id; a task whose taskStatusId equals
     * it gets no add menu.
     */
    private long closedStatusId = -1;
    AppDelegate appDelegate = AppDelegate.instance;

    /**
     * Creates an empty, uniquely named file, JPEG_<yyyyMMdd_HHmmss>_<random suffix>.jpg, in the
     * app's external files directory, and records its absolute path in both path fields.
     */
    final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // If getExternalFilesDir returns null, File.createTempFile uses the system temporary
        // directory instead.
        File image = File.createTempFile(imageFileName, ".jpg", getContext().getExternalFilesDir(null));
        currentFilePath = image.getAbsolutePath();
        tempFilePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Error text is posted only when the network is available and no earlier post is still
     * running; in any other case it is dropped, not queued.
     */
    void logError(String errorData) {
        if (!utils.isNetworkAvailable()) {
            return;
        }

        if (!utils.isTaskRunning(errorLogTask)) {
            errorLogTask = new PostErrorLog(getContext(), new AttachmentStringCallback(this));

            errorLogTask.execute(errorData);
        }
    }

    /**
     * Offline, it shows a progress dialog and loads all stored OFile rows, passing recordId to the
     * callback. Online, it starts a list task for this module unless one is already running, in
     * which case the call does nothing.
     */
    private void loadAttachments(String recordId) {
        if (!utils.isNetworkAvailable()) {
            dialogHelper.showProgressDialog(getActivity(), "", "Fetching Attachments");
            new LoadAllTask<>(getContext(), OFile.class, new AttachmentFileListCallback(this, recordId)).execute();
        } else {
            if (!utils.isTaskRunning(attachmentsTask)) {
                attachmentsTask = new AttachmentsListTask(getContext(), new AttachmentListCallback(this));
                attachmentsTask.execute(this.module, recordId);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host must implement AttachmentListener to hear of added attachments. If it does
            // not, the cast failure is logged and attachmentListener stays null, which
            // saveAttachment checks before calling it.
            attachmentListener = (AttachmentListener) context;
        } catch (ClassCastException e) {
            logError(utils.createErrorData(WorkOrderAttachment.class.getSimpleName(), e.toString()));
            Log.e(WorkOrderAttachment.class.getSimpleName(), "Not a listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attachment, container, false);
        // The auth token is passed as the user value (params[4]) with every save.
        currentUserId = AppDelegate.instance.getAuthToken();
        closedStatusId = appDelegate.getTicketStatusId("CLOSED");

        // getArguments() is dereferenced without a check, so this fragment must be created with an
        // arguments bundle.
        newWorkOrder = getArguments().getBoolean("isNewWorkorder");
        offline = getArguments().getBoolean("isOffline");
        moduleName = getArguments().getString("moduleName");
        workOrderId = getArguments().getLong("workOrderId");
        module = getArguments().getString("module");

        Log.e("details", newWorkOrder + " " + offline + " " + module + " " + moduleName + " " + workOrderId);
        attachmentList = (RecyclerView) view.findViewById(R.id.attachment_recycleList);

        // A row tap opens the attachment from its URL, and the download button starts a download
        // and shows a snackbar; both do nothing once the fragment has no activity.
        itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(Object item, int groupPosition, int id) {
                if (id == R.id.attachment_list) {
                    Attachment attachment = (Attachment) item;
                    if (getActivity() != null) {
                        FileUtils.openAttachment(getActivity(), attachment, FileUtils.SourceType.URL);
                    }
                } else if (id == R.id.download_file) {
                    Attachment attachment = (Attachment) item;
                    if (getActivity() != null) {
                        FileUtils.downloadAttachment(getActivity(), attachment);
                        dialogHelper.showSnackBar(getActivity(), getResources().getString(R.string.downloading) + attachment.getFieldName());
                    }
                }
            }
        };

        layoutManager = new LinearLayoutManager(getActivity());
        attachmentList.setLayoutManager(layoutManager);

        fabMenu = (FloatingActionMenu) view.findViewById(R.id.select_attachment);
        fabMenu.setClosedOnTouchOutside(true);
        fileAttachmentButton = (FloatingActionButton) view.findViewById(R.id.file_attachment);
        fileAttachmentButton.setImageResource(R.drawable.ic_library_books_black_24dp);
        fileAttachmentButton.setOnClickListener(buttonClickListener);

        // Task attachments hide the file picker button, leaving camera and gallery. They also hide
        // the whole menu when the task's status id equals the closed status id.
        if (module.equals("taskattachments")) {
            fileAttachmentButton.setVisibility(view.GONE);

            if (getArguments().getLong("taskStatusId") == closedStatusId) {
                fabMenu.setVisibility(View.GONE);
            } else {
                fabMenu.setVisibility(View.VISIBLE);
            }

        }else{
            fabMenu.setVisibility(view.VISIBLE);
            fileAttachmentButton.setVisibility(view.VISIBLE);
        }

        cameraButton = (FloatingActionButton) view.findViewById(R.id.camera_attachment);
        cameraButton.setImageResource(R.drawable.ic_dslr_camera);
        cameraButton.setOnClickListener(buttonClickListener);

        galleryButton = (FloatingActionButton) view.findViewById(R.id.gallery_attachment);
        galleryButton.setImageResource(R.drawable.ic_picture);
        galleryButton.setOnClickListener(buttonClickListener);

        errorText = (TextView) view.findViewById(R.id.attachment_error);
        adapter = new AttachmentListAdapter(getContext(), attachments, itemClickListener);
        attachmentList.setAdapter(adapter);
        // A non-empty docList argument is shown as it is, with no load. Otherwise attachments are
        // fetched for workOrderId, and woRowId is read.
        ArrayList<Attachment> list = getArguments().getParcelableArrayList("docList");
        if (list != null && list.size() > 0) {
            attachments.clear();
            attachments.addAll(list);
            adapter.setAttachments(attachments);
        } else {
            workOrderId = getArguments().getLong("workOrderId");
            loadAttachments(String.valueOf(workOrderId));
            woRowId = getArguments().getLong("wo_row_id");
        }

        return view;
    }

    /**
     * This field initialiser runs when the fragment is constructed, so the listener already exists
     * when onCreateView attaches it to the three buttons.
     */
    private View.OnClickListener buttonClickListener = new AttachmentOptionsClickListener(this);

    // Request codes: 1 = file picker, 2 = camera, 3 = gallery
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("Request", "Code " + requestCode + resultCode);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    String filePath = null;
                    Uri fileUri = null;
                    // A returned URI is turned into a file path. If the intent has no URI but has
                    // a "data" bitmap extra, the bitmap is inserted into MediaStore and its path
                    // is looked up from there.
                    if (data != null && data.getData() != null) {
                        fileUri = data.getData();
                        Log.e("FilePath", "" + data.getData().getScheme());
                        try {
                            String path = FileUtils.getPathFromUri(getContext(), data.getData());
                            filePath = path;
                        } catch (URISyntaxException e) {
                            logError(utils.createErrorData(WorkOrderAttachment.class.getSimpleName(), e.toString()));
                            e.printStackTrace();
                        }
                    } else {
                        if (data != null && data.getExtras() != null) {
                            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                            if (getContext() != null && bitmap != null) {
                                Uri tempUri = saveBitmap(getContext(), bitmap);
                                fileUri = tempUri;
                                filePath = getFilePathFromUri(fileUri);
                            }
                        }
                    }

                    // The size comes from the resolved path, or, when no path was found, from the
                    // URI's path part. A length of 0 means the file could not be measured, and the
                    // error toast is shown.
                    long length = 0;
                    if (filePath == null) {
                        if (fileUri != null) {
                            String fileUriPath = fileUri.getPath();
                            if (!utils.isEmptyString(fileUriPath)) {
                                File file = new File(fileUriPath);
                                length = file.length();
                            }
                        }
                    } else {
                        File fileObj = new File(filePath);
                        length = fileObj.length();
                    }

                    Log.e("fileName", "" + filePath);
                    Log.e("fileSize", String.valueOf(length));

                    if (length > 0) {
                        boolean size = FileUtils.isWithinSizeLimit(length);
                        if (size) {
                            // File picker items are saved with an empty attachment type, even for
                            // task attachments, and their mime type is taken from the URI rather
                            // than the path.
                            saveAttachment(filePath, "", String.valueOf(workOrderId), module, currentUserId, FileUtils.getMimeType(getContext(), fileUri));
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.large_file_size), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    String filePath = null;
                    Uri fileUri = null;
                    // A returned URI from the camera is resolved the same way as in the file
                    // picker case, but fileUri itself is not kept.
                    if (data != null && data.getData() != null) {
                        try {
                            String fileUriPath = FileUtils.getPathFromUri(getContext(), data.getData());
                            filePath = fileUriPath;
                        } catch (URISyntaxException e) {
                            logError(utils.createErrorData(WorkOrderAttachment.class.getSimpleName(), e.toString()));
                            e.printStackTrace();
                        }
                    } else {
                        if (data != null && data.getExtras() != null) {
                            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                            if (getContext() != null && bitmap != null) {
                                Uri tempUri = saveBitmap(getContext(), bitmap);
                                fileUri = tempUri;
                                filePath = getFilePathFromUri(fileUri);
                            }
                        }
                    }

                    long length = 0;

                    // When neither a returned URI nor a bitmap extra gave a path, the file made by
                    // createImageFile before the camera launched is used. fileUri is then parsed
                    // from a plain path, so it has no scheme.
                    if (filePath == null) {
                        filePath = currentFilePath;
                        fileUri = Uri.parse(currentFilePath);

                        String fileUriPath = Uri.parse(tempFilePath).getPath();
                        File file = new File(fileUriPath);
                        // The length is measured before the rotation rewrite below, so the size
                        // limit is checked against the file as the camera left it.
                        length = file.length();
                    } else {
                        File fileObj = new File(filePath);
                        length = fileObj.length();
                    }

                    // Rewrite the captured photo upright according to its EXIF orientation
                    try {
                        // The rewrite always targets tempFilePath, even when filePath came from a
                        // returned URI. An IOException is only printed, and the flow goes on to
                        // the size check.
                        File file = new File(tempFilePath);
                        Uri uri = Uri.fromFile(file);
                        Bitmap realImage = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
                        ExifInterface exif = new ExifInterface(tempFilePath);
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        Matrix matrix = new Matrix();
                        // Only the 90, 180 and 270 rotation tags change the matrix; normal,
                        // flipped or missing orientations keep the identity matrix and re-encode
                        // the image unrotated.
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                            matrix.postRotate(90);
                        else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                            matrix.postRotate(180);

                        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                            matrix.postRotate(270);

                        // Opening the stream truncates the file, and the decoded bitmap is then
                        // written back as a JPEG at quality 100.
                        FileOutputStream fOut = new FileOutputStream(file);
                        Bitmap rotatedBitmap = Bitmap.createBitmap(realImage, 0, 0, realImage.getWidth(), realImage.getHeight(), matrix, true);
                        Bitmap map = rotatedBitmap.copy(rotatedBitmap.getConfig(), true);
                        map.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.close();

                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                    if (length > 0) {
                        boolean size = FileUtils.isWithinSizeLimit(length);
                        if (size) {
                            // Task attachments ask the user for a before or after type. Other
                            // modules save at once, with the mime type guessed from
                            // currentFilePath even when filePath came from the returned URI.
                            if (module.equals("taskattachments")) {
                                showAttachmentTypeDialog(fileUri, filePath);
                            } else {
                                saveAttachment(filePath, "", String.valueOf(workOrderId), module, currentUserId, FileUtils.getMimeTypeFromUrl(currentFilePath));
                            }
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.large_file_size), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    }
                    Log.e("fileSize", String.valueOf(length));
                }
                break;

            case 3:
                if (resultCode == RESULT_OK) {
                    String filePath = null;
                    Uri fileUri = null;
                    // If getPathFromUri throws URISyntaxException, the size check and both toasts
                    // are skipped, and the error is only logged.
                    try {
                        if (data != null && data.getData() != null) {
                            fileUri = data.getData();
                            String path = FileUtils.getPathFromUri(getContext(), data.getData());
                            filePath = path;
                        } else if (data != null && data.getExtras() != null) {
                            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                            if (getActivity() != null && bitmap != null) {
                                // Here the bitmap fallback uses the activity as its Context, while
                                // requests 1 and 2 use getContext().
                                fileUri = saveBitmap(getActivity(), bitmap);
                                filePath = getFilePathFromUri(fileUri);
                            }
                        }

                        long length = 0;
                        // Without a resolved path, length stays 0 and the error toast is shown.
                        if (filePath != null) {
                            // Unlike request 1, there is no fallback to the URI's path, so a
                            // gallery item whose path cannot be resolved always ends in the error
                            // toast.
                            length = new File(filePath).length();
                        }

                        if (length > 0) {
                            boolean size = FileUtils.isWithinSizeLimit(length);
                            if (size) {
                                if (module.equals("taskattachments")) {
                                    showAttachmentTypeDialog(fileUri, filePath);
                                } else {
                                    saveAttachment(filePath, "", String.valueOf(workOrderId), module, currentUserId, FileUtils.getMimeTypeFromUrl(filePath));
                                }

                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.large_file_size), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        }
                        Log.e("fileSize", String.valueOf(length));
                    } catch (URISyntaxException e) {
                        logError(utils.createErrorData(WorkOrderAttachment.class.getSimpleName(), e.toString()));
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * params are positional: 0 file path, 1 attachment type, 2 record id, 3 module, 4 user token,
     * 5 mime type. Offline, the file is stored as an OFile (index 4 is not stored) and shown at
     * once with only its name and module. Online, all params go to FileUploadTask, unless an
     * upload is already running, in which case this file is not uploaded.
     */
    private void saveAttachment(String... params) {
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(getActivity());

            List<OFile> list = new ArrayList<>();
            OFile file = new OFile();
            file.setFilePath(params[0]);
            file.setAttachmentType(params[1]);
            file.setRecordId(params[2]);
            file.setModule(params[3]);
            file.setFileType(params[5]);
            list.add(file);
            new SaveAllTask<>(getContext(), OFile.class, list, false).execute();

            Attachment attachment = new Attachment();
            attachment.setFieldName(new File(file.getFilePath()).getName());
            attachment.setAttachment_module_name(file.getModule());
            dialogHelper.hideProgressDialog();

            // Adding to a non-empty list reports one insert at the end and scrolls to it. The
            // first item instead resets the adapter's list and hides the empty-state text.
            if (attachments.size() > 0) {
                attachments.add(attachments.size(), attachment);
                adapter.notifyItemInserted(attachments.size() - 1);
                attachmentList.scrollToPosition(adapter.getItemCount() - 1);
            } else {
                attachments.add(attachment);
                adapter.setAttachments(attachments);
                errorText.setVisibility(View.GONE);
            }
            if (module.equals("taskattachments")) {
                // For task attachments, the stored count is set from the size of the in-memory
                // list, which includes items not yet uploaded.
                utils.updateTaskAttachmentCount(workOrderId, attachments.size());
            }

            // The host is told of the new attachment first, then of the new list size.
            if (attachmentListener != null) {
                attachmentListener.onAttachmentAdded(attachment);
                attachmentListener.onAttachmentCountChanged(attachments.size());
            }

        } else {
            if (!utils.isTaskRunning(uploadTask)) {
                uploadTask = new FileUploadTask(getContext(), new AttachmentUploadCallback(this));
                uploadTask.execute(params);
            }
        }
    }

    /**
     * Writes the bitmap into the shared MediaStore images collection under the title "Title" and
     * parses the string insertImage returns into a Uri.
     */
    private Uri saveBitmap(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Queries the URI through the application's content resolver and reads the DATA column of the
     * first row; a null cursor gives a null path. Each call site passes a URI just returned by
     * saveBitmap.
     */
    private String getFilePathFromUri(Uri uri) {
        String path = null;
        Cursor cursor = AppDelegate.instance.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            path = cursor.getString(idx);
            cursor.close();
        }
        return path;
    }

    /**
     * "after" saves attachment type "2" and "before" saves "1". Both take the mime type from
     * filePath.
     */
    private void showAttachmentTypeDialog(Uri fileUri, final String filePath) {
        // Callers already check for task attachments, so this is a second guard. Closing the
        // dialog without pressing a button saves nothing.
        if (module.equals("taskattachments")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getResources().getString(R.string.select_task_attachment_type));
            builder.setTitle(getResources().getString(R.string.attachmnet_type));
            builder.setPositiveButton(getResources().getString(R.string.after), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveAttachment(filePath, String.valueOf(2), String.valueOf(workOrderId), module, currentUserId, FileUtils.getMimeTypeFromUrl(filePath));
                    Toast.makeText(getActivity(), getResources().getString(R.string.after), Toast.LENGTH_SHORT).show();
                }
            }).setNegativeButton(getResources().getString(R.string.before), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    saveAttachment(filePath, String.valueOf(1), String.valueOf(workOrderId), module, currentUserId, FileUtils.getMimeTypeFromUrl(filePath));
                    Toast.makeText(getActivity(), getResources().getString(R.string.before), Toast.LENGTH_SHORT).show();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case cameraPermissionCode:
                // The camera request's results are read at indices 0 and 1, so that request must
                // ask for camera first and storage second.
                cameraPermitted = grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED;
                storagePermitted = grantResults.length > 0 &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED;
                break;
            case storagePermissionCode:
                // A result for storagePermissionCode sets filePermitted, which both the gallery
                // and the file picker depend on.
                filePermitted = grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED;
                break;
        }
        // Grant flags are kept in fields, so once set they stay true for later results. Gallery
        // opens the external MediaStore images with request 3; the file picker opens any type with
        // request 1.
        if (filePermitted) {
            if (attachmentSource == 1) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 3);
            } else if (attachmentSource == 2) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                Uri uri = Uri.parse(Environment.getDownloadCacheDirectory().getPath()); // a directory
                intent.setDataAndType(uri, "*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 1);

            }
        }
        // The camera needs both the camera and storage grants. Because this check comes after the
        // file branch, attachmentSource alone decides which single picker opens.
        if (attachmentSource == 3) {
            if (cameraPermitted && storagePermitted) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // When no installed app handles image capture, resolveActivity returns null and
                // nothing is launched.
                if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        // createImageFile runs twice. This first file only proves that one can be
                        // created. The call inside getUriForFile creates the file the camera
                        // writes to and points both path fields at it.
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        logError(utils.createErrorData(WorkOrderAttachment.class.getSimpleName(), ex.toString()));
                        Log.i("WorkordertaskFragment", "IOException");
                    }

                    if (photoFile != null) {
                        try {
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    FileProvider.getUriForFile(getContext(),
                                            getContext().getPackageName() + ".com.cyvalix.mobile",
                                            createImageFile()));
                        } catch (IOException e) {
                            logError(utils.createErrorData(WorkOrderAttachment.class.getSimpleName(), e.toString()));
                            e.printStackTrace();
                        }
                        startActivityForResult(cameraIntent, 2);
                    }
                }
            }
        }
    }

    /**
     * Implemented by the host activity. In this file, the offline path of saveAttachment calls
     * both methods: added first, then count.
     */
    public interface AttachmentListener {
        void onAttachmentAdded(Attachment attachment);

        void onAttachmentCountChanged(long count);
    }
}
