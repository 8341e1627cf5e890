/*
 * Gson TypeToken subclass that records the generic type List<Organizations>, so Gson can parse a
 * JSON array into organizations.
 */
package com.cyvalix.mobile.activities;

import com.cyvalix.mobile.modelClasses.Organizations;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class OrganizationsTypeToken extends TypeToken<List<Organizations>> {

    final OrganizationsListActivity activity;

    OrganizationsTypeToken(OrganizationsListActivity organizationsListActivity) {
        this.activity = organizationsListActivity;
    }
}
