/*
 * Parses a work order summary, merges it into the local work order table inside one database
 * transaction, and notifies the caller from within that block.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.List;

final class WorkorderCallback implements ResponseCallback<String> {

    final ResponseCallback delegate;

    WorkorderCallback(ResponseCallback delegate) {

        this.delegate = delegate;

    }

    @Override
    public void onStart() {

        this.delegate.onStart();

    }

    @Override
    public void onSuccess(String data) {

        Workorder wo = WorkorderApi2.utils.parseNewWorkorder(data);

        AppDelegate.instance.getLocalDatabase().runInTransaction(() -> {

            // Whether rows with the server id already exist decides between a plain insert and an
            // overwrite that keeps some local fields.
            List<Workorder> local = WorkorderApi2.workOrderDao.getListDataByID(wo.getId());

            if (local == null || local.size() < 1) {

                AppDelegate.instance.getLocalDatabase().getWorkOrderDao().insert(wo);

            } else {

                for (Workorder _wo : local) {

                    // Each local row keeps its own _id and viewName. For example, rows with _id 5
                    // and 9 lead to two inserts, and the caller receives wo carrying the values
                    // from row 9.
                    wo.set_id(_wo.get_id());
                    wo.setViewName(_wo.getViewName());
                    WorkorderApi2.workOrderDao.insert(wo);

                }

            }

            delegate.onSuccess(wo);

        });
    }

    @Override
    public void onError(ErrorType errorType) {

        this.delegate.onError(errorType);

    }

}
