/*
 * Serves the app's SQLite tables through one content authority, with one URI path per table. A
 * UriMatcher maps each path to a code from 1 to 31, and tableName turns that code back into a
 * table name. query, insert, update and delete run against the tables of the shared database
 * helper and signal content observers. applyBatch runs a list of operations inside one
 * transaction. onCreate builds the helper and fills the ProviderUris list; the helper must exist
 * before any other method runs.
 */
package com.cyvalix.mobile.Database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.Iterator;

public class DBProvider extends ContentProvider
 {

/**
 * Static, so every provider instance shares these path-to-code rules; the paths must match the
 * strings in tableName and in ProviderUris.
 */
public static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

/**
 * Static and assigned only in onCreate; every data method dereferences it, so it must be set
 * before the first call.
 */
public static CyvalixDatabaseHelper databaseHelper;

static {
    // Each path is registered under the authority taken from ProviderUris.providerUri, so a URI
    // with another authority or extra segments gets no code.
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "Workorder", 1);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "workorder_tasks_table", 2);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "user_table", 3);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "ticket_priority_table", 4);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "ticket_category_table", 5);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "ticket_status_table", 6);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "group_table", 7);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "ticket_task_attachment", 8);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "asset_category", 9);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "asset_department", 10);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "asset_type", 11);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "asset_table", 12);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "workrequest", 13);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "alarm_severity_table", 14);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "alarm_table", 15);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "last_sync_module_time_table", 16);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "basespace_table", 17);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "add_new_wo_attachment_table", 18);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "custom_data_fields", 19);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "site_table", 20);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "building_table", 21);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "asset_readings_table", 22);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "approvals_table", 23);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "task_section_table", 24);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "ticket_type_table", 25);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "custom_enum_map", 26);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "wo_view_table", 27);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "space_category_table", 28);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "asset_state_table", 29);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "reading_units_table", 30);
    uriMatcher.addURI(ProviderUris.providerUri.getAuthority(), "operators_table", 31);

 }

/**
 * Codes 1 to 31 return their own path as the table name. Any other match result leaves the result
 * null.
 */
private String tableName(Uri uri)
 {
    String table = null;
    // For a URI that matches no path, match returns NO_MATCH, no case applies, and the data
    // methods receive a null table name.
    switch (uriMatcher.match(uri))
    {
        case 1:
            table = "Workorder";
            break;
        case 2:
            table = "workorder_tasks_table";
            break;
        case 3:
            table = "user_table";
            break;
        case 4:
            table = "ticket_priority_table";
            break;
        case 5:
            table = "ticket_category_table";
            break;
        case 6:
            table = "ticket_status_table";
            break;
        case 7:
            table = "group_table";
            break;
        case 8:
            table = "ticket_task_attachment";
            break;
        case 9:
            table = "asset_category";
            break;
        case 10:
            table = "asset_department";
            break;
        case 11:
            table = "asset_type";
            break;
        case 12:
            table = "asset_table";
            break;
        case 13:
            table = "workrequest";
            break;
        case 14:
            table = "alarm_severity_table";
            break;
        case 15:
            table = "alarm_table";
            break;
        case 16:
            table = "last_sync_module_time_table";
            break;
        case 17:
            table = "basespace_table";
            break;
        case 18:
            table = "add_new_wo_attachment_table";
            break;
        case 19:
            table = "custom_data_fields";
            break;
        case 20:
            table = "site_table";
            break;
        case 21:
            table = "building_table";
            break;
        case 22:
            table = "asset_readings_table";
            break;
        case 23:
            table = "approvals_table";
            break;
        case 24:
            table = "task_section_table";
            break;
        case 25:
            table = "ticket_type_table";
            break;
        case 26:
            table = "custom_enum_map";
            break;
        case 27:
            table = "wo_view_table";
            break;
        case 28:
            table = "space_category_table";
            break;
        case 29:
            table = "asset_state_table";
            break;
        case 30:
            table = "reading_units_table";
            break;
        case 31:
            table = "operators_table";
            break;
    }
    return table;
}

@Override
public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
        throws OperationApplicationException
 {
    // All operations run in one transaction. setTransactionSuccessful is reached only when every
    // operation applied, so endTransaction commits them all or rolls back them all. A failed
    // operation's exception goes on to the caller.
    int numOperations = operations.size();
    ContentProviderResult[] results = new ContentProviderResult[numOperations];

    SQLiteDatabase db = databaseHelper.getWritableDatabase();
    db.beginTransaction();
    try {
        Iterator<ContentProviderOperation> iterator = operations.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            ContentProviderOperation operation = iterator.next();
            // The results array and index are passed in so an operation can use the outcome of an
            // earlier one, such as the ID of a row inserted before it.
            ContentProviderResult result = operation.apply(this, results, i);
            results[i++] = result;
        }
        db.setTransactionSuccessful();
    }
    catch (OperationApplicationException e)
     {
        // Rethrown unchanged; because setTransactionSuccessful was skipped, the finally block
        // rolls back every operation applied so far.
        throw e;
     }
    finally
    {
        db.endTransaction();
    }
    return results;
}

@Override
public int delete(Uri uri, String selection, String[] selection_args)
 {
    String table = tableName(uri);
    SQLiteDatabase db = databaseHelper.getWritableDatabase();
    // A null selection deletes every row of the table, and the count of removed rows is returned.
    int num_rows_deleted = db.delete(table, selection, selection_args);
    // Observers registered on this URI, including cursors returned by query, are told the data
    // changed, even if no row was removed.
    getContext().getContentResolver().notifyChange(uri, null);
    return num_rows_deleted;
 }

@Override
public String getType(Uri uri)
 {
    MimeTypeMap mime = MimeTypeMap.getSingleton();
    // The type comes from a file extension in the last path segment; table paths such as
    // "Workorder" have no extension, so no type is found and null is returned.
    return mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.getLastPathSegment()));
}

@Override
public Uri insert(Uri uri, ContentValues content_values)
 {
    String table = tableName(uri);
    SQLiteDatabase db = databaseHelper.getWritableDatabase();
    // SQLiteDatabase.insert returns -1 when the row cannot be written.
    long row_id = db.insert(table, null, content_values);

    // if the ID is valid, returns the row URI
    if (row_id > 0)
    {
        uri = ContentUris.withAppendedId(uri, row_id);
        // notify registered observers that the dataset has changed
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    // A failed insert throws instead of returning null, so callers get an exception.
    throw new SQLException("Failed to insert row into " + uri);
}

@Override
public boolean onCreate()
 {
    databaseHelper = new CyvalixDatabaseHelper(getContext());
    // Appends to a static list, so each further onCreate in the same process adds the URIs again.
    ProviderUris.addAllUris(); // collects the table uris into a list
    // Returning true tells the system the provider loaded.
    return true;
 }


@Override
public Cursor query(Uri uri, String[] columns, String selection, String[] selection_args, String sortOrder)
 {
    String table = tableName(uri);
    SQLiteDatabase db = databaseHelper.getReadableDatabase();
    // No grouping or having clause is passed, so callers can filter and sort but not group.
    Cursor result = db.query(table, columns, selection, selection_args, null, null, sortOrder);
    // Ties the cursor to this URI so the notifyChange calls in insert, update and delete make it
    // reload.
    result.setNotificationUri(getContext().getContentResolver(), uri);
    return result;
}

@Override
public int update(Uri uri, ContentValues content_values, String selection, String[] selection_args)
 {
    String table = tableName(uri);
    SQLiteDatabase db = databaseHelper.getWritableDatabase();
    // Write-ahead logging is turned off on the shared connection before every update, which also
    // affects later reads and writes on it.
    db.disableWriteAheadLogging();
    int num_rows_updated;
    num_rows_updated = db.update(table, content_values, selection, selection_args);
    // Observers are notified even when no row matched the selection.
    getContext().getContentResolver().notifyChange(uri, null);
    return num_rows_updated;
 }

}
