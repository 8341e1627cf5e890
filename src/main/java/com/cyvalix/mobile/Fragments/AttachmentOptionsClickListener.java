/*
 * Handles taps on the three attachment options of a WorkOrderAttachment's floating menu: gallery,
 * camera and file. Each branch records a source value on the owner and checks the runtime
 * permissions it needs, asking for them when they are missing. It then launches a picker or camera
 * activity with startActivityForResult, so the result returns to the owner with request code 3, 2
 * or 1. The owner's permission flags are shared state: this code sets them to true only when the
 * permission is already granted, and each launch depends on them.
 */
package com.cyvalix.mobile.Fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.cyvalix.mobile.R;

import java.io.File;
import java.io.IOException;

class AttachmentOptionsClickListener implements View.OnClickListener {
    final WorkOrderAttachment owner;

    AttachmentOptionsClickListener(WorkOrderAttachment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        // The menu is closed before the switch, so this also happens for a view whose id matches
        // none of the cases.
        owner.fabMenu.close(true);
        switch (v.getId()) {
            case R.id.gallery_attachment:
                // Each branch does nothing when the fragment is not attached to an activity, since
                // the permission checks and intents need it.
                if (owner.getActivity() != null) {
                    // Records which option was tapped on the shared owner state before any
                    // permission check.
                    owner.attachmentSource = 1;
                    // requestPermissions is asynchronous and is made on the activity, so its
                    // answer goes to the activity's permission callback. This tap carries on with
                    // the current value of filePermitted; if that flag is still false the toast
                    // below shows, and a later tap after granting opens the picker.
                    if (ContextCompat.checkSelfPermission(owner.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(owner.getActivity(),
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                201);
                    } else {
                        owner.filePermitted = true;
                    }
                    if (owner.filePermitted) {
                        // ACTION_PICK on the external images content URI lets the user choose one
                        // image from the media store.
                        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        owner.startActivityForResult(pickPhoto, 3);
                    } else {
                        Toast.makeText(owner.getActivity(), "Storage permission not provided", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.camera_attachment:
                if (owner.getActivity() != null) {
                    owner.attachmentSource = 3;
                    // Both camera and write-storage permissions are needed; if either is missing,
                    // both are requested together with code 200.
                    if (ContextCompat.checkSelfPermission(owner.getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(owner.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(owner.getActivity(),
                                new String[]{Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                    } else {
                        owner.cameraPermitted = true;
                        owner.storagePermitted = true;
                    }
                    // Both flags must be true to go on; otherwise the camera toast shows.
                    if (owner.cameraPermitted && owner.storagePermitted) {
                        // If no activity can handle the capture intent, the tap ends with no toast
                        // and no launch.
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Ensure that there's a camera activity to handle the intent
                        if (takePictureIntent.resolveActivity(owner.getActivity().getPackageManager()) != null) {
                            // Create the File where the photo should go
                            File photoFile = null;
                            try {
                                // On IOException the error is logged and photoFile stays null, so
                                // the camera is not launched.
                                photoFile = owner.createImageFile();
                            } catch (IOException ex) {
                                // Error occurred while creating the File
                                owner.logError(owner.utils.createErrorData(AttachmentOptionsClickListener.class.getSimpleName(), ex.toString()));
                                Log.i("WorkordertaskFragment", "IOException");
                            }
                            // Continue only if the File was successfully created
                            if (photoFile != null) {
                                try {
                                    // The authority is the package name plus
                                    // ".com.cyvalix.mobile". It must match the FileProvider
                                    // authority declared for the app, or getUriForFile throws.
                                    Uri photoURI = FileProvider.getUriForFile(owner.getContext(),
                                            owner.getContext().getPackageName() + ".com.cyvalix.mobile",
                                            owner.createImageFile());
                                    // EXTRA_OUTPUT asks the camera app to write the full-size
                                    // photo to this content URI instead of returning only a
                                    // thumbnail.
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                } catch (IOException e) {
                                    owner.logError(owner.utils.createErrorData(AttachmentOptionsClickListener.class.getSimpleName(), e.toString()));
                                    e.printStackTrace();
                                }


                                // The camera result comes back to the owner with request code 2.
                                owner.startActivityForResult(takePictureIntent, 2);
                            }
                        }
                    } else {
                        Toast.makeText(owner.getActivity(), "Camera Permission not provided", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.file_attachment:
                if (owner.getActivity() != null) {

                    // The file branch uses the same read-storage check and permission request code
                    // 201 as the gallery branch.
                    owner.attachmentSource = 2;
                    if (ContextCompat.checkSelfPermission(owner.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(owner.getActivity(),
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                201);
                    } else {
                        owner.filePermitted = true;
                    }

                    if (owner.filePermitted) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        // Filter to only show results that can be "opened", such as a
                        // file (as opposed to a list of contacts or timezones)
                        intent.setType("*/*");
                        intent.setDataAndType(Uri.parse(Environment.getDownloadCacheDirectory().getPath()), "*/*");
                        // CATEGORY_OPENABLE limits the choices to content that can be opened as a
                        // stream.
                        intent.addCategory(Intent.CATEGORY_OPENABLE);

                        owner.startActivityForResult(intent, 1);
                    } else {
                        Toast.makeText(owner.getActivity(), "Storage permission not provided", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

        }

    }
}
