/*
 * Contract for a component that reloads its content when refresh is called.
 */
package com.cyvalix.mobile.activities.assetsummary.controller;

public interface Refreshable {
    void refresh();
}
