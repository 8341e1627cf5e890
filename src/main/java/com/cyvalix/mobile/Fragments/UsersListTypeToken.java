/*
 * Captures the generic type List<Users> so Gson can deserialize a JSON array into Users objects;
 * the owner is only stored.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.modelClasses.Users;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UsersListTypeToken extends TypeToken<List<Users>> {
    final UserSelectDialogFragment owner;

    UsersListTypeToken(UserSelectDialogFragment owner) {
        this.owner = owner;
    }
}
