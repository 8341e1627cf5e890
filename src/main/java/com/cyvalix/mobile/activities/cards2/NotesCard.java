/*
 * Shows one note on a notes card, with the author name, an avatar of trimmed initials on a colour
 * derived from the author, and a time relative to now, or an empty state inviting a first comment
 * when there is no note. Clicks on the send button, the note input and the reply area each go
 * through their own listener class, but all three report the same "NotesCard" name to
 * NotesListener instances. showLoading and hideLoading swap the whole content area with a progress
 * bar, independent of which state setNote chose.
 */
package com.cyvalix.mobile.activities.cards2;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.Notes;
import com.cyvalix.mobile.util.CyvalixUtil;

public class NotesCard extends BaseListenableView<NotesView.NotesListener> implements NotesView {


    CyvalixUtil util;
    ProgressBar progressBar;
    TextView avatarText;
    TextView createdByText;
    TextView noteText;
    TextView timeText;
    View replyLayout;
    TextView replyText;
    Notes note;
    View contentLayout;
    View messageLayout;
    ImageView sendButton;
    EditText noteEditText;
    View noDataLayout;
    View initCommentLayout;

    public NotesCard(LayoutInflater inflater, ViewGroup viewGroup, Activity activity) {
        view = inflater.inflate(R.layout.notes_card_layout, viewGroup, false);
        progressBar = findView(R.id.progressBar);
        avatarText = findView(R.id.user_avatar);
        createdByText = findView(R.id.user_name_tv);
        noteText = findView(R.id.notes_tv);
        timeText = findView(R.id.time_tv);
        replyText = findView(R.id.reply_tv);
        replyLayout = findView(R.id.replyRL);
        contentLayout = findView(R.id.content);
        messageLayout = findView(R.id.msgLayout);
        noDataLayout = findView(R.id.noDataLayout);
        initCommentLayout = findView(R.id.initCommentLayout);
        sendButton = findView(R.id.notes_send_button);
        noteEditText = findView(R.id.et_note);

        // The three click listeners are distinct objects that notify the same way, so listeners
        // cannot tell send, edit and reply clicks apart by the name they receive.
        sendButton.setOnClickListener(new NotesSendClickListener(NotesCard.this));
        NotesEditClickListener notesEditClickListener = new NotesEditClickListener(NotesCard.this);
        noteEditText.setOnClickListener(notesEditClickListener);
        NotesReplyClickListener notesReplyClickListener = new NotesReplyClickListener(NotesCard.this);
        replyLayout.setOnClickListener(notesReplyClickListener);
        replyText.setOnClickListener(notesReplyClickListener);
        util = new CyvalixUtil(activity);
    }

    @Override
    public void setNote(Notes note) {
        // A non-null note fills the message row and shows reply, hiding the empty and
        // first-comment layouts; null does the reverse and drops input focus, while the previous
        // note stays in the field.
        if (note != null) {
            this.note = note;
            noteText.setText(this.note.getNote());
            createdByText.setText(this.note.getCreatedBy());
            // Avatar text and background colour both derive from the author name; the next line
            // casts the background to GradientDrawable and parses the colour string, and throws if
            // either does not match.
            avatarText.setText(CyvalixUtil.GetTrimmedUserName(this.note.getCreatedBy()));
            ((GradientDrawable) avatarText.getBackground()).setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(this.note.getCreatedBy())));
            // The relative time goes through the CyvalixUtil instance built with the activity,
            // unlike the static helpers used for the avatar.
            timeText.setText(util.DateDifferenceFromNow(this.note.getCreatedTime()));

            noDataLayout.setVisibility(View.GONE);
            initCommentLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.VISIBLE);
            replyLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            initCommentLayout.setVisibility(View.VISIBLE);
            // Removes focus from the note input when switching to the empty state.
            noteEditText.clearFocus();
            messageLayout.setVisibility(View.GONE);
            replyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        contentLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }
}
