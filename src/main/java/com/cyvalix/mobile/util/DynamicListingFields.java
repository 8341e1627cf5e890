/*
 * Supplies custom data fields for dynamic listings by combining two stores: DbHelper.INSTANCE
 * holds the field definitions, and the local database's user-selected-fields table holds the names
 * the user picked. The two user-selection methods read every selected row, resolve each name to
 * its definition, and keep only those that resolve. Results follow the row order the DAO returns.
 */
package com.cyvalix.mobile.util;

import android.content.Context;
import android.util.Pair;

import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.UserSelectedFields;

import java.util.ArrayList;
import java.util.List;

public class DynamicListingFields {
    Context context;
    String name;

    /**
     * Holds a JSON object whose "workorder" array is empty.
     */
    private String defaultJson = "{\n" +
            "  \"workorder\": [\n" + "" +
            "  ]\n" +
            "}";

    public DynamicListingFields(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    public List<CustomDataFields> getDynamicListingFields() {
        return DbHelper.INSTANCE.getCustomDataFieldsForDynamicListing();
    }

    public List<CustomDataFields> getUserSelectedFields() {
        List<CustomDataFields> customDataFieldsList = new ArrayList<>();
        // A name is kept only when DbHelper finds a definition whose own name matches exactly, so
        // stale selections are dropped silently. Duplicate rows produce duplicate entries.
        List<UserSelectedFields> userSelectedFieldsList = AppDelegate.instance.getLocalDatabase().getUserSelectedFieldsDao().getData();
        for (UserSelectedFields userSelectedFields : userSelectedFieldsList) {
            CustomDataFields customDataFields = DbHelper.INSTANCE.getCustomDataFieldsByName(userSelectedFields.getName());
            if (customDataFields != null && customDataFields.getName().equals(userSelectedFields.getName())) {
                customDataFieldsList.add(customDataFields);
            }
        }
        return customDataFieldsList;
    }

    public List<Pair<Integer, CustomDataFields>> getUserSelectedFieldsWithIds() {
        List<Pair<Integer, CustomDataFields>> pairs = new ArrayList<>();
        // Runs the same lookup and filter as getUserSelectedFields but pairs each match with its
        // selection row id, for example (3, fieldDef).
        List<UserSelectedFields> userSelectedFieldsList = AppDelegate.instance.getLocalDatabase().getUserSelectedFieldsDao().getData();
        for (UserSelectedFields userSelectedFields : userSelectedFieldsList) {
            CustomDataFields customDataFields = DbHelper.INSTANCE.getCustomDataFieldsByName(userSelectedFields.getName());
            if (customDataFields != null && customDataFields.getName().equals(userSelectedFields.getName())) {
                pairs.add(new Pair<>(userSelectedFields.getId(), customDataFields));
            }
        }
        return pairs;
    }

    public CustomDataFields getCustomDataFieldByName(String name) {
        return DbHelper.INSTANCE.getCustomDataFieldsByName(name);
    }
}
