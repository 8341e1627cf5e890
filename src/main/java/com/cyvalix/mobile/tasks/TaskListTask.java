/*
 * Fetches work order task lists through AppUtils.getTaskList, either for one id or for every id
 * given to the list constructor. With two or more arguments it uses strings[1] as the id and
 * returns that list. Otherwise it calls getTaskList once per stored id, discards the results and
 * returns null. The fetchAll flag is passed on every call.
 */
package com.cyvalix.mobile.tasks;

import android.content.Context;
import android.util.Log;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WorkorderTask;
import com.cyvalix.mobile.util.AppUtils;

import java.util.List;

//------------------------------------------------------------------------Get Task list------------------------------------------------------------------------

public class TaskListTask extends BaseTask<String, Void, List<WorkorderTask>> {
    /**
     * Needed only by the loop path and set only by the second constructor.
     */
    List<String> ids;
    boolean fetchAll = false;

    public TaskListTask(Context context, ResultCallback... callbacks) {
        super(context, callbacks);
    }

    public void setFetchAll(boolean fetchAll) {
        this.fetchAll = fetchAll;
    }

    public TaskListTask(Context context, List<String> ids, ResultCallback... callbacks) {
        this(context, callbacks);
        this.ids = ids;
    }

    @Override
    public List<WorkorderTask> fetchData(String... strings) {
        // strings[0] is never read; for example, execute("x", "42") fetches the tasks for id 42.
        if (strings.length < 2) {
            Log.d("NewWorkorderFragment", "doBackgroundTask: executeGetTask ");
            for (int i = 0; i < ids.size(); i++) {
                AppUtils.INSTANCE.getTaskList(ids.get(i),fetchAll);
            }
        } else {
            Log.d("NewWorkorderFragment", "doBackgroundTask: executeGetTask ");
            return AppUtils.INSTANCE.getTaskList(strings[1],fetchAll);
        }
        return null;
    }
}
