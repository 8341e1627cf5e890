/*
 * Shows one alarm as a vertical stack of cards and handles the actions taken on it. onCreateView
 * reads the alarm from the arguments or from the local DbHelper store. refreshCards then builds
 * seven cards in a fixed order and adds each to the AlarmOverview root, which is bound to the
 * alarm for its acknowledge and clear controls. Network work goes to NotesApi, WoResourceApi,
 * ReadingFieldTask and AlarmActions, whose callbacks write back into the card views kept in
 * fields. After an acknowledge or clear succeeds, the alarm is reloaded from the local store and
 * the header is rebound; a refreshed alarm rebuilds all cards.
 */
package com.cyvalix.mobile.activities.alarmdetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.cyvalix.mobile.Fragments.LocaleFragment;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.NewNotesActitvity;
import com.cyvalix.mobile.activities.alarmoverview.AlarmOverview;
import com.cyvalix.mobile.activities.alarmoverview.AlarmOverviewView;
import com.cyvalix.mobile.activities.alarmcards.AlarmAckCard;
import com.cyvalix.mobile.activities.alarmcards.AlarmAckView;
import com.cyvalix.mobile.activities.alarmcards.AlarmDetailsCard;
import com.cyvalix.mobile.activities.alarmcards.AlarmDetailsView;
import com.cyvalix.mobile.activities.alarmcards.AlarmDurationCard;
import com.cyvalix.mobile.activities.alarmcards.AlarmDurationView;
import com.cyvalix.mobile.activities.alarmcards.AlarmReportView;
import com.cyvalix.mobile.activities.alarmcards.AlarmReportCard;
import com.cyvalix.mobile.activities.alarmcards.ResourceView;
import com.cyvalix.mobile.activities.alarmcards.AlarmResourceCard;
import com.cyvalix.mobile.activities.alarmcards.WoCard;
import com.cyvalix.mobile.activities.alarmsummary.controller.AlarmActions;
import com.cyvalix.mobile.activities.assetsummary.controller.AssetSummaryActivity;
import com.cyvalix.mobile.activities.datefilter.card.DateFilterCard;
import com.cyvalix.mobile.activities.datefilter.card.DateFilterCardImpl;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.activities.cards2.NotesCard;
import com.cyvalix.mobile.activities.cards2.NotesView;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.mobile.tasks.ReadingFieldTask;
import com.cyvalix.mobile.api.NotesApi;
import com.cyvalix.mobile.api.WoResourceApi;
import com.cyvalix.mobile.modelClasses.Alarm;
import com.cyvalix.mobile.modelClasses.CardModel;
import com.cyvalix.mobile.modelClasses.Notes;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.PermissionChecker;
import com.cyvalix.mobile.util.DbHelper;
import com.cyvalix.mobile.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as listener for the overview, notes, report, resource, date filter, alarm action and
 * acknowledge views, so card events come back to methods of this class.
 */
public class AlarmDetailFragment extends LocaleFragment implements AlarmOverview.AlarmOverviewListener, NotesView.NotesListener, AlarmReportView.ReportListener, ResourceView.ResourceListener, DateFilterCard.DateRangeListener, AlarmActions.AlarmActionListener, AlarmAckView.AckListener {
    /**
     * Both come from the fragment arguments; alarmId is also the key used to reload the alarm
     * locally after acknowledging and to refetch it on refresh.
     */
    long alarmId, userOuid;
    /**
     * The alarm on screen; it is replaced after acknowledge, clear or a refresh, and the card
     * builders read it.
     */
    Alarm alarm;
    String accessToken;
    PermissionChecker permissions;
    LayoutInflater inflater;
    AlarmOverview detailsView;
    AlarmDetailsView detailsCardView;
    private AlarmReportView reportCardView;
    ResourceView resourceCardView;
    AppUtils appUtils = AppUtils.INSTANCE;
    DbHelper alarmRepository = DbHelper.INSTANCE;
    boolean isFromNotification, isLoading = false, isRefreshing = false;
    private DateFilterCard dateFilterView;
    private AlarmAckView ackCardView;
    AppDelegate appDelegate = AppDelegate.instance;
    /**
     * Notes of this alarm: filled by NotesCallback, appended to when the notes screen returns a
     * new note, and handed to that screen as its starting list.
     */
    ArrayList<Notes> notes;
    private NotesView notesView;

    /**
     * Read from the optional view_name argument and passed to AlarmActions when the alarm is
     * refetched.
     */
    String viewName;

    /**
     * Kept so fetchResource can skip starting a second reading-field lookup while one is still
     * running.
     */
    private ReadingFieldTask resourceFetchTask;
    /**
     * Main-looper handler shared with AlarmActions and WorkResourceCallback so their results touch
     * views on the UI thread.
     */
    Handler uiHandler;

    private AlarmDurationView durationView;

    /**
     * Rebuilt from scratch on each refreshCards call; its order is the display order.
     */
    private ArrayList<CardModel> cards;

    /**
     * buildAnalyticsUrl places the encoded request JSON between this prefix and analyticsSuffix.
     */
    private String analyticsPath = "/app/mobilesummerychart?analyticsConfig=";
    String analyticsSuffix = "&timezone=\"Asia/Kolkata\"&chartHeight=20";
    /**
     * Tab and tab option handed to the date filter card; a request-code-123 result can replace
     * both.
     */
    private int tab = 5;
    private int tabOption = 62;
    /**
     * Current report range as formatted dates, first set to the day of the last occurrence in
     * createReportChart.
     */
    private String fromDate = null;
    private String toDate = null;

    private int dateValue = -1;

    public AlarmDetailFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Kept because the card builders inflate their cards later, during refreshCards.
        this.inflater = inflater;
        uiHandler = new Handler(Looper.getMainLooper());
        // The overview view owns the root layout, and all cards are added to it.
        detailsView = new AlarmOverviewView(inflater, container);
        detailsView.registerListener(this);
        View view = detailsView.getRootView();
        // Arguments must be loaded before refreshCards, since the builders read alarm, permissions
        // and notes.
        loadArguments();

        refreshCards();
        setHasOptionsMenu(true);
        return view;
    }

    private void loadResource() {
        if (!appUtils.isNetworkAvailable()) {
            // Without a network the card's loading indicator is hidden and nothing is requested.
            resourceCardView.hideLoading();
            return;
        }
        // Resources are looked up by space when the alarm has one, otherwise by site; for example,
        // space 0 and site 42 query location 42.
        long locationId = alarm.getSpaceId() > 0 ? alarm.getSpaceId() : alarm.getSiteId();
        WoResourceApi.loadWoResource(getActivity(), locationId + "", new WorkResourceCallback(this));
    }

    private View createDetailsCard() {
        detailsCardView = new AlarmDetailsCard(inflater, null, getActivity());
        if (alarm != null) {
            detailsCardView.setAlarm(alarm);
            // The overview header and its acknowledge and clear controls are bound here, so this
            // happens as part of building the details card.
            detailsView.bindAlarm(alarm, canAcknowledge(), canClear());
            // A reading field id of 0 or more starts a lookup whose result fills the threshold
            // text through FieldCallback.
            if (alarm.getReadingFldId() > -1) {
                fetchResource(alarm.getReadingFldId());
            }
        }
        return detailsCardView.getRootView();
    }

    private View createDurationCard() {
        // A rebuild creates a new duration card, so the previous card's timer is stopped first or
        // it would keep running.
        if (durationView != null) {
            durationView.stopTimer();
        }
        durationView = new AlarmDurationCard(inflater, null, getActivity());

        if (alarm != null) {
            String severity = alarmRepository.getAlarmSeverity(alarm.getSeverityid());
            long duration;
            boolean isActive = false;
            // The alarm counts as finished when it has a cleared time and its severity is Clear,
            // in any case, or unknown; for example, created at 1000 and cleared at 61000 gives
            // 60000 ms and no live timer.
            if (alarm.getLastClearedTime() > 0 && (severity == null || severity.equalsIgnoreCase("Clear"))) {
                duration = alarm.getLastClearedTime() - alarm.getLastCreatedTime();
            } else {
                // Still active: the duration runs from the last creation to now, and the card
                // keeps timing it.
                duration = System.currentTimeMillis() - alarm.getLastCreatedTime();
                isActive = true;
            }
            durationView.setDuration(duration, isActive);
            durationView.startTimer();
        }

        return durationView.getRootView();
    }

    private View createReportCard() {

        // Reads alarm without a null check, so it expects a loaded alarm.
        FrameLayout container = createCardContainer();
        View reportChart = createReportChart();

        reportCardView = new AlarmReportCard(inflater, null, getActivity());
        reportCardView.setReport(alarm.getPossible_causes(), alarm.getRecommendations());
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(reportCardView.getRootView());
        layout.addView(reportChart);
        // Both the inner layout and the outer card carry the ReportCard tag, which is the same
        // name the date filter card is created with.
        layout.setTag("ReportCard");
        container.setTag("ReportCard");
        container.addView(layout);
        return container;
    }

    private View createResourceCard() {
        resourceCardView = new AlarmResourceCard(inflater, null, getActivity());
        resourceCardView.registerListener(this);
        if (alarm != null) {
            resourceCardView.setAlarm(alarm);
            loadResource();
        }
        return resourceCardView.getRootView();
    }

    /**
     * Rounded white card; elevation is set only on Lollipop and later, where setElevation exists.
     */
    private CardView createCardContainer() {
        CardView cardView = new CardView(getContext());

        cardView.setRadius(20);
        cardView.setCardBackgroundColor(getResources().getColor(R.color.white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cardView.setElevation((float) 0.26);
        }
        return cardView;
    }

    private View createReportChart() {
        // The date filter card is given this fragment and the ReportCard name; its range changes
        // come back to onDateRangeChanged.
        dateFilterView = new DateFilterCardImpl(inflater, null, this, "ReportCard");
        dateFilterView.registerListener(this);
        // The initial range is the whole day that contains the last occurrence; fromDate and
        // toDate keep its formatted bounds as fallbacks for a later result.
        long start = DateFilterUtil.getStartOfDayMillis(alarm.getLastOccurredTime());
        long end = DateFilterUtil.getEndOfDayMillis(alarm.getLastOccurredTime());
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        fromDate = DateFilterUtil.formatDate(c.getTime());
        c.setTimeInMillis(end);
        toDate = DateFilterUtil.formatDate(c.getTime());
        String url = buildAnalyticsUrl(start, end);
        dateFilterView.loadDateRange(fromDate, toDate, tab, tabOption, url);
        return dateFilterView.getRootView();
    }

    private View createNotesCard() {
        notesView = new NotesCard(inflater, null, getActivity());
        // Registering before attachNotes lets clicks on the card reach onCardClick, which opens
        // the notes screen.
        notesView.registerListener(this);
        attachNotes(notesView);
        return notesView.getRootView();
    }

    private void loadArguments() {
        notes = new ArrayList<>();
        // getArguments is assumed non-null; a missing boolean reads as false and a missing long as
        // 0.
        isFromNotification = getArguments().getBoolean("isFromNotification");
        accessToken = appDelegate.getAuthToken();
        if (getArguments().containsKey("view_name")) {
            viewName = (String) getArguments().get("view_name");
        }

        try {
            // If construction throws, permissions stays null, so later checks in canAcknowledge
            // and canClear end in their catch blocks.
            permissions = new PermissionChecker();
        } catch (JSONException e) {
            postErrorLog(appUtils.createErrorData(AlarmDetailFragment.class
                    .getSimpleName(), e.toString()));
            e.printStackTrace();
        }

        userOuid = getArguments().getLong("currentUserOuid");
        alarmId = getArguments().getLong("alarmId");

        // An alarm passed in the arguments takes precedence; otherwise it is looked up locally by
        // alarmId.
        if (getArguments().containsKey("alarm")) {
            alarm = (Alarm) getArguments().get("alarm");
        } else {
            alarm = alarmRepository.getAlarmById(alarmId);
        }
    }

    private void openAssetSummary() {
        Intent intent = new Intent(getActivity(), AssetSummaryActivity.class);
        intent.putExtra("assetId", "0_" + alarm.getResourceId());
        intent.putExtra("isFromScanner", false);
        startActivity(intent);
    }

    private void openNotes() {
        Intent intent = new Intent(getActivity(), NewNotesActitvity.class);
        // Sends the alarm id, the notes module names and the current notes; request code 2090 is
        // matched in onActivityResult to pick up a new note.
        intent.putExtra("id", alarm.getId());
        intent.putExtra("module", "basealarmnotes");
        intent.putExtra("moduleName", "alarm");
        intent.putParcelableArrayListExtra("notesList", notes);
        startActivityForResult(intent, 2090);
    }

    private void openWorkOrder() {
        Intent intent = new Intent(getActivity(), WorkorderSummaryActivity.class);
        intent.putExtra("summary_id", alarm.getWoId());
        intent.putExtra("module_name", "workorder");
        startActivity(intent);
    }

    @Override
    public void onAcknowledge() {
        // Each action builds a fresh AlarmActions bound to the current alarm and the UI handler,
        // with this fragment as listener.
        new AlarmActions((BaseActivity) getActivity(), alarm, this, uiHandler).acknowledgeAlarm();
    }

    @Override
    public void onClearAlarm() {
        new AlarmActions((BaseActivity) getActivity(), alarm, this, uiHandler).clearAlarm();
    }

    @Override
    public void onRefresh() {
        // Refetches by alarmId, not by the alarm object, together with the view name.
        new AlarmActions((BaseActivity)getActivity(), viewName, this, uiHandler).fetchAlarm(alarmId);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Result from the notes screen: the returned note is added to the local list and shown on
        // the notes card.
        if(requestCode == 2090  && resultCode == Activity.RESULT_OK && data.hasExtra("note") ){
            Notes note = data.getParcelableExtra("note");
            notes.add(note);
            notesView.setNote(note);
        }
        // Date-range result: each missing extra keeps the current value, and the report chart is
        // then reloaded.
        if(requestCode == 123 ){
            if (resultCode == Activity.RESULT_OK) {
                Bundle b = data.getExtras();
                if(b!=null){
                    fromDate = b.getString("assetReading_From",fromDate);
                    toDate = b.getString("assetReading_To",toDate);
                    tab = b.getInt("assetReading_tab",tab);
                    tabOption = b.getInt("assetReading_tab_option",tabOption);
                    dateValue = b.getInt("date_value",dateValue);

                    // The card name passed here is not read by onDateRangeChanged.
                    onDateRangeChanged(fromDate,toDate, "ReportCard");
                }
            }
        }
    }

    private void attachNotes(NotesView notesView) {
        fetchNotes(notesView);
    }

    private void fetchNotes(NotesView notesView) {
        // Without a network a message is shown and the notes card is left as it is.
        if (!appUtils.isNetworkAvailable()) {
            appUtils.showNoNetworkMessage(getActivity());
            return;
        }
        // The callback posts through a main-looper handler, so the notes list and the card change
        // on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        NotesApi.getV2Notes("basealarmnotes", alarm.getId() + "", new NotesCallback(this, handler, notesView));
    }

    @Override
    public void onAcknowledged(String response) {
        try {
            if (response != null) {
                JSONObject object = new JSONObject(response);
                // optInt gives 0 when the key is missing, so a response without responseCode is
                // handled like a code of 0.
                int statusCode = object.optInt("responseCode");
                if (statusCode == 0) {
                    detailsView.setFabVisible(false);
                    // The acknowledgement is written locally with this user and the current time,
                    // and the alarm is then reread, so canAcknowledge sees the new state.
                    appUtils.updateAlarmAcknowledgeStatus(alarmId, userOuid, System.currentTimeMillis());
                    alarm = alarmRepository.getAlarmById(alarmId);
                    Toast.makeText(getContext(), getResources().getString(R.string.acknowledged), Toast.LENGTH_SHORT).show();
                    detailsView.bindAlarm(alarm, canAcknowledge(), canClear());
                    // The acknowledge card, built in createAckCard, is updated with the reread
                    // alarm.
                    ackCardView.setAlarm(alarm);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAlarmLoaded(Alarm alarm) {
        // A null result is ignored; the views are cleared first because refreshCards adds a
        // complete new set of cards.
        if (alarm != null) {
            this.alarm = alarm;
            detailsView.clearViews();
            refreshCards();
        }
    }
    private void refreshCards() {
        // last is true only for the final card (with the current list, the seventh, NotesCard) and
        // is passed to addView.
        cards = new ArrayList<>();
        populateCards();
        int count=0;
        boolean last=false;
        for (CardModel cardModel : cards) {
            count++;
            if (cards.size() == count) {
                last = true;
            }
            View card = createCard(cardModel.getCardName());
            detailsView.addView(card, last);
        }
    }

    /**
     * Returns null for a name that has no case here.
     */
    public View createCard(String cardName) {
        View v = null;
        switch (cardName) {
            case "DetailsCard":
                v = createDetailsCard();
                break;
            case "DurationCard":
                v = createDurationCard();
                break;
            case "ReportCard":
                v = createReportCard();
                break;
            case "NotesCard":
                v = createNotesCard();
                break;
            case "ResourceCard":
                v = createResourceCard();
                break;
            // The acknowledge and work-order cards are the only builders that receive their own
            // card name.
            case "Alarm_ack_card":
                v = createAckCard(cardName);
                break;
            case "Alarm_wo_card":
                v = createWoCard(cardName);
                break;
        }
        return v;
    }

    /**
     * The order of these entries is the order in which the cards appear.
     */
    private void populateCards() {
        cards.add(new CardModel("DetailsCard"));
        cards.add(new CardModel("ResourceCard"));
        cards.add(new CardModel("Alarm_ack_card"));
        cards.add(new CardModel("Alarm_wo_card"));
        cards.add(new CardModel("DurationCard"));
        cards.add(new CardModel("ReportCard"));
        cards.add(new CardModel("NotesCard"));
    }

    /**
     * The JSON is encoded once, wrapped in the path and suffix, and the whole string is encoded
     * again, so a JSON brace becomes %7B and then %257B.
     */
    private String buildAnalyticsUrl(long startTime, long endTime) {
        String tempUrl = buildRequestJson(startTime, endTime);
        Log.d("AlarmReport", "NEW URL = " + tempUrl);

        try {
            tempUrl = URLEncoder.encode(tempUrl, "utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        tempUrl = analyticsPath + tempUrl + analyticsSuffix;

        try {
            tempUrl = URLEncoder.encode(tempUrl, "utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The analytics base URL is prepended after encoding and is not itself encoded.
        return AppUtils.getBaseURLForAnalytics() + tempUrl;
    }


    private String buildRequestJson(long startTime, long endTime) {

        JSONObject root = new JSONObject();
        JSONObject dateFilter = new JSONObject();

        JSONArray list = new JSONArray();


        try {
            dateFilter.put("operatorId", 62);
            dateFilter.put("operationOnId", 1);
            dateFilter.put("operationOn", "day");
            // The date filter value is the two-element array of start and end milliseconds.
            list.put(startTime);
            list.put(endTime);
            dateFilter.put("value", list);
            dateFilter.put("offset", -1);

            // The chart is keyed by the alarm's last occurrence id, not by alarmId.
            root.put("alarmId", alarm.getLastOccurenceId());
            root.put("isWithPrerequsite", true);
            root.put("dateFilter", dateFilter);
            root.put("hidechartoptions", true);
            root.put("hidetabular", true);
            root.put("hidecharttypechanger",true);
            root.put("isFromAlarmSummary",true);
            root.put("showAlarms",true);
            root.put("applyReportDate",false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }


    private void fetchResource(long readingFldId) {
        if (!appUtils.isNetworkAvailable()) {
            appUtils.showNoNetworkMessage(getActivity());
            return;
        }
        // While a lookup is running, later calls are dropped rather than queued.
        if (!appUtils.isTaskRunning(resourceFetchTask)) {
            resourceFetchTask = new ReadingFieldTask(getContext(), new FieldCallback(this));
            resourceFetchTask.execute(readingFldId + "");
        }
    }


    @Override
    public void onDestroyView() {
        // Stops the duration timer before the view goes away, so it does not keep ticking without
        // a screen.
        if (durationView != null) {
            durationView.stopTimer();
        }
        super.onDestroyView();
    }

    private boolean canClear() {
        // Clearing is offered only when the severity is not exactly Clear; this comparison is
        // case-sensitive, unlike the one in createDurationCard.
        if(alarm != null && "Clear".equals(alarmRepository.getAlarmSeverity(alarm.getSeverityid()))) {
            return false;
        }
        // If the permission check throws, the error is logged and access stays true.
        boolean access = true;
        try {
            access = permissions.checkPermission("alarm", "CLEAR_ALARM");
        } catch (Exception e) {
            postErrorLog(appUtils.createErrorData(AlarmDetailFragment.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
        return access;

    }

    private boolean canAcknowledge() {
        if (alarm != null) {
            boolean isAcknowledged = alarm.isAcknowledged();
            // An alarm that is already acknowledged never offers acknowledge, whatever the
            // permissions.
            if (isAcknowledged) {
                return false;
            }
        }
        boolean access;
        try {
            access = permissions.checkPermission("alarm", "ACKNOWLEDGE_ALARM");
        } catch (Exception e) {
            postErrorLog(appUtils.createErrorData(AlarmDetailFragment.class
                    .getSimpleName(), e.toString()));
            e.printStackTrace();
            // A failed permission check is logged and treated as no access.
            return false;
        }
        if (access) {
            return true;
        }
        return false;
    }

    private View createAckCard(String cardName){
        ackCardView = new AlarmAckCard(inflater, null, this.getActivity(), cardName);
        // The alarm is set before the listener is registered, and the view is kept so
        // onAcknowledged can refresh it.
        ackCardView.setAlarm(alarm);
        ackCardView.registerListener(this);
        return ackCardView.getRootView();
    }

    private View createWoCard(String cardName){
        WoCard alarmWoCard = new WoCard(inflater, null, this.getActivity(), cardName);
        alarmWoCard.setAlarm(alarm);
        // The work-order card is created new on each rebuild and is not kept in a field.
        alarmWoCard.registerListener(this);
        return  alarmWoCard.getRootView();
    }

    @Override
    public void onDateRangeChanged(String from, String to, String cardName) {
        // The from date is widened to the start of its day and the to date to the end of its day;
        // cardName is ignored, so each change reloads the report chart.
        long start = DateFilterUtil.getStartOfDayMillis(from);
        long end = DateFilterUtil.getEndOfDayMillis(to);
        String url = buildAnalyticsUrl(start, end);
        dateFilterView.loadDateRange(from, to, tab, tabOption, url);
    }

    @Override
    public void onResourceCardAction(String cardName) {
        // Only the ResourceCard name opens the asset summary; other names do nothing.
        int i = -1;
        switch (cardName) {
            case "ResourceCard":
                i = 0;
                break;

        }
        switch (i) {
            case 0:
                openAssetSummary();
                break;

        }
    }


    /**
     * This maps card names to actions: notes opens the notes screen, resource toggles the location
     * rows, and the work-order card opens the work order. Other names do nothing.
     */
    @Override
    public void onCardClick(String cardName) {
        int i = -1;
        switch (cardName) {
            case "NotesCard":
                i = 0;
                break;
            case "ResourceCard":
                i = 1;
                break;
            case "Alarm_wo_card":
                i = 2;
                break;

        }
        switch (i) {
            case 0:
                openNotes();
                break;
            case 1:
                resourceCardView.toggleLocationRows();
                break;
            case 2:
                openWorkOrder();

        }
    }

    @Override
    public void onAlarmStatusUpdated(String response, long severityId) {
        try {
            if (response != null) {
                JSONObject object = new JSONObject(response);
                int statusCode = object.optInt("responseCode");
                // On a code of 0 (or a missing code, through optInt), the new severity is stored
                // locally and the alarm is reread before the menu and header are refreshed.
                if (statusCode == 0) {
                    appUtils.updateAlarmSeverity(alarm.getId(), severityId);
                    alarm = alarmRepository.getAlarmById(alarm.getId());
                    Toast.makeText(getActivity(), getResources().getString(R.string.alarm_cleared), Toast.LENGTH_SHORT).show();
                    // Invalidating the options menu makes the activity rebuild its menu against
                    // the updated alarm.
                    getActivity().invalidateOptionsMenu();
                    detailsView.bindAlarm(alarm, canAcknowledge(), canClear());
                    // The details card shows the new severity, and canClear now returns false when
                    // it is Clear.
                    detailsCardView.setAlarm(alarm);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
