/*
 * Captures the generic type List<Groups> so Gson can deserialize a JSON array into Groups objects;
 * the owner is only stored.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.modelClasses.Groups;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class GroupsListTypeToken extends TypeToken<List<Groups>> {
    final UserSelectDialogFragment owner;

    GroupsListTypeToken(UserSelectDialogFragment owner) {
        this.owner = owner;
    }
}
