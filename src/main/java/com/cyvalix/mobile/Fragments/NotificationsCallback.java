/*
 * Receives one page of notifications for NotificationListFragment. onStart shows the progress bar
 * and sets isLoading; onError and onSuccess do their work in runnables posted to the fragment's
 * mainHandler, skip it when the fragment has no context, and clear isLoading there. On success it
 * advances pageNumber, sets isLastPage by comparing the page size with 50, and either shows the
 * empty text or inserts each item into the view model, swaps the SecondaryNotificationsObserver
 * and sends a status update through deleteNotification. Both outcomes hide the progress bars and
 * stop the refresh indicator.
 */
package com.cyvalix.mobile.Fragments;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Notification;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

class NotificationsCallback implements ResponseCallback<List<Notification>> {
    final NotificationListFragment notificationFragment;
    
    NotificationsCallback(NotificationListFragment notificationListFragment) {
        this.notificationFragment = notificationListFragment;
    }
    
    @Override
    public void onStart() {
        // Marks a request as in flight. The flag is cleared again in onSuccess or onError.
        notificationFragment.progressBar.setVisibility(View.VISIBLE);
        notificationFragment.isLoading = true;
    }
    
    @Override
    public void onError(ErrorType errorType) {
        // pageNumber and isLastPage are left as they were, so a later load asks for the same page
        // again.
        notificationFragment.mainHandler.post(()->{
            if(notificationFragment.getContext()!=null){
                notificationFragment.isLoading = false;
                notificationFragment.loadMoreProgress.setVisibility(View.GONE);
                notificationFragment.progressBar.setVisibility(View.INVISIBLE);
                notificationFragment.hideRefreshing();
            }
        });
    }
    
    @Override
    public void onSuccess(List<Notification> notifications) {
        Handler mainHandler = notificationFragment.mainHandler;
        // Posted because the response may arrive off the main thread. The update is skipped
        // entirely when getContext() returns null.
        mainHandler.post(()->{
            if(notificationFragment.getContext()!=null){
                notificationFragment.isLoading = false;
                notificationFragment.pageNumber++;
                // notifications holds only the latest page, not every page loaded so far.
                notificationFragment.notifications = new ArrayList<>();
                notificationFragment.notifications = notifications;
                if ((notificationFragment.requestType == Constants.LoadMode.REFRESH) && (notifications.size() <= 0)) {
                    notificationFragment.recyclerView.setVisibility(View.GONE);
                    notificationFragment.emptyText.setVisibility(View.VISIBLE);
                }
                // For example, 37 items set isLastPage to true and exactly 50 set it to false; the
                // 50 must match the page size passed by loadNotifications.
                if ((notifications.size()) < 50) {
                    notificationFragment.isLastPage = true;
                    Log.i("Count:API", "onSuccess: " + notifications.size());
                } else if ((notifications.size()) == 50) {
                    notificationFragment.isLastPage = false;
                }
                if (notificationFragment.notifications.size() <= 0) {
                    notificationFragment.recyclerView.setVisibility(View.GONE);
                    notificationFragment.emptyText.setVisibility(View.VISIBLE);
                } else {
                    // selectedId is taken from the first item and read by deleteNotification at
                    // the end of this branch.
                    notificationFragment.selectedId = notificationFragment.notifications.get(0).getUserId();
                    for (int i = 0; i < notificationFragment.notifications.size(); i++) {
                        // Every item of the page is inserted, and the observer of the previous
                        // successful page is replaced by a new one.
                        notificationFragment.viewModel.insert(notificationFragment.notifications.get(i));
                    }
                    if (notificationFragment.secondaryNotificationsObserver != null) {
                        notificationFragment.viewModel.getAllNotifications().removeObserver(notificationFragment.secondaryNotificationsObserver);
                    }
                    notificationFragment.secondaryNotificationsObserver = new SecondaryNotificationsObserver(this);
                    // Registered with the fragment itself as lifecycle owner, not its view
                    // lifecycle owner as in NotificationListFragment.
                    notificationFragment.viewModel.getAllNotifications().observe(notificationFragment, notificationFragment.secondaryNotificationsObserver);
                    notificationFragment.deleteNotification();
                }
                notificationFragment.loadMoreProgress.setVisibility(View.GONE);
                notificationFragment.progressBar.setVisibility(View.INVISIBLE);
                // swipeRefresh starts INVISIBLE in onCreateView, so it first appears after a
                // successful page.
                notificationFragment.swipeRefresh.setVisibility(View.VISIBLE);
                notificationFragment.hideRefreshing();
            }
        });
    }
}
