/*
 * Exercises the work order attachment screen, opened from the summary's add-attachment label. It
 * checks the seeded list, uploading a picked file, opening it in the viewer with the server's
 * link, and refusing empty and oversized files. It also checks that a document from a content
 * provider is copied into the cache under its bare name. The helpers `files`, `pick` and `served`
 * read the list's rows, answer the file picker, and fetch a served file with the session token.
 * `FolderNamedDocuments` gets its file from a static field, which the test sets before the screen
 * queries the provider.
 */
package com.cyvalix.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivityTest;
import com.cyvalix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class WorkOrderAttachmentActivityTest {

    private AppHost host;

    @Before
    public void startServer() throws Exception {
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /** The files the list holds, one a line. */
    static String files(RecyclerView list) {
        // Waits up to 2000 ms for the list to lay out one child per item before reading it.
        AppHost.idleUntil(() -> list.getChildCount() == list.getAdapter().getItemCount(), 2000);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Binds a fresh holder for each position instead of reading laid-out children, so rows
            // scrolled off screen are read too. The holder is created with that item's view type
            // so its layout matches.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            sb.append(((TextView) row.itemView.findViewById(R.id.attachment_fileName)).getText()).append('\n');
        }
        return sb.toString();
    }

    /** The file picker's answer to the file button: the chosen file. */
    static void pick(WorkOrderAttachmentActivity screen, File file) {
        screen.findViewById(R.id.file_attachment).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Lets the upload and the list refresh finish before the caller checks them.
        AppHost.settle();
    }

    static String served(AppHost host, String url) throws Exception {
        // Relative links are resolved against the stub server's base, and absolute ones are used
        // as given.
        HttpURLConnection c = (HttpURLConnection) new URL(url.startsWith("http") ? url : host.base + url).openConnection();
        // The header is the literal "Bearer cyvalix " followed by the session token.
        c.setRequestProperty("Authorization", "Bearer cyvalix " + AppDelegate.instance.getAuthToken());
        // Reads the whole body as a UTF-8 string.
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    @Test
    public void attachmentsAreListedAddedFromAFileServedBackAndAnEmptyOrTooLargeFileIsRefused() throws Exception {
        WorkorderSummaryActivity summary = WorkorderSummaryActivityTest.open(host, "Replace lobby light fittings");
        summary.findViewById(R.id.addAttachmentLbl).performClick();
        Intent asked = shadowOf(summary).getNextStartedActivity();
        WorkOrderAttachmentActivity screen = Robolectric.buildActivity(WorkOrderAttachmentActivity.class, asked).setup().get();
        AppHost.settle();
        RecyclerView list = screen.findViewById(R.id.attachment_recycleList);
        // The two seeded attachments of work order 1001, in list order.
        assertEquals("lobby-ceiling.png\npermit-to-work.txt\n", files(list));

        // Granted once here, so it also holds for the later picks in this test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File meter = new File(screen.getCacheDir(), "meter-reading.txt");
        Files.write(meter.toPath(), "Meter 1520.5 kWh".getBytes("UTF-8"));
        pick(screen, meter);
        assertEquals("lobby-ceiling.png\npermit-to-work.txt\nmeter-reading.txt\n", files(list));
        String kept = StubServer.records(host.base, "attachments", 1).stream().filter(a -> a.contains("meter-reading.txt")).findFirst().get();
        // The stored record must point at work order 1001, the work order the summary was opened
        // on.
        assertTrue(kept, kept.contains("\"recordId\":1001"));
        // Opened from its row: the viewer gets the server's link to the file.
        list.getChildAt(2).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewAttachmentActivity.class.getName(), view.getComponent().getClassName());
        // The viewer's `originalUrl` must serve back exactly the bytes that were uploaded.
        assertEquals("Meter 1520.5 kWh", served(host, view.getStringExtra("originalUrl")));

        File empty = new File(screen.getCacheDir(), "empty.txt");
        // A zero-byte file must be refused with the generic error toast.
        empty.createNewFile();
        pick(screen, empty);
        assertEquals(screen.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
        File large = new File(screen.getCacheDir(), "large.bin");
        try (RandomAccessFile f = new RandomAccessFile(large, "rw")) {
            // Sets the length to 11 × 1024 × 1024 = 11,534,336 bytes without writing any data,
            // which is enough to trip the size limit.
            f.setLength(11L * 1024 * 1024);
        }
        pick(screen, large);
        assertEquals(screen.getString(R.string.large_file_size), ShadowToast.getTextOfLatestToast());
        // Still three rows: neither refused file was added.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /** A document app that names its one file with the folder it keeps it in. */
    public static class FolderNamedDocuments extends ContentProvider {
        static File file;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            // One row whose display name carries a folder prefix, for example
            // "scans/boiler-log.txt".
            cursor.addRow(new Object[]{"scans/" + file.getName()});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opened read-only, whatever mode is asked for.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public String getType(Uri uri) { return "text/plain"; }
        /**
         * Insert, delete and update change nothing; the screen only needs to query and open the
         * file.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aDocumentNamedWithItsFolderIsCopiedIntoTheCacheAndAttached() throws Exception {
        WorkorderSummaryActivity summary = WorkorderSummaryActivityTest.open(host, "Replace lobby light fittings");
        summary.findViewById(R.id.addAttachmentLbl).performClick();
        WorkOrderAttachmentActivity screen = Robolectric.buildActivity(WorkOrderAttachmentActivity.class,
                shadowOf(summary).getNextStartedActivity()).setup().get();
        AppHost.settle();
        FolderNamedDocuments.file = new File(screen.getFilesDir(), "boiler-log.txt");
        Files.write(FolderNamedDocuments.file.toPath(), "Boiler 71 C".getBytes("UTF-8"));
        // Registers the provider under the authority "documents.test", which the picked URI at 413
        // names.
        Robolectric.setupContentProvider(FolderNamedDocuments.class, "documents.test");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        screen.findViewById(R.id.file_attachment).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://documents.test/7")));
        AppHost.settle();
        // The row and the cached copy both use "boiler-log.txt", so the screen dropped the
        // "scans/" prefix from the display name.
        assertTrue(files(screen.findViewById(R.id.attachment_recycleList)).contains("boiler-log.txt\n"));
        assertTrue(new File(screen.getCacheDir(), "boiler-log.txt").exists());
    }
}
