/*
 * Fetches a module record's notes and posts new notes: each method joins the base URL with an
 * ApiUrls path and routes the response through a parsing callback, NotesListCallback for the list
 * and AddNoteCallback for a created note.
 */
package com.cyvalix.mobile.api;

import android.content.Context;

import com.cyvalix.mobile.modelClasses.Notes;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.ApiUrls;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.async.ApiRequests;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

public class NotesApi {
    /**
     * Package-visible so NotesListCallback and AddNoteCallback parse with this same instance.
     */
    static JsonParser helper = JsonParser.INSTANCE;

    private static ApiUrls urls= ApiUrls.INSTANCE;
    private static AppUtils utils = AppUtils.INSTANCE;

    public static void getV2Notes(String moduleName, String parentModuleId, ResponseCallback<List<Notes>> callback){
        String url = urls.getV2NotesListUrl(moduleName,parentModuleId);
        String baseUrl = HttpApiClient.getBaseUrl();
        String notesUrl = baseUrl + url;
        NotesListCallback notesListCallback = new NotesListCallback(callback);
        ApiRequests.get(notesUrl,notesListCallback);
    }

    public static void addNote(Context context, String note,ResponseCallback<Notes> callback){
        String url = urls.postV2NoteUrl();
        String baseUrl = HttpApiClient.getBaseUrl();
        String noteUrl = baseUrl + url;
        AddNoteCallback addNoteCallback = new AddNoteCallback(callback);
        // note is posted as-is with the JSON media type, so it must already be a serialized JSON
        // body.
        ApiRequests.post(noteUrl,ApiRequests.jsonMediaType,note,addNoteCallback);
    }
}
