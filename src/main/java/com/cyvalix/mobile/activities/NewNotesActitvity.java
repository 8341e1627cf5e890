/*
 * Notes or comments screen for one record: it lists existing notes, lets the user send a new one,
 * and can return the newest note to the caller. onCreate reads the record id, module, module name
 * and requester id from the intent and picks the header and hint texts by module name. It fills
 * the list either from a "notesList" extra or by fetching through NotesApi.getV2Notes. Close, send
 * and scroll handling live in separate listener classes that are given this activity. Network
 * callbacks receive a Handler bound to the main looper.
 */
package com.cyvalix.mobile.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.NotesAdapter;
import com.cyvalix.mobile.api.NotesApi;
import com.cyvalix.mobile.modelClasses.Notes;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class NewNotesActitvity extends BaseActivity {

    ImageView closeButton;
    ImageView sendButton;
    TextView commentHeader;
    EditText noteInput;
    RecyclerView notesRecyclerView;
    LinearLayoutManager layoutManager;
    LinearLayout headerLayout;
    NotesAdapter adapter;
    ProgressBar progressBar;
    TextView noNotesView;
    String recordId, hint, title, noNotesText;
    String module ;
    String moduleName ;
    CheckBox notifyCheckbox;
    /**
     * A value of -1 means there is no requester, and it also hides the notify checkbox.
     */
    long requesterId = -1;
    List<Notes> notes = new ArrayList<>();

    AppUtils appUtils = AppUtils.INSTANCE;
    /**
     * finish() returns the newest note to the caller only while this is true.
     */
    boolean noteAdded = false;
    PostErrorLog errorLogTask;

    @Override
    public void finish() {
        // Both checks are needed because a pre-loaded list alone does not mean the user added
        // anything. The last element is returned, so with three notes it is index 2.
        if (notes.size() > 0 && this.noteAdded) {
            Intent intent = new Intent();
            intent.putExtra("note", notes.get(notes.size() - 1));
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        Intent intent = getIntent();
        headerLayout = (LinearLayout) findViewById(R.id.notes_header_layout);
        commentHeader = (TextView) findViewById(R.id.tv_comment_header);
        notifyCheckbox=(CheckBox)findViewById(R.id.notifyCheckbox);
        // A missing id becomes the string "-1", which is still passed to the notes request.
        recordId = String.valueOf(intent.getLongExtra("id", -1));
        requesterId=intent.getLongExtra("requesterId",-1);
        module = intent.getStringExtra("module");
        moduleName = intent.getStringExtra("moduleName");

        // moduleName must be present, since equals is called on it directly. Only "asset" gets the
        // notes wording; any other module gets the comments wording, and the empty-list text is
        // the same for both.
        if(moduleName.equals("asset")){
            title = getResources().getString(R.string.notes);
            hint = getResources().getString(R.string.add_a_note);
            noNotesText = getResources().getString(R.string.noNotes);
        }else{
            title = getResources().getString(R.string.comments);
            hint = getResources().getString(R.string.write_comments);
            noNotesText = getResources().getString(R.string.noNotes);
        }

        commentHeader.setText(title);
        closeButton = (ImageView) findViewById(R.id.notes_close_button);
        sendButton = (ImageView) findViewById(R.id.notes_send_button);
        noteInput = (EditText) findViewById(R.id.et_note);
        noteInput.setHint(hint);
        noteInput.setFocusable(true);
        noteInput.requestFocus();
        notesRecyclerView = (RecyclerView) findViewById(R.id.rv_notes_list);
        progressBar = (ProgressBar) findViewById(R.id.notes_pb);
        noNotesView = (TextView) findViewById(R.id.no_notes_found);
        layoutManager = new LinearLayoutManager(this);
        notesRecyclerView.setLayoutManager(layoutManager);
        closeButton.setOnClickListener(new NewNotesCloseClickListener(this));

        // The list is recreated before the adapter is built so the adapter and the activity share
        // one instance; replacing the list later would cut off the adapter.
        notes = new ArrayList<>();

        adapter = new NotesAdapter(getApplicationContext(), notes);
        notesRecyclerView.setAdapter(adapter);

        // A null extra triggers a fetch, while a supplied list, even an empty one, is shown
        // without any fetch.
        List<Notes> notesList = intent.getParcelableArrayListExtra("notesList");
        if(notesList == null) {
            loadNotes();
        }else{
            notes.addAll(notesList);
        }

        sendButton.setOnClickListener(new NotesSendClickListener(this));
        notesRecyclerView.addOnScrollListener(new NotesScrollListener(this));
        if(requesterId != -1){
            notifyCheckbox.setVisibility(View.VISIBLE);
        }else{
            notifyCheckbox.setVisibility(View.GONE);
        }
    }

    private void loadNotes() {
        if (!appUtils.isNetworkAvailable()) {
            appUtils.showNoNetworkMessage(NewNotesActitvity.this);
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        NotesApi.getV2Notes(module, "" + recordId, new NotesListCallback(this,handler));
    }

    final void reportError(final String data) {
        if (!appUtils.isNetworkAvailable()) {
            return;
        }
        // At most one error-log upload runs at a time, and reports that arrive meanwhile are
        // dropped.
        if (!appUtils.isTaskRunning(errorLogTask)) {
            errorLogTask = new PostErrorLog(this, new NoteStringCallback(this));
            errorLogTask.execute(data);
        }
    }

    /**
     * data is handed to NotesApi.addNote unchanged. Without network the note is not sent and only
     * the no-network message appears.
     */
    final void sendNote(String data) {
        if (!appUtils.isNetworkAvailable()) {
            appUtils.showNoNetworkMessage(this);
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        NotesApi.addNote(this, data, new NoteAddCallback(this,handler));
    }
}
