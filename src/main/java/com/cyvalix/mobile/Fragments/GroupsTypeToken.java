/*
 * Captures the generic type List<Groups> in a TypeToken subclass, so Gson can turn a JSON array
 * into group objects.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.modelClasses.Groups;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class GroupsTypeToken extends TypeToken<List<Groups>> {
    final TeamGroupsFragment fragment;

    GroupsTypeToken(TeamGroupsFragment teamGroupsFragment) {
        this.fragment = teamGroupsFragment;
    }
}
