/*
 * Click handler for the mask TaskListFragment lays over a locked list; each tap only shows a short
 * toast that tasks cannot be edited.
 */
package com.cyvalix.mobile.activities.tasks;

import android.view.View;
import android.widget.Toast;

import com.cyvalix.mobile.R;

class LockedTaskClickListener implements View.OnClickListener {

    final TaskListFragment owner;

    LockedTaskClickListener(TaskListFragment listFragment){
        owner = listFragment;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(owner.getContext(),owner.getContext().getResources().getString(R.string.task_not_editable),Toast.LENGTH_SHORT).show();
    }
}
