/*
 * Captures the List<Sites> type for Gson as a TypeToken subclass whose type argument survives
 * erasure; SitesFragment calls getType on it to parse its site JSON.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.modelClasses.Sites;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class SitesListTypeToken extends TypeToken<List<Sites>> {
    final SitesFragment fragment;
    SitesListTypeToken(final SitesFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
