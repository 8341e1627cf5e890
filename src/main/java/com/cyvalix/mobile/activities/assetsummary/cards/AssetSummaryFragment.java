/*
 * Builds the asset summary screen as a column of cards and starts a background load for each
 * card's data. onCreateView reads the asset id and an optional parcelled Asset from the arguments,
 * then walks the fixed card list from buildCards. Each create method builds its card and starts
 * the matching task or API call, with a callback bound to this fragment. Card clicks arrive
 * through onCardClick, which opens a dialog or starts another activity; notes and attachments
 * added there come back through onActivityResult. refresh reloads the asset only when the host's
 * extras ask for it.
 */
package com.cyvalix.mobile.activities.assetsummary.cards;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.Fragments.LocaleFragment;
import com.cyvalix.mobile.activities.AssetDocumentsActivity;
import com.cyvalix.mobile.activities.BaseActivity;
import com.cyvalix.mobile.activities.FilteredWoAlListFromAssetActivity;
import com.cyvalix.mobile.activities.NewNotesActitvity;
import com.cyvalix.mobile.activities.assetsummary.controller.AssetSummaryActivity;
import com.cyvalix.mobile.activities.assetsummary.controller.ExtraDataHolder;
import com.cyvalix.mobile.activities.assetsummary.controller.Refreshable;
import com.cyvalix.mobile.activities.assetview.AssetDetailViewImpl;
import com.cyvalix.mobile.activities.assetview.AssetSummaryTabView;
import com.cyvalix.mobile.activities.assetview.AssetSummaryTabViewImpl;
import com.cyvalix.mobile.activities.assetcards.AlarmCardView;
import com.cyvalix.mobile.activities.assetcards.AssetDetailsCard;
import com.cyvalix.mobile.activities.assetcards.AssetDetailsView;
import com.cyvalix.mobile.activities.assetcards.ColourCardView;
import com.cyvalix.mobile.activities.assetcards.DowntimeView;
import com.cyvalix.mobile.activities.assetcards.MtbfCard;
import com.cyvalix.mobile.activities.assetcards.NextPmCard;
import com.cyvalix.mobile.activities.assetcards.NextPmView;
import com.cyvalix.mobile.activities.assetcards.OpHoursCard;
import com.cyvalix.mobile.activities.assetcards.OpHoursView;
import com.cyvalix.mobile.activities.assetcards.ColourCard;
import com.cyvalix.mobile.activities.cards2.AttachmentsCard;
import com.cyvalix.mobile.activities.cards2.NotesView;
import com.cyvalix.mobile.activities.cards2.ResourceCardView;
import com.cyvalix.mobile.activities.cards2.WoResourceView;
import com.cyvalix.mobile.activities.cards2.AttachmentsView;
import com.cyvalix.mobile.tasks.AssetDetailsTask;
import com.cyvalix.mobile.tasks.AssetMtbfTask;
import com.cyvalix.mobile.tasks.AttachmentsListTask;
import com.cyvalix.mobile.tasks.BusinessHoursTask;
import com.cyvalix.mobile.tasks.CommonAlarmTask;
import com.cyvalix.mobile.tasks.FetchReportCards;
import com.cyvalix.mobile.tasks.NextPmWorkOrderTask;
import com.cyvalix.mobile.api.WoResourceApi;
import com.cyvalix.mobile.api.NotesApi;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.modelClasses.Attachment;
import com.cyvalix.mobile.modelClasses.BusinessHourType;
import com.cyvalix.mobile.modelClasses.CardModel;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.modelClasses.Notes;
import com.cyvalix.mobile.util.DbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Registers itself as listener on the tab container and on the notes, colour and details cards, so
 * clicks from all of them reach onCardClick here.
 */
public class AssetSummaryFragment extends LocaleFragment implements Refreshable, AssetSummaryTabView.SummaryTabListener,
        NotesView.NotesListener, ColourCardView.ColourCardListener, AssetDetailsView.AssetDetailsListener {

    AssetSummaryTabView cardsContainer;
    Handler mainHandler;
    LayoutInflater inflater;
    /**
     * Set from the arguments in readArguments; when the argument contains an underscore it is
     * replaced by the segment after the first underscore, so "x_42" becomes "42" and "a_42_b" also
     * becomes "42".
     */
    String assetId = null;
    Asset asset;
    /**
     * Stays 0 unless the id argument held an underscore; this is the id handed to the notes and
     * documents activities.
     */
    long assetIdNumber;
    AssetDetailsView detailsCard;
    private NotesView notesCard;
    /**
     * Recreated empty in readArguments and grown by onActivityResult, so it holds only notes added
     * during this view's life plus whatever the load callback puts there.
     */
    ArrayList<Notes> notes;
    ArrayList<Attachment> attachments;
    ColourCardView workOrderCard;
    ColourCardView alarmCard;
    NextPmView pmCard;
    /**
     * Non-null only when the host context implements ExtraDataHolder; while it is null, refresh
     * updates the title and nothing else.
     */
    ExtraDataHolder summaryListener;
    AlarmCardView commonAlarmCard;
    DowntimeView mtbfCard;
    OpHoursView operatingHoursCard;
    WoResourceView locationCard;
    private AttachmentsCard attachmentsCard;
    /**
     * Task handles are kept so each load method can skip starting a second run while the previous
     * one is still running.
     */
    private CommonAlarmTask commonAlarmTask;
    private FetchReportCards workOrderTask;
    private AttachmentsListTask attachmentTask;
    private NextPmWorkOrderTask pmTask;
    private AssetDetailsTask assetLoadTask;
    private BusinessHoursTask operatingHoursTask;
    private AssetMtbfTask mtbfTask;
    /**
     * When true, buildWorkOrderFilter adds a dueDate criterion; openWorkOrders clears it before
     * building its filter.
     */
    boolean overdueOnly = false;
    /**
     * Initial count shown on the alarm card when it is created.
     */
    String alarmCount = "0";
    private ArrayList<CardModel> cardModels;
    /**
     * Stays null until buildOperatingHours runs; once set, createOperatingHoursCard shows this
     * cached map instead of starting BusinessHoursTask again.
     */
    private LinkedHashMap<String, String> operatingHours = null;
    HashMap<Long, BusinessHourType> businessHourTypes;
    /**
     * Set at the very start of loadWorkOrders, even when offline, so the alarm card does not start
     * a second FetchReportCards run after the work order card has started one.
     */
    boolean workOrdersLoaded = false;

    /**
     * The title is reset on every refresh; a reload happens only when the extras map holds a
     * Boolean true under updateRequired, while a missing key, null, a non-Boolean value or false
     * leaves all cards as they are.
     */
    @Override
    public void refresh() {
        if (getActivity() != null && getContext() != null) {
            getActivity().setTitle(getContext().getResources().getString(R.string.asset_summary));
        }

        if (summaryListener != null) {
            HashMap<String, Object> extras = summaryListener.getExtraData();
            if (extras.containsKey("updateRequired")) {
                Object o = extras.get("updateRequired");
                if (o != null && o instanceof Boolean) {
                    boolean updateRequired = (boolean) o;
                    if (updateRequired) {
                        loadAsset();
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The guards skip the title when the fragment has no activity or context at this point.
        if (getActivity() != null && getContext() != null) {
            getActivity().setTitle(getContext().getResources().getString(R.string.asset_summary));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Hosts that do not implement ExtraDataHolder leave summaryListener null.
            if (context instanceof ExtraDataHolder) {
                summaryListener = (ExtraDataHolder) context;
            }
        } catch (ClassCastException e) {
            postErrorLog(networkUtils.createErrorData(AssetSummaryFragment.class.getSimpleName(), e.toString()));
            Log.e(AssetSummaryFragment.class.getSimpleName(), "Not a listener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before any card is built, because the create methods read assetId and asset.
        readArguments();
        this.inflater = inflater;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // The container wraps the inflated root; cards are appended to it in the loop below and it
        // also shows the asset header and preview image.
        this.cardsContainer = new AssetSummaryTabViewImpl(inflater, container);
        this.cardsContainer.registerListener(this);

        View rootView = cardsContainer.getRootView();
        cardModels = new ArrayList<>();
        buildCards();

        // Positions count from 1, so isLast turns true only for the final model; with the nine
        // models from buildCards it flips when position reaches 9.
        int position = 0;
        boolean isLast = false;

        for (CardModel cardModel : cardModels) {
            position++;

            if (cardModels.size() == position) {
                isLast = true;
            }
            // A group model yields an optional header plus one view per child name, all passed
            // together to addPairedViews; the only group built in buildCards has a null header, so
            // header stays null and the children are the work order and alarm cards.
            if (cardModel.isGroupCard()) {

                View header = null;
                if (cardModel.getHeaderCardName() != null) {
                    header = createCard(cardModel.getHeaderCardName());
                }

                List<View> children = new ArrayList<>(cardModel.getCardNames().size());
                for (String pairedCardName : cardModel.getCardNames()) {
                    View childView = createCard(pairedCardName);
                    children.add(childView);
                }
                cardsContainer.addPairedViews(header, children, 1, 2, isLast);
            } else {
                View cardView = createCard(cardModel.getCardName());
                cardsContainer.addViewWithMargin(cardView, isLast);
            }
        }

        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Both lists are reset here, so items from an earlier view are dropped each time the view is
     * recreated.
     */
    private void readArguments() {
        notes = new ArrayList<>();
        attachments = new ArrayList<>();
        assetId = getArguments().getString(AssetSummaryActivity.ASSET_ID_KEY);
        // an id of the form "<prefix>_<number>" carries the numeric asset id after the underscore
        if (assetId != null && !assetId.equals("") && assetId.contains("_")) {
            // The segment after the underscore must be numeric, since Long.valueOf on it fills
            // assetIdNumber.
            assetId = assetId.split("_")[1];
            Log.e("Asset Id ", assetId);
            assetIdNumber = Long.valueOf(assetId);
        }
        // When no asset was parcelled, loadAsset fetches it by id; the details, location and
        // operating hours cards built meanwhile skip their asset-dependent work because asset is
        // still null.
        asset = (Asset) getArguments().getParcelable(AssetSummaryActivity.ASSET_OBJ_KEY);
        if (asset == null && assetId != null) {
            loadAsset();
        }
    }

    /**
     * Insertion order here is display order, and each name must match a case in createCard, since
     * an unknown name produces a null view.
     */
    private void buildCards() {
        cardModels.add(new CardModel("DetailsCard"));
        cardModels.add(new CardModel("Asset_Resource_Card"));
        cardModels.add(new CardModel("Asset_OpHrs_Card"));

        List<String> cardNames = new ArrayList<>();
        cardNames.add("Asset_WO_Card");
        cardNames.add("Asset_Alarm_Card");
        // A model built with a null header and a name list is treated as a group card, pairing the
        // work order and alarm cards.
        cardModels.add(new CardModel(null, cardNames));

        cardModels.add(new CardModel("Asset_Next_PM_Card"));
        cardModels.add(new CardModel("Asset_Common_Alarm_Card"));
        cardModels.add(new CardModel("Asset_MTBF_Card"));
        cardModels.add(new CardModel("NotesCard"));
        cardModels.add(new CardModel("AttachmentCard"));
    }

    /**
     * A name that matches no case leaves view null, and that null is passed on to the container.
     */
    public View createCard(String cardName) {

        View view = null;
        switch (cardName) {
            case "DetailsCard":
                view = createDetailsCard();
                break;
            case "AttachmentCard":
                view = createAttachmentsCard();
                break;
            case "NotesCard":
                view = createNotesCard();
                break;
            case "Asset_WO_Card":
                view = createWorkOrderCard(R.color.woColour, "Asset_WO_Card");
                break;
            case "Asset_Alarm_Card":
                view = createAlarmCard(R.color.alarmColour, "Asset_Alarm_Card");
                break;
            case "Asset_Next_PM_Card":
                view = createPmCard(cardName);
                break;
            case "Asset_Common_Alarm_Card":
                view = createCommonAlarmCard();
                break;
            case "Asset_MTBF_Card":
                view = createMtbfCard();
                break;
            case "Asset_OpHrs_Card":
                view = createOperatingHoursCard();
                break;
            case "Asset_Resource_Card":
                view = createLocationCard();
                break;
        }
        return view;
    }

    private View createDetailsCard() {
        detailsCard = new AssetDetailsCard(inflater, null, getActivity());
        detailsCard.registerListener(this);
        // Binding happens only when the asset is already known; it also pushes the asset and its
        // avatar URL to the container header.
        if (asset != null) {
            detailsCard.bind(asset);
            cardsContainer.showAsset(asset);
            cardsContainer.showPreviewImage(asset.getAvatarURL());
        }
        return detailsCard.getRootView();
    }

    private View createAttachmentsCard() {
        attachmentsCard = new AttachmentsCard(inflater, null, getActivity());
        attachmentsCard.registerListener(this);
        // The attachment fetch starts while the card is being built, so the card exists before its
        // data arrives.
        loadAttachments(attachmentsCard);
        return attachmentsCard.getRootView();
    }

    private View createNotesCard() {
        notesCard = new com.cyvalix.mobile.activities.cards2.NotesCard(inflater, null, getActivity());
        notesCard.registerListener(this);
        refreshNotes(notesCard);
        return notesCard.getRootView();
    }

    private View createWorkOrderCard(int bgColor, String cardName) {
        workOrderCard = new ColourCard(inflater, null, getActivity());
        workOrderCard.registerListener(this);
        // The fetch starts before bind, so the card first shows the count "0" until the callback
        // updates it.
        loadWorkOrders();
        workOrderCard.bind(bgColor, getResources().getString(R.string.workorders), R.drawable.ic_monitor, "0", cardName);
        return workOrderCard.getRootView();
    }

    private View createAlarmCard(int bgColor, String cardName) {
        alarmCard = new ColourCard(inflater, null, getActivity());
        alarmCard.registerListener(this);
        // In the group the work order card is created first, so the flag is already true here and
        // the shared fetch is not repeated.
        if (!workOrdersLoaded) loadWorkOrders();
        alarmCard.bind(bgColor, getResources().getString(R.string.active_alarm), R.drawable.ic_alarm_icon_asset, alarmCount, cardName);
        return alarmCard.getRootView();
    }

    private View createPmCard(String cardName) {
        pmCard = new NextPmCard(inflater, null, getActivity());
        Filter filter = new Filter();
        // Restricts the PM query to this asset under resource, to source type "5", and adds a
        // createdTime criterion; the numeric codes are passed through to Filter unchanged.
        filter.setFilterValue("resource", 36, Collections.singletonList(assetId));
        filter.setFilterValue("sourceType", 9, Collections.singletonList("5"));
        filter.setFilterValue("createdTime", 73);
        loadPmSchedules(filter);
        return pmCard.getRootView();
    }

    private View createCommonAlarmCard() {
        commonAlarmCard = new com.cyvalix.mobile.activities.assetcards.AlarmCard(inflater, null, getActivity());
        loadCommonAlarms();
        return commonAlarmCard.getRootView();
    }

    private View createMtbfCard() {
        mtbfCard = new MtbfCard(inflater, null, getActivity());
        loadMtbf();
        return mtbfCard.getRootView();
    }

    private View createOperatingHoursCard() {
        operatingHoursCard = new OpHoursCard(inflater, null, getActivity());
        // Nothing is loaded without an asset; a map built earlier is shown directly, avoiding a
        // new BusinessHoursTask.
        if (asset != null) {
            if (operatingHours == null) {
                loadBusinessHours();
            } else {
                operatingHoursCard.showData(operatingHours);
            }
        }
        return operatingHoursCard.getRootView();
    }

    private View createLocationCard() {
        locationCard = new ResourceCardView(inflater, null);
        // The location lookup needs the asset's space and site ids, so without an asset the card
        // is returned unloaded.
        if (asset != null) {
            loadLocation();
        }
        return locationCard.getRootView();
    }

    private void loadNotes(NotesView view) {
        if (!networkUtils.isNetworkAvailable()) {
            networkUtils.showNoNetworkMessage(getActivity());
            return;
        }

        // A new main-looper handler is created here and passed, with the card, to the notes
        // callback instead of the field handler.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        NotesApi.getV2Notes("assetnotes", assetId, new NotesCallback(this, mainHandler, view));
    }

    private void loadAsset() {
        if (!networkUtils.isNetworkAvailable()) {
            networkUtils.showNoNetworkMessage(getActivity());
            return;
        }

        // The host must be a BaseActivity; its isTaskRunning check prevents a second asset load
        // while one is running, e.g. when refresh fires during the load begun in readArguments.
        if (!((BaseActivity) getActivity()).isTaskRunning(assetLoadTask)) {
            assetLoadTask = new AssetDetailsTask(getContext(), new AssetCallback(this));
            assetLoadTask.execute(new String[]{assetId});
        }
    }

    private void fetchAttachments(String assetId, AttachmentsView cardView) {
        String module = "assetattachments";
        if (!networkUtils.isNetworkAvailable()) {
            networkUtils.showNoNetworkMessage(getActivity());
            return;
        }

        // This check uses networkUtils rather than the activity, and the task receives the module
        // name then the asset id.
        if (!networkUtils.isTaskRunning(attachmentTask)) {
            attachmentTask = new AttachmentsListTask(getContext(), new AttachmentCallback(this, cardView));
            attachmentTask.execute(new String[]{module, assetId});
        }
    }

    private void loadAttachments(AttachmentsView cardView) {
        // Offline, attachment loading is skipped here without any message.
        if (networkUtils.isNetworkAvailable()) {
            fetchAttachments(assetId, cardView);
        }
    }

    private void loadCommonAlarms() {
        // Offline, this returns silently instead of showing the no-network message as loadAsset
        // and loadNotes do.
        if (!networkUtils.isNetworkAvailable()) return;

        if (!((BaseActivity) getActivity()).isTaskRunning(commonAlarmTask)) {
            commonAlarmTask = new CommonAlarmTask(getContext(), new AlarmCallback(this));
            commonAlarmTask.execute(new String[]{assetId});
        }
    }

    private void loadMtbf() {
        if (!networkUtils.isNetworkAvailable()) return;
        if (!((BaseActivity) getActivity()).isTaskRunning(mtbfTask)) {
            mtbfTask = new AssetMtbfTask(getContext(), new DowntimeCallback(this));
            mtbfTask.execute(new String[]{assetId});
        }
    }

    private void loadWorkOrders() {
        // The flag is set before the network check, so an offline attempt still counts as loaded
        // for the alarm card.
        workOrdersLoaded = true;
        if (!networkUtils.isNetworkAvailable()) return;

        if (!((BaseActivity) getActivity()).isTaskRunning(workOrderTask)) {
            workOrderTask = new FetchReportCards(getContext(), new ReportCardCallback(this));
            // The report task is told the entity type "asset" and the asset id; its callback
            // serves both the work order and alarm cards.
            workOrderTask.execute(new String[]{"asset", assetId});
        }
    }
    private void loadPmSchedules(Filter filter) {
        // The filter built in createPmCard is applied to the task before execute; the arguments
        // ask for all records in a FRESH load.
        if (!((BaseActivity) getActivity()).isTaskRunning(pmTask)) {
            pmTask = new NextPmWorkOrderTask(getContext(), new WorkorderCallback(this));
            pmTask.setFilter(filter, true);
            pmTask.execute(new String[]{"all", String.valueOf(1), Constants.LoadMode.FRESH.toString()});
        }
    }

    private void loadBusinessHours() {
        if (!networkUtils.isNetworkAvailable()) return;

        if (!networkUtils.isTaskRunning(operatingHoursTask)) {
            // The task runs with no arguments; its callback is tied to this fragment.
            operatingHoursTask = new BusinessHoursTask(getContext(), new BusinessHourCallback(this));
            operatingHoursTask.execute();
        }
    }

    private void loadLocation() {
        // Offline, the card falls back to the asset's stored space name and the site name read
        // from the local database.
        if (!networkUtils.isNetworkAvailable()) {
            locationCard.hideLoading();
            String sitename = DbHelper.INSTANCE.getSiteById(asset.getSiteId());
            locationCard.showSiteResource("Location", asset.getSpace_name(), sitename, null);

        } else {
            long spaceId = asset.getSpaceId();
            // The space id is used when positive, otherwise the site id; e.g. spaceId 0 with
            // siteId 12 loads resource "12".
            if (spaceId > 0) {
                spaceId = asset.getSpaceId();
            } else {
                spaceId = asset.getSiteId();
            }
            WoResourceApi.loadWoResource(getActivity(), "" + spaceId, new WoResourceCallback(this));
        }
    }

    @Override
    public void onCardClick(String cardName) {
        // Names are first mapped to numeric types and then dispatched; any name without a case
        // keeps -1 and the click does nothing.
        int cardType = -1;
        switch (cardName) {
            case "DetailsCard":
                cardType = 0;
                break;
            case "NotesCard":
                cardType = 1;
                break;
            case "AttachmentCard":
                cardType = 2;
                break;
            case "Asset_WO_Card":
                cardType = 3;
                break;
            case "Asset_Alarm_Card":
                cardType = 4;
                break;
        }
        switch (cardType) {
            case 0:
                showAssetDialog();
                break;
            case 1:
                openNotes();
                break;
            case 2:
                openDocuments();
                break;
            case 3:
                openWorkOrders();
                break;
            case 4:
                openAlarms();
                break;
        }
    }

    private void showAssetDialog() {
        // The dialog fills the screen; setLayout runs after setContentView so the window already
        // has its content when sized.
        Dialog dialog = new Dialog(getContext(), R.style.AppTheme_summary_dialog);
        AssetDetailViewImpl detailView = new AssetDetailViewImpl(getLayoutInflater(), null, getActivity());
        detailView.showAsset(asset);
        // The handler receives the dialog so a click inside the detail view can close it.
        detailView.registerListener(new DialogDismissHandler(this, dialog));
        dialog.setContentView(detailView.getRootView());
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    private void openNotes() {
        Intent intent = new Intent(getActivity(), NewNotesActitvity.class);
        intent.putExtra("id", assetIdNumber);
        intent.putExtra("module", "assetnotes");
        intent.putExtra("moduleName", "asset");
        intent.putParcelableArrayListExtra("notesList", notes);
        // Request code 2090 is matched in onActivityResult to pick up a newly added note.
        startActivityForResult(intent, 2090);
    }

    private void openDocuments() {
        Intent intent = new Intent(getActivity(), AssetDocumentsActivity.class);
        // The numeric asset id travels under the workOrderId key, with module and moduleName
        // naming asset attachments; request code 2091 brings back a new attachment.
        intent.putExtra("workOrderId", assetIdNumber);
        intent.putExtra("moduleName", "asset");
        intent.putExtra("module", "assetattachments");
        intent.putExtra("isNewWorkorder", false);
        intent.putExtra("isOffline", false);
        intent.putParcelableArrayListExtra("docList", attachments);
        startActivityForResult(intent, 2091);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with the expected extra changes state; the returned item is added both to
        // the list and to its card, so the list passed to the next launch includes it.
        if (requestCode == 2090) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.hasExtra("note")) {
                    Notes note = data.getParcelableExtra("note");
                    notes.add(note);
                    notesCard.setNote(note);
                }
            }
        } else if (requestCode == 2091) {
            if (resultCode == Activity.RESULT_OK) {
                if (data.hasExtra("attachment")) {
                    Attachment attachment = data.getParcelableExtra("attachment");
                    attachments.add(attachment);
                    attachmentsCard.setAttachment(attachment);
                }
            }
        }
    }

    private void refreshNotes(NotesView view) {
        loadNotes(view);
    }

    private void openWorkOrders() {
        overdueOnly = false;
        Filter filter = buildWorkOrderFilter();
        if (filter != null) {
            Intent intent = new Intent(getContext(), FilteredWoAlListFromAssetActivity.class);
            intent.putExtra("viewName", "open");
            intent.putExtra("moduleName", "workorder");
            intent.putExtra("params", filter);
            // Reads the asset name, so an asset must already be loaded when this card is clicked.
            intent.putExtra("fromAssetName", asset.getName());
            intent.putExtra("isFromAssetSummary", true);
            startActivity(intent);
        }
    }

    private void openAlarms() {
        Filter filter = buildAssetFilter();
        if (filter != null) {
            Intent intent = new Intent(getContext(), FilteredWoAlListFromAssetActivity.class);
            intent.putExtra("viewName", "active");
            intent.putExtra("moduleName", "alarm");
            intent.putExtra("params", filter);
            intent.putExtra("fromAssetName", asset.getName());
            intent.putExtra("isFromAssetSummary", true);
            startActivity(intent);
        }
    }

    /**
     * Every work order filter limits results to this asset; the dueDate criterion is added only
     * while overdueOnly is true.
     */
    private Filter buildWorkOrderFilter() {
        Filter filter = new Filter().setFilterValue("resource", 36, Collections.singletonList(assetId));
        if (overdueOnly) filter.setFilterValue("dueDate", 22);
        return filter;
    }

    private Filter buildAssetFilter() {
        return new Filter().setFilterValue("resource", 36, Collections.singletonList(assetId));
    }

    /**
     * Rebuilds the cached map from the selected type: 24/7 gives the single key "Mon-Sun", 24/5
     * gives one fixed value per listed day, and any other type gives "start - end" per day, e.g.
     * "09:00 - 17:00". A LinkedHashMap keeps the list's day order, and a repeated day overwrites
     * the earlier entry.
     */
    LinkedHashMap<String, String> buildOperatingHours(BusinessHourType select) {
        // The field is replaced before the null check, so a null select still leaves an empty map
        // cached, and createOperatingHoursCard then shows that empty map instead of reloading.
        this.operatingHours = new LinkedHashMap<>();
        if (select != null) {
            long assetHoursName = asset.getOperatingHour();
            if (select.getBusinessHourTypeEnum().equalsIgnoreCase(Constants.OperatingHours.DAYS_24_7.getType())) {
                String value = Constants.OperatingHours.DAYS_24_7.getValue();
                operatingHours.put("Mon-Sun", value);

            } else if (select.getBusinessHourTypeEnum().equalsIgnoreCase(Constants.OperatingHours.DAYS_24_5.getType())) {

                for (BusinessHourType.SingleDayBusinessHours singleDay : select.getSingleDaybusinessHoursList()) {
                    String value = Constants.OperatingHours.DAYS_24_5.getValue();
                    operatingHours.put(singleDay.getDayOfWeekEnum(), value);
                }

            } else {
                for (BusinessHourType.SingleDayBusinessHours singleDay : select.getSingleDaybusinessHoursList()) {
                    String value = singleDay.getStartTime() + " - " + singleDay.getEndTime();
                    operatingHours.put(singleDay.getDayOfWeekEnum(), value);
                }
            }

            return operatingHours;
        }

        // Null is returned when no business hour type was selected.
        return null;
    }
}
