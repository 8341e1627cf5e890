/*
 * Rebuilds the stored field selections and copies them into shared preferences. It empties the
 * table, inserts a row for each spinner whose selection matches a known field, reads the table
 * back, and stores it as JSON under a per-user key. The activity runs it inside a database
 * transaction, so the clear and the inserts are applied together. This keeps the JSON in
 * preferences matching the table as it stands after the inserts.
 */
package com.cyvalix.mobile.activities.woFieldSelection;

import android.content.Context;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.UserSelectedFields;
import com.cyvalix.mobile.util.AppDelegate;
import com.google.gson.Gson;

import java.util.List;

class SaveSelectionsRunnable implements Runnable {

    final WorkOrderFieldSelectionActivity activity;

    SaveSelectionsRunnable(WorkOrderFieldSelectionActivity workOrderFieldSelectionActivity) {
        this.activity=workOrderFieldSelectionActivity;
    }

    @Override
    public void run() {
        activity.selectionDao.nukeTable();
        // Slot ids here are 1 to 4. selectField inserts nothing for "None" or for a name with no
        // matching field, so those slots get no row.
        activity.selectField(1, (String) activity.firstSpinner.getSelectedItem());
        activity.selectField(2, (String) activity.secondSpinner.getSelectedItem());
        activity.selectField(3, (String) activity.thirdSpinner.getSelectedItem());
        activity.selectField(4, (String) activity.fourthSpinner.getSelectedItem());
        List<UserSelectedFields> dbFieldsList = AppDelegate.instance.getLocalDatabase().getUserSelectedFieldsDao().getData();
        Gson gson = new Gson();
        String userId = String.valueOf(AppDelegate.instance.getValue("userId"));
        String organizationId = String.valueOf(AppDelegate.instance.getValue("organizationId"));
        // The preference key joins the user and organization ids with an underscore, so user 42 in
        // organization 7 is stored under "42_7".
        AppDelegate.instance.getSharedPreferences("CustomFieldSelection", Context.MODE_PRIVATE).edit().putString(userId+"_"+organizationId, gson.toJson(dbFieldsList)).apply();
    }

}
