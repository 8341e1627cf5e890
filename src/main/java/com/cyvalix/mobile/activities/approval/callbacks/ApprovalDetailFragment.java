/*
 * Shows one workorder approval as a vertical stack of cards and lets the user move it through an
 * approval transition. onCreateView reads the arguments, then asks createCard for each name in
 * cardNames, in that order, and each card starts its own load. The callback classes in this
 * package write results back through package-private fields such as workorder, form and notesCard.
 * A state action stores approvalTransitionId, then either submits at once or fetches a form, opens
 * WorkorderFormActivity and submits from onActivityResult code 5101. Both paths end in
 * prepareApprovalParams and submitApproval, which run ApproveRejectTask. onResume registers the
 * offline-sync and connectivity receivers and onPause removes them.
 */
package com.cyvalix.mobile.activities.approval.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.Fragments.LocaleFragment;
import com.cyvalix.mobile.activities.NewNotesActitvity;
import com.cyvalix.mobile.activities.WorkOrderAttachmentActivity;
import com.cyvalix.mobile.activities.WorkorderFormActivity;
import com.cyvalix.mobile.activities.approval.overview.ApprovalOverviewView;
import com.cyvalix.mobile.activities.approval.overview.ApprovalOverviewViewImpl;
import com.cyvalix.mobile.activities.approvals.view.ApprovalsView;
import com.cyvalix.mobile.activities.approvals.view.ApprovalsViewHolder;
import com.cyvalix.mobile.activities.cards.CardView2;
import com.cyvalix.mobile.activities.cards.ListCard;
import com.cyvalix.mobile.activities.detail.model.KeyValueItem;
import com.cyvalix.mobile.activities.cards2.AttachmentsCard;
import com.cyvalix.mobile.activities.cards2.AttachmentsView;
import com.cyvalix.mobile.activities.cards2.CardListener;
import com.cyvalix.mobile.activities.cards2.NotesCard;
import com.cyvalix.mobile.activities.cards2.NotesView;
import com.cyvalix.mobile.activities.wosummary.controller.WorkorderSummaryActivity;
import com.cyvalix.mobile.api.NotesApi;
import com.cyvalix.mobile.api.WorkorderApi3;
import com.cyvalix.mobile.modelClasses.Approvals;
import com.cyvalix.mobile.modelClasses.Approver;
import com.cyvalix.mobile.modelClasses.Attachment;
import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.modelClasses.CustomFormFields;
import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.cyvalix.mobile.modelClasses.Notes;
import com.cyvalix.mobile.modelClasses.WOState;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.tasks.ApproveRejectTask;
import com.cyvalix.mobile.tasks.AttachmentsListTask;
import com.cyvalix.mobile.tasks.FetchWorkorderForm;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.ProgressDialogHelper;
import com.cyvalix.mobile.util.DbHelper;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApprovalDetailFragment extends LocaleFragment implements ApprovalOverviewView.StateActionListener,
        CardListener,
        NotesView.NotesListener, CardView2.CardListener {

    /**
     * Parcelable read from the "APPROVAL_POJO" argument; its id feeds the notes, summary, module
     * and dialog calls.
     */
    Approvals approvals;
    String approvalName;
    private AttachmentsListTask attachmentsTask;
    ProgressDialogHelper progressHelper = ProgressDialogHelper.INSTANCE;
    AppUtils networkHelper = AppUtils.INSTANCE;
    DbHelper dataHelper = DbHelper.INSTANCE;

    /**
     * Read from the "workOrderId" argument and used for attachments, the attachment screen and the
     * "id[0]" submit key, while workorderId below comes from the approval itself.
     */
    long workOrderId;
    private String moduleName;

    private AttachmentsView attachmentCard;
    private ApprovalsView approvalsDescCard;
    NotesView notesCard;

    CardView2<KeyValueItem> priorityCard;
    ArrayList<KeyValueItem> cardItems;
    CardView2<Approver> approversCard;

    CardView2<KeyValueItem> moduleCard;

    final String TAG = ApprovalDetailFragment.class.getSimpleName();
    List<String> cardNames;
    ApprovalOverviewView cardContainer;
    LayoutInflater inflater;
    private ApproveRejectTask approvalUpdateTask;
    FetchWorkorderForm formTask;
    Form form;
    Workorder workorder;

    /**
     * Set from approvals.getId() in readArguments and left at -1 when no approval was passed; the
     * approver, transition and notes requests use it.
     */
    long workorderId = -1;
    /**
     * Row id for offline attachments, taken from "wo_row_id" when that argument exists and
     * otherwise copied from workorderId.
     */
    long woRowId = -1;

    /**
     * Id-to-name lookups that readArguments parses from JSON strings held by AppDelegate.
     */
    Map<Long, String> baseSpaces = new HashMap<>();
    Map<Long, String> ticketTypes = new HashMap<>();
    Map<Long, String> sites = new HashMap<>();

    AppDelegate appDelegate = AppDelegate.instance;

    /**
     * Created in onCreateView, so it exists before onResume tries to register it.
     */
    ConnectivityReceiver connectivityReceiver = null;
    /**
     * Keeps the connectivity receiver from being registered or unregistered twice.
     */
    boolean receiverRegistered = false;

    String statusName = "";
    /**
     * Built in readArguments and shared by showCardsDialog, which fills it, and onClose, which
     * dismisses it.
     */
    Dialog dialog = null;

    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Registered for "OFFLINE_SYNC" local broadcasts in onResume.
     */
    private BroadcastReceiver offlineSyncReceiver = new IdleReceiver(this);

    public class ConnectivityReceiver
            extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-checks network availability on every connectivity change.
            networkHelper.isNetworkAvailable();
        }
    }

    /**
     * Acts only when the flag says the receiver is registered and a context exists; an
     * IllegalArgumentException from the platform is printed, not thrown.
     */
    private void unregisterConnectivityReceiver() {
        if (receiverRegistered) {
            try {
                if (getContext() != null) {
                    getContext().unregisterReceiver(connectivityReceiver);
                    receiverRegistered = false;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts {"moduleName":"workorder","id":workorderId} to the approval-transition endpoint, and
     * ApprovalRuleCallback handles the reply; ApprovalUpdateCallback calls this again after a
     * successful update.
     */
    final void loadWorkorder() {

        WorkorderApi3.submitApprovalTransition(buildWorkorderBody(), new ApprovalRuleCallback(this));
    }

    /**
     * Produces the same JSON as buildWorkorderBody; on a JSONException the object is still
     * serialised with whatever keys were set.
     */
    private String buildWorkorderPayload() {
        JSONObject workorderPayload = new JSONObject();
        try {
            workorderPayload.put("moduleName", "workorder");
            workorderPayload.put("id", workorderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return workorderPayload.toString();
    }

    /**
     * Card for the workorder's form fields: it shows two rows, and with show-more enabled a tap
     * reaches onCardClick, which opens every row in the dialog.
     */
    private View createModuleCard() {
        moduleCard = new ListCard<KeyValueItem>(inflater, null, getActivity(), "ModuleCard", null, false);
        loadModuleData(approvals.getId(), "workorder");
        moduleCard.setShowMore(true);
        moduleCard.registerListener(this);
        moduleCard.setShowMoreText(getString(R.string.view_more));
        return moduleCard.getRootView();
    }

    private View createPriorityCard() {
        priorityCard = new ListCard<KeyValueItem>(inflater, null, getActivity(), "PriorityCard", null, false);
        priorityCard.setShowMore(false);
        priorityCard.registerListener(this);
        return priorityCard.getRootView();
    }

    /**
     * On a JSONException this returns an empty string rather than partial JSON.
     */
    private String buildWorkorderBody() {
        String workorderBody = "";
        try {
            JSONObject workorderParams = new JSONObject();
            workorderParams.put("moduleName", "workorder");
            workorderParams.put("id", workorderId);
            workorderBody = workorderParams.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return workorderBody;
    }

    /**
     * Filled straight from the passed approval, so this card needs no request.
     */
    private View createApprovalsDescCard() {
        approvalsDescCard = new ApprovalsViewHolder(inflater, null, getActivity());

        approvalsDescCard.showApproval(approvals);
        return approvalsDescCard.getRootView();
    }

    /**
     * Requests the approval details for this workorder; ApproversCallback handles the reply.
     */
    final void loadApprovers() {

        WorkorderApi3.getApprovalDetails(buildWorkorderPayload(), new ApproversCallback(this));
    }


    /**
     * Starts hidden with approver and status columns; building it also starts the approver and
     * transition requests, so both loads happen only while "ApproversList" is in cardNames.
     */
    private View createApproversCard() {
        approversCard = new ListCard<Approver>(inflater, null, getActivity(), "ApproversList", null, false);

        approversCard.setHeader(getResources().getString(R.string.approvers),
                getResources().getString(R.string.status));

        approversCard.setShowMore(false);
        approversCard.getRootView().setVisibility(View.GONE);

        loadApprovers();

        loadWorkorder();

        return approversCard.getRootView();

    }

    /**
     * Loads at once, from the server when online or from the local offline copy otherwise.
     */
    private View createAttachmentCard() {
        attachmentCard = new AttachmentsCard(inflater, null, getActivity());
        attachmentCard.registerListener(this);
        refreshAttachments(attachmentCard);
        return attachmentCard.getRootView();
    }

    /**
     * Notes load only when online; offline the user sees the no-network message instead.
     */
    private View createNotesCard() {

        notesCard = new NotesCard(inflater, null, getActivity());
        notesCard.registerListener(this);
        refreshNotes(notesCard);
        return notesCard.getRootView();
    }

    /**
     * Must run before anything reads approvals, statusName or dialog, which is why onCreateView
     * calls it first. Example: with no "wo_row_id" argument and an approval of id 57, workorderId
     * and woRowId both become 57.
     */
    private void readArguments() {
        approvals = getArguments().getParcelable("APPROVAL_POJO");
        workOrderId = getArguments().getLong("workOrderId");
        moduleName = getArguments().getString("moduleName");

        if (approvals != null) {

            statusName = dataHelper.getTicketStatusDisplayName(approvals.getStatusId());
            workorderId = approvals.getId();
        }

        if (getArguments().containsKey("wo_row_id")) {
            woRowId = getArguments().getLong("wo_row_id");
        } else {
            woRowId = workorderId;
        }
        // All three maps are parsed with the same Long-to-String type token.
        Gson gson = new Gson();
        Type type = new BaseSpacesTypeToken(this).getType();
        baseSpaces = gson.fromJson((String) appDelegate.getValue("basespaces"), type);
        ticketTypes = gson.fromJson((String) appDelegate.getValue(Constants.ReportGroupType.TICKETTYPE.toString()), type);
        sites = gson.fromJson(String.valueOf(AppDelegate.instance.getValue("sitesMap")), type);
        dialog = new Dialog(getContext(), R.style.AppTheme_summary_dialog);
    }

    /**
     * Passes both the server id and the offline row id, with the module "ticketattachments".
     */
    private void openAttachmentActivity() {
        Intent intent = new Intent(getActivity(), WorkOrderAttachmentActivity.class);
        intent.putExtra("workOrderId", workOrderId);
        intent.putExtra("moduleName", moduleName);
        intent.putExtra("module", "ticketattachments");
        intent.putExtra("wo_row_id", woRowId);
        // Result code 2091 is handled in onActivityResult(int, int, Intent).
        startActivityForResult(intent, 2091);
    }

    /**
     * The notes screen is keyed by the approval id, not by workOrderId.
     */
    private void openNotesActivity() {
        Intent intent = new Intent(getActivity(), NewNotesActitvity.class);
        intent.putExtra("id", approvals.getId());
        intent.putExtra("module", "ticketnotes");
        intent.putExtra("moduleName", "workorder");
        // Result code 2090 is handled in onActivityResult(int, int, Intent).
        startActivityForResult(intent, 2090);
    }

    /**
     * Uses plain startActivity, so the summary screen returns no result to this fragment.
     */
    private void openSummaryActivity() {

        Intent intent = new Intent(getActivity(), WorkorderSummaryActivity.class);
        intent.putExtra("summary_id", approvals.getId());
        intent.putExtra("module_name", "workorder");
        startActivity(intent);
    }

    /**
     * The order here is the on-screen order, and each name must match a case in createCard, which
     * returns null for any other name.
     */
    private void populateCardNames() {
        cardNames.add("ApprovalsDescCard");
        cardNames.add("PriorityCard");
        cardNames.add("ApproversList");
        cardNames.add("ModuleCard");
        cardNames.add("NotesCard");
        cardNames.add("AttachmentCard");
    }

    /**
     * Listens for CONNECTIVITY_ACTION; without a context registration is skipped and the flag
     * stays false.
     */
    private void registerConnectivityReceiver() {
        if (!receiverRegistered) {
            if (getContext() != null) {
                getContext().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                receiverRegistered = true;
            }

        }
    }

    /**
     * Only "workorder" (in any letter case) triggers a request, and any other module name does
     * nothing; the id is sent as a string.
     */
    final void loadModuleData(long id, String moduleName) {
        WorkorderCallback callback = new WorkorderCallback(this);

        if (moduleName.equalsIgnoreCase("workorder")) {

            WorkorderApi3.getWorkorder(id + "", callback);
        }
    }

    /**
     * A null argument keeps the previously stored workorder, and that workorder's form id selects
     * the form to fetch; FormCallback handles the reply.
     */
    void loadWorkorderForm(Workorder workorder) {
        if (workorder != null) {
            this.workorder = workorder;
        }
        WorkorderApi3.getForm("" + this.workorder.getFormId(), "workorder", new FormCallback(this));
    }

    /**
     * Builds the module card rows from the current form and the workorder JSON, and does nothing
     * while form is null.
     */
    final void populateCardItems() {
        if (form != null) {

            String woString = workorder.getWoString();

            try {
                JSONObject dataObject = new JSONObject(woString);
                List<CustomDataFields> customDataFields;

                // Field ids in form order; they both filter the database fields and place the
                // assignment row.
                List<Long> fieldIds = new ArrayList<>();

                for (CustomFormFields formFields : form.getFields()) {
                    String field = formFields.getName();
                    if (field == null || formFields.isHideField() || field.equals("subject") || field.equals("description"))
                        continue;
                    // site and assignment get fixed placeholder ids
                    if (field.equals("siteId")) {
                        fieldIds.add(-1001L);
                    } else if (field.equals("assignment")) {
                        fieldIds.add(-1002L);
                    } else {
                        fieldIds.add(formFields.getFieldId());
                    }
                }

                // Candidate fields come from both the "workorder" and "ticket" definitions in the
                // local database.
                customDataFields = dataHelper.getCustomDataFields("workorder");
                customDataFields.addAll(dataHelper.getCustomDataFields("ticket"));
                List<CustomDataFields> finalData = new ArrayList<>();
                if (customDataFields != null && !customDataFields.isEmpty()) {
                    for (CustomDataFields dataFields : customDataFields) {

                        if (dataFields.getName().equals("subject") || dataFields.getName().equals("description")) {
                            continue;
                        }

                        // Fields with id -1 have no form id to match; only siteId among them is
                        // kept, whether or not the form lists it.
                        if (dataFields.getFieldId() == -1) {
                            if (dataFields.getName().equals("siteId")) {
                                finalData.add(dataFields);
                                continue;
                            }
                            continue;
                        }

                        // Kept rows follow database order, not form order.
                        if (fieldIds.contains(dataFields.getFieldId())) {
                            finalData.add(dataFields);
                        }
                    }
                }

                // Assignment has no database definition, so a synthetic TEAMSTAFFASSIGNMENT field
                // is inserted. Example: form fields priority, assignment and category give
                // fieldIds [p, -1002, c]; indexOf is 1, so with three kept rows it lands second.
                // If indexOf were 5 with two rows, min puts it at index 2, the end, and the insert
                // stays in range.
                if (fieldIds.contains(-1002L)) {
                    int assignmentCardOrgItemIndex = Math.min(fieldIds.indexOf(-1002L), finalData.size());
                    CustomDataFields customAssignmentField = new CustomDataFields();
                    customAssignmentField.setDispalyName("Assigned To");
                    customAssignmentField.setDataTypeName("TEAMSTAFFASSIGNMENT");
                    finalData.add(assignmentCardOrgItemIndex, customAssignmentField);
                }

                // Custom fields are read from the nested "data" object, standard fields from the
                // top level of the workorder JSON.
                for (CustomDataFields field : finalData) {

                    if (field.isCustomField()) {
                        cardItems.add(networkHelper.getKeyValue(dataObject.optJSONObject("data"), field, "workorder"));
                    } else {
                        cardItems.add(networkHelper.getKeyValue(dataObject, field, "workorder"));
                    }
                }

                // The card shows two rows and showCardsDialog shows all of them.
                moduleCard.showLimitedItems(cardItems, 2);

            } catch (JSONException e) {
                // Workorder JSON that cannot be parsed hides the whole card.
                e.printStackTrace();
                moduleCard.getRootView().setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // LocalBroadcastManager needs a context; without one the offline receiver is left
        // registered.
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(offlineSyncReceiver);
        }

        unregisterConnectivityReceiver();
    }

    /**
     * Registers both receivers; onPause removes them again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getContext() != null) {
            IntentFilter offlineIntentFilter = new IntentFilter("OFFLINE_SYNC");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(offlineSyncReceiver, offlineIntentFilter);
        }
        registerConnectivityReceiver();
    }

    @Override
    public void onGoToWo() {
        openSummaryActivity();
    }

    /**
     * Maps a card name to its builder; the module, approvers, attachment and notes builders also
     * start a data load, so calling them again sends those requests again.
     */
    public View createCard(String cardName) {
        switch (cardName) {
            case "ApprovalsDescCard": {
                return createApprovalsDescCard();
            }
            case "PriorityCard": {
                return createPriorityCard();
            }
            case "NotesCard": {
                return createNotesCard();
            }
            case "ModuleCard": {
                return createModuleCard();
            }
            case "ApproversList": {
                return createApproversCard();
            }
            case "AttachmentCard": {
                return createAttachmentCard();
            }
        }
        return null;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onClose(String cardName) {
        switch (cardName) {
            case "ModuleCard": {
                dialog.dismiss();
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: readArguments fills approvals and dialog before bind uses them, and
        // inflater is stored before createCard because every card builder reads it.
        connectivityReceiver = new ConnectivityReceiver();
        readArguments();
        this.inflater = inflater;
        cardContainer = new ApprovalOverviewViewImpl(inflater, container);
        cardContainer.registerListener(this);
        View view = cardContainer.getRootView();
        cardNames = new ArrayList<>();
        populateCardNames();
        cardContainer.bind(approvals, statusName);
        // last becomes true only for the final name; with six names the first five addView calls
        // pass false.
        int count = 0;
        boolean last = false;
        for (String name : cardNames) {
            ++count;
            if (cardNames.size() == count) {
                last = true;
            }
            cardContainer.addView(createCard(name), last);
        }
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCardClick(String cardName) {
        switch (cardName) {
            case "ModuleCard": {
                showCardsDialog(cardItems);
                break;
            }
            case "AttachmentCard": {
                openAttachmentActivity();
                break;
            }
            case "NotesCard": {
                openNotesActivity();
                break;
            }
        }
    }

    /**
     * A separate dialog card reuses the same items and registers this fragment, so its close event
     * reaches onClose.
     */
    private void showCardsDialog(List<KeyValueItem> list) {
        ListCard<KeyValueItem> dialogCard = new ListCard<KeyValueItem>(getLayoutInflater(), null, getActivity(), "ModuleCard", null, true);

        dialogCard.showLimitedItems(list, list.size());
        dialogCard.registerListener(this);
        dialogCard.showDetails(approvals.getId(), approvals.getSubject(), null);
        dialog.setContentView(dialogCard.getRootView());
        // The dialog fills the window in both directions.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }


    @Override
    public void onStateAction(String buttonName, WOState state, JSONObject stateParams) {
        approvalTransitionId = state.getId();
        if (state.getFormId() > 0) {
            fetchFormForState(state, buttonName);
        } else {
            prepareApprovalParams(new HashMap<>(), new ArrayList<>());
        }
    }

    /**
     * Skipped while a previous attachments task is still running, so quick refreshes collapse into
     * one; the task gets the module name and the workorder id as strings.
     */
    private void fetchAttachments(String params, AttachmentsView card) {

        if (networkHelper.isNetworkAvailable()) {
            if (!networkHelper.isTaskRunning(attachmentsTask)) {
                attachmentsTask = new AttachmentsListTask(getContext(), new AttachmentsCallback(this, card));

                attachmentsTask.execute(new String[]{"ticketattachments", params});
            }
        } else {
            networkHelper.showNoNetworkMessage(getActivity());
        }
    }

    /**
     * Reads attachments for woRowId and moduleName from the local database on the calling thread;
     * only the last row is shown, and no rows clears the card.
     */
    public void loadOfflineAttachments(AttachmentsView card) {
        List<Attachment> attachments = new ArrayList<>();
        Cursor cursor = dataHelper.getOfflineWorkorderAttachment(woRowId, moduleName).loadInBackground();

        if (cursor != null) {

            while (cursor.moveToNext()) {
                Attachment attachment = new Attachment().getAttachmentFromCursor(cursor);
                attachments.add(attachment);
            }
            cursor.close();
        }
        if (attachments.size() > 0) {
            card.setAttachment(attachments.get(attachments.size() - 1));
        } else {
            card.setAttachment(null);
        }

    }

    /**
     * Server data when online and the local copy when offline, both landing in the same card.
     */
    private void refreshAttachments(AttachmentsView card) {

        if (networkHelper.isNetworkAvailable()) {
            fetchAttachments(String.valueOf(workOrderId), card);
        } else {
            loadOfflineAttachments(card);
        }

    }

    private void fetchNotes(NotesView card) {

        if (networkHelper.isNetworkAvailable()) {

            // The handler is tied to the main looper so NotesCallback can post its card updates to
            // the UI thread.
            Handler handler = new Handler(Looper.getMainLooper());
            NotesApi.getV2Notes("ticketnotes", workorderId + "", new NotesCallback(this, handler, card));

        } else {
            networkHelper.showNoNetworkMessage(getActivity());
        }
    }

    /**
     * Called when the card is created and again by ApprovalUpdateCallback after each submit.
     */
    void refreshNotes(NotesView card) {

        fetchNotes(card);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2090 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("note")) {
                Notes note = data.getParcelableExtra("note");
                notesCard.setNote(note);
            }
        } else if (requestCode == 2091 && resultCode == Activity.RESULT_OK) {
            // The "attachment" extra acts only as a flag; the attachment JSON itself comes from
            // AppDelegate under "result_attachment" and is cleared afterwards so a later result
            // cannot reuse it.
            if (data.hasExtra("attachment")) {
                Gson gson = new Gson();
                Attachment attachment = gson.fromJson(AppDelegate.instance.getValue("result_attachment").toString(), Attachment.class);

                attachmentCard.setAttachment(attachment);

                AppDelegate.instance.storeValue("result_attachment", "");
            }

        } else if (requestCode == 5101 && resultCode == Activity.RESULT_OK) {
            // The form screen returns JSON for a map of string field values and for a list of form
            // attachments, and both go into the same submit path as a form-less action.
            Type type = new MapTypeToken(this).getType();
            Map<String, String> params = new Gson().fromJson(data.getStringExtra("woParams"), type);
            Type attachmentType = new FormAttachmentListType(this).getType();
            List<FormAttachment> attachments = new Gson().fromJson(data.getStringExtra("woAttachments"), attachmentType);
            prepareApprovalParams(params, attachments);
        }
    }

    /**
     * Stays -1 until onStateAction runs, and is submitted as the "approvalTransitionId" value.
     */
    long approvalTransitionId = -1;

    /**
     * Loads the state's form by id, and FormLoadCallback opens it on success; a second tap while
     * the task runs is ignored.
     */
    private void fetchFormForState(WOState state, String buttonName) {

        if (!networkHelper.isNetworkAvailable()) {
            networkHelper.showNoNetworkMessage(getActivity());
            return;
        }

        if (!networkHelper.isTaskRunning(formTask)) {
            formTask = new FetchWorkorderForm(getActivity(), new FormLoadCallback(this, buttonName));
            formTask.execute("", String.valueOf(state.getFormId()));
        }
    }

    /**
     * The form travels both alone and as a one-element list, marked as an approval-state form, and
     * result code 5101 brings the filled values back to onActivityResult.
     */
    void openWorkorderForm(Form form, String buttonName) {
        ArrayList<Form> forms = new ArrayList<>();
        forms.add(form);
        Intent intent = new Intent(getActivity(), WorkorderFormActivity.class);
        intent.putExtra("moduleName", "workorder");
        intent.putExtra("form", form);
        intent.putExtra("forms", forms);
        intent.putExtra("FORM_BUILDER_TYPE", Constants.FormType.APPROVAL_STATE_FORM);
        intent.putExtra("buttonName", buttonName);
        intent.putExtra("approvals", approvals);
        intent.putExtra("isFromApproval", true);
        intent.putExtra("approvalName", approvalName);

        startActivityForResult(intent, 5101);
    }

    /**
     * Requires network and no running update task; ApprovalUpdateCallback takes the reply.
     */
    public void submitApproval(Map<String, String> approvalParams, List<FormAttachment> formAttachments) {

        if (!networkHelper.isNetworkAvailable()) {
            networkHelper.showNoNetworkMessage(getActivity());
            return;
        }

        if (!networkHelper.isTaskRunning(approvalUpdateTask)) {
            approvalUpdateTask = new ApproveRejectTask(getActivity(), approvalParams, formAttachments, new ApprovalUpdateCallback(this));
            approvalUpdateTask.execute("");
        }
    }

    /**
     * The fixed keys are added last, so they overwrite any form values with the same names.
     * Example: workOrderId 42 and transition 7 give "id[0]"="42", "moduleName"="workorder" and
     * "approvalTransitionId"="7".
     */
    private void prepareApprovalParams(Map<String, String> params, List<FormAttachment> formAttachments) {
        params.put("id[0]", String.valueOf(workOrderId));
        params.put("moduleName", "workorder");
        params.put("approvalTransitionId", "" + approvalTransitionId);
        submitApproval(params, formAttachments);
    }
}
