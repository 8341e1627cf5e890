/*
 * Receives a load task's outcome: the rows found, or an error message when there are none.
 */
package com.cyvalix.mobile.offline.tasks;

import java.util.List;

public interface LoadCallback<T> {

    void onLoaded(List<T> result);

    void onError(String error);
}
