/*
 * Shows the user's notifications in a paged RecyclerView backed by an activity-scoped
 * NotificationViewModel. onCreateView hides the shared toolbar's search bar and spinner, builds
 * the list, requests the first page through NotificationsApi with a NotificationsCallback, then
 * empties the view model's store and observes it. The paging fields pageNumber, isLoading,
 * isLastPage and requestType are shared state that NotificationsCallback and the scroll and
 * refresh listeners read and change, and pages hold 50 items. Tapping an item marks it read on the
 * server, sets it to seen locally, re-registers an observer and opens the matching work-order or
 * asset screen.
 */
package com.cyvalix.mobile.Fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.assetsummary.controller.AssetSummaryActivity;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.mobile.adapters.NotificationAdapter;
import com.cyvalix.mobile.api.NotificationsApi;
import com.cyvalix.mobile.interfaces.ItemClickListener;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.ViewModel.NotificationViewModel;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Notification;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class NotificationListFragment extends Fragment {
    View rootView;
    RecyclerView recyclerView = null;
    /**
     * Becomes true when a page comes back with fewer than 50 items or when a load is attempted
     * offline; resetPaging sets it back to false.
     */
    boolean isLastPage = false;
    boolean isLoading = true;
    int pageSize;
    /**
     * Number of pages loaded so far: NotificationsCallback increments it on each success,
     * resetPaging sets it to 0, and loadNotifications requests page pageNumber + 1.
     */
    int pageNumber = 0;
    int lastItemIndex;
    Toolbar toolbar;
    TextView emptyText;
    Spinner spinner;
    SwipeRefreshLayout swipeRefresh;
    ProgressBar progressBar;
    ProgressBar loadMoreProgress;
    AppUtils networkUtil = AppUtils.INSTANCE;
    LinearLayout searchLayout;
    Long selectedId;
    Integer selectedPosition;
    NotificationViewModel viewModel;
    List<Notification> notifications = new ArrayList<>();
    LinearLayoutManager layoutManager;
    /**
     * Null until resetPaging sets REFRESH; NotificationsCallback checks it for REFRESH when a page
     * comes back empty.
     */
    Constants.LoadMode requestType;
    private ItemClickListener itemClickListener;
    private NotificationsObserver2 notificationsObserver2;
    SecondaryNotificationsObserver secondaryNotificationsObserver;
    Handler mainHandler;
    int visibleThreshold;
    NotificationAdapter notificationAdapter;

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.notification_list, container, false);
        mainHandler = new Handler(Looper.getMainLooper());
        setHasOptionsMenu(true);
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        searchLayout = getActivity().findViewById(R.id.new_search_layout);
        searchLayout.setVisibility(View.GONE);
        spinner = (Spinner) toolbar.findViewById(R.id.spinner_nav);
        spinner.setVisibility(View.GONE);
        toolbar.setTitle(getActivity().getResources().getString(R.string.notifications));
        toolbar.setVisibility(View.VISIBLE);
        // Must exist before setupRecyclerView, which attaches it to the list.
        layoutManager = new LinearLayoutManager(getActivity());
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_notifications);
        loadMoreProgress = (ProgressBar) rootView.findViewById(R.id.loadMore);
        emptyText = (TextView) rootView.findViewById(R.id.no_notifications);
        emptyText.setVisibility(View.INVISIBLE);
        setupRecyclerView();
        // Called before viewModel is assigned below; this works because NotificationsCallback
        // touches viewModel only inside a runnable posted to mainHandler, which cannot run until
        // this main-thread method returns.
        loadNotifications();
        viewModel = new androidx.lifecycle.ViewModelProvider(getActivity()).get(NotificationViewModel.class);
        // The local store is cleared before observing, so only notifications fetched in this
        // session appear. It is cleared again in onDestroy().
        viewModel.deleteAllNotification();
        viewModel.getAllNotifications().observe(getViewLifecycleOwner(), new NotificationsObserver(this));
        swipeRefresh = rootView.findViewById(R.id.sr_notifications);
        swipeRefresh.setVisibility(View.INVISIBLE);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        swipeRefresh.setOnRefreshListener(new NotificationsRefreshListener(this));
        recyclerView.addOnScrollListener(new TicketScrollListener(this));

        Tracker tracker = AppDelegate.instance.getTracker();
        tracker.setScreenName("Notification");
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        tracker.send(builder.build());

        return rootView;
    }

    final void loadNotifications() {
        if (!networkUtil.isNetworkAvailable()) {
            networkUtil.showNoNetworkMessage(getActivity());
            progressBar.setVisibility(View.INVISIBLE);
            // Offline, the list counts as finished until resetPaging clears the flag; the request
            // is not queued for later.
            isLastPage = true;
            if (notifications == null) {
                recyclerView.setVisibility(View.GONE);
            }
            // On the first call from onCreateView swipeRefresh is still null here, which
            // hideRefreshing tolerates.
            hideRefreshing();
            return;
        }
        // With pageNumber 0 the first call asks for page 1 of 50 items, and after one success it
        // asks for page 2. The size 50 must match the checks in NotificationsCallback.
        NotificationsApi.getNotifications(getActivity(), pageNumber + 1, 50, "usernotification",new NotificationsCallback(this));
    }

    private void setupRecyclerView() {

        // Marks the tapped item read on the server, then sets its status to 3 and "SEEN" locally
        // without waiting for that request's result.
        itemClickListener = (ItemClickListener<Notification>) (notification, position, type) -> {
            Log.i("notifi", "setupRecyclerView: "+ notification.getModuleName());
            selectedPosition = position;
            markNotificationRead(notification);
            notification.setNotificationStatus(3);
            notification.setNotificationStatusEnum("SEEN");
            // Only one NotificationsObserver2 stays registered: the previous one is removed before
            // a new one is added, however many items are tapped.
            if (notificationsObserver2 != null) {
                viewModel.getAllNotifications().removeObserver(notificationsObserver2);
            }
            notificationsObserver2 = new NotificationsObserver2(this);
            viewModel.getAllNotifications().observe(getViewLifecycleOwner(), notificationsObserver2);
            // The work-order check comes first, so an item whose module is "workorder" opens the
            // work order even if its extend module is "asset"; items matching neither branch are
            // only marked read.
            if ("workorder".equals(notification.getModuleName())) {
                Log.i("Intent", "setupRecyclerView: "+ notification.getModuleName());
                Intent openWorkorderActivity = new Intent(getActivity(), WorkorderSummaryActivity.class);
                openWorkorderActivity.putExtra("notification_id", notification.getRecordId());
                startActivity(openWorkorderActivity);
            }

            else if(notification.getExtendModuleName()!=null && notification.getExtendModuleName().equals("asset")){
                Log.i("Intent", "setupRecyclerView: "+ notification.getModuleName());
                Intent openAssetActivity = new Intent(getActivity(), AssetSummaryActivity.class);
                // The char '0' joined with "_" gives the prefix "0_", so record id 42 becomes
                // "0_42".
                openAssetActivity.putExtra("assetId", '0'+"_" + notification.getRecordId());
                openAssetActivity.putExtra("isFromScanner", false);
                startActivity(openAssetActivity);
            }

        };
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewNotification);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        notificationAdapter = new NotificationAdapter(getActivity(), getActivity());
        notificationAdapter.setListener(itemClickListener);
        recyclerView.setAdapter(notificationAdapter);
    }

    final void hideRefreshing() {
        // Stops the refresh indicator only when swipeRefresh.isRefreshing() returns true.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Sends an update-status request for selectedId, which NotificationsCallback sets to the first
     * loaded notification's user id just before calling this; the outcome goes to
     * NotificationsRefreshCallback.
     */
    final void deleteNotification() {

        NotificationsApi.updateNotificationStatus("notification", "usernotification", selectedId, new NotificationsRefreshCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // viewModel is scoped to the activity, so its store would otherwise outlive this fragment.
        viewModel.deleteAllNotification();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Prepares a reload from the first page: the next loadNotifications asks for page 1, and
     * REFRESH lets NotificationsCallback treat an empty answer as an empty list.
     */
    public void resetPaging() {
        isLoading = true;
        isLastPage = false;
        requestType = Constants.LoadMode.REFRESH;
        pageNumber = 0;
    }

    /**
     * Uses the notification's own id, not its record id; the response goes to
     * NotificationsLoadCallback.
     */
    private void markNotificationRead(Notification notification) {

        NotificationsApi.markNotificationRead("notificationRead", "usernotification", notification.getId(), new NotificationsLoadCallback(this));
    }
}
