/*
 * Full-screen paginated list of either alarm occurrences or events, chosen by the TYPE extra
 * together with the FILTER and TITLE extras that AlarmHistoryFragment sends. onCreate reads the
 * extras, resets paging, picks the adapter and empty message for the type, and then requests page
 * 1. Results return through OccurrenceListCallback or EventListCallback, which post tasks to
 * mainHandler that call refreshIfNeeded or displayItems, or that clear isLoading. Scrolling to the
 * end requests the next page in LOADMORE mode until a page shorter than pageSize arrives.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.alarmhistory.AlarmHistoryListView;
import com.cyvalix.mobile.activities.alarmhistory.AlarmHistoryListViewImpl;
import com.cyvalix.mobile.activities.alarm.history.list.adapter.AlarmOccurrenceAdapter;
import com.cyvalix.mobile.activities.alarm.history.list.adapter.EventsAdapter;
import com.cyvalix.mobile.adapters.BaseRecyclerAdapter;
import com.cyvalix.mobile.api.AlarmApi;
import com.cyvalix.mobile.modelClasses.AlarmOccurrence;
import com.cyvalix.mobile.modelClasses.Events;
import com.cyvalix.mobile.modelClasses.Filter;

import java.util.List;

public class AlarmListActivity<T> extends BaseActivity implements AlarmHistoryListView.AlarmHistoryListListener {
    private final String tag = AlarmListActivity.class.getSimpleName();
    /**
     * REFRESH makes displayItems replace the list, and LOADMORE makes it append.
     */
    Constants.LoadMode loadMode;

    /**
     * Advanced by displayItems after each page, so it always names the next page to request.
     */
    int pageNumber = 1;
    private int pageSize = 50;
    private boolean lastPageReached = false;
    /**
     * Stays true until the first page is displayed, and blocks load-more until then.
     */
    private boolean isFirstTime = true;
    /**
     * Set just before a request and cleared when a page or an error arrives, so onScrolled never
     * starts a second request while one is pending.
     */
    boolean isLoading = false;
    /**
     * Default used when the intent carries no TYPE extra.
     */
    Class itemType = AlarmOccurrence.class;
    Filter filter = new Filter();
    String title = "Alarms";
    String emptyMessage="No Data";
    BaseRecyclerAdapter itemAdapter;
    AlarmHistoryListView listPresenter;
    Handler mainHandler;


    private void loadData() {
        // Compares classes by identity; any other itemType requests nothing.
        if (itemType == AlarmOccurrence.class) {
            loadOccurrences(pageNumber,pageSize,filter);
        }
        else if (itemType == Events.class)
        {
            loadEvents(pageNumber,pageSize,filter);
        }
    }

    /**
     * Each extra replaces its default only when present; returns the intent's extras or an empty
     * Bundle.
     */
    private Bundle readIntentExtras()
    {
        Bundle extras = new Bundle();
        if (getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
            if (extras.get("TYPE") != null) {
                itemType = (Class) getIntent().getExtras().get("TYPE");
            }
            if (extras.get("FILTER") != null) {
                filter = (Filter) getIntent().getExtras().get("FILTER");
            }
            if (extras.get("TITLE") != null) {
                title = (String) getIntent().getExtras().get("TITLE");
            }
        }

        return extras;
    }

    private void resetPaging()
    {
        isFirstTime = true;
        lastPageReached = false;
        // REFRESH lets the first result replace the list and lets refreshIfNeeded show the full
        // loading view.
        loadMode = Constants.LoadMode.REFRESH;
        pageNumber = 1;
    }

    /**
     * Called from the callbacks' start tasks. Load-more requests already show their footer in
     * onScrolled, so the full loading view appears only in REFRESH mode.
     */
    final void refreshIfNeeded() {
        if(loadMode== Constants.LoadMode.REFRESH){
            listPresenter.showLoading();
        }
    }

    private void loadOccurrences(int pageNumber, int pageSize, Filter filter) {
        // With no network, isLoading stays false, so the next scroll can try again.
        if(!utils.isNetworkAvailable()){
            utils.showNoNetworkMessage(this);
            return;
        }

        isLoading = true;
        AlarmApi.loadAlarmOccurrences(this, pageNumber,pageSize,filter,new OccurrenceListCallback(this)
        );
    }

    private void loadEvents(int pageNumber, int pageSize, Filter filter) {
        if(!utils.isNetworkAvailable()){
            utils.showNoNetworkMessage(this);
            return;
        }

        isLoading = true;
        AlarmApi.loadAlarmEvents(this, pageNumber,pageSize,filter,new EventListCallback(this)
        );
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new Handler(Looper.getMainLooper());
        readIntentExtras();
        resetPaging();
        // For any other type, emptyMessage keeps its "No Data" default.
        if (itemType == AlarmOccurrence.class) {
            itemAdapter = new AlarmOccurrenceAdapter(this);
            emptyMessage =getResources().getString(R.string.no_alarm_occurrences);
        } else if (itemType == Events.class) {
            itemAdapter = new EventsAdapter(this);
            emptyMessage =getResources().getString(R.string.no_events_found);
        }
        // Created before loadData because the posted callback tasks use listPresenter.
        listPresenter = new AlarmHistoryListViewImpl<>(LayoutInflater.from(this), null, this,  title,itemAdapter,emptyMessage);
        listPresenter.registerListener(this);
        loadData();
        setContentView(listPresenter.getRootView());
    }


    void displayItems(List<T> items){
        listPresenter.showContent();
        // A LOADMORE page that is empty is not appended, but it still advances the page count and
        // ends paging below.
        if(loadMode== Constants.LoadMode.REFRESH){
            listPresenter.setItems(items);
        }else if (loadMode== Constants.LoadMode.LOADMORE && items.size()>0){
            listPresenter.appendItems(items);
        }

        isFirstTime = false;
        isLoading = false;
        // Example with pageSize 50: a first page of 50 sets the items and moves to page 2, with
        // paging still open. A second page of 12 is appended, moves to page 3, sets
        // lastPageReached and hides the footer.
        pageNumber++;
        // A short page, including an empty one, ends paging.
        if (items.size() < pageSize) {
            lastPageReached= true;
            listPresenter.hideLoadMore();
        }
        else{
            if (items.size() == pageSize) {
                lastPageReached= false;
            }
        }
    }

    /**
     * When fvip + vic reaches tic, the next page is requested unless the last page was already
     * reached or a page is still loading.
     */
    @Override
    public void onScrolled(int vic, int fvip, int tic) {
        // Before the first page is shown, scrolls only hide the footer, so the initial load is not
        // followed by an immediate second request.
        if (!isFirstTime) {
            // Example: vic 10, fvip 40 and tic 50 give 50 >= 50, so the next page is due.
            if ((fvip + vic) >= tic && vic >= 0 && !isLoading) {
                Log.e(tag,pageNumber + " current page number");
                if (!lastPageReached) {
                        listPresenter.showLoadMore();
                        // LOADMORE is set before loadData so the result is appended rather than
                        // replacing the list.
                        loadMode= Constants.LoadMode.LOADMORE;
                        loadData();
                }else{
                    listPresenter.hideLoadMore();
                }
            }

        } else {
            listPresenter.hideLoadMore();

        }
    }
}
