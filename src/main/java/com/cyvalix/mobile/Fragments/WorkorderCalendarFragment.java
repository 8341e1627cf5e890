/*
 * Shows a month calendar pager marked with work-order events and, below it, the work orders in the
 * selected day's range. onCreate reads the view name, sort field and sort index from
 * SharedPreferences, and onCreateView builds the list and pager, starts on the pager's middle page
 * and posts a CalendarPageSelectRunnable. Month events come from FetchCalendarEvents via
 * refreshEvents and are cached per month in eventsCache, while the day list comes from
 * WorkorderPeriodTask for the selected day's first and last millisecond. Picking a new view
 * through ShowModuleViewsActivity clears the cache and posts the refresh again; menu items jump to
 * today, change the sort field or open the view pickers.
 */
package com.cyvalix.mobile.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.CustomViews.CustomCalendarViewPager;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.ShowModuleViewsActivity;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.mobile.adapters.CalendarPagerAdapter;
import com.cyvalix.mobile.adapters.WorkorderAdapter2;
import com.cyvalix.mobile.interfaces.CalendarChangeListener;
import com.cyvalix.mobile.modelClasses.CalendarEvents;
import com.cyvalix.mobile.modelClasses.FView;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.tasks.FetchCalendarEvents;
import com.cyvalix.mobile.tasks.WorkorderPeriodTask;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class WorkorderCalendarFragment extends Fragment implements CalendarChangeListener {
    /**
     * The CalendarFragment for the pager's current item; reassigned in showDate when the pager
     * moves, and read by refreshEvents, displayEvents and updatePagerRows.
     */
    CalendarFragment currentPage;
    CustomCalendarViewPager calendarPager;
    AppUtils networkUtil = AppUtils.INSTANCE;
    View rootView;
    /**
     * Events per month for the current view: keys are page calendars with the day set to
     * dayOfMonth, found through findCachedEvents by month rather than by key equality. Cleared
     * whenever the view name changes.
     */
    HashMap<Calendar, List<CalendarEvents>> eventsCache = new HashMap<>();
    private String tag = WorkorderCalendarFragment.class.getSimpleName();
    RecyclerView workorderList;
    ArrayList<Workorder> workorders;
    WorkorderAdapter2 workorderAdapter;
    ProgressBar calendarProgress;
    ProgressBar countProgress;
    MenuItem todayMenuItem;
    Calendar selectedDate;
    /**
     * Day written into a page's calendar before it is used as a cache key or lookup; at its
     * initial 1 that is the first of the month.
     */
    int dayOfMonth = 1;
    /**
     * Starts at -1; goToToday and onDateSelected set it to the chosen day of month.
     */
    int selectedDay = -1;
    /**
     * loadWorkorders cancels this task, if still running, before replacing it.
     */
    WorkorderPeriodTask filterTask;
    /**
     * Defaults only. Replaced by stored preferences in onCreate and by results from the view picker.
     */
    String sortField = "createdTime";
    String viewName = "myopen";
    String moduleKey = "calendar";
    long lastUpdate = 0L;
    FetchCalendarEvents eventsTask;
    CalendarPagerAdapter pagerAdapter;
    ViewPager.OnPageChangeListener pageChangeListener;
    View emptyLayout;
    Toolbar toolbar;
    /**
     * Index of the checked item in the sort dialog: 0 for created time, 1 for due date, following
     * the order of the items array in showFilterDialog.
     */
    int selectedFilter = 0;
    LinearLayout searchLayout;
    LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.calendar_wo, container, false);
        setHasOptionsMenu(true);
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        searchLayout = getActivity().findViewById(R.id.new_search_layout);
        searchLayout.setVisibility(View.GONE);
        Spinner spinner = toolbar.findViewById(R.id.spinner_nav);
        spinner.setVisibility(View.GONE);
        toolbar.setTitle(getString(R.string.cal_menu_maintenance));
        calendarProgress = rootView.findViewById(R.id.pb_cal);
        countProgress = rootView.findViewById(R.id.count_pb);
        emptyLayout = rootView.findViewById(R.id.layout_no_title);
        workorderList = rootView.findViewById(R.id.wo_listView);
        workorders = new ArrayList<>();
        workorderAdapter = new WorkorderAdapter2(getActivity(), workorders);
        workorderAdapter.setClickListener(new WorkorderItemClickListener(this));
        workorderList.setAdapter(workorderAdapter);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        workorderList.setLayoutManager(layoutManager);
        calendarPager = rootView.findViewById(R.id.calPager);
        pagerAdapter = new CalendarPagerAdapter(getChildFragmentManager(), this);
        calendarPager.setOffscreenPageLimit(0);
        calendarPager.setAdapter(pagerAdapter);
        // Starting on the middle page leaves pages on both sides; goToToday returns to this same
        // position together with today's date.
        calendarPager.setCurrentItem(pagerAdapter.getMiddlePosition());
        currentPage = (CalendarFragment) calendarPager.getAdapter().instantiateItem(calendarPager, calendarPager.getCurrentItem());
        toolbar.setTitle(currentPage.getHeaderText());

        // Use the view name stored for this module, if any
        String value = (String) AppDelegate.instance.getValue(moduleKey + "_selected_view_name");
        // onCreate has already run, so a non-empty stored value here overrides the viewName read
        // from SharedPreferences; null or empty keeps it.
        if (value != null && value.length() > 0) {
            viewName = value;
        }

        // Add a listener for page changes
        pageChangeListener = new CalendarPageChangeListener(this);
        calendarPager.addOnPageChangeListener(pageChangeListener);

        // Initialize the selected date to today
        selectedDate = currentCalendar();
        scheduleRefresh();

        Tracker tracker = AppDelegate.instance.getTracker();
        tracker.setScreenName("CalendarWorkorderList");
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        tracker.send(builder.build());

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewName is written back to this file in onActivityResult for request code 8991; the
        // other two keys are not written in this class and fall back to the same defaults as the
        // field initialisers.
        SharedPreferences sharedPreferences = Objects.requireNonNull(getActivity()).getApplicationContext().getSharedPreferences("ViewNamePreferences", Context.MODE_PRIVATE);
        selectedFilter = sharedPreferences.getInt("selectedFilter", 0);
        viewName = sharedPreferences.getString("viewName", "myopen");
        sortField = sharedPreferences.getString("filterValue", "createdTime");
        Log.i("infoMe", "onCreate: " + viewName + " " + selectedFilter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_calendar, menu);
        // todayMenuItem is assigned only here, and updateTodayMenuVisibility and
        // onOptionsItemSelected depend on it.
        todayMenuItem = menu.findItem(R.id.showTodayCal);
        MenuItem filterItem = menu.findItem(R.id.filterWOViews);
        // filterItem keeps its menu-resource visibility unless isCalendarFilterRequiredOrg returns
        // true.
        if (CyvalixUtil.isCalendarFilterRequiredOrg()) {
            filterItem.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Every item, handled or not, returns true.
        int itemId = menuItem.getItemId();
        if (itemId == R.id.showTodayCal) {
            goToToday();
            todayMenuItem.setVisible(false);
        } else if (itemId == R.id.calfilterWO) {
            showFilterDialog();
        } else if (itemId == R.id.filterWOViews) {
            openFilterViews();
        } else if (itemId == R.id.wo_views) {
            openWorkorderViews();
        }
        return true;
    }

    /**
     * Resets to today on the middle pager page, the page onCreateView started on, and posts the
     * refresh again.
     */
    private void goToToday() {
        selectedDate = currentCalendar();
        selectedDay = selectedDate.get(Calendar.DAY_OF_MONTH);
        calendarPager.setCurrentItem(pagerAdapter.getMiddlePosition());
        scheduleRefresh();
    }

    private void openWorkorderViews() {
        Intent intent = new Intent(getActivity(), ShowModuleViewsActivity.class);
        intent.putExtra("module_name", "workorder");
        intent.putExtra("selected_view_name", viewName);
        intent.putExtra("show_key", moduleKey);
        // Request code 8991 is the one onActivityResult persists; this picker gets "show_key",
        // while openFilterViews sends "module_key" and uses 8990.
        startActivityForResult(intent, 8991);
    }

    private void openFilterViews() {
        Intent intent = new Intent(getActivity(), ShowModuleViewsActivity.class);
        intent.putExtra("module_name", "workorder");
        intent.putExtra("module_key", moduleKey);
        intent.putExtra("selected_view_name", viewName);
        startActivityForResult(intent, 8990);
    }

    private void showFilterDialog() {
        String[] items = new String[]{getResources().getString(R.string.createdTimeFilter), getResources().getString(R.string.dueDateFilter)};

        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        dialog.setTitle(getResources().getString(R.string.selectCalWOFilter));
        // selectedFilter decides which item starts checked; SortDialogClickListener handles the
        // choice.
        dialog.setSingleChoiceItems(items, selectedFilter, new SortDialogClickListener(this));
        dialog.create().show();
    }

    final void scheduleRefresh() {
        // Posts rather than runs, so the runnable executes after the current main-thread work,
        // such as a page change, has finished.
        calendarPager.post(new CalendarPageSelectRunnable(this));
    }

    private Calendar currentCalendar() {
        return (Calendar) Calendar.getInstance(Locale.getDefault()).clone();
    }

    /**
     * Mutates its argument to 00:00:00.000 and returns those millis; callers pass a clone so
     * selectedDate keeps its time.
     */
    private long startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Counterpart of startOfDay: for a calendar at 14:30 on some day, startOfDay gives that day's
     * midnight and this gives the last millisecond before the next midnight.
     */
    private long endOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    final void updateTodayMenuVisibility() {
        if (DateFilterUtil.isSameDay(selectedDate, currentCalendar())) {
            todayMenuItem.setVisible(false);
        } else {
            todayMenuItem.setVisible(true);
        }
    }

    /**
     * A cached month is drawn at once and only the selected day's list is fetched; otherwise
     * events are requested for the page's range from getStartDay to getLastDayShown, and no day
     * list is fetched here.
     */
    final void refreshEvents() {
        Calendar calendar = currentPage.getCalendar();
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        List<CalendarEvents> cachedEvents = findCachedEvents(calendar);
        if (cachedEvents != null) {
            displayEvents(cachedEvents);
            fetchForDate(selectedDate);
        } else {
            loadWorkordersWithCount(currentPage.getStartDay().getTimeInMillis(), currentPage.getLastDayShown().getTimeInMillis());
        }
    }

    /**
     * requestLayout and invalidate make the pager remeasure and redraw with the current page's row
     * count.
     */
    final void updatePagerRows() {
        calendarPager.setNumberOfRows(currentPage.getRowCount());
        calendarPager.requestLayout();
        calendarPager.invalidate();
    }

    /**
     * Returns the events of the first key found in the same month, or null, which refreshEvents
     * takes as a cache miss.
     */
    private List<CalendarEvents> findCachedEvents(Calendar calendar) {
        for (Calendar cachedCalendar : eventsCache.keySet()) {
            if (DateFilterUtil.isSameMonth(cachedCalendar, calendar)) {
                return eventsCache.get(cachedCalendar);
            }
        }
        return null;
    }

    /**
     * A null date shows the empty layout instead of loading. Otherwise the clone leaves the
     * caller's calendar unchanged while the copy is cut to the day's bounds.
     */
    private void fetchForDate(Calendar calendar) {
        if (calendar == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }

        Calendar today = (Calendar) calendar.clone();
        long startOfDay = startOfDay(today);
        long endOfDay = endOfDay(today);

        loadWorkorders(startOfDay, endOfDay);
        updateTodayMenuVisibility();
    }

    /**
     * Offline, only the message shows and the progress hides. Online, the view name, sort field
     * and both bounds are passed to the new task as strings.
     */
    private void loadWorkorders(long startDate, long endDate) {
        if (!networkUtil.isNetworkAvailable()) {
            networkUtil.showNoNetworkMessage(getActivity());
            calendarProgress.setVisibility(View.GONE);
        } else {
            if (networkUtil.isTaskRunning(filterTask)) filterTask.cancel(true);
            filterTask = new WorkorderPeriodTask(getActivity(), new WorkorderListCallback(this));
            filterTask.execute(viewName, sortField, startDate + "", endDate + "");
        }
    }

    /**
     * Same pattern as loadWorkorders for the month range, with eventsTask, CalendarEventsCallback2
     * and countProgress.
     */
    private void loadWorkordersWithCount(long startDate, long endDate) {
        if (!networkUtil.isNetworkAvailable()) {
            networkUtil.showNoNetworkMessage(getActivity());
            countProgress.setVisibility(View.GONE);
        } else {
            if (networkUtil.isTaskRunning(eventsTask)) eventsTask.cancel(true);
            eventsTask = new FetchCalendarEvents(getActivity(), new CalendarEventsCallback2(this));
            eventsTask.execute(viewName, sortField, startDate + "", endDate + "");
        }
    }

    /**
     * Draws the events on the current page and caches them under that page's month, the key
     * refreshEvents later looks up.
     */
    void displayEvents(List<CalendarEvents> events) {
        currentPage.setEvents(events, "wo_calendar");
        Calendar cachedCalendar = currentPage.getCalendar();
        cachedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        eventsCache.put(cachedCalendar, events);
    }

    @Override
    public void onDateSelected(Date selectedDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);
        this.selectedDate = calendar;
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

        showDate(this.selectedDate);
        updateTodayMenuVisibility();
    }

    /**
     * If the selected date lies in another month, the pager moves by one page and the current page
     * is fetched again. For example, a December page and a date in January of the next year give
     * +1 through the year check; a March page and January of the same year give -1.
     */
    public void showDate(Calendar calendar) {
        currentPage = (CalendarFragment) calendarPager.getAdapter().instantiateItem(calendarPager, calendarPager.getCurrentItem());
        Calendar currentCalendar = currentPage.getCalendar();

        if (!DateFilterUtil.isSameMonth(currentCalendar, calendar)) {
            // Move the pager one month towards the selected date
            int monthDiff = -1;
            if (calendar.get(Calendar.MONTH) < currentCalendar.get(Calendar.MONTH) && calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)) {
                monthDiff = -1;
            } else if (calendar.get(Calendar.MONTH) > currentCalendar.get(Calendar.MONTH) && calendar.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)) {
                monthDiff = 1;
            } else if (calendar.get(Calendar.YEAR) > currentCalendar.get(Calendar.YEAR)) {
                monthDiff = 1;
            } else if (calendar.get(Calendar.YEAR) < currentCalendar.get(Calendar.YEAR)) {
                monthDiff = -1;
            } else {
                monthDiff = 0;
            }

            calendarPager.setCurrentItem(calendarPager.getCurrentItem() + monthDiff);
            currentPage = (CalendarFragment) calendarPager.getAdapter().instantiateItem(calendarPager, calendarPager.getCurrentItem());

            scheduleRefresh();
        }

        // The day list and selected-day mark use the page fetched above, which is the new page if
        // the pager moved.
        fetchForDate((Calendar) calendar.clone());
        currentPage.setSelectedDay(calendar);
    }

    void openWorkorderSummary(Workorder workorder) {
        // Ids of zero or below open nothing.
        if (workorder.getId() <= 0) return;
        Intent openWorkorderSummary = new Intent(getActivity(), WorkorderSummaryActivity.class);
        openWorkorderSummary.putExtra("summary_id", workorder.getId());
        openWorkorderSummary.putExtra("module_name", "workorder");
        startActivity(openWorkorderSummary);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 8990 switches the view for this session only; 8991 also writes viewName to the
        // preferences that onCreate reads.
        if (requestCode == 8990) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra("selected_view_name")) {
                    viewName = data.getExtras().getString("selected_view_name");
                    // Cached month events belong to the old view, so the cache is cleared before
                    // refreshing.
                    eventsCache.clear();
                    scheduleRefresh();
                }
            }
        } else if (requestCode == 8991 && resultCode == Activity.RESULT_OK) {
            FView view = data.getParcelableExtra("selected_view_obj");
            viewName = data.getExtras().getString("selected_view_name");

            SharedPreferences sharedPreferences = Objects.requireNonNull(getActivity()).getApplicationContext().getSharedPreferences("ViewNamePreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("viewName", viewName);
            editor.apply();

            eventsCache.clear();
            scheduleRefresh();
        }
    }
}
