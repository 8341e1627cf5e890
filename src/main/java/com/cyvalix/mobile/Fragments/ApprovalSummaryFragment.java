/*
 * Shows the summary of one approval request and lets the user move it to one of up to two next
 * states. onCreateView parses the status, priority and category maps from AppDelegate, binds the
 * views, and picks where the approval comes from: a notification id, a parcelable passed in, or
 * the local data store. It then starts FetchApprovalSummary through loadWorkOrder.
 * showWorkOrderStates stores each WOState as the tag of a state button, and onClick reads that
 * tag. A state with a form fetches it with FetchWorkorderForm; any other state asks for
 * confirmation in a dialog, and submitForm runs ApproveRejectTask. Results from CustomApproveForm
 * come back in onActivityResult under request code 5101.
 */
package com.cyvalix.mobile.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.CustomApproveForm;
import com.cyvalix.mobile.tasks.ApproveRejectTask;
import com.cyvalix.mobile.tasks.FetchApprovalSummary;
import com.cyvalix.mobile.tasks.FetchWorkorderForm;
import com.cyvalix.mobile.modelClasses.Approvals;
import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.modelClasses.WOState;
import com.cyvalix.mobile.modelClasses.WOStates;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.PermissionChecker;
import com.cyvalix.mobile.util.ProgressDialogHelper;
import com.cyvalix.mobile.util.DbHelper;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Serves as the click listener for both state buttons; onCreateView registers it after the views
 * are bound.
 */
public class ApprovalSummaryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These views are looked up once in bindViews and written by bindApproval, so bindViews must
     * run first.
     */
    TextView idView, subjectView, statusView, requesterAvatar, requesterName,
            createdTimeView, commentView, assignedToNameView, categoryView, spaceColumnView,
            spaceView, priorityView, dueDateView, assignedGroupView, assignedTechView, dueTimeView,
            descriptionView, wrRequesterView, urgencyView, approvedStateView;
    Button firstStateButton, secondStateButton, showMoreButton;
    LinearLayout buttonLayout, descriptionLayout, assignmentLayout;
    View typeView, urgencyDivider;
    TableLayout tableLayout;
    ProgressBar progressBar;
    RelativeLayout summaryLayout;
    FloatingActionMenu fabMenu;
    FloatingActionButton primaryFab, secondaryFab;
    ImageView priorityTagView;
    PermissionChecker jsonHelper;
    TableRow urgencyRow;

    /**
     * Set from the fragment arguments in onCreateView and cleared by bindApproval; onResume
     * reloads from the data store only while both are false.
     */
    boolean isNewWorkorder, isFromNotification;
    /**
     * Keeps its default of 0 on the offline new-request path, where loadWorkOrder returns at once
     * because there is no network.
     */
    long workOrderId;
    /**
     * The approval on screen; openApproveForm reads its id, approved state and the object itself
     * for the form's extras.
     */
    Approvals approvals;
    FetchApprovalSummary approvalTask;
    ApproveRejectTask formTask;
    CyvalixUtil cyvalixUtil;

    AppUtils utils = AppUtils.INSTANCE;
    /**
     * Replaced in onCreateView by a Gson parse of the matching AppDelegate entry.
     */
    Map<Long, String> ticketStatusMap = new HashMap<>();
    Map<Long, String> priorityMap = new HashMap<>();
    Map<Long, String> categoryMap = new HashMap<>();
    AppDelegate appDelegate = AppDelegate.instance;
    DbHelper dataManager = DbHelper.INSTANCE;
    boolean isDataLoaded = false;

    ProgressDialogHelper helper = ProgressDialogHelper.INSTANCE;
    String statusName;
    /**
     * -1 means not set; bindApproval sets spaceId and siteId from the approval.
     */
    long organizationId = -1, siteId = -1, spaceId = -1;
    private final String logTag = ApprovalSummaryFragment.class.getSimpleName();
    /**
     * Id of the WOState whose button was pressed last; onClick sets it and openApproveForm passes
     * it on.
     */
    long stateTransId = -1;
    /**
     * Sent as the second argument of FetchApprovalSummary; it stays "requested" unless the
     * arguments supply a viewName.
     */
    String viewName = "requested";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wo_summary_overview, container, false);
        cyvalixUtil = new CyvalixUtil(getActivity());
        // The stored value is turned into text first, so it can be parsed whatever object type
        // AppDelegate returns for it.
        organizationId = Long.parseLong(String.valueOf(appDelegate.getValue("organizationId")));
        Gson gson = new Gson();
        String ticketStatusString = String.valueOf(appDelegate.getValue("ticketStatus"));
        // One Type is reused for all three JSON maps, since each is parsed into a Map<Long,
        // String>.
        Type mapType = new LongStringMapTypeToken(this).getType();
        ticketStatusMap = gson.fromJson(ticketStatusString, mapType);
        String priorityArrayString = (String) appDelegate.getValue("priorityList");
        String categoryArrayString = (String) appDelegate.getValue("categoryList");
        priorityMap = gson.fromJson(priorityArrayString, mapType);
        categoryMap = gson.fromJson(categoryArrayString, mapType);
        // The PermissionChecker constructor can throw JSONException; the error is reported and
        // jsonHelper then stays null.
        try {
            jsonHelper = new PermissionChecker();
        } catch (JSONException e) {
            reportError(utils.createErrorData(ApprovalSummaryFragment.class.getSimpleName(), e.toString()));
            e.printStackTrace();
        }
        bindViews(rootView);
        isFromNotification = getArguments().getBoolean("isFromNotification");
        isNewWorkorder = getArguments().getBoolean("isNewWorkorder");
        // A notification supplies only the id, so the approval is shown only once the network
        // fetch below returns.
        if (isFromNotification) {
            workOrderId = getArguments().getLong("workOrderId");
        } else {
            // A new request with no network is bound at once from the parcelable passed in,
            // because the fetch below will not run.
            if (isNewWorkorder && !utils.isNetworkAvailable()) {
                approvals = getArguments().getParcelable("approvalObj");
                bindApproval(approvals);
            } else {
                // The local copy is bound later by onResume, which runs after onCreateView, since
                // both flags are false on this path.
                workOrderId = getArguments().getLong("workOrderId");
                approvals = dataManager.getApprovalById(workOrderId);
            }
        }
        if (getArguments().getString("viewName") != null) {
            viewName = getArguments().getString("viewName");
        }
        // Runs on every path; without a network it only shows the no-network message.
        loadWorkOrder(workOrderId);
        firstStateButton.setOnClickListener(this);
        secondStateButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // bindApproval clears both flags, so once the first bind has happened every later resume
        // reloads the approval from the data store.
        if (!isNewWorkorder && !isFromNotification) {
            approvals = dataManager.getApprovalById(workOrderId);
            bindApproval(approvals);
        }
    }

    /**
     * Looks up every view once and sets its starting visibility: the fab menu, the show-more
     * button and the request avatar are hidden, while the urgency row and its divider are shown.
     */
    private void bindViews(View view) {
        tableLayout = view.findViewById(R.id.table_layout);
        idView = view.findViewById(R.id.wo_ov_id);
        subjectView = view.findViewById(R.id.wo_ov_subject);
        statusView = view.findViewById(R.id.wo_ov_status);
        requesterAvatar = view.findViewById(R.id.wo_ov_requester_avatar);
        requesterName = view.findViewById(R.id.wo_ov_requester_name);
        createdTimeView = view.findViewById(R.id.wo_ov_created_time);
        typeView = view.findViewById(R.id.wo_type_view);
        dueTimeView = view.findViewById(R.id.wo_ov_duetime);
        categoryView = view.findViewById(R.id.wo_ov_category);
        spaceColumnView = view.findViewById(R.id.wo_ov_space_col);
        spaceView = view.findViewById(R.id.wo_ov_space);
        assignedToNameView = view.findViewById(R.id.wo_ov_assigned_to_name);
        assignedTechView = view.findViewById(R.id.wo_ov_assignedtech);
        priorityView = view.findViewById(R.id.wo_ov_priority);
        priorityTagView = view.findViewById(R.id.wo_ov_priority_tag);
        dueDateView = view.findViewById(R.id.wo_ov_duedate);
        assignedGroupView = view.findViewById(R.id.wo_ov_assignedgroup);
        commentView = view.findViewById(R.id.tv_comment);
        progressBar = view.findViewById(R.id.pb_workorder_summary);
        summaryLayout = view.findViewById(R.id.wo_summary_layout);
        fabMenu = view.findViewById(R.id.fab_menu);
        fabMenu.setClosedOnTouchOutside(true);
        fabMenu.setVisibility(View.GONE);
        firstStateButton = view.findViewById(R.id.button1);
        secondStateButton = view.findViewById(R.id.button2);
        primaryFab = view.findViewById(R.id.fab_1);
        secondaryFab = view.findViewById(R.id.fab_2);
        descriptionLayout = view.findViewById(R.id.description_layout);
        descriptionView = view.findViewById(R.id.description_tv);
        fabMenu.setIconAnimated(false);
        buttonLayout = view.findViewById(R.id.button_layout);
        wrRequesterView = view.findViewById(R.id.wr_requester_avatar);
        assignmentLayout = view.findViewById(R.id.assignment_layout);
        wrRequesterView.setVisibility(View.GONE);
        requesterAvatar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.VISIBLE);
        showMoreButton = view.findViewById(R.id.show_more);
        showMoreButton.setVisibility(View.GONE);
        urgencyDivider = view.findViewById(R.id.urgency_div);
        urgencyRow = view.findViewById(R.id.urgency_row);
        urgencyRow.setVisibility(View.VISIBLE);
        urgencyDivider.setVisibility(View.VISIBLE);
        urgencyView = view.findViewById(R.id.wo_ov_urgency);
        approvedStateView = view.findViewById(R.id.approvedState);
    }

    /**
     * Fills every summary field from one approval. It clears isFromNotification and isNewWorkorder
     * so later onResume() calls refresh from the data store.
     */
    void bindApproval(Approvals approvals) {
        isFromNotification = false;
        isNewWorkorder = false;
        idView.setText("#ID" + approvals.getSerialNo());
        subjectView.setText(approvals.getSubject());
        // getSourceType can return null for an unknown source code; the avatar tint, the icon and
        // the source text are then left as they are.
        Constants.RequestSource sourceType = Constants.RequestSource.getSourceType(approvals.getSourceType());
        if (sourceType != null) {
            int backgroundColor = ContextCompat.getColor(getActivity(), sourceType.getColorCode());
            // SRC_IN tints the existing background with the source color while keeping its shape.
            requesterAvatar.getBackground().setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
            Drawable topIcon = getResources().getDrawable(sourceType.getIcon());
            requesterAvatar.setCompoundDrawablesWithIntrinsicBounds(null, topIcon, null, null);
        }
        //displaying the due date and the due time
        if (approvals.getDueDate() == -1 || approvals.getDueDate() == 0) {
            if (sourceType != null) {
                createdTimeView.setText(sourceType.getStringVal());
            }
            typeView.setVisibility(View.GONE);
        } else {
            typeView.setVisibility(View.VISIBLE);
            if (sourceType != null) {
                createdTimeView.setText(sourceType.getStringVal());
            }
            String td = cyvalixUtil.DateDiffernceFormatter(approvals.getDueDate());
            // A past due date reads as the "due" string, the difference, then "ago"; a future one
            // reads as the "due" string, "in", then the difference.
            if (approvals.getDueDate() < System.currentTimeMillis()) {
                td = td + " " + getResources().getString(R.string.ago);
            } else {
                td = getResources().getString(R.string.in) + " " + td;
            }
            dueTimeView.setText(getResources().getString(R.string.due) + " " + td);
        }
        //displaying details | category and assigned_to
        categoryView.setText((approvals.getCategoryId() > 0 ? dataManager.getTicketCategory(approvals.getCategoryId()) : "---"));
        // Type 1 labels the column as space and type 2 as asset; any other positive type leaves
        // the label unchanged, and 0 or below uses the combined space/asset label.
        if (approvals.getResourceType() > 0) {
            switch (approvals.getResourceType()) {
                case 1:
                    spaceColumnView.setText(getResources().getString(R.string.resSpace));
                    break;
                case 2:
                    spaceColumnView.setText(getResources().getString(R.string.resAssets));
                    break;
                default:
                    break;
            }
        } else {
            spaceColumnView.setText(getResources().getString(R.string.space_asset));
        }
        String resourceName = "---";
        // Both a missing name and the literal text "null" fall back to "---".
        if (approvals.getResourceId() > 0 && approvals.getResourceName() != null && !approvals.getResourceName().equalsIgnoreCase("null")) {
            resourceName = approvals.getResourceName();
        }
        spaceView.setText(resourceName);
        // Urgency 1 to 3 maps to not urgent, urgent and emergency; other positive values leave the
        // text as it was, and 0 or below shows none.
        if (approvals.getUrgency() > 0) {
            switch (approvals.getUrgency()) {
                case 1:
                    urgencyView.setText(getResources().getString(R.string.not_urgent));
                    break;
                case 2:
                    urgencyView.setText(getResources().getString(R.string.urgent));
                    break;
                case 3:
                    urgencyView.setText(getResources().getString(R.string.emergency));
                    break;
                default:
            }
        } else {
            urgencyView.setText(getResources().getString(R.string.none));
        }
        if (approvals.getPriorityId() > 0) {
            String priorityName = dataManager.getTicketPriority(approvals.getPriorityId());
            String colorCode = dataManager.getTicketPriorityColorCode(approvals.getPriorityId());
            priorityTagView.setVisibility(View.VISIBLE);
            priorityView.setText(priorityName);
            // The cast needs the tag's background in the layout to be a GradientDrawable.
            GradientDrawable priorityTagDrawable = (GradientDrawable) priorityTagView.getBackground();
            if (colorCode != null && !colorCode.isEmpty() && !colorCode.equalsIgnoreCase("null") && !colorCode.equals("")) {
                // A short "#RGB" code is expanded, so "#abc" becomes "#aabbcc", a 7-character
                // #RRGGBB form that Color.parseColor accepts.
                colorCode = colorCode.replaceAll("^#(.)(.)(.)$", "#$1$1$2$2$3$3");
                priorityTagDrawable.setColor(Color.parseColor(colorCode));
            }
        } else {
            priorityTagView.setVisibility(View.GONE);
            priorityView.setText("---");
        }
        // Despite its name, dueDateView shows the created time, as day, short month name, year and
        // 24-hour time.
        dueDateView.setText(utils.DateFormatter(approvals.getCreatedTime(), "dd MMM yyyy, HH:mm"));
        // The block shows when either a technician or a group is set; the one that is missing
        // reads "---".
        if (approvals.getAssignedToId() > 0 || approvals.getAssignGroupId() > 0) {
            assignedTechView.setVisibility(View.VISIBLE);
            assignedToNameView.setVisibility(View.VISIBLE);

            String assignedGroup = "---";
            String assignedTech = "---";
            if (approvals.getAssignGroupId() > 0) {
                assignedGroup = dataManager.getGroupById(approvals.getAssignGroupId());
            }
            if (approvals.getAssignedToId() > 0) {
                assignedTech = dataManager.getUserById(approvals.getAssignedToId());
            }
            assignedTechView.setText(assignedTech);
            assignedGroupView.setText(assignedGroup);

            if (approvals.getAssignedToId() > 0) {
                // The avatar shows the trimmed technician name on a background color from
                // GetRandomBgColor.
                assignedToNameView.setText(CyvalixUtil.GetTrimmedUserName(assignedTech));
                GradientDrawable assignedAvatarBg = (GradientDrawable) assignedToNameView.getBackground();
                assignedAvatarBg.setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(assignedTech)));
            } else {
                // When only a group is assigned, the avatar uses the "unknown" string on the grey
                // avatar color.
                assignedToNameView.setText(CyvalixUtil.GetTrimmedUserName(getResources().getString(R.string.unknown)));
                GradientDrawable assignedAvatarBg = (GradientDrawable) assignedToNameView.getBackground();
                assignedAvatarBg.setColor(getResources().getColor(R.color.avatar_grey));
            }
        } else {
            // With no technician and no group, the avatar and the technician text are hidden and
            // the group reads "---/---".
            assignedToNameView.setVisibility(View.GONE);
            assignedGroupView.setText("---/---");
            assignedTechView.setVisibility(View.GONE);
        }
        // spaceId takes the resource id only for a space resource (type 1); it is -1 for any other
        // resource type or when there is no resource.
        if (approvals.getResourceId() > 0) {
            if (approvals.getResourceType() == 1) {
                if (!(dataManager.getBuildingSiteId(approvals.getResourceId()) > 0)) {
                    spaceId = approvals.getResourceId();
                } else {
                    spaceId = approvals.getResourceId();
                }
            } else {
                spaceId = -1;
            }
        } else {
            spaceId = -1;
        }
        siteId = approvals.getSiteId();
        statusName = dataManager.getTicketStatusDisplayName(approvals.getStatusId());
        statusView.setText(statusName);
        // A negative note count shows as 0, so -1 gives the label with "(0)".
        int commentCount = approvals.getNoOfNotes() <= 0 ? 0 : approvals.getNoOfNotes();
        commentView.setText(getResources().getString(R.string.comments) + " (" + commentCount + ")");
        // A new listener holding this approval is set on each bind, replacing the one from the
        // previous bind.
        commentView.setOnClickListener(new NotesClickListener(this, approvals));
        // A description that is null, empty or the literal "null" hides the whole description
        // block.
        if (approvals.getDescription() == null || approvals.getDescription().equals("") || approvals.getDescription().equalsIgnoreCase("null")) {
            descriptionLayout.setVisibility(View.GONE);
        } else {
            descriptionLayout.setVisibility(View.VISIBLE);
            descriptionView.setText(approvals.getDescription());
        }
    }

    /**
     * Without a network it shows a message and fetches nothing. The isTaskRunning check keeps a
     * second fetch from starting while one is running. The result goes to an ApprovalLoadCallback
     * holding this fragment.
     */
    private void loadWorkOrder(long workOrderId) {
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(getActivity());
            return;
        }
        if (!utils.isTaskRunning(approvalTask)) {
            approvalTask = new FetchApprovalSummary(getActivity(), new ApprovalLoadCallback(this));
            approvalTask.execute(String.valueOf(workOrderId), viewName);
        }
    }

    /**
     * The first state goes on the first button. A second state is shown only when the list has
     * exactly two entries; with one or more than two, the second button is hidden and the first
     * button's weight becomes 2 to fill the row. A null or empty list changes nothing. The WOState
     * is stored as the button's tag for onClick.
     */
    void showWorkOrderStates(WOStates wOStates) {
        if (wOStates != null) {
            if (wOStates.getWoStateList().size() > 0) {
                WOState firstState = wOStates.getWoStateList().get(0);
                firstStateButton.setText(firstState.getName());
                firstStateButton.setTag(firstState);
                if (wOStates.getWoStateList().size() == 2) {
                    WOState secondState = wOStates.getWoStateList().get(1);
                    secondStateButton.setText(secondState.getName());
                    secondStateButton.setTag(secondState);
                } else {
                    secondStateButton.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) firstStateButton.getLayoutParams();
                    layoutParams.weight = 2;
                }
            }
        }
    }

    /**
     * Fetches the form by the state's form id, passing an empty first argument; the button text
     * goes to FormLoadCallback along with this fragment.
     */
    private void loadFormForState(WOState wOState, String buttonName) {
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(getActivity());
        }
        if (!utils.isTaskRunning(stateFormTask)) {
            stateFormTask = new FetchWorkorderForm(getActivity(), new FormLoadCallback(this, buttonName));
            stateFormTask.execute("", String.valueOf(wOState.getFormId()));
        }
    }

    /**
     * Guarded by isTaskRunning, so only one form fetch runs at a time.
     */
    private FetchWorkorderForm stateFormTask;

    /**
     * The tag is the WOState set by showWorkOrderStates. A state with a form id above 0 opens its
     * form. Otherwise a dialog is shown with purpose 101 when the target status is named
     * "Rejected" (in any case), and with purpose 100 for any other status.
     */
    @Override
    public void onClick(View view) {
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(getActivity());
        } else {
            WOState woState = (WOState) view.getTag();
            stateTransId = woState.getId();
            long stateId = woState.getToStateid();
            String requestedStatus = dataManager.getTicketStatusDisplayName(stateId);
            if (woState.getFormId() > 0) {
                // The pressed button's label is kept so it can travel with the form request.
                String buttonName = ((TextView) view).getText() + "";
                loadFormForState(woState, buttonName);
            } else {
                if (requestedStatus.equalsIgnoreCase("Rejected")) {
                    showConfirmDialog(getResources().getString(R.string.reject_approval), getResources().getString(R.string.reject_approval_message), 101, woState.getId());
                } else {
                    showConfirmDialog(getResources().getString(R.string.confirm_approval), getResources().getString(R.string.confirm_approve_message), 100, woState.getId());
                }
            }
        }
    }

    /**
     * Opens CustomApproveForm with the approval, the chosen transition and the form. Request code
     * 5101 must match the check in onActivityResult.
     */
    void openApproveForm(Form form, String buttonName) {
        Intent intent = new Intent(getActivity(), CustomApproveForm.class);
        intent.putExtra("id", approvals.getId());
        intent.putExtra("approvalState", approvals.getApprovedState());
        intent.putExtra("stateTransId", stateTransId);
        intent.putExtra("moduleName", "Approve");
        intent.putExtra("title", getResources().getString(R.string.confirm_approval));
        intent.putExtra("form", form);
        intent.putExtra("approvals", approvals);
        intent.putExtra("buttonName", buttonName);
        intent.setClassName("com.cyvalix.mobile", "com.cyvalix.mobile.activities.CustomApproveForm");
        startActivityForResult(intent, 5101);
    }

    /**
     * Yes hands the id and purpose to StateTransitionClickListener; No goes to
     * CancelDialogListener. Both listeners are given this fragment.
     */
    private void showConfirmDialog(String title, String message, int purpose, long id) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setMessage(message);
        dialogBuilder.setTitle(title);
        DialogInterface.OnClickListener dialogClickListener = new StateTransitionClickListener(this, id, purpose);
        dialogBuilder.setPositiveButton(getResources().getString(R.string.yes), dialogClickListener);
        dialogBuilder.setNegativeButton(getResources().getString(R.string.no), new CancelDialogListener(this));
        dialogBuilder.create().show();
    }

    /**
     * Sends the lookups through ApproveRejectTask, and purpose is passed on to
     * ApprovalActionCallback. With no network, or while a previous submit is still running,
     * nothing is sent.
     */
    public void submitForm(Map<String, String> lookups, int purpose) {
        if (!utils.isNetworkAvailable()) {
            utils.showNoNetworkMessage(getActivity());
            return;
        }
        if (!utils.isTaskRunning(formTask)) {
            formTask = new ApproveRejectTask(getActivity(), lookups, null, new ApprovalActionCallback(this, purpose));
            formTask.execute("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a 5101 result that is OK and carries success=true hides the state buttons; a cancel
        // or a failure leaves them in place.
        if (requestCode == 5101 && resultCode == Activity.RESULT_OK && data.getBooleanExtra("success", false)) {
            buttonLayout.setVisibility(View.GONE);
        }
    }
}
