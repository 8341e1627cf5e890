/*
 * Builds an insight tab for one alarm: it reads the alarm id from the arguments, creates an
 * InsightTabView, and adds a ranking card and an MTBO card in that order. Creating each card at
 * once starts a workflow request through AlarmApi, and a WorkflowCallback posts the result back
 * through the fragment's main-looper handler to fill the card or drop it. The handler, inflater
 * and alarmId fields must be set before any card is created, which is why onCreateView fills them
 * first.
 */
package com.cyvalix.mobile.activities.alarm.insight.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvalix.mobile.Fragments.LocaleFragment;
import com.cyvalix.mobile.activities.alarmcards.AlarmMttcCard;
import com.cyvalix.mobile.activities.alarmcards.AlarmRankingCard;
import com.cyvalix.mobile.activities.alarmcards.AlarmStatsView;
import com.cyvalix.mobile.activities.alarm.insight.view.InsightTabView;
import com.cyvalix.mobile.activities.alarm.insight.view.InsightView;
import com.cyvalix.mobile.api.AlarmApi;
import com.cyvalix.mobile.modelClasses.Alarm;
import com.cyvalix.mobile.modelClasses.CardModel;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.DbHelper;
import com.cyvalix.mobile.util.PermissionChecker;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmInsightFragment extends LocaleFragment implements InsightView.InsightItem, AlarmStatsView.StatsListener {


    AppUtils util = AppUtils.INSTANCE;
    Alarm alarm;
    DbHelper alarmUtil = DbHelper.INSTANCE;
    long alarmId;
    PermissionChecker dataHelper;
    LayoutInflater inflater;
    InsightView insightView;
    /**
     * Main-thread handler read by WorkflowCallback to post view updates; it is null until
     * onCreateView runs.
     */
    Handler handler;
    private AlarmStatsView rankingView;
    private AlarmStatsView mtboView;
    private ArrayList<CardModel> cards;


    private View createRankingView() {
        rankingView = new AlarmRankingCard(inflater, null, getActivity());
        fetchWorkflow(buildWorkflowParams(114), rankingView);
        return rankingView.getRootView();
    }

    private View createMtboView() {
        mtboView = new AlarmMttcCard(inflater, null, getActivity());
        // Only the MTBO card registers this fragment as its stats listener; the ranking card has
        // none.
        mtboView.registerListener(this);
        fetchWorkflow(buildWorkflowParams(108), mtboView);
        return mtboView.getRootView();
    }

    private void loadArguments() {

        try {
            dataHelper = new PermissionChecker();
        } catch (JSONException e) {
            postErrorLog(util.createErrorData(AlarmInsightFragment.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }

        // Bundle.getLong returns 0 when the key is absent, so a missing key gives alarmId 0.
        alarmId = getArguments().getLong("alarmId");
        alarm = alarmUtil.getAlarmById(alarmId);

    }


    private void addCards() {
        cards.add(new CardModel("AlarmRankingCard"));
        cards.add(new CardModel("MtboCard"));
    }

    /**
     * Produces the request body as JSON text: alarmId 7 with id 108 gives
     * {"defaultWorkflowId":108,"paramList":[7]}, while id 114 appends "newreadingalarm" after the
     * alarm id. A JSONException is logged and whatever was built so far is returned.
     */
    private String buildWorkflowParams(int defaultWorkflowId) {
        JSONObject workflowParams = new JSONObject();
        try {
            workflowParams.put("defaultWorkflowId", defaultWorkflowId);
            JSONArray paramList = new JSONArray();
            paramList.put(alarmId);
            if(defaultWorkflowId == 114) {
                paramList.put("newreadingalarm");
            }
            workflowParams.put("paramList", paramList);
        } catch (JSONException e) {
            postErrorLog(util.createErrorData(AlarmInsightFragment.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
        return workflowParams.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadArguments();
        this.inflater = inflater;
        handler = new Handler(Looper.getMainLooper());
        insightView = new InsightTabView(inflater, container);
        insightView.registerListener(this);
        View view = insightView.getRootView();
        cards = new ArrayList<>();
        addCards();
        // index counts from 1, so it equals cards.size() only on the final card, which gets the
        // larger bottom margin; with two cards only the MTBO card is last.
        int index = 0;
        for(CardModel cardModel : cards) {
            index++;
            boolean last = false;
            if (cards.size() == index) {
                last = true;
            }

            insightView.addView(createCardView(cardModel.getCardName()), last);
        }

        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Maps a card name to its view; a name without a case returns null.
     */
    public View createCardView(String cardName){
        View view = null;
        switch (cardName) {
            case "AlarmRankingCard":
                view = createRankingView();
                break;
            case "MtboCard":
                view = createMtboView();
                break;
        }
        return view;
    }

    private void fetchWorkflow(String params, AlarmStatsView cardView) {
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(alarmId);
        // Without network the message is shown and no request is sent, so the card stays in the
        // layout with no callback to fill or remove it.
        if (!util.isNetworkAvailable()) {
            util.showNoNetworkMessage(getActivity());
            return;
        }
        AlarmApi.loadAlarmWorkflow(getActivity(), params, new WorkflowCallback(this, cardView));
    }
}
