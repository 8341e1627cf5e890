/*
 * Shows the history of one alarm as three stacked cards: a date range filter, the alarm's
 * occurrences and its events. onCreate looks the alarm up in DbHelper from the alarmId argument,
 * and onCreateView then builds the cards in order, with the date card setting the
 * startTime/endTime range that the two list cards query with. Each list card asks AlarmApi for a
 * total count and a first page of pageSize items. The callback classes in this package post the
 * results to handler, so the card views change on the main thread. A range change from the date
 * card, onRefresh or a returned activity result reruns all four requests, and Show more opens
 * AlarmListActivity with a Filter for the same range.
 */
package com.cyvalix.mobile.activities.alarmsummary.history.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvalix.mobile.Fragments.LocaleFragment;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.alarmcards.AlarmReadingsCard;
import com.cyvalix.mobile.activities.alarmcards.AlarmReadingsView;
import com.cyvalix.mobile.activities.alarmhistory.AlarmHistoryTabView;
import com.cyvalix.mobile.activities.alarmhistory.AlarmHistoryTabViewImpl;
import com.cyvalix.mobile.activities.alarmsummary.controller.RefreshListener;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.activities.datefilter.card.DateFilterCard;
import com.cyvalix.mobile.activities.datefilter.card.DateFilterCardImpl;
import com.cyvalix.mobile.api.AlarmApi;
import com.cyvalix.mobile.modelClasses.Alarm;
import com.cyvalix.mobile.modelClasses.AlarmOccurrence;
import com.cyvalix.mobile.modelClasses.CardModel;
import com.cyvalix.mobile.modelClasses.Events;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.DbHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("ALL")
public class AlarmHistoryFragment extends LocaleFragment implements AlarmHistoryTabView.AlarmHistoryTabEvents, AlarmReadingsView.ShowMoreListener, DateFilterCard.DateRangeListener, RefreshListener {

    /**
     * Set in onCreate; createCard reads getLastOccurredTime from it, so it must be loaded before
     * onCreateView runs.
     */
    Alarm alarm;
    long alarmId;

    /**
     * Bound to the main looper; the callback classes post their view updates here whatever thread
     * the AlarmApi response arrives on.
     */
    Handler handler;
    LayoutInflater inflater;
    List<CardModel> cards;
    /**
     * Assigned when its card is built; OccurrenceCountTask and OccurrencesLoadedTask read it
     * directly.
     */
    AlarmReadingsView occurrencesPresenter;
    /**
     * Assigned when its card is built; EventCountTask and EventsLoadedTask read it directly.
     */
    AlarmReadingsView eventsPresenter;
    AlarmHistoryTabView cardAdapter;

    private DateFilterCard dateFilterView;

    AppUtils networkHelper = AppUtils.INSTANCE;
    DbHelper alarmDataManager = DbHelper.INSTANCE;
    /**
     * Passed unchanged to loadDateRange and replaced only by onActivityResult.
     */
    private int tabValue = 5;
    private int tabOption = 62;
    /**
     * Formatted range strings. Both stay null until the date card is built, which is what
     * onRefresh checks.
     */
    private String fromDate = null;
    private String toDate = null;
    private int dateValue = -1;

    /**
     * Each card loads only page 1 with this many items; the full list is left to
     * AlarmListActivity.
     */
    int pageSize = 3;
    /**
     * -1 until the date filter card sets the range from the alarm's last occurrence.
     */
    private long startTime = -1;
    private long endTime = -1;


    private void loadAlarm() {
        // Requires fragment arguments; a missing key reads as Bundle's default of 0.
        alarmId = getArguments().getLong("alarmId");
        alarm = alarmDataManager.getAlarmById(alarmId);
    }

    private void openOccurrences() {
        Intent intent = new Intent(getActivity(), AlarmListActivity.class);
        // Uses the current range fields, so the opened list matches what the card was showing.
        // AlarmListActivity reads the FILTER, TYPE and TITLE keys.
        Filter filter = buildFilter("alarm", startTime, endTime);
        intent.putExtra("FILTER", filter);
        intent.putExtra("TYPE", AlarmOccurrence.class);
        intent.putExtra("TITLE", getResources().getString(R.string.alarm_occurrence_title));
        startActivity(intent);

    }

    private void openEvents() {
        Intent intent = new Intent(getActivity(), AlarmListActivity.class);
        Filter filter = buildFilter("baseAlarm", startTime, endTime);
        intent.putExtra("FILTER", filter);
        intent.putExtra("TYPE", Events.class);
        intent.putExtra("TITLE", getResources().getString(R.string.events));
        startActivity(intent);

    }


    /**
     * Order matters: the date filter card must be created first because it sets startTime and
     * endTime. The other two cards build their filters from those fields, and would otherwise
     * query with -1.
     */
    private void addCards() {
        cards.add(new CardModel("Alarm_DateFilter_Card"));
        cards.add(new CardModel("Alarm_Occurrence_Card"));
        cards.add(new CardModel("Alarm_Events_Card"));
    }

    private void loadOccurrenceCount(int pageNumber, int pageSize, Filter filter) {
        // Without a network only a message is shown. No request is made and no callback runs, so
        // the card keeps its previous contents.
        if (!networkHelper.isNetworkAvailable()) {
            networkHelper.showNoNetworkMessage(getActivity());
            return;
        }

        AlarmApi.loadAlarmOccurrenceCount(getActivity(), filter,
                new OccurrenceCountCallback(this));
    }

    private void loadEventCount(int pageNumber, int pageSize, Filter filter) {
        if (!networkHelper.isNetworkAvailable()) {
            networkHelper.showNoNetworkMessage(getActivity());
            return;
        }

        AlarmApi.loadAlarmEventsCount(getActivity(), filter,
                new EventCountCallback(this));
    }


    private void loadEventList(int pageNumber, int pageSize, Filter filter) {

        List<Long> alarmIds = new ArrayList<>();
        alarmIds.add(alarmId);
        if (!networkHelper.isNetworkAvailable()) {
            networkHelper.showNoNetworkMessage(getActivity());
            return;
        }

        AlarmApi.loadAlarmEvents(getActivity(), pageNumber, pageSize, filter,
                new EventsCallback(this));
    }

    private void loadOccurrenceList(int pageNumber, int pageSize, Filter filter) {
        List<Long> alarmIds = new ArrayList<>();
        alarmIds.add(alarmId);
        if (!networkHelper.isNetworkAvailable()) {
            networkHelper.showNoNetworkMessage(getActivity());
            return;
        }

        AlarmApi.loadAlarmOccurrences(getActivity(), pageNumber, pageSize, filter,
                new OccurrencesCallback(this));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any request is started, because every callback posts through it.
        handler = new Handler(Looper.getMainLooper());
        loadAlarm();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        cardAdapter = new AlarmHistoryTabViewImpl(LayoutInflater.from(getContext()), container);
        cardAdapter.registerListener(this);
        View view = cardAdapter.getRootView();
        cards = new ArrayList<>();
        addCards();
        // Counts cards so that only the last one is added with lastTab true; with three cards that
        // is the events card.
        int i = 0;
        boolean lastTab = false;
        for (CardModel item : cards) {
            i++;
            if (cards.size() == i) {
                lastTab = true;
            }
            cardAdapter.addTabView(createCard(item.getCardName()), lastTab);
        }

        return view;
    }

    /**
     * Builds the view for a card name; a name not matched below leaves the result null.
     */
    public View createCard(String name) {
        View view = null;
        switch (name) {

            case "Alarm_Events_Card":
                view = createEventsCard(name);
                break;

            case "Alarm_Occurrence_Card":
                view = createOccurrencesCard(name);
                break;

            case "Alarm_DateFilter_Card":
                endTime = alarm.getLastOccurredTime();
                // endTime is the alarm's last occurrence time, and startTime is derived from it by
                // addDaysToMillis with -3; both stay in the fields for the cards built next.
                startTime = DateFilterUtil.addDaysToMillis(endTime, -3);
                view = createDateFilterCard(startTime, endTime, name);

        }
        return view;
    }

    private View createEventsCard(String name) {

        eventsPresenter = new AlarmReadingsCard<>(inflater, null, getActivity(), name);
        eventsPresenter.registerListener(this);
        eventsPresenter.setTitle(getResources().getString(R.string.events));
        // The events filter matches the alarm id on the baseAlarm field.
        Filter filter = buildFilter("baseAlarm", startTime, endTime);
        loadEventCount(1, pageSize, filter);
        loadEventList(1, pageSize, filter);
        return eventsPresenter.getRootView();
    }


    private View createOccurrencesCard(String name) {

        occurrencesPresenter = new AlarmReadingsCard<>(inflater, null, getActivity(), name);
        occurrencesPresenter.registerListener(this);
        occurrencesPresenter.setTitle(getResources().getString(R.string.alarm_occurrence_title));
        // The occurrences filter matches the alarm id on the alarm field.
        Filter filter = buildFilter("alarm", startTime, endTime);

        loadOccurrenceCount(1, pageSize, filter);
        loadOccurrenceList(1, pageSize, filter);

        return occurrencesPresenter.getRootView();
    }

    /**
     * The parameters shadow the fields of the same name; the values are the ones createCard has
     * just stored.
     */
    private View createDateFilterCard(long startTime, long endTime, String name) {
        dateFilterView = new DateFilterCardImpl(inflater, null, this, name);
        dateFilterView.registerListener(this);
        dateFilterView.setChartVisible(false);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        // Stored in the fields so that onRefresh can later replay the same range.
        fromDate = DateFilterUtil.formatDate(calendar.getTime());
        calendar.setTimeInMillis(endTime);
        toDate = DateFilterUtil.formatDate(calendar.getTime());

        dateFilterView.loadDateRange(fromDate, toDate, tabValue, tabOption, null);
        return dateFilterView.getRootView();
    }

    /**
     * Builds a filter with two conditions, passing operator codes 36 and 20 through as given. For
     * example, alarmId 42, startTime 1000 and endTime 2000 give fieldName with ["42"] and
     * createdTime with ["1000", "2000"].
     */
    private Filter buildFilter(String fieldName, long startTime, long endTime) {
        Filter filterObject = new Filter();
        filterObject.setFilterValue(fieldName, 36, Collections.singletonList(String.valueOf(alarmId)));
        ArrayList<String> timeArray = new ArrayList<>();
        timeArray.add(startTime + "");
        timeArray.add(endTime + "");
        filterObject.setFilterValue("createdTime", 20, timeArray);
        return filterObject;
    }


    @Override
    public void onRefresh() {
        // Skipped until the date card has set both strings; the empty card name is ignored by
        // onDateRangeChanged.
        if (fromDate != null && toDate != null) {

            onDateRangeChanged(fromDate, toDate, "");
        }
    }


    @Override
    public void onDateRangeChanged(String from, String to, String cardName) {
        // Updates the range fields, so later Show more clicks open lists for this range too.
        // fromDate and toDate are not written here; only createDateFilterCard and onActivityResult
        // set them.
        startTime = DateFilterUtil.getStartOfDayMillis(from);
        endTime = DateFilterUtil.getEndOfDayMillis(to);
        Filter filterObject = buildFilter("alarm", startTime, endTime);
        // Reruns the count and first page for both cards, each with its own filter field, and
        // redraws the date card with the new strings.
        loadOccurrenceCount(1, pageSize, filterObject);
        loadOccurrenceList(1, pageSize, filterObject);

        dateFilterView.loadDateRange(from, to, tabValue, tabOption, null);
        Filter filterObject2 = buildFilter("baseAlarm", startTime, endTime);
        loadEventCount(1, pageSize, filterObject2);
        loadEventList(1, pageSize, filterObject2);
    }




    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 123: {
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // Each read falls back to the current value, so a missing extra keeps the
                        // previous setting.
                        fromDate = bundle.getString("assetReading_From", fromDate);
                        toDate = bundle.getString("assetReading_To", toDate);
                        tabValue = bundle.getInt("assetReading_tab", tabValue);

                        tabOption = bundle.getInt("assetReading_tab_option", tabOption);
                        dateValue = bundle.getInt("date_value", dateValue);
                        String cardName = bundle.getString("CARD_NAME", "");
                        onDateRangeChanged(fromDate, toDate, cardName);

                    }
                }
            }
            break;
        }
    }

    /**
     * Card names other than the two list cards are ignored.
     */
    @Override
    public void onShowMoreClick(String cardName, String viewName) {
        switch (cardName) {

            case "Alarm_Occurrence_Card":
                openOccurrences();
                break;


            case "Alarm_Events_Card":
                openEvents();
                break;


        }
    }
}
