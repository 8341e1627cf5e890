/*
 * Processes the server's reply to saving one task's input value and drives the follow-up UI. The
 * row shows progress from onStart until onResult refreshes it. The JSON reply is then split by
 * responseCode and by the keys its result holds. Depending on those, it opens an attachment or
 * remarks prompt, a confirm-or-cancel dialog for field errors, or the fragment's task-error
 * handling, or it updates the task's value, time and unit locally.
 */
package com.cyvalix.mobile.activities.wosummary.wo_task.controller;

import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.WorkorderTask;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaskInputCallback implements ResultCallback<String> {

    final WorkorderTasksFragment owner;
    final int position;
    final WorkorderTask task;
    /**
     * The submitted value, time, row and unit are kept so that the same input can be resubmitted
     * or handed to task-error handling unchanged.
     */
    final String inputValue;
    final long inputTime;
    final long unitId;

    TaskInputCallback(WorkorderTasksFragment owner, int position, WorkorderTask task,
                             String inputValue, long inputTime, long unitId) {
        this.owner = owner;
        this.position = position;
        this.task = task;
        this.inputValue = inputValue;
        this.inputTime = inputTime;
        this.unitId = unitId;
    }

    @Override
    public void onStart() {
        owner.taskPanel.showRowProgress(position);
    }

    @Override
    public void onResult(String response) {
        // The row is refreshed first, so its progress ends on every outcome, including empty
        // replies and parse failures.
        owner.taskPanel.refreshRow(position);
            try {
                if (!owner.util.isEmptyString(response)) {
                    JSONObject task_response = new JSONObject(response);
                    JSONArray tasks;

                    int responseCode = task_response.optInt("responseCode");
                    WorkorderTask updated_task = new WorkorderTask();
                    WorkorderTask error_task = null;
                    // optInt gives 0 when responseCode is absent, so such a reply takes this path.
                    if (responseCode == 0) {
                        JSONObject result = task_response.optJSONObject("result");
                        if (result != null) {
                            tasks = result.optJSONArray("tasks");
                            if (tasks != null) {
                                // Each task in the array replaces updated_task, so only the last
                                // one is kept; with no array it stays a blank WorkorderTask.
                                for (int i = 0; i < tasks.length(); i++) {
                                    JSONObject initialTask = (JSONObject) tasks.get(i);
                                    updated_task = new WorkorderTask().fromJSON(initialTask);
                                }
                            }
                        }
                        // A missing result becomes a JSONException so it reaches the catch block:
                        // it is reported, then the error toast is shown.
                        if (result == null)
                            throw new JSONException("Missing result");
                        Boolean isRemarksReq = result.optBoolean("requiresRemarks", false);
                        Boolean isAttachmentReq = result.optBoolean("requiresAttachment", false);

                        // The two flags map onto the fragment's attachment prompt, so remarks
                        // alone gives (true, false). With neither flag set, no prompt opens.
                        if (isRemarksReq && isAttachmentReq) {
                            owner.onAttachmentClicked(task, true, true);
                        } else if (isRemarksReq) {
                            owner.onAttachmentClicked(task, true, false);
                        } else if (isAttachmentReq) {
                            owner.onAttachmentClicked(task, false, true);
                        }

                        // isNull is also true when the key is absent, so this branch runs only for
                        // a present, non-null error value.
                        if (!result.isNull("error")) {
                            JSONObject fieldError = result.getJSONObject("error");
                            String errorMessage = null;
                            Iterator iterator = fieldError.keys();
                            // Each entry's value is parsed as its own JSON object, and
                            // errorMessage is overwritten each time, so the dialog shows the
                            // message of the last key visited.
                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                String value = fieldError.get(key).toString();
                                JSONObject error = new JSONObject(value);
                                errorMessage = error.optString("message");
                                Log.e("errormessage", error.optString("message"));
                            }
                            AlertDialog.Builder errorBuilder = new AlertDialog.Builder(owner.getActivity());
                            errorBuilder.setMessage(errorMessage + " Do you want to continue saving them anyway ?");
                            errorBuilder.setTitle(owner.getActivity().getResources().getString(R.string.add_readings));
                            // Choosing save resubmits the same value, time, row and unit through
                            // the fragment with false as the boolean argument.
                            errorBuilder.setPositiveButton(owner.getActivity().getResources().getString(R.string.save), (dialog, which) -> {
                                owner.saveTaskInput(task, inputValue, false, inputTime, position, unitId);
                            });

                            final String finalErrorMessage = errorMessage;
                            // Cancelling writes the error message into the task's row instead of
                            // saving.
                            errorBuilder.setNegativeButton(owner.getActivity().getResources().getString(R.string.cancel_btn_txt), (dialog, which) -> {
                                owner.taskPanel.setRowText(finalErrorMessage, position);
                            });

                            errorBuilder.create().show();
                        } else if (result.has("taskErrors")) {
                            tasks = result.optJSONArray("tasks");
                            if (tasks != null) {
                                for (int i = 0; i < tasks.length(); i++) {
                                    JSONObject success = (JSONObject) tasks.get(i);
                                    error_task = new WorkorderTask().fromJSON(success);
                                }
                            } else {
                                JSONObject singleTask = task_response.optJSONObject("result");
                                error_task = new WorkorderTask().fromJSON(singleTask.optJSONObject("task"));
                            }
                            owner.handleTaskErrors(task_response, task.getId(), inputValue, false, inputTime, position, unitId, error_task);
                        } else {
                            // valueInput may be null; in that case only the stored copy and the
                            // panel copy change.
                            if (owner.valueInput != null)
                                owner.valueInput.setText(updated_task.getInputValue());

                            // The local record and the panel row take the server's value, time and
                            // unit from updated_task, not the submitted ones.
                            owner.util.updateTaskValues(task.getId(), updated_task.getInputValue(),
                                    0, updated_task.getInputTime(), updated_task.getReadingFieldUnitId());
                            owner.taskPanel.updateTaskInput(task.getId(), updated_task.getInputValue(), updated_task.getInputTime(), updated_task.getReadingFieldUnitId());
                        }
                    } else if (responseCode == 1) {
                        // With code 1, a result holding taskErrors also goes to handleTaskErrors,
                        // and a result without it is ignored. With no result at all, the server
                        // message goes to the fragment's error dialog for this task.
                        if (task_response.has("result")) {
                            if (task_response.optJSONObject("result").has("taskErrors")) {
                                tasks = task_response.optJSONObject("result").optJSONArray("tasks");
                                // Unlike the code 0 path, a missing tasks array here hands
                                // error_task on as null.
                                if (tasks != null) {
                                    for (int i = 0; i < tasks.length(); i++) {
                                        JSONObject success = (JSONObject) tasks.get(i);
                                        error_task = new WorkorderTask().fromJSON(success);
                                    }
                                }
                                owner.handleTaskErrors(task_response, task.getId(), inputValue, false, inputTime, position, unitId, error_task);
                            }
                        } else {
                            String message = task_response.optString("message");
                            owner.showErrorDialog(task.getId(), message);
                        }
                    }
                } else {
                    // The toast is shown only when getActivity() returns non-null.
                    if (owner.getActivity() != null)
                        Toast.makeText(owner.getActivity(), owner.getActivity().getResources().getString(R.string.updating_error_input), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A parse failure is reported with this class's name before the same toast as an
                // empty reply.
                owner.reportError(owner.util.createErrorData(TaskInputCallback.class.getSimpleName(), e.toString()));
                e.printStackTrace();
                if (owner.getActivity() != null)
                    Toast.makeText(owner.getActivity(), owner.getActivity().getResources().getString(R.string.updating_error_input), Toast.LENGTH_SHORT).show();
            }
    }
}
