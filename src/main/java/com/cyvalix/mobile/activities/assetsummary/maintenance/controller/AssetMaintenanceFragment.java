/*
 * Builds the maintenance tab of an asset summary as a column of cards: next PM, closed PM, a
 * header with open and overdue work-order counts, and an on-time completion percentage.
 * onCreateView reads the arguments, lists the cards with addCards, and calls createCardView for
 * each name. Each card builder starts that card's own API request, and the callbacks fill the
 * cards by posting to handler. Every request filters on the asset id taken from the arguments.
 * Tapping either count card opens a filtered work-order list. refresh stores a next scheduled work
 * order from the host activity, and buildNextPmCard binds it directly instead of requesting one.
 */
package com.cyvalix.mobile.activities.assetsummary.maintenance.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.Fragments.LocaleFragment;
import com.cyvalix.mobile.activities.FilteredWoAlListFromAssetActivity;
import com.cyvalix.mobile.activities.assetcards.DetailsView;
import com.cyvalix.mobile.activities.assetcards.MaintenancePmCard;
import com.cyvalix.mobile.activities.assetcards.MaintenancePmView;
import com.cyvalix.mobile.activities.assetcards.PercentageCard;
import com.cyvalix.mobile.activities.assetcards.PercentageView;
import com.cyvalix.mobile.activities.assetcards.PlannedPmCard;
import com.cyvalix.mobile.activities.assetcards.WoCountCard;
import com.cyvalix.mobile.activities.assetcards.WoCountView;
import com.cyvalix.mobile.activities.assetcards.ColourCardView;
import com.cyvalix.mobile.activities.assetsummary.controller.AssetSummaryActivity;
import com.cyvalix.mobile.activities.assetsummary.controller.ExtraDataHolder;
import com.cyvalix.mobile.activities.assetsummary.controller.Refreshable;
import com.cyvalix.mobile.activities.maintenance.tab.MaintenanceTabView;
import com.cyvalix.mobile.activities.maintenance.tab.MaintenanceTabViewImpl;
import com.cyvalix.mobile.api.AssetApi;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.modelClasses.CardModel;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AssetMaintenanceFragment extends LocaleFragment implements Refreshable, MaintenanceTabView.MaintenanceTabListener, WoCountView.WoCountListener, ColourCardView.ColourCardListener {

    /**
     * Container that stacks the card views and reports back to this fragment as its listener.
     */
    MaintenanceTabView cardAdapter;
    private ArrayList<CardModel> cards;
    LayoutInflater inflater;
    Asset asset;
    String assetId;
    /**
     * Numeric form of assetId. It is set only when the argument contains an underscore and stays 0
     * otherwise.
     */
    long assetIdNumber;
    private WoCountView openWoCard, overdueWoCard;
    private MaintenancePmView nextPmCard;
    MaintenancePmView closedPmCard;
    private DetailsView plannedPmCard;
    PercentageView percentageCard;
    private ExtraDataHolder listener;
    /**
     * Set by refresh from the host's extra data. When present, buildNextPmCard shows it without
     * making a request.
     */
    private Workorder nextWorkorder;
    /**
     * Built together with the count cards and reused by onCardClick, so a tap opens the list with
     * the same resource filter the count used. Both are null until their cards are built.
     */
    private Filter openFilter, overdueFilter;
    /**
     * Main-looper handler that card callbacks post their updates to.
     */
    Handler handler;

    /**
     * PercentageCallback receives the result and updates percentageCard through handler.
     */
    private void loadPercentageCard() {
        AssetApi.getOnTimeCompletionResult(getActivity(),  assetId, new PercentageCallback(this));
    }

    /**
     * percentageCard is assigned before the request starts, so the callback's runnables can find
     * it.
     */
    private View buildPercentageCard() {
        percentageCard = new PercentageCard(inflater, null);

        loadPercentageCard();

        return percentageCard.getRootView();
    }


    /**
     * Shows the closed-status icon and the highlight before any data arrives, then requests page 1
     * of closed work orders for this asset.
     */
    private View buildClosedPmCard() {
        closedPmCard = new MaintenancePmCard(inflater, null, getActivity());
        closedPmCard.showClosedStatus(R.drawable.ic_rounded_tick, R.color.upArrowColor);
        closedPmCard.setHighlighted(true);
        Filter closedFilter = new Filter();
        // Filters "resource" on the single asset id. The 36 is passed to setFilterValue unchanged,
        // as in the other builders.
        closedFilter.setFilterValue("resource", 36, new List[]{Collections.singletonList(assetId)});

        loadCardDataFresh(1, "closed", closedFilter, closedPmCard);
        return closedPmCard.getRootView();
    }

    private View buildHeaderCard() {
        return inflater.inflate(R.layout.asset_header_title_card_layout, null, false);
    }


    /**
     * Binds the stored next work order if refresh supplied one. Otherwise it requests page 1 of
     * "all" work orders for this asset, with source type "5" and a createdTime condition that has
     * no values.
     */
    private View buildNextPmCard() {
        nextPmCard = new MaintenancePmCard(inflater, null, getActivity());
        if (nextWorkorder != null) {
            nextPmCard.bind(nextWorkorder);
        }
        else {
            Filter nextPMFilter = new Filter();
            nextPMFilter.setFilterValue("resource", 36, new List[]{Collections.singletonList(assetId)});
            nextPMFilter.setFilterValue("sourceType", 9, new List[]{Collections.singletonList("5")});
            nextPMFilter.setFilterValue("createdTime", 73, new List[0]);

            loadCardData(1, "all", nextPMFilter, nextPmCard);
        }
        return nextPmCard.getRootView();
    }

    /**
     * Filled by loadSampleData, so no request is made. addCards does not list this card, so it is
     * built only if its name is added there.
     */
    private View buildPlannedPmCard() {
        plannedPmCard = new PlannedPmCard(inflater, null, getActivity());
        plannedPmCard.loadSampleData();
        return plannedPmCard.getRootView();
    }

    /**
     * An id such as "asset_42" becomes "42", and assetIdNumber becomes 42. The piece after the
     * first underscore is used, so "a_7_b" gives "7". An id without an underscore is kept
     * unchanged. getArguments() must not be null, and Long.valueOf throws NumberFormatException
     * when that piece is not a number.
     */
    private void readArguments() {
        asset = getArguments().getParcelable(AssetSummaryActivity.ASSET_OBJ_KEY);
        assetId = getArguments().getString(AssetSummaryActivity.ASSET_ID_KEY);
        if (assetId != null && !assetId.equals("") && assetId.contains("_")) {
            assetId = assetId.split("_")[1];
            Log.e("Asset Id ", assetId);
            assetIdNumber = Long.valueOf(assetId);
        }
    }

    /**
     * Card names. Each one is both an addCards entry and a createCardView case, so a new card
     * needs both.
     */
    private static final String NEXT_PM_CARD = "Asset_Maintenance_Next_PM_Card";
    private static final String CLOSED_PM_CARD = "Asset_Closed_PM_Card";
    private static final String PLANNED_PM_CARD = "Asset_Planned_PM_Card";
    private static final String OPEN_WO_CARD = "Asset_Open_WO_Card";
    private static final String OVERDUE_WO_CARD = "Asset_Overdue_WO_Card";
    private static final String UNPLANNED_HEADER_CARD = "Asset_Unplanned_PM_Header";
    private static final String PERCENTAGE_CARD = "Asset_Percentage_Card";

    /**
     * The order here is the display order. The header is a group card whose two count cards are
     * laid out with it.
     */
    private void addCards() {
            cards.add(new CardModel(NEXT_PM_CARD));
            cards.add(new CardModel(CLOSED_PM_CARD));
            ArrayList<String> unplannedPmCards = new ArrayList<>();
            unplannedPmCards.add(OPEN_WO_CARD);
            unplannedPmCards.add(OVERDUE_WO_CARD);
            cards.add(new CardModel(UNPLANNED_HEADER_CARD, unplannedPmCards));
            cards.add(new CardModel(PERCENTAGE_CARD));
    }

    /**
     * The card shows "0" until the count request returns. The card name is stored so that a tap
     * comes back through onCardClick.
     */
    private View buildOpenWoCard(String cardName) {
        openWoCard = new WoCountCard(inflater, null, getActivity());
        openWoCard.registerListener(this);

        openWoCard.bind(getResources().getString(R.string.workorders), getResources().getString(R.string.open), "0", cardName, false);
        openFilter = new Filter();
        openFilter.setFilterValue("resource", 36, new List[]{Collections.singletonList(assetId)});

        loadWorkorderCard("open", openFilter, openWoCard);

        return openWoCard.getRootView();
    }

    /**
     * Same as buildOpenWoCard, except for the overdue label, a true final bind flag and the
     * "overdue" status.
     */
    private View buildOverdueWoCard(String cardName) {
        overdueWoCard = new WoCountCard(inflater, null, getActivity());
        overdueWoCard.registerListener(this);
        overdueWoCard.bind(getResources().getString(R.string.workorders), getResources().getString(R.string.overdue_workorders), "0", cardName,true);

        overdueFilter = new Filter();
        overdueFilter.setFilterValue("resource", 36, new List[]{Collections.singletonList(assetId)});

        loadWorkorderCard("overdue", overdueFilter, overdueWoCard);

        return overdueWoCard.getRootView();
    }

    /**
     * Returns null for an unknown name. The builders also start each card's request, so calling
     * this twice for one name sends the request twice and replaces the stored card field.
     */
    public View createCardView(String cardName) {
        View cardView = null;
        switch (cardName) {
            case NEXT_PM_CARD:
                cardView = buildNextPmCard();
                break;
            case CLOSED_PM_CARD:
                cardView = buildClosedPmCard();
                break;
            case PLANNED_PM_CARD:
                cardView = buildPlannedPmCard();
                break;
            case OPEN_WO_CARD:
                cardView = buildOpenWoCard(cardName);
                break;
            case OVERDUE_WO_CARD:
                cardView = buildOverdueWoCard(cardName);
                break;
            case UNPLANNED_HEADER_CARD:
                cardView = buildHeaderCard();
                break;
            case PERCENTAGE_CARD:
                cardView = buildPercentageCard();
                break;
        }
        return cardView;
    }


    /**
     * Fetches next scheduled PM work orders in FRESH mode. WorkorderCallback receives the result
     * together with the card to update.
     */
    private void loadCardData(int pageNumber, String status,  Filter filter, MaintenancePmView nextPmCard) {
        AssetApi.getNextScheduledPMWorkOrders(getActivity(), status, pageNumber, Constants.LoadMode.FRESH.toString(), filter, new WorkorderCallback(this, nextPmCard));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // Must run first, because every card builder filters by assetId.
        readArguments();
        this.inflater = inflater;
        // Created before the cards, because each builder starts a request whose callbacks post to
        // it.
        handler = new Handler(Looper.getMainLooper());

        cardAdapter = new MaintenanceTabViewImpl(inflater, parent);
        cardAdapter.registerListener(this);
        View view = cardAdapter.getRootView();
        cards = new ArrayList<>();

        addCards();

        // index counts from 1, so the last model sees index equal to cards.size(). With the four
        // models from addCards, only the percentage card gets isLastEntry true.
        boolean isLastEntry;
        int index = 0;

        for (CardModel model : cards) {
            index++;
            isLastEntry = false;

            if (cards.size() == index) {
                isLastEntry = true;
            }

            // A group card adds its header and member cards together through addViewsInRows. A
            // plain card is added alone.
            if (model.isGroupCard()) {
                View header = createCardView(model.getHeaderCardName());
                List<View> groupCards = new ArrayList<>(model.getCardNames().size());
                for (String cardName : model.getCardNames()) {
                    groupCards.add(createCardView(cardName));
                }
                cardAdapter.addViewsInRows(header, groupCards, 1, 2, isLastEntry);
            }
            else {
                cardAdapter.addView(createCardView(model.getCardName()), isLastEntry);
            }
        }

        setHasOptionsMenu(true);

        return view;
    }

    /**
     * Sets the activity title to the asset name and takes a Workorder from the host's extra data
     * under "next_sch_wo". A value of another type is ignored, and a missing key keeps the
     * previously stored work order.
     */
    @Override
    public void refresh() {
        if (asset != null) {
            getActivity().setTitle(asset.getName());
        }
        if (listener != null) {
            HashMap<String, Object> extraData = listener.getExtraData();
            if (extraData.containsKey("next_sch_wo")) {
                Object nextWorkorder = extraData.get("next_sch_wo");
                if (nextWorkorder != null && nextWorkorder instanceof Workorder) {
                    this.nextWorkorder = (Workorder) nextWorkorder;
                }
            }
        }
    }

    /**
     * Only the open and overdue count cards react. Any other name is ignored.
     */
    @Override
    public void onCardClick(String cardName) {
        switch (cardName) {
            case OPEN_WO_CARD:
                openWorkorderList("open", openFilter);
                break;
            case OVERDUE_WO_CARD:
                openWorkorderList("overdue", overdueFilter);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Starts the filtered work-order list with the view name, the filter and the asset name. It
     * does nothing while the filter is null, and asset must be non-null because its name is read.
     */
    private void openWorkorderList(String view, Filter filter) {
        if(filter!=null) {
            Intent startActivity = new Intent(getContext(), FilteredWoAlListFromAssetActivity.class);
            startActivity.putExtra("viewName", view);
            startActivity.putExtra("moduleName", "workorder");
            startActivity.putExtra("params", filter);
            startActivity.putExtra("fromAssetName", asset.getName());
            startActivity.putExtra("isFromAssetSummary", true);
            startActivity(startActivity);
        }
    }

    /**
     * Keeps the host as listener only when it implements ExtraDataHolder. Otherwise listener stays
     * null, and refresh skips the extra data.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof ExtraDataHolder) {
                listener = (ExtraDataHolder) context;
            }
        }
        catch (ClassCastException e) {
            postErrorLog(networkUtils.createErrorData(AssetMaintenanceFragment.class.getSimpleName(), e.toString()));
            Log.e(AssetMaintenanceFragment.class.getSimpleName(), "Not a listener");
        }
    }

    /**
     * Requests closed PM work orders in FRESH mode. WorkorderFallbackCallback receives the result
     * together with the card to update.
     */
    private void loadCardDataFresh(int pageNumber, String status, Filter filter, MaintenancePmView closedPmCard) {
        AssetApi.getClosedPMWorkOrders(getActivity(), status, pageNumber, Constants.LoadMode.FRESH.toString(), filter, new WorkorderFallbackCallback(this, closedPmCard));
    }

    /**
     * Requests the work-order count for the given status and filter. LongCallback receives it
     * together with the card to update.
     */
    private void loadWorkorderCard(String status, Filter filter, WoCountView openWoCard) {
        AssetApi.getAssetWorkOrderCount(getActivity(), filter, status, new LongCallback(this, openWoCard));
    }
}
