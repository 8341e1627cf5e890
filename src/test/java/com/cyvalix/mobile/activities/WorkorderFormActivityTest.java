/*
 * Opens the work order form activity on the "site_inspection" form, with the extras a state change
 * uses, and checks how picker, camera and signature results become attachments. A deleted after
 * image leaves the other file in place. A saved signature shows on its pad and, together with the
 * kept file, reaches the result intent. When two camera apps are offered, the first app's output
 * file is the one attached. A camera result delivered after the screen was rebuilt from saved
 * state is still attached. Camera apps are registered with the package manager shadow so the
 * form's image-capture chooser has intents to offer.
 */
package com.cyvalix.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.modelClasses.WOState;
import com.cyvalix.mobile.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class WorkorderFormActivityTest {

    private AppHost host;

    @Before
    public void startServer() throws Exception {
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void theSignatureAndTheKeptImagesAreHandedBack() throws Exception {
        host.startApp(new Intent());
        // The manifest's image-loader provider, as the host starts it.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // The form is built by `AppUtils`, and the screen receives it through the "form" extra.
        Form form = AppUtils.INSTANCE.getWorkorderForm("site_inspection", -1);
        // As the work order's state change opens it (WorkorderFormLoadCallback).
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WorkorderFormActivity.class)
                .putExtra("form", form).putExtra("woState", new WOState()).putExtra("workOrderId", 1001L);
        // `setup` builds the form's fields into `wo_form_parent`.
        WorkorderFormActivity screen = Robolectric.buildActivity(WorkorderFormActivity.class, open).setup().get();
        ViewGroup fields = screen.findViewById(R.id.wo_form_parent);

        // An after image and a file, then the after image is deleted again: the file stays.
        for (int grid : new int[]{1117, 1116}) {
            // The control that adds to each grid sits directly before that grid in the parent,
            // hence the index minus one.
            fields.getChildAt(fields.indexOfChild(screen.findViewById(grid)) - 1).performClick();
            // The tap starts a chooser for a result; the shadow records it instead of showing
            // anything.
            Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
            File file = File.createTempFile("pick", ".jpg", screen.getExternalFilesDir(null));
            // A 100-byte file gives the attachment a non-zero size.
            Files.write(file.toPath(), new byte[100]);
            shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        GridView after = screen.findViewById(1117);
        // Long-pressing position 0 of the after grid asks, in a dialog, whether to delete that
        // image.
        after.getOnItemLongClickListener().onItemLongClick(after, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals(0, after.getAdapter().getCount());
        // Only the file from grid 1116 remains in the screen's attachments.
        assertEquals(1, screen.attachments.size());

        // The signature pad: signed and saved, its image shows in the form.
        View pad = null;
        for (int i = 0; i < fields.getChildCount(); i++) {
            // Keeps the last tagged `ImageView` among the fields, because each match overwrites
            // `pad`.
            if (fields.getChildAt(i) instanceof ImageView && fields.getChildAt(i).getTag() != null) pad = fields.getChildAt(i);
        }
        pad.performClick();
        Intent sign = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The signature screen is built from the recorded intent; its save button sets the result.
        ESignatureActivity signature = Robolectric.buildActivity(ESignatureActivity.class, sign).setup().get();
        signature.findViewById(R.id.esign_save).performClick();
        // The signature's result is handed back to the form under the same intent, so it reaches
        // the pad's request.
        shadowOf(screen).receiveResult(sign, shadowOf(signature).getResultCode(), shadowOf(signature).getResultIntent());
        ImageView signed = (ImageView) pad;
        // The signature image reaches the pad asynchronously; `idleUntil` reports whether it
        // arrived within 5000 ms.
        assertTrue(AppHost.idleUntil(() -> signed.getDrawable() != null, 5000));

        ((android.widget.EditText) fields.getChildAt(1)).setText("Roof access check");
        ((android.widget.Spinner) screen.findViewById(1126)).setSelection(1);
        // Create ends the form with a result intent, which is read straight from the shadow.
        screen.findViewById(R.id.create_button).performClick();
        AppHost.settle();
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.getStringExtra("woUploadFiles"), result.getStringExtra("woUploadFiles").contains("signature"));
        // The kept file appears under "attachedFiles", and the deleted after image leaves no
        // "afterImage" entry.
        assertTrue(result.getStringExtra("woAttachments").contains("attachedFiles") && !result.getStringExtra("woAttachments").contains("afterImage"));
    }

    @Test
    public void aPhotoFromTheFirstOfTwoCameraAppsIsTheOneAttached() throws Exception {
        host.startApp(new Intent());
        // Both apps answer `ACTION_IMAGE_CAPTURE`, so the chooser gets one capture intent per app
        // in `EXTRA_INITIAL_INTENTS`.
        for (String app : new String[]{"com.example.camera", "com.example.scanner"}) {
            android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
            camera.activityInfo = new android.content.pm.ActivityInfo();
            camera.activityInfo.packageName = app;
            camera.activityInfo.name = app + ".Capture";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WorkorderFormActivity.class)
                .putExtra("form", AppUtils.INSTANCE.getWorkorderForm("site_inspection", -1)).putExtra("woState", new WOState()).putExtra("workOrderId", 1001L);
        WorkorderFormActivity screen = Robolectric.buildActivity(WorkorderFormActivity.class, open).setup().get();
        ViewGroup fields = screen.findViewById(R.id.wo_form_parent);
        fields.getChildAt(fields.indexOfChild(screen.findViewById(1117)) - 1).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The first camera app takes the photo into the file it was given and returns no data.
        Intent first = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = first.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The photo is written where that URI names, in the external files folder, as a camera app
        // would write it.
        File photo = new File(screen.getExternalFilesDir(null), output.getLastPathSegment());
        Files.write(photo.toPath(), new byte[100]);
        // Null data: the screen must find the photo by the output URI it handed out.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, null);

        GridView after = screen.findViewById(1117);
        // The after grid's first item must be the file behind the first app's URI, not the second
        // app's.
        assertEquals(photo.getAbsolutePath(), ((com.cyvalix.mobile.modelClasses.FormAttachment) after.getAdapter().getItem(0)).getFilePath());
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedIsAttached() throws Exception {
        host.startApp(new Intent());
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WorkorderFormActivity.class)
                .putExtra("form", AppUtils.INSTANCE.getWorkorderForm("site_inspection", -1)).putExtra("woState", new WOState()).putExtra("workOrderId", 1001L);
        // The controller is kept so the lifecycle can be driven through process death.
        org.robolectric.android.controller.ActivityController<WorkorderFormActivity> first = Robolectric.buildActivity(WorkorderFormActivity.class, open).setup();
        ViewGroup fields = first.get().findViewById(R.id.wo_form_parent);
        fields.getChildAt(fields.indexOfChild(first.get().findViewById(1117)) - 1).performClick();
        Intent chooser = shadowOf(first.get()).getNextStartedActivityForResult().intent;
        // The output URI that the only registered camera app was given.
        Uri output = ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        File photo = new File(first.get().getExternalFilesDir(null), output.getLastPathSegment());
        Files.write(photo.toPath(), new byte[100]);
        // The camera runs, the screen's process is killed, and the screen is made again from its saved state.
        android.os.Bundle saved = new android.os.Bundle();
        // Pause, stop, save state, then destroy, in the order the system uses before killing the
        // process; the bundle is all that survives.
        first.pause().stop().saveInstanceState(saved).destroy();
        // A new instance built with the same intent, restored from the saved bundle.
        WorkorderFormActivity screen = Robolectric.buildActivity(WorkorderFormActivity.class, open).setup(saved).get();
        // The result carries no data and reaches an instance that never handed out the URI, so the
        // photo can only be found through the restored state.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, null);

        GridView after = screen.findViewById(1117);
        assertEquals(photo.getAbsolutePath(), ((com.cyvalix.mobile.modelClasses.FormAttachment) after.getAdapter().getItem(0)).getFilePath());
    }
}
