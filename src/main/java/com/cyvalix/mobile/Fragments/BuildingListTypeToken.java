/*
 * Gson TypeToken subclass that captures the generic type List<Building> for deserialisation; it
 * also holds a BuildingsFragment reference that it does not read itself.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.modelClasses.Building;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class BuildingListTypeToken extends TypeToken<List<Building>> {
    final BuildingsFragment owner;

    BuildingListTypeToken(BuildingsFragment frag){
        super();
        owner = frag;
    }
}
