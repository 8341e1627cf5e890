/*
 * Raises the notes header while the list is scrolled away from its top.
 */
package com.cyvalix.mobile.activities;

import androidx.recyclerview.widget.RecyclerView;

class NotesScrollListener extends RecyclerView.OnScrollListener {


    final NewNotesActitvity activity;

    NotesScrollListener(NewNotesActitvity newNotesActitvity) {
        this.activity = newNotesActitvity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        //Setting elevation to AppBar when note list is scrolled.
        if (activity.layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            activity.headerLayout.setElevation(0);
        } else {
            activity.headerLayout.setElevation(5);
        }
    }
}
