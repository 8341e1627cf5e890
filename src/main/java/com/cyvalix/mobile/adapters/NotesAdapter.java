/*
 * Shows a list of notes in a RecyclerView, one row per Notes item inflated from list_notes. Each
 * bound row shows an initials avatar, the creator's name, a relative creation time and the note
 * text. The list is supplied through the constructor or replaced later with setNotes, which
 * redraws every row.
 */
package com.cyvalix.mobile.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.Notes;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;

import java.util.ArrayList;
import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.NoteViewHolder>  {

    /**
     * The empty list is only a starting value, because the constructor replaces it with the
     * caller's list.
     */
    List<Notes> notes = new ArrayList<>();
    Context context;
    AppUtils dateUtil = AppUtils.INSTANCE;


    public NotesAdapter(Context context, List<Notes> notes) {
        this.notes = notes;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int position) {
        // The position is assumed to be within the current list, which getItemCount sizes from the
        // same list.
        Notes note = notes.get(position);
        holder.avatarView.setText(CyvalixUtil.GetTrimmedUserName(note.getCreatedBy()));
        holder.createdByView.setText(note.getCreatedBy());
        holder.createdTimeView.setText(dateUtil.DateDifferenceFromNow(note.getCreatedTime()));
        ((GradientDrawable) holder.avatarView.getBackground()).setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(note.getCreatedBy())));
        holder.noteView.setText(note.getNote());
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());

        View view = li.inflate(R.layout.list_notes, parent, false);
        return new NoteViewHolder(view);
    }

    /**
     * The list is replaced rather than merged, and notifyDataSetChanged rebinds every visible row.
     */
    public void setNotes(List<Notes> notes) {
        this.notes = notes;
        notifyDataSetChanged();
    }

    class NoteViewHolder extends RecyclerView.ViewHolder {
        TextView avatarView;
        TextView createdByView;
        TextView createdTimeView;
        TextView noteView;

        public NoteViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.note_created_by_avatar);
            createdByView = itemView.findViewById(R.id.note_created_by_name);
            createdTimeView = itemView.findViewById(R.id.note_created_time);
            noteView = itemView.findViewById(R.id.tv_note);
        }
    }
}
