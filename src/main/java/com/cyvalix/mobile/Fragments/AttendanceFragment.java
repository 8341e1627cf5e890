/*
 * Shows a user's attendance on a paged month calendar and, for a picked day, fetches that day's
 * summary plus its check-in, check-out and break entries and lays them out in cards and a table.
 * On creation it reads the user's id, asks for the current attendance state and loads today's
 * summary. Picking a day moves the pager toward that month and, when the cached calendar events
 * hold an entry for that day, loads the attendance behind it by id. Month events are cached in two
 * maps, one found by month and one keyed by event time, so a revisited month is not refetched.
 * Each request runs through its own task field and callback object; every loader except
 * loadTransactions drops a call while its previous task is still running.
 */
package com.cyvalix.mobile.Fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.CustomViews.CustomCalendarViewPager;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.adapters.AttendanceTransactionAdapter;
import com.cyvalix.mobile.adapters.CalendarPagerAdapter;
import com.cyvalix.mobile.interfaces.CalendarChangeListener;
import com.cyvalix.mobile.modelClasses.Attendance;
import com.cyvalix.mobile.modelClasses.AttendanceTransaction;
import com.cyvalix.mobile.modelClasses.AttendanceTransactionDetails;
import com.cyvalix.mobile.modelClasses.BreakTransaction;
import com.cyvalix.mobile.modelClasses.CalendarEvents;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.tasks.AttendanceButtonStateTask;
import com.cyvalix.mobile.tasks.AttendanceByIdTask;
import com.cyvalix.mobile.tasks.AttendanceEventsTask;
import com.cyvalix.mobile.tasks.AttendanceTask;
import com.cyvalix.mobile.tasks.AttendanceTransactionTask;
import com.cyvalix.mobile.tasks.AttendanceTransactionsTask;
import com.cyvalix.mobile.tasks.BreakTransactionsTask;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onDateSelected is the CalendarChangeListener callback through which calendar pages report a
 * picked day.
 */
public class AttendanceFragment extends Fragment
        implements CalendarChangeListener {
    LinearLayoutManager layoutManager;
    AttendanceTransactionAdapter transactionAdapter;
    AppUtils utils = AppUtils.INSTANCE;
    Attendance lastAttendance;
    /**
     * Read by buildDetailsList and renderDetailsTable; it must be set before a table is rendered,
     * because bindAttendance dereferences it.
     */
    Attendance currentAttendance;
    Filter filter = null;
    AppDelegate appDelegate = AppDelegate.instance;
    View rootView;
    MenuItem checkinItem, checkoutItem;
    private MenuItem breakStartItem, breakStopItem;
    CustomCalendarViewPager calendarPager;
    private CalendarPagerAdapter calendarAdapter;
    /**
     * Re-read with instantiateItem whenever the pager's current item may have changed, so it
     * points at the month page on screen.
     */
    CalendarFragment currentPage;
    ViewPager.OnPageChangeListener pageListener;
    /**
     * Truncated to midnight in place the first time startOfDayMillis is applied to it.
     */
    Calendar selectedDate;
    List<AttendanceTransaction> transactions;
    /**
     * Matched by start time against breakstart entries when detail rows are built.
     */
    List<BreakTransaction> breaks = new ArrayList<>();
    PostErrorLog errorLogTask;
    /**
     * Each task field keeps the last task started for its request so isTaskRunning can tell
     * whether one is still in flight; the field names do not follow the task types they hold.
     */
    private AttendanceTask summaryTask;
    private AttendanceByIdTask countTask;
    private BreakTransactionsTask listTask;
    private AttendanceTransactionsTask detailsTask;
    private AttendanceTransactionTask userTask;
    private AttendanceButtonStateTask eventsTask;
    private AttendanceEventsTask filterTask;
    /**
     * Calendar keys have instant-based equality, so this map is searched by month in
     * getEventsForDay rather than with get.
     */
    Map<Calendar, List<CalendarEvents>> eventsByDay = new HashMap<>();
    /**
     * Looked up with the start-of-day millis of selectedDate, so a day only hits when an event's
     * time equals that midnight exactly; a later event with the same time replaces an earlier one.
     */
    Map<Long, CalendarEvents> eventsById = new HashMap<>();
    /**
     * Day applied to the page calendar before it is cached or looked up; the lookup compares
     * months only.
     */
    int dayOfMonth = 1;
    int currentDay = -1;
    Toolbar toolbar;
    LinearLayout searchLayout;
    TableLayout detailsTable;
    ProgressBar calProgressBar, countProgressBar;
    View noTitleLayout;
    TextView noTransactionText, statusText, shiftText, dateText, workingHoursText;
    ImageView statusTag;
    LinearLayout detailsLayout;
    CardView detailsCard;
    CardView tableCard;
    /**
     * Stays -1 if the stored user can't be parsed; optLong yields 0 when the key is absent.
     */
    long userId = -1;

    /**
     * One table cell: a vertical stack holding a value line and, if present, a notes line, inset
     * 19dp from the start.
     */
    private LinearLayout createDetailLayout() {
        LinearLayout detailLayout = new LinearLayout(getActivity());
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams();
        layoutParams.setMarginStart(dpToPx(19));
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        detailLayout.setLayoutParams(layoutParams);
        detailLayout.setPadding(0, dpToPx(15), 15, 20);
        detailLayout.setOrientation(LinearLayout.VERTICAL);
        return detailLayout;
    }

    /**
     * Walks the transactions in order and folds each run of checkin, checkout and
     * breakstart/breakstop into one row. For example [checkin, checkout, breakstart, breakstop,
     * checkin] gives two rows: the first from the first four entries, the second holding only the
     * last check-in.
     */
    final void buildDetailsList() {
        List<AttendanceTransactionDetails> details = new ArrayList<>();
        if (transactions != null && !transactions.isEmpty()) {
            int i = 0;
            while (i < transactions.size()) {
                AttendanceTransaction transaction = transactions.get(i);
                AttendanceTransactionDetails detail = new AttendanceTransactionDetails();
                int start = i;

                // Type names are compared case-insensitively; each step is optional, so a row may
                // start at a checkout or a breakstart.
                if (transaction.getTransactionType().equalsIgnoreCase("checkin")) {
                    detail.setCheckInNotes(transactions.get(i).getRemarks());
                    detail.setCheckInTime(transactions.get(i).getTransactionTime());
                    i++;
                }
                if (i < transactions.size()) {
                    if (transactions.get(i).getTransactionType().equalsIgnoreCase("checkout")) {
                        detail.setCheckOutNotes(transactions.get(i).getRemarks());
                        detail.setCheckOutTime(transactions.get(i).getTransactionTime());
                        i++;
                    }
                }
                if (i < transactions.size()) {
                    if (transactions.get(i).getTransactionType().equalsIgnoreCase("breakstart")) {
                        // The break's name and duration come from the breaks list, matched by the
                        // breakstart's time.
                        BreakTransaction breakTransaction = findBreakByStart(transactions.get(i).getTransactionTime());
                        i++;
                        // Break fields are filled only when the next entry is a breakstop and a
                        // matching break was found; otherwise the row carries no break data.
                        if (i < transactions.size() && transactions.get(i).getTransactionType().equalsIgnoreCase("breakstop") && breakTransaction != null) {
                            detail.setBreakName(breakTransaction.getBreakName());
                            detail.setTimeTaken(breakTransaction.getTimeTaken());

                        }
                        i++;
                    }
                }
                // An entry that fits none of the steps, such as a lone breakstop, is skipped one
                // place so the loop always advances.
                if (i == start) {
                    i++;
                    continue;
                }
                details.add(detail);
            }
            // With no rows but a known summary, only the summary card is shown; an empty or null
            // transaction list changes nothing.
            if (details.size() > 0) {
                renderDetailsTable(details);
            } else if (currentAttendance != null) {
                detailsCard.setVisibility(View.VISIBLE);
                calProgressBar.setVisibility(View.GONE);
                bindAttendance(currentAttendance);
            }
            Log.e("attDetails", details.size() + "");
        }

    }

    /**
     * Sends the user id and the current time; it relies on userId being parsed first, or -1 is
     * sent.
     */
    final void requestCurrentAttendance() {
        JSONObject request = new JSONObject();
        try {
            request.put("userId", userId);
            request.put("time", System.currentTimeMillis());
            postAttendanceJson(request.toString());
        } catch (JSONException e) {
            logError(utils.createErrorData(AttendanceFragment.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Mutates the given calendar to midnight as well as returning its millis, so callers passing
     * selectedDate change it.
     */
    long startOfDayMillis(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Status 1 means check-in and 2 check-out; the dialog uses it for the confirm label and
        // hands it to the click listener. Every item is reported as handled.
        switch (item.getItemId()) {
            case R.id.checkin:
                showCheckDialog(getActivity().getResources().getString(R.string.checkin), 1);

                break;

            case R.id.checkout:
                showCheckDialog(getActivity().getResources().getString(R.string.checkout), 2);

                break;

        }
        return true;
    }

    /**
     * A fresh, unshared instance, so later truncation can't affect another calendar.
     */
    private Calendar getTodayCalendar() {
        return (Calendar) Calendar.getInstance(Locale.getDefault()).clone();
    }

    /**
     * Returns the first cached list whose key falls in the same month as the given day, or null
     * when that month has not been cached.
     */
    List<CalendarEvents> getEventsForDay(Calendar day) {
        for (Calendar cal : eventsByDay.keySet()) {
            if (DateFilterUtil.isSameMonth(cal, day)) {
                return eventsByDay.get(cal);
            }
        }
        return null;
    }

    @Override
    public void onDateSelected(Date date) {
        // Stores the picked day and its day-of-month before moving the calendar to it.
        Calendar selectedCal = Calendar.getInstance();
        selectedCal.setTime(date);
        selectedDate = selectedCal;
        currentDay = selectedDate.get(Calendar.DAY_OF_MONTH);
        selectDate(selectedDate);
    }

    /**
     * Uses the cached month when there is one; otherwise requests events for the whole range shown
     * on the current page, and the response arrives through CalendarEventsCallback.
     */
    final void loadDayEvents() {
        Calendar dayCal = currentPage.getCalendar();
        dayCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        List<CalendarEvents> events = getEventsForDay(dayCal);
        if (events != null) {
            cacheEvents(events);
            // containsKey truncates selectedDate first, so getTimeInMillis on the next line
            // returns the same midnight key that was just found.
            if (eventsById.containsKey(startOfDayMillis(selectedDate))) {
                loadAttendanceById(eventsById.get(selectedDate.getTimeInMillis()).getCount());
            } else {
                // No event for the day: both cards are hidden and the "no transaction" layout is
                // shown.
                tableCard.setVisibility(View.GONE);
                detailsCard.setVisibility(View.GONE);
                noTitleLayout.setVisibility(View.VISIBLE);

            }

        } else {

            // Range runs from the page's start day to its last shown day, so the request covers
            // every cell the page draws.
            long startDay = currentPage.getStartDay().getTimeInMillis();
            long lastDay = currentPage.getLastDayShown().getTimeInMillis();

            filter = new Filter();
            filter.setFilterValue("user", "is", new List[]{Collections.singletonList(String.valueOf(userId))});

            List<String> days = new ArrayList<>();
            days.add(String.valueOf(startDay));
            days.add(String.valueOf(lastDay));

            filter.setFilterValue("day", "between", new List[]{days});

            loadTransactions(filter);
        }

    }

    /**
     * Posted to the pager's queue so the scroll runs after the current adapter and layout changes
     * have been applied.
     */
    private void postPagerUpdate() {
        calendarPager.post(new ScrollToCurrentItemRunnable(this));
    }

    /**
     * The number of week rows differs between months, so the pager's height is recomputed and
     * redrawn for the current page.
     */
    final void refreshPager() {
        calendarPager.setNumberOfRows(currentPage.getRowCount());
        calendarPager.requestLayout();
        calendarPager.invalidate();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.calendar_attendance, container, false);
        setHasOptionsMenu(true);
        String user = String.valueOf(appDelegate.getValue("currentuser"));
        try {
            // If the stored user is not valid JSON, the error is posted and userId stays -1.
            userId = new JSONObject(user).optLong("ouid");
        } catch (JSONException e) {
            logError(utils.createErrorData(AttendanceFragment.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }

        // Toolbar and search layout belong to the host activity, which must contain these ids.
        toolbar = getActivity().findViewById(R.id.toolbar);


        searchLayout = getActivity().findViewById(R.id.new_search_layout);
        searchLayout.setVisibility(View.GONE);
        Spinner spinner = toolbar.findViewById(R.id.spinner_nav);
        spinner.setVisibility(View.GONE);
        toolbar.setTitle(getString(R.string.attendance));
        // Runs after userId is parsed so the request carries the real id.
        requestCurrentAttendance();

        detailsTable = rootView.findViewById(R.id.attendance_table_details);
        calProgressBar = rootView.findViewById(R.id.pb_cal);
        countProgressBar = rootView.findViewById(R.id.count_pb);
        noTitleLayout = rootView.findViewById(R.id.layout_no_title);
        noTransactionText = rootView.findViewById(R.id.tv_attendance_status);
        noTransactionText.setText(getActivity().getResources().getString(R.string.no_transaction_for_the_day));
        transactions = new ArrayList<>();
        transactionAdapter = new AttendanceTransactionAdapter(getActivity(), transactions);
        layoutManager = new LinearLayoutManager(getActivity());

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        detailsLayout = rootView.findViewById(R.id.attendance_details);
        statusTag = rootView.findViewById(R.id.attendance_status_tag);
        statusText = rootView.findViewById(R.id.attendance_status);
        workingHoursText = rootView.findViewById(R.id.workingshrs_val);
        shiftText = rootView.findViewById(R.id.attendance_shift_val);
        dateText = rootView.findViewById(R.id.attendance_date);
        detailsCard = rootView.findViewById(R.id.attendance_details_card);
        tableCard = rootView.findViewById(R.id.att_table_card);


//<editor-fold desc="Creating Calendar Pager">
        calendarPager = rootView.findViewById(R.id.calPager);
        calendarAdapter = new CalendarPagerAdapter(getChildFragmentManager(), this);
        // Starting at the adapter's middle position leaves room to page both backward and forward.
        calendarPager.setOffscreenPageLimit(0);
        calendarPager.setAdapter(calendarAdapter);
        calendarPager.setCurrentItem(calendarAdapter.getMiddlePosition());
        final PagerAdapter pagerAdapter = calendarPager.getAdapter();
        // Gets the fragment for the current position so its header text and calendar can be read.
        currentPage = (CalendarFragment) pagerAdapter.instantiateItem(calendarPager, calendarPager.getCurrentItem());
        toolbar.setTitle(currentPage.getHeaderText());
        pageListener = new TabPageChangeListener(this);
        calendarPager.addOnPageChangeListener(pageListener);
//</editor-fold>
        selectedDate = getTodayCalendar();
        postPagerUpdate();
        filter = new Filter();
        filter.setFilterValue("user", "is", new List[]{Collections.singletonList(String.valueOf(userId))});
        // Summary filter: this user, and a day equal to today's midnight millis.
        filter.setFilterValue("day", "is", new List[]{Collections.singletonList(String.valueOf(startOfDayMillis(Calendar.getInstance())))});
        loadSummary(filter);


        /* Analytics Screen */
        Tracker t = AppDelegate.instance.getTracker();
        t.setScreenName("CalendarAttendanceList");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        return rootView;
    }

    /**
     * Hands events to the visible page for drawing, caches them under that page's month and
     * indexes each by its time for day lookups.
     */
    void cacheEvents(List<CalendarEvents> events) {
        currentPage.setEvents(events, "attendance_calendar");
        Calendar cal = currentPage.getCalendar();
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        eventsByDay.put(cal, events);

        for (CalendarEvents event : events) {
            eventsById.put(event.getTime(), event);
        }

    }

    /**
     * Requires a network; without one a message is shown and nothing is requested.
     */
    private void loadTransactions(Filter filter) {
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(getActivity());
            return;
        }
        // A request still running for an earlier month is cancelled, so the new month is fetched.
        if (utils.isTaskRunning(filterTask)) filterTask.cancel(true);
        filterTask = new AttendanceEventsTask(getActivity(), new CalendarEventsCallback(this));
        //noinspection unchecked
        filterTask.setFilter(filter, true);
        filterTask.execute();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_attendance, menu);
        checkinItem = menu.findItem(R.id.checkin);
        checkoutItem = menu.findItem(R.id.checkout);
        breakStartItem = menu.findItem(R.id.breakstart);
        breakStopItem = menu.findItem(R.id.breakStop);
        // Break items are hidden, so only check-in and check-out reach onOptionsItemSelected.
        breakStopItem.setVisible(false);
        breakStartItem.setVisible(false);
    }

    /**
     * Moves the pager toward the month of the given day, loads the selected day's attendance if
     * the cache has an event for it, then marks the day on the page.
     */
    public void selectDate(Calendar cal) {
        final PagerAdapter pagerAdapter = calendarPager.getAdapter();
        //noinspection ConstantConditions
        currentPage = (CalendarFragment) pagerAdapter.instantiateItem(calendarPager, calendarPager.getCurrentItem());
        Calendar visibleCal = currentPage.getCalendar();
        if (!DateFilterUtil.isSameMonth(visibleCal, cal)) {
            // Years are compared only when the months differ within one year; e.g. visible month
            // 5, target month 3 of the same year gives -1, and any earlier year also gives -1.
            int direction = 0;

            if (cal.get(Calendar.MONTH) < visibleCal.get(Calendar.MONTH) && cal.get(Calendar.YEAR) == visibleCal.get(Calendar.YEAR)) {
                direction = -1;
            } else if (cal.get(Calendar.MONTH) > visibleCal.get(Calendar.MONTH) && cal.get(Calendar.YEAR) == visibleCal.get(Calendar.YEAR)) {
                direction = 1;
            } else if (cal.get(Calendar.YEAR) < visibleCal.get(Calendar.YEAR)) {
                direction = -1;
            } else if (cal.get(Calendar.YEAR) > visibleCal.get(Calendar.YEAR)) {
                direction = 1;
            }

            // The pager moves at most one page per call, whatever the distance to the target
            // month.
            calendarPager.setCurrentItem(calendarPager.getCurrentItem() + direction);
            currentPage = (CalendarFragment) calendarPager.getAdapter().instantiateItem(calendarPager, calendarPager.getCurrentItem());

            postPagerUpdate();
        }
        // Same lookup order as in loadDayEvents: truncation happens inside containsKey, before the
        // get.
        if (eventsById.containsKey(startOfDayMillis(selectedDate))) {

            loadAttendanceById(eventsById.get(selectedDate.getTimeInMillis()).getCount());
        } else {
            tableCard.setVisibility(View.GONE);
            detailsCard.setVisibility(View.GONE);
            noTitleLayout.setVisibility(View.VISIBLE);
        }
        currentPage.setSelectedDay(cal);

    }

    /**
     * The filter is not sent with the task; it is handed to the callback for use with the
     * response.
     */
    private void loadAttendanceCount(String id, Filter filter) {
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(getActivity());
            return;
        }
        if (!utils.isTaskRunning(countTask)) {
            countTask = new AttendanceByIdTask(getActivity(), new AttendanceFilterCallback(this, filter));
            countTask.execute(id);
        }
    }

    void loadAttendanceList(Filter filter) {
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(getActivity());
            return;
        }
        if (!utils.isTaskRunning(listTask)) {
            // Runs BreakTransactionsTask with the given filter; results arrive through
            // BreakTransactionListCallback.
            listTask = new BreakTransactionsTask(getActivity(), new BreakTransactionListCallback(this));
            //noinspection unchecked
            listTask.setFilter(filter, true);
            listTask.execute();
        }
    }

    /**
     * Fills the summary card: date as "dd MMM yyyy", status capitalised, shift, and working hours
     * as HH:MM.
     */
    void bindAttendance(Attendance attendance) {
        dateText.setText(utils.DateFormatter(attendance.getDay(), "dd MMM yyyy"));
        statusText.setText(utils.capitalizeFirstLetter(attendance.getStatus()));
        shiftText.setText(" " + attendance.getShift());
        // Zero or negative hours show "00:00hr".
        if (attendance.getWorkingHours() > 0) {
            String formatted = DateUtils.formatElapsedTime(attendance.getWorkingHours());
            workingHoursText.setText(" " + utils.convertMillisToHHMM(attendance.getWorkingHours(), "%02d:%02d") + "hr");
        } else {
            workingHoursText.setText(" 00:00hr");
        }
        GradientDrawable shape = (GradientDrawable) statusTag.getBackground();

        // Matching is case-sensitive; any other status leaves the tag's previous color, and a null
        // status throws on the switch.
        switch (attendance.getStatus()) {
            case "PRESENT":

                shape.setColor(getResources().getColor(R.color.present));
                break;
            case "ABSENT":

                shape.setColor(getResources().getColor(R.color.absent));
                break;

            case "WEEKEND":
            case "LEAVE":
            case "HOLIDAY":

                shape.setColor(getResources().getColor(R.color.weekend));
                break;
        }
    }

    /**
     * Linear search returning the first break whose start time equals the given value, or null if
     * there is none or the list is empty.
     */
    private BreakTransaction findBreakByStart(long id) {
        if (breaks != null && !breaks.isEmpty()) {
            for (BreakTransaction breakTransaction : breaks) {
                if (id == breakTransaction.getStartTime()) {
                    return breakTransaction;
                }
            }
        }
        return null;
    }

    /**
     * Posts an error report silently: nothing happens offline or while an earlier report is still
     * being sent.
     */
    final void logError(String data) {
        if (!utils.isNetworkAvailable()) {
            return;
        }
        if (!utils.isTaskRunning(errorLogTask)) {
            errorLogTask = new PostErrorLog(getContext(), new StringCallback(this));
            errorLogTask.execute(data);
        }
    }



    /**
     * Converts density-independent pixels and truncates; e.g. 19dp at density 2.0 gives 38px. It
     * needs an attached activity or throws.
     */
    private int dpToPx(int dp) {
        Resources r = Objects.requireNonNull(getActivity()).getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

     /**
      * Blank covers null, empty, and the literal text "null" in any letter case.
      */
     final boolean isBlank(String str) {
        return str == null || str.isEmpty() || str.equalsIgnoreCase("null") || str.equals("");
    }

    /**
     * Rebuilds the table from scratch: one bold header row, then one row per detail with check-in,
     * check-out and break cells in that order.
     */
    private void renderDetailsTable(List<AttendanceTransactionDetails> details) {
        detailsTable.removeAllViews();
        detailsTable.setStretchAllColumns(true);


        TableRow headerRow = new TableRow(getActivity());
        headerRow.setPadding(dpToPx(19), dpToPx(22), 10, dpToPx(19));
        headerRow.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        headerRow.addView(createHeaderView(Objects.requireNonNull(getActivity()).getResources().getString(R.string.checkin_header)));
        headerRow.addView(createHeaderView(getActivity().getResources().getString(R.string.checkout_header)));
        headerRow.addView(createHeaderView(getActivity().getResources().getString(R.string.break_header)));
        detailsTable.addView(headerRow);

        for (AttendanceTransactionDetails detail : details) {
            TableRow contentRow = new TableRow(getActivity());
            LinearLayout checkinLayout = createDetailLayout();
            // A zero time still adds an empty value line so the cell keeps its shape beside the
            // others.
            if (detail.getCheckInTime() > 0) {
                checkinLayout.addView(createValueView(DateFilterUtil.formatMillis("hh:mm a", detail.getCheckInTime())));
            } else {
                checkinLayout.addView(createValueView(""));
            }
            // Notes are added only when isBlank rejects them; the cell is added to the row either
            // way.
            if (isBlank(detail.getCheckInNotes())) {
                contentRow.addView(checkinLayout);
            } else {
                checkinLayout.addView(createNotesView(detail.getCheckInNotes()));
                contentRow.addView(checkinLayout);
            }

            LinearLayout checkoutLayout = createDetailLayout();
            if (detail.getCheckOutTime() > 0) {
                checkoutLayout.addView(createValueView(DateFilterUtil.formatMillis("hh:mm a", detail.getCheckOutTime())));
            } else {
                checkoutLayout.addView(createValueView(""));
            }
            if (isBlank(detail.getCheckOutNotes())) {
                contentRow.addView(checkoutLayout);
            } else {
                checkoutLayout.addView(createNotesView(detail.getCheckOutNotes()));
                contentRow.addView(checkoutLayout);
            }
            LinearLayout breakLayout = createDetailLayout();
            TextView timeTaken = new TextView(getActivity());
            // Break duration is shown as HH:MM when positive, else empty.
            if (detail.getTimeTaken() > 0) {
                timeTaken.setText(utils.convertMillisToHHMM(detail.getTimeTaken(), "%02d:%02d"));
                breakLayout.addView(timeTaken);
            } else {
                timeTaken.setText("");
                breakLayout.addView(timeTaken);
            }
            // The break name line is added even when the name is null.
            breakLayout.addView(createNotesView(detail.getBreakName()));
            contentRow.addView(breakLayout);
            // Called once per row, with the same summary each time; visibility is also set inside
            // the loop, so an empty list leaves the cards untouched.
            bindAttendance(currentAttendance);
            detailsTable.addView(contentRow);
            calProgressBar.setVisibility(View.GONE);
            detailsCard.setVisibility(View.VISIBLE);
            tableCard.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Bold 12sp header cell in the resource_id color.
     */
    private TextView createHeaderView(String text) {
        TextView tvHeader = new TextView(getActivity());
        tvHeader.setGravity(Gravity.START);
        tvHeader.setTextSize(12);
        tvHeader.setTextColor(Objects.requireNonNull(getActivity()).getResources().getColor(R.color.resource_id));
        tvHeader.setTypeface(null, Typeface.BOLD);
        tvHeader.setText(text);
        return tvHeader;
    }

    private TextView createValueView(String text) {
        TextView tvValues = new TextView(getActivity());
        tvValues.setGravity(Gravity.START);
        tvValues.setTextSize(14);
        tvValues.setTextColor(getActivity().getResources().getColor(R.color.resource_id));
        tvValues.setText(text);
        return tvValues;
    }

    /**
     * Fixed 50dp width, so longer notes wrap under the value.
     */
    private TextView createNotesView(String text) {
        TextView txtNotes = new TextView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(50), ViewGroup.LayoutParams.WRAP_CONTENT);
        txtNotes.setLayoutParams(layoutParams);
        txtNotes.setGravity(Gravity.START);
        txtNotes.setTextSize(12);
        txtNotes.setTextColor(Objects.requireNonNull(getActivity()).getResources().getColor(R.color.attendance_notes));
        txtNotes.setText(text);
        return txtNotes;
    }


    /**
     * Runs AttendanceTransactionTask with the given string; results arrive through
     * AttendanceAddCallback.
     */
    void fetchUserDetails(String userPhone) {
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(getActivity());
            return;
        }
        if (!utils.isTaskRunning(userTask)) {
            userTask = new AttendanceTransactionTask(getActivity(), new AttendanceAddCallback(this));
            userTask.execute(userPhone);
        }

    }

    /**
     * Runs AttendanceButtonStateTask with the JSON text; results arrive through
     * AttendanceButtonStateCallback.
     */
    private void postAttendanceJson(String attendance) {
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(getActivity());
            return;
        }
        if (!utils.isTaskRunning(eventsTask)) {
            eventsTask = new AttendanceButtonStateTask(getActivity(), new AttendanceButtonStateCallback(this));
            eventsTask.execute(attendance);
        }

    }

    /**
     * The same filter is set on the task and given to AttendanceListCallback.
     */
    void loadDetailsByFilter(Filter filter) {
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(getActivity());
            return;
        }
        if (!utils.isTaskRunning(detailsTask)) {
            detailsTask = new AttendanceTransactionsTask(getActivity(), new AttendanceListCallback(this, filter));
            //noinspection all
            detailsTask.setFilter(filter, true);
            detailsTask.execute();
        }
    }

    /**
     * Builds an "attendance is <id>" filter; e.g. id 42 gives the value list ["42"], and both the
     * id and the filter go to loadAttendanceCount.
     */
    void loadAttendanceById(long attendanceID) {
        Filter filter = new Filter();
        filter.setFilterValue("attendance", "is", new List[]{Collections.singletonList(String.valueOf(attendanceID))});
        loadAttendanceCount(String.valueOf(attendanceID), filter);

    }

    /**
     * Loads the attendance summary for the filter; results arrive through AttendanceLoadCallback.
     */
    private void loadSummary(Filter filter) {
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(getActivity());
            return;
        }
        if (!utils.isTaskRunning(summaryTask)) {
            summaryTask = new AttendanceTask(getActivity(), new AttendanceLoadCallback(this));
            //noinspection unchecked
            summaryTask.setFilter(filter, true);
            summaryTask.execute();
        }

    }

    /**
     * Builds the notes dialog from the dialog_reject_workrequest layout, relabelled for check-in
     * or check-out.
     */
    private void showCheckDialog(String title, int status) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        @SuppressLint("InflateParams") View customView = getLayoutInflater().inflate(R.layout.dialog_reject_workrequest, null);
        TextView textViewTitle = customView.findViewById(R.id.dialog_title);
        TextView textViewMessage = customView.findViewById(R.id.dialog_message);
        TextView tvNotes = customView.findViewById(R.id.editText_heading);
        textViewTitle.setText(title.toUpperCase());
        // Title and message are hidden, leaving only the notes heading, the text box and the two
        // buttons.
        textViewTitle.setVisibility(View.GONE);
        textViewMessage.setText("Add Notes");
        textViewMessage.setVisibility(View.GONE);

        final EditText reason = customView.findViewById(R.id.reject_comments);
        tvNotes.setText(getResources().getString(R.string.add_a_note));
        reason.setGravity(Gravity.TOP);
        reason.setMinLines(2);
        reason.setTextSize(14);


        Button cancel = customView.findViewById(R.id.reject_cancel);
        Button confirm = customView.findViewById(R.id.reject_confirm);

        reason.setBackground(getActivity().getResources().getDrawable(R.drawable.attendance_notes_et_bg));

        // Any status other than 1 or 2 keeps the layout's own confirm label.
        if (status == 1) {
            confirm.setText("Check-in");
        } else if (status == 2) {
            confirm.setText("Check-out");
        }
        dialogBuilder.setView(customView);
        final AlertDialog dialog = dialogBuilder.create();

        dialog.show();

        // The confirm listener keeps the EditText itself, so the notes are read when the button is
        // pressed.
        cancel.setOnClickListener(new DialogDismissListener(this, dialog));
        confirm.setOnClickListener(new AttendanceClickListener(this, reason, status, dialog));

    }


}
