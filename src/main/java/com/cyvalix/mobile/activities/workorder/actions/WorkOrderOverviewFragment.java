/*
 * Drives a work order's overview page: onCreateView stacks the cards into a WorkOrderActionsView
 * and starts loadWorkorder, which shows the stored work order and refreshes it, its state buttons
 * and the note, attachment, prerequisite, approval and quote cards through separate requests.
 * Choosing a state either sends it at once or opens its form first; the form's result comes back
 * through onActivityResult, where entered values join the transition parameters and submitState
 * picks the close or the update request. pendingState, pendingForm and approvalAction carry a
 * chosen transition across that round trip, and the space and ownership pickers also return by
 * request code.
 */
package com.cyvalix.mobile.activities.workorder.actions;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.Fragments.LocaleFragment;
import com.cyvalix.mobile.Fragments.SelectionDialogFragment;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.NewNotesActitvity;
import com.cyvalix.mobile.activities.SpaceAssetChooserDialog;
import com.cyvalix.mobile.activities.StatusFormActivity;
import com.cyvalix.mobile.activities.WorkOrderAttachmentActivity;
import com.cyvalix.mobile.activities.cards.ApprovalCard;
import com.cyvalix.mobile.activities.cards.ApprovalView;
import com.cyvalix.mobile.activities.cards2.AttachmentsCard;
import com.cyvalix.mobile.activities.cards2.CardListener;
import com.cyvalix.mobile.activities.cards2.NotesCard;
import com.cyvalix.mobile.activities.cards2.NotesView;
import com.cyvalix.mobile.activities.cards2.PrereqCard;
import com.cyvalix.mobile.activities.cards2.QuotationCardView;
import com.cyvalix.mobile.activities.cards2.ResourceCardView;
import com.cyvalix.mobile.activities.cards2.TimeCardView;
import com.cyvalix.mobile.activities.cards2.WorkorderOverviewCard;
import com.cyvalix.mobile.activities.quotationsummary.QuotationSummaryActivity;
import com.cyvalix.mobile.activities.workorder.overview.WorkOrderActionsContract;
import com.cyvalix.mobile.activities.workorder.overview.WorkOrderActionsView;
import com.cyvalix.mobile.activities.workorder.overview.WorkOrderOverviewView;
import com.cyvalix.mobile.api.CustomModuleDataApi;
import com.cyvalix.mobile.api.FileDownloadApi;
import com.cyvalix.mobile.api.NotesApi;
import com.cyvalix.mobile.api.WoResourceApi;
import com.cyvalix.mobile.api.WorkorderApi3;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.modelClasses.Filter;
import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.modelClasses.Groups;
import com.cyvalix.mobile.modelClasses.Users;
import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.cyvalix.mobile.modelClasses.WOState;
import com.cyvalix.mobile.modelClasses.WOStates;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao.WorkOrderDao;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.database.LocalNewDatabase;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.requests.Attachment2;
import com.cyvalix.mobile.tasks.AssetDetailsTask;
import com.cyvalix.mobile.tasks.AttachmentsListTask;
import com.cyvalix.mobile.tasks.ChangeOwnershipTask;
import com.cyvalix.mobile.tasks.CloseWorkorder;
import com.cyvalix.mobile.tasks.FetchWorkorderForm;
import com.cyvalix.mobile.tasks.FetchWorkorderStatus;
import com.cyvalix.mobile.tasks.TaskListTask;
import com.cyvalix.mobile.tasks.UpdateWorkorderTask;
import com.cyvalix.mobile.tasks.WorkorderSpaceAssetTask;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.DbHelper;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.ProgressDialogHelper;
import com.cyvalix.mobile.v3.api.V3Api;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * "Overview" page of the work-order summary: state buttons over a stack of cards (overview, timer,
 * resource, prerequisites, approval, quotation, notes, attachments). Requests report back through
 * the callbacks of this package.
 */
public class WorkOrderOverviewFragment extends LocaleFragment implements WorkOrderActionsContract.WorkOrderActionListener,
        NotesView.NotesListener, CardListener, ApprovalView.ApprovalListener {

    /**
     * Request codes that onActivityResult uses to tell results apart; the three form codes share
     * one branch, and only REQUEST_MODULE_FORM also posts module data.
     */
    static final int REQUEST_SPACE = 111;
    static final int REQUEST_ASSIGN = 112;
    static final int REQUEST_STATE_FORM = 2101;
    static final int REQUEST_STATUS_FORM = 2102;
    static final int REQUEST_MODULE_FORM = 2103;

    final String logTag = WorkOrderOverviewFragment.class.getSimpleName();
    /**
     * Bound to the main looper so work finished on the database executor can touch views;
     * NotesLoadCallback is given the same handler.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final ProgressDialogHelper progressHelper = ProgressDialogHelper.INSTANCE;
    final AppUtils utils = AppUtils.INSTANCE;
    final DbHelper workorderUtil = DbHelper.INSTANCE;
    ProgressDialog progressDialog;
    WorkOrderDao workOrderDao;

    /**
     * Read by the refresh methods, picker methods and onActivityResult, several of which return
     * early or dereference it, so they depend on the load having set it.
     */
    Workorder workorder;
    long workOrderId;
    String lastSpaceName;
    long closeStatusId;
    String closeStatusName;
    WOStates currentStates;
    boolean isAssigning;
    boolean isApprovalRequired;
    String esignFileName;
    boolean shouldRefresh = true;
    Asset asset;
    /**
     * These four hold the last space or asset picked through REQUEST_SPACE; -1 means none has been
     * picked yet.
     */
    long mainSiteId = -1;
    long resourceId = -1;
    String resourceName;
    String resourceType;
    Map<Long, String> ticketTypeNames;
    /**
     * Kept from selectState so a form result can still be sent as the same transition, and with
     * the same transition key, after the form activity returns.
     */
    String transitionTag;
    Form pendingForm;
    WOState pendingState;
    boolean approvalAction;

    WorkOrderActionsView cardContainer;
    WorkOrderOverviewView summaryView;
    WorkorderOverviewCard overviewCard;
    TimeCardView timerCard;
    ResourceCardView resourceCard;
    PrereqCard prerequisitesCard;
    ApprovalCard approvalCard;
    QuotationCardView quotationCard;
    NotesCard notesCard;
    AttachmentsCard attachmentsCard;
    /**
     * A fresh receiver is registered in each onResume and removed in onPause, so sync broadcasts
     * reach this page only while it is resumed.
     */
    private WorkorderTimerReceiver timerReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu to be called, where the host's list actions are hidden.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // Without arguments workOrderId stays 0, and every request below is sent for id 0.
            workOrderId = getArguments().getLong("workOrderId");
        }
        workOrderDao = AppDelegate.instance.getWorkOrderDao();
        // The ticket types are stored as a JSON string and parsed into an id-to-name map; if
        // nothing is stored the map stays null and is passed on as null.
        String types = (String) AppDelegate.instance.getValue(Constants.ReportGroupType.TICKETTYPE.toString());
        if (types != null) {
            ticketTypeNames = new Gson().fromJson(types, new LongStringMapToken(this).getType());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cards are attached in this order, so it is the order they appear on screen.
        cardContainer = new WorkOrderActionsView(inflater, container);
        cardContainer.registerListener(this);
        ViewGroup cards = (ViewGroup) cardContainer.getRootView();

        overviewCard = new WorkorderOverviewCard(inflater, cards, getActivity());
        overviewCard.registerListener(new ApprovalActionListener(this));
        cardContainer.attachActionView(overviewCard.getRootView());

        approvalCard = new ApprovalCard(inflater, cards, getActivity());
        approvalCard.registerListener(this);
        // The approval card starts hidden; refreshSummaryCards shows it only when the work order
        // requires approval.
        approvalCard.getRootView().setVisibility(View.GONE);
        cardContainer.attachActionView(approvalCard.getRootView());

        timerCard = new TimeCardView(inflater, cards);
        cardContainer.attachActionView(timerCard.getRootView());

        resourceCard = new ResourceCardView(inflater, cards);
        resourceCard.registerListener(this);
        cardContainer.attachActionView(resourceCard.getRootView());

        prerequisitesCard = new PrereqCard(inflater, cards);
        // Likewise hidden until refreshSummaryCards finds prerequisites enabled.
        prerequisitesCard.getRootView().setVisibility(View.GONE);
        cardContainer.attachActionView(prerequisitesCard.getRootView());

        quotationCard = new QuotationCardView(getContext(), this);
        cardContainer.attachActionView(quotationCard);

        notesCard = new NotesCard(inflater, cards, getActivity());
        notesCard.registerListener(this);
        cardContainer.attachActionView(notesCard.getRootView());

        attachmentsCard = new AttachmentsCard(inflater, cards, getActivity());
        attachmentsCard.registerListener(this);
        // Unlike the other cards this one goes into the base layout rather than the dynamic one,
        // with the larger 100-pixel bottom margin that setActionsVisible applies when passed true.
        cardContainer.setActionsVisible(attachmentsCard.getRootView(), true);

        // Runs after every card exists, because the load callbacks write into these cards.
        loadWorkorder();
        return cardContainer.getRootView();
    }

    @Override
    public void onResume() {
        super.onResume();
        timerReceiver = new WorkorderTimerReceiver(this);
        // Registered only with the local broadcast manager, so only "OFFLINE_SYNC" intents sent
        // inside the app reach the receiver.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(timerReceiver, new IntentFilter("OFFLINE_SYNC"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guards the case where onPause runs without a receiver having been created.
        if (timerReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(timerReceiver);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the host's list and selection actions on this page; findItem is checked first
        // because a given menu may not contain every id.
        int[] hidden = {R.id.wo_scan, R.id.wo_filter, R.id.wo_edit, R.id.wo_add_task, R.id.inventory_remove,
                R.id.removeAllSelected, R.id.cancelSelection};
        for (int id : hidden) {
            if (menu.findItem(id) != null) menu.findItem(id).setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Shows the stored work order at once, then refreshes it and its states from the server.
     */
    private void loadWorkorder() {
        // WorkorderLoadRunnable runs on the database executor thread, not the main thread; the
        // views are then updated on the main thread, and only if the workorder field has been set
        // and the fragment is still attached.
        LocalNewDatabase.databaseWriteExecutor.execute(() -> {
            new WorkorderLoadRunnable(this).run();
            mainHandler.post(() -> {
                if (workorder != null && getActivity() != null) {
                    // Called before refreshSummaryCards so isApprovalRequired is already set from
                    // this work order when the approval card is decided.
                    refreshWorkorderViews(workorder);
                    refreshSummaryCards();
                }
            });
        });
        // The server fetch and the state reload start at once alongside the local load, so their
        // results can arrive in any order.
        WorkorderApi3.getWorkorder(String.valueOf(workOrderId), new WorkorderFetchCallback(this));
        refreshStatusButtons();
    }

    /**
     * Redraws every view that shows the work order itself.
     */
    void refreshWorkorderViews(Workorder workorder) {
        // A detached fragment or missing work order changes nothing.
        if (workorder == null || getActivity() == null) return;
        isApprovalRequired = workorder.isApprovalStatusAvailable();
        cardContainer.showWorkOrder(workorder);
        overviewCard.showWorkorder(workorder);
        timerCard.showWorkorder(workorder, workorderUtil.getIsTimerEnabledStatus(workorder.getStatusId()));
        // summaryView is non-null only while the summary dialog is open, so an open dialog picks
        // up refreshed data as well.
        if (summaryView != null) summaryView.showWorkOrder(workorder, ticketTypeNames);
        updateResourceCard();
    }

    /**
     * Reloads the work order's states; WorkorderStatusCallback shows them.
     */
    void refreshStatusButtons() {
        // The body is {"id": workOrderId, "moduleName": "workorder"}; a JSONException is only
        // printed and the request still goes out with whatever was put.
        JSONObject body = new JSONObject();
        try {
            body.put("id", workOrderId);
            body.put("moduleName", "workorder");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new FetchWorkorderStatus(getActivity(), new WorkorderStatusCallback(this)).execute(body.toString());
    }

    /**
     * Reloads the cards that come from their own requests.
     */
    void refreshSummaryCards() {
        if (getActivity() == null) return;
        fetchNotes(notesCard);
        // Attachments are requested from the "ticketattachments" module for this work order.
        new AttachmentsListTask(getActivity(), new AttachmentLoadCallback(this, attachmentsCard))
                .execute("ticketattachments", String.valueOf(workOrderId));
        // When prerequisites are off the card keeps its current visibility, hidden from
        // onCreateView unless an earlier refresh showed it.
        if (workorder != null && workorder.isPrerequisiteEnabled()) {
            prerequisitesCard.getRootView().setVisibility(View.VISIBLE);
            new TaskListTask(getActivity(), new TaskLoadCallback(this)).execute("workordertask", String.valueOf(workOrderId));
        }
        if (isApprovalRequired) {
            approvalCard.getRootView().setVisibility(View.VISIBLE);
            // The approval transition is requested for the work order itself; highlightQuote makes
            // the same call for a quote.
            WorkorderApi3.submitApprovalTransition(moduleBody("workorder", workOrderId), new ApprovalInfoCallback(this, true));
        } else {
            approvalCard.getRootView().setVisibility(View.GONE);
        }
        // Loads the quote module list filtered to records whose workorder field equals this id;
        // QuoteListCallback fills the quotation card.
        Filter filter = new Filter().setFilterValue("workorder", "=", Collections.singletonList(String.valueOf(workOrderId)));
        V3Api.loadModuleList(getActivity(), "quote", "all", 1, 1, filter, new QuoteListCallback(this, true));
    }

    void fetchNotes(NotesView notesView) {
        NotesApi.getV2Notes("ticketnotes", String.valueOf(workOrderId), new NotesLoadCallback(this, mainHandler, notesView));
    }

    /**
     * Loads the approval rule of the given record (a quote here) into the quotation card.
     */
    void highlightQuote(long id, String moduleName) {
        WorkorderApi3.submitApprovalTransition(moduleBody(moduleName, id), new QuoteApprovalCallback(this, moduleName));
    }

    /**
     * Counts answered prerequisites from the local store.
     */
    void updatePrerequisites() {
        // Two store queries give the answered and unanswered counts and a third the total, so the
        // card can show all three.
        int adhered = workorderUtil.getPrerequisitesAdhered(workOrderId, true);
        int notAdhered = workorderUtil.getPrerequisitesAdhered(workOrderId, false);
        prerequisitesCard.showCounts(adhered, notAdhered, workorderUtil.getTotalPrerequistes(workOrderId));
    }

    /**
     * The asset behind the work order is loaded first (for its location and category); its
     * resource details follow in loadSpaceDetails.
     */
    void updateResourceCard() {
        if (workorder == null) return;
        // A resource id of 0 or below means nothing is linked, and the card is hidden.
        if (workorder.getResource_id() <= 0) {
            resourceCard.getRootView().setVisibility(View.GONE);
            return;
        }
        resourceCard.getRootView().setVisibility(View.VISIBLE);
        // Compared ignoring case, so "ASSET" and "asset" both take the asset branch; any other
        // type clears the stored asset and loads the resource directly.
        if ("asset".equalsIgnoreCase(workorder.getResourceType())) {
            new AssetDetailsTask(getActivity(), new AssetLoadCallback(this)).execute(String.valueOf(workorder.getResource_id()));
        } else {
            asset = null;
            loadSpaceDetails();
        }
    }

    void loadSpaceDetails() {
        // Reads workorder without a null check, so callers must have a loaded work order, as
        // updateResourceCard ensures.
        WoResourceApi.loadWoResource(getActivity(), String.valueOf(workorder.getResource_id()), new ResourceAssignCallback(this));
    }

    /**
     * Warns that the prerequisites must be met before the state can change.
     */
    void showPrerequisiteWarning() {
        showErrorDialog(getString(R.string.prerequisite_warning));
    }

    void showSummaryDialog() {
        Dialog dialog = new Dialog(requireContext(), R.style.AppTheme_summary_dialog);
        // Stored in the field so refreshWorkorderViews can update the open dialog; the dismiss
        // listener clears it again.
        summaryView = new WorkOrderOverviewView(getLayoutInflater(), null, getActivity());
        summaryView.registerListener(new ApprovalDialogListener(this, dialog));
        summaryView.showWorkOrder(workorder, ticketTypeNames);
        dialog.setContentView(summaryView.getRootView());
        dialog.setOnDismissListener(d -> summaryView = null);
        dialog.show();
    }

    /**
     * Lets the user pick another space or asset for the work order (result REQUEST_SPACE).
     */
    void chooseSpace() {
        if (workorder == null) return;
        Intent intent = new Intent(getActivity(), SpaceAssetChooserDialog.class);
        // The chooser is limited to the work order's main site; its pick returns under
        // REQUEST_SPACE.
        intent.putExtra("selectionType", "site_building");
        intent.putExtra("mainSiteId", workorder.getSiteId());
        startActivityForResult(intent, REQUEST_SPACE);
    }

    /**
     * Lets the user pick a team and staff member for the work order (result REQUEST_ASSIGN, handed
     * back by the picker with "groups" and "users").
     */
    void changeOwnership() {
        if (workorder == null) return;
        SelectionDialogFragment picker = new SelectionDialogFragment();
        picker.setStyle(0, R.style.DialogFragmentTheme);
        Bundle args = new Bundle();
        args.putString("selectionType", "team_staff");
        args.putLong("teamId", workorder.getAssignment_group_id());
        args.putLong("staffId", workorder.getAssigned_to_id());
        args.putLong("siteId", workorder.getSiteId());
        args.putLong("spaceId", workorder.getResource_id());
        picker.setArguments(args);
        // The target fragment lets the picker return its result to onActivityResult under
        // REQUEST_ASSIGN.
        picker.setTargetFragment(this, REQUEST_ASSIGN);
        picker.show(getParentFragmentManager(), "fragment_dialog");
    }

    private void assign(Users user, Groups group) {
        // A missing user or group becomes -1, and only positive ids are written, so a null user
        // with group 7 gives {"id":[workOrderId],"workorder":{"assignmentGroup":{"id":7}}}.
        long userId = user == null ? -1 : user.getOuid();
        long groupId = group == null ? -1 : group.getGroup_id();
        JSONObject body = new JSONObject();
        try {
            body.put("id", new org.json.JSONArray().put(workOrderId));
            JSONObject wo = new JSONObject();
            if (userId > 0) wo.put("assignedTo", new JSONObject().put("id", userId));
            if (groupId > 0) wo.put("assignmentGroup", new JSONObject().put("id", groupId));
            body.put("workorder", wo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set before the request starts; AssignWorkorderCallback receives both ids so it can tell
        // what was assigned.
        isAssigning = true;
        new ChangeOwnershipTask(getActivity(), new AssignWorkorderCallback(this, userId, groupId)).execute(body.toString());
    }

    @Override
    public void onStateSelected(String text, WOState woState, JSONObject customFieldJson) {
        // Cleared before selectState because stateParams reads it to choose the transition key;
        // the value stays until the next selection, so a later form result uses it too.
        approvalAction = false;
        selectState(text, woState, customFieldJson);
    }

    /**
     * An approve/reject button of the approval card: sent as an approval transition.
     */
    @Override
    public void onApprovalAction(String title, WOState state, JSONObject payLoad, boolean changeApprovalStatus, String subject) {
        approvalAction = true;
        selectState(title, state, payLoad);
    }

    /**
     * A state with a form opens the form first; any other is sent at once.
     */
    private void selectState(String text, WOState woState, JSONObject customFieldJson) {
        // pendingState is saved before any form opens so onActivityResult can fall back to it when
        // the result carries no state.
        if (woState == null) return;
        transitionTag = text;
        pendingState = woState;
        // A positive form id means the transition needs a form: it is fetched first, and the
        // transition is sent only after the form result comes back.
        if (woState.getFormId() > 0) {
            new FetchWorkorderForm(getActivity(), new WorkorderFormLoadCallback(this, woState, null, approvalAction, text))
                    .execute("", String.valueOf(woState.getFormId()));
        } else {
            Map<String, String> params = stateParams(woState);
            // Custom field values go in as one JSON string under "workorder.data"; without a form
            // there are no attachments or files to send.
            if (customFieldJson != null) params.put("workorder.data", customFieldJson.toString());
            submitState(woState, params, new ArrayList<>(), new ArrayList<>());
        }
    }

    @Override
    public void onActionClicked(String name, View view, long actionId) {
        // Only the quotation download view asks for the PDF, built from the base URL with actionId
        // as the quotation id; any other action opens the quotation summary for that id.
        if (view != null && view.getId() == R.id.quotation_download) {
            FileDownloadApi.requestFileUrl(HttpApiClient.getBaseUrl() + "/app/pdf/quotationpdf?quotationId=" + actionId,
                    new PdfDownloadCallback(this));
        } else {
            Intent intent = new Intent(getActivity(), QuotationSummaryActivity.class);
            intent.putExtra("id", actionId);
            startActivity(intent);
        }
    }

    @Override
    public void onCardClick(String cardName) {
        // Card names not matched here are ignored.
        if ("NotesCard".equals(cardName)) {
            Intent intent = new Intent(getActivity(), NewNotesActitvity.class);
            intent.putExtra("id", workOrderId);
            intent.putExtra("module", "ticketnotes");
            intent.putExtra("moduleName", "workorder");
            startActivity(intent);
        } else if ("AttachmentCard".equals(cardName)) {
            Intent intent = new Intent(getActivity(), WorkOrderAttachmentActivity.class);
            intent.putExtra("workOrderId", workOrderId);
            intent.putExtra("moduleName", "workorder");
            intent.putExtra("module", "ticketattachments");
            startActivity(intent);
        }
    }

    /**
     * Opens the state's form as a status form (result REQUEST_STATUS_FORM).
     */
    void showStateForm(String statusType, WOState state) {
        Intent intent = new Intent(getActivity(), StatusFormActivity.class);
        // Passes whatever pendingForm holds at call time, so the form must already be loaded into
        // it.
        intent.putExtra("form", pendingForm);
        intent.putExtra("woState", state);
        intent.putExtra("buttonName", state.getName());
        intent.putExtra("statusType", statusType);
        startActivityForResult(intent, REQUEST_STATUS_FORM);
    }

    private Map<String, String> stateParams(WOState state) {
        // Insertion order is kept, so with approvalAction false, work order 42 and state id 5 the
        // map reads moduleName=workorder, id[0]=42, stateTransitionId=5.
        Map<String, String> params = new java.util.LinkedHashMap<>();
        params.put("moduleName", "workorder");
        params.put("id[0]", String.valueOf(workOrderId));
        params.put(approvalAction ? "approvalTransitionId" : "stateTransitionId", String.valueOf(state.getId()));
        return params;
    }

    /**
     * Sends a state change; a move into a closed state goes through the close request.
     */
    private void submitState(WOState state, Map<String, String> params, List<FormAttachment> attachments, List<Attachment2> files) {
        JSONObject payload = new JSONObject(params);
        // The target state's status type is looked up in the local store; a type of "CLOSED", in
        // any case, sends the close request, and any other type sends the update request.
        String type = workorderUtil.getTicketStatusType(state.getToStateid());
        if ("CLOSED".equalsIgnoreCase(type)) {
            // Both tasks get the same parameters, attachments and files, and their callbacks get
            // the payload for passing back.
            new CloseWorkorder(getActivity(), attachments, files, new CloseWorkorderCallback(this, payload)).execute(params);
        } else {
            new UpdateWorkorderTask(getActivity(), attachments, files, new UpdateWorkorderCallback(this, payload)).execute(params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and results without data are dropped.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == REQUEST_ASSIGN) {
            // The picker returns the chosen user and group under "users" and "groups"; either may
            // be missing.
            assign(data.getParcelableExtra("users"), data.getParcelableExtra("groups"));
        } else if (requestCode == REQUEST_SPACE) {
            // When no site id is returned, the work order's own site id is used.
            resourceId = data.getLongExtra("resourceId", -1);
            resourceName = data.getStringExtra("resourceName");
            resourceType = data.getStringExtra("respurceType");
            mainSiteId = data.getLongExtra("mainSiteId", workorder.getSiteId());
            JSONObject body = new JSONObject();
            try {
                body.put("id", new org.json.JSONArray().put(workOrderId));
                // Sends {"id":[workOrderId],"workorder":{"resource":{"id":resourceId}}}, so a
                // missing resourceId of -1 is sent as is.
                body.put("workorder", new JSONObject().put("resource", new JSONObject().put("id", resourceId)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new WorkorderSpaceAssetTask(getActivity(), new SpaceAssetUpdateCallback(this)).execute(body.toString());
        } else if (requestCode == REQUEST_STATE_FORM || requestCode == REQUEST_STATUS_FORM || requestCode == REQUEST_MODULE_FORM) {
            Gson gson = new Gson();
            WOState state = data.getParcelableExtra("woState");
            // Falls back to the state chosen in selectState when the form returns none.
            if (state == null) state = pendingState;
            // Rebuilt with the current approvalAction, so the key matches the transition that
            // opened the form.
            Map<String, String> params = stateParams(state);
            String woParams = data.getStringExtra("woParams");
            if (woParams != null) {
                Map<String, String> entered = gson.fromJson(woParams, new StringMapTypeToken(this).getType());
                // Values entered in the form are added after the base parameters and replace any
                // with the same key.
                if (entered != null) params.putAll(entered);
            }
            List<FormAttachment> attachments = new ArrayList<>();
            String woAttachments = data.getStringExtra("woAttachments");
            if (woAttachments != null) attachments = gson.fromJson(woAttachments, new FormAttachmentListTypeToken(this).getType());
            List<Attachment2> files = new ArrayList<>();
            String woFiles = data.getStringExtra("woUploadFiles");
            if (woFiles != null) files = gson.fromJson(woFiles, new ResourceListTypeToken(this).getType());
            // A module form posts its data as a separate record and then still submits the
            // transition; the two requests are not ordered against each other.
            if (requestCode == REQUEST_MODULE_FORM) {
                String moduleName = state.getFormModuleName();
                CustomModuleDataApi.postCustomModuleData(getActivity(), new JSONObject(params).toString(),
                        new AddModuleDataCallback(this, moduleName));
            }
            submitState(state, params, attachments, files);
        }
    }

    /**
     * Hands the sent state change back to the summary screen, so the list it came from reloads.
     */
    void sendWorkorderJson(JSONObject payload) {
        // Gives the hosting activity an OK result carrying the sent payload; nothing happens once
        // the fragment is detached.
        if (getActivity() == null) return;
        Intent result = new Intent();
        result.putExtra("workorder", payload.toString());
        getActivity().setResult(Activity.RESULT_OK, result);
    }

    void showErrorMessage(String message) {
        // Shown only while attached and only for a non-empty message.
        if (getContext() != null && !utils.isEmptyString(message))
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    void showErrorDialog(String message) {
        // Skipped when detached, since the builder needs a context.
        if (getContext() == null) return;
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.alert)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DismissDialogListener(this))
                .show();
    }

    /**
     * logError and reportError both pass their text to postErrorLog.
     */
    void logError(String data) {
        postErrorLog(data);
    }

    void reportError(String data) {
        postErrorLog(data);
    }

    /**
     * Builds {"moduleName": moduleName, "id": id}, the body used by both approval-transition
     * requests.
     */
    private static String moduleBody(String moduleName, long id) {
        JSONObject body = new JSONObject();
        try {
            body.put("moduleName", moduleName);
            body.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }
}
