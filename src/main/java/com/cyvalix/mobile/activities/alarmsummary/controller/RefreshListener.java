/*
 * Single-method callback contract for a refresh request, taking no arguments.
 */
package com.cyvalix.mobile.activities.alarmsummary.controller;

public interface RefreshListener {

    void onRefresh();
}
