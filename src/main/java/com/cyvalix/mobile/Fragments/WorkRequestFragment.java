/*
 * Shows one work request's summary. onCreateView inflates the layout and binds every view in
 * initViews, then picks the data source from the arguments: a server fetch when opened from a
 * notification, the parcelled object for a new request while offline, or the local store by id
 * otherwise. showWorkRequest fills every field from a WorkRequest and wires the approve, reject
 * and comments handlers. onResume repeats the store read and bind for requests that came from
 * neither a notification nor a new request. Background work runs as AsyncTasks, each skipped while
 * its previous run is still going, and RejectWorkRequestTask rebinds the screen after a successful
 * reject.
 */
package com.cyvalix.mobile.Fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.WorkRequest;
import com.cyvalix.mobile.tasks.FetchWorkRequestSummary;
import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.PermissionChecker;
import com.cyvalix.mobile.util.DbHelper;
import com.github.clans.fab.FloatingActionMenu;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be created with an arguments bundle holding isFromNotification and isNewWorkrequest, plus
 * workrequest_id or workorderObj as the chosen branch needs.
 */
public class WorkRequestFragment extends Fragment {
  TableLayout tableLayout;

  TextView idView;
  TextView subjectView;
  TextView statusView;
  TextView requesterAvatarView;
  TextView requesterNameView;
  TextView createdTimeView;
  TextView commentView;
  TextView categoryView;
  TextView priorityView;
  TextView dueDateView;
  TextView assignedToView;
  TextView assignedGroupView;
  TextView startTimeView;
  TextView endTimeView;
  TextView closedAtView;
  TextView requesterAvatar;

  TextView descriptionView;
  TextView spaceTypeView;
  TextView spaceView;
  TextView dueTimeView;
  TextView assignedTechView;
  ImageView priorityTagView;
  LinearLayout descriptionLayout;
  View typeView;
  View startedDivider;
  View divResolved;
  View divClosed;
  TableRow startedRow;
  TableRow resolvedRow;
  TableRow closedRow;
  View showMoreButton;
  FloatingActionMenu fabMenu;
  Button approveButton;
  Button rejectButton;
  LinearLayout buttonLayout;

  /**
   * Shared singletons: appHelper answers network and task-state questions and formats dates, and
   * repository reads requests, users, groups, categories and priorities from the local store.
   */
  AppUtils appHelper = AppUtils.INSTANCE;
  DbHelper repository = DbHelper.INSTANCE;

  /**
   * Kept so loadWorkRequest can skip a new fetch while this one is still running.
   */
  FetchWorkRequestSummary workRequestFetchTask;
  CyvalixUtil utils;
  RelativeLayout summaryLayout;
  /**
   * Kept so reportError can drop new error data while this post is still running.
   */
  PostErrorLog errorLogTask;
  /**
   * Built in onCreateView; showWorkRequest asks it whether approve and reject appear.
   */
  PermissionChecker permissions;

  ProgressBar progressBar;

  /**
   * Id of the shown request, read from the arguments and used by onResume to reread the request
   * from the store.
   */
  long workRequestId;
  /**
   * Together with newWorkRequest, set from the arguments after initViews resets both to false. If
   * either is true, onResume does not reload the request.
   */
  boolean fromNotification;
  boolean newWorkRequest;
  String authToken;
  /**
   * Last bound request; RejectWorkRequestTask reads its id and replaces it after a reject.
   */
  WorkRequest workRequest;

  /**
   * Must run before any showWorkRequest call, because that method writes to the views found here.
   * It also resets both source flags and sets the starting visibility. The text avatar shows
   * instead of requesterAvatarView, the started and resolved rows, type view, show-more button and
   * floating menu are hidden, and the button row is shown.
   */
  @SuppressLint("ResourceAsColor")
  private void initViews(View rootView) {
    fromNotification = false;
    newWorkRequest = false;
    tableLayout = rootView.findViewById(R.id.table_layout);
    idView = rootView.findViewById(R.id.wo_ov_id);
    subjectView = rootView.findViewById(R.id.wo_ov_subject);
    statusView = rootView.findViewById(R.id.wo_ov_status);
    requesterAvatarView = rootView.findViewById(R.id.wo_ov_requester_avatar);
    requesterNameView = rootView.findViewById(R.id.wo_ov_requester_name);
    createdTimeView = rootView.findViewById(R.id.wo_ov_created_time);
    typeView = rootView.findViewById(R.id.wo_type_view);
    dueTimeView = rootView.findViewById(R.id.wo_ov_duetime);

    categoryView = rootView.findViewById(R.id.wo_ov_category);

    spaceTypeView = rootView.findViewById(R.id.wo_ov_space_col);
    requesterAvatar = rootView.findViewById(R.id.wr_requester_avatar);
    spaceView = rootView.findViewById(R.id.wo_ov_space);
    assignedToView = rootView.findViewById(R.id.wo_ov_assigned_to_name);
    priorityView = rootView.findViewById(R.id.wo_ov_priority);
    priorityTagView = rootView.findViewById(R.id.wo_ov_priority_tag);
    dueDateView = rootView.findViewById(R.id.wo_ov_duedate);
    assignedGroupView = rootView.findViewById(R.id.wo_ov_assignedgroup);
    commentView = rootView.findViewById(R.id.tv_comment);

    startTimeView = rootView.findViewById(R.id.wo_ov_start_time);
    endTimeView = rootView.findViewById(R.id.wo_ov_end_time);
    closedAtView = rootView.findViewById(R.id.wo_ov_closed_at);

    startedRow = rootView.findViewById(R.id.tr_started);
    resolvedRow = rootView.findViewById(R.id.tr_resolved);
    closedRow = rootView.findViewById(R.id.tr_closed);
    startedDivider = rootView.findViewById(R.id.div_started);
    divResolved = rootView.findViewById(R.id.div_resolved);
    divClosed = rootView.findViewById(R.id.div_closed);

    progressBar = rootView.findViewById(R.id.pb_workorder_summary);
    summaryLayout = rootView.findViewById(R.id.wo_summary_layout);
    fabMenu = rootView.findViewById(R.id.fab_menu);

    fabMenu.setClosedOnTouchOutside(true);
    fabMenu.setVisibility(View.GONE);
    approveButton = rootView.findViewById(R.id.button2);
    rejectButton = rootView.findViewById(R.id.button1);
    buttonLayout = rootView.findViewById(R.id.button_layout);
    descriptionLayout = rootView.findViewById(R.id.description_layout);
    descriptionView = rootView.findViewById(R.id.description_tv);
    assignedTechView = rootView.findViewById(R.id.wo_ov_assignedtech);

    requesterAvatar.setVisibility(View.VISIBLE);
    requesterAvatarView.setVisibility(View.GONE);
    startedRow.setVisibility(View.GONE);
    resolvedRow.setVisibility(View.GONE);
    fabMenu.setVisibility(View.GONE);
    buttonLayout.setVisibility(View.VISIBLE);
    typeView.setVisibility(View.GONE);
    showMoreButton = rootView.findViewById(R.id.show_more);
    showMoreButton.setVisibility(View.GONE);
  }

  public WorkRequestFragment() {}

  /**
   * Posts error data in the background and does nothing when offline. While an earlier
   * PostErrorLog is still running, the new data is dropped rather than queued.
   */
  void reportError(String data) {
    if (!appHelper.isNetworkAvailable()) {
      return;
    }
    if (!appHelper.isTaskRunning(errorLogTask)) {
      errorLogTask = new PostErrorLog(getContext(), new WorkRequestStringCallback(this));
      errorLogTask.execute(data);
    }
  }

  /**
   * Rereads the request from the store on every resume, but only on the plain store path. On first
   * show this binds a second time right after onCreateView did. Notification-fetched and new
   * requests keep what onCreateView bound.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (!newWorkRequest && !fromNotification) {
      workRequest = repository.getWorkRequestById(workRequestId);
      showWorkRequest(workRequest);
    }
  }

  @SuppressLint({"SetTextI18n", "ResourceAsColor"})
  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_wo_summary_overview, container, false);
    utils = new CyvalixUtil(getActivity());
    authToken = AppDelegate.instance.getAuthToken();
    // A JSONException from PermissionChecker is reported and printed, and the view is still built.
    try {
      permissions = new PermissionChecker();
    } catch (JSONException e) {
      reportError(appHelper.createErrorData(WorkRequestFragment.class.getSimpleName(), e.toString()));
      e.printStackTrace();
    }

    // Runs before the flags are read, because initViews resets them to false.
    initViews(rootView);
    fromNotification = getArguments().getBoolean("isFromNotification");
    newWorkRequest = getArguments().getBoolean("isNewWorkrequest");

    // Branch order decides the source: isFromNotification wins when both flags are true, and
    // Bundle.getBoolean gives false for a missing key.
    if (fromNotification) {
      workRequestId = getArguments().getLong("workrequest_id");
      // Nothing is bound here; the fetch result comes back through WorkRequestCallback. When
      // offline, only the no-network message appears.
      loadWorkRequest(this.workRequestId);

    } else if (newWorkRequest) {
      // A new request comes from the parcelled workorderObj while offline; online it is read from
      // the store by id.
      if (!appHelper.isNetworkAvailable()) {
        workRequest = getArguments().getParcelable("workorderObj");
        showWorkRequest(workRequest);
      } else {
        workRequestId = getArguments().getLong("workrequest_id");
        workRequest = repository.getWorkRequestById(workRequestId);
        showWorkRequest(workRequest);
      }
    } else {
      workRequestId = getArguments().getLong("workrequest_id");
      workRequest = repository.getWorkRequestById(workRequestId);
      showWorkRequest(workRequest);
    }

    return rootView;
  }

  @SuppressLint({"SetTextI18n", "ResourceAsColor"})
  void showWorkRequest(final WorkRequest workRequest) {
    progressBar.setVisibility(View.GONE);

    String _requester;
    // The id label is the serial number after "#ID"; for example, serial 42 shows "#ID42".
    idView.setText("#ID" + workRequest.getSerialNo());
    statusView.setText(workRequest.getRequest_status_val());
    subjectView.setText(workRequest.getSubject());
    statusView.setText(workRequest.getRequest_status_val());

    // Name source: a positive requester_id is looked up among users. If that gives null or the
    // text "null", requester_name is used, and if that is also missing, "Unknown". A zero or
    // negative id uses the unknown string resource.
    if (workRequest.getRequester_id() > 0) {

      _requester = repository.getUserById(workRequest.getRequester_id());
      // The cast requires the avatar background to be a GradientDrawable; setColor recolors that
      // drawable.
      GradientDrawable bgShape = (GradientDrawable) requesterAvatar.getBackground();

      if (_requester != null && !_requester.equals("null")) {
        // GetRandomBgColor must return text that Color.parseColor accepts, or parseColor throws
        // IllegalArgumentException.
        bgShape.setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(_requester)));
        requesterAvatar.setText(CyvalixUtil.GetTrimmedUserName(_requester));
        bgShape.setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(_requester)));
        requesterNameView.setText(getResources().getString(R.string.by) + " " + _requester);
      } else {
        String workrequester;
        if (workRequest.getRequester_name() != null && !workRequest.getRequester_name().equals("null")) {
          workrequester = workRequest.getRequester_name();
        } else {
          workrequester = "Unknown";
        }
        requesterNameView.setText(getResources().getString(R.string.by) + " " + workrequester);
        requesterAvatar.setText(CyvalixUtil.GetTrimmedUserName(workrequester));
        bgShape.setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(workrequester)));
      }
    } else {
      requesterAvatar.setText(
          CyvalixUtil.GetTrimmedUserName(getResources().getString(R.string.unknown)));
      GradientDrawable bgShape = (GradientDrawable) requesterAvatar.getBackground();
      bgShape.setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(getResources().getString(R.string.unknown))));
      requesterNameView.setText(getResources().getString(R.string.by) + " " + getResources().getString(R.string.unknown));
    }

    // Lookups run only for positive ids; "---" marks an absent value throughout this method.
    categoryView.setText(workRequest.getCategory_id() > 0 ? repository.getTicketCategory(workRequest.getCategory_id()) : "---");

    // The space label needs both a name and a positive resource id, so a name with id 0 still
    // shows "---".
    spaceTypeView.setText(workRequest.getResource_type() != null ? workRequest.getResource_type() : "SPACE/ASSET");
    spaceView.setText(
        workRequest.getResource_name() != null && workRequest.getResource_id() > 0
            ? workRequest.getResource_name()
            : "---");

    // getTicketPriority must not return null here, since a switch on a null String throws
    // NullPointerException. Names other than High, Medium and Low show the text but leave the
    // tag's color unchanged.
    if (workRequest.getPriority_id() > 0) {
      String priority = repository.getTicketPriority(workRequest.getPriority_id());
      priorityTagView.setVisibility(View.VISIBLE);

      priorityView.setText(priority);
      switch (priority) {
        case ("High"):
          ((GradientDrawable) priorityTagView.getBackground()).setColor(getResources().getColor(R.color.priority_high));
          break;
        case ("Medium"):
          ((GradientDrawable) priorityTagView.getBackground()).setColor(getResources().getColor(R.color.priority_medium));
          break;
        case ("Low"):
          ((GradientDrawable) priorityTagView.getBackground()).setColor(getResources().getColor(R.color.priority_low));
          break;
      }
    } else {
      priorityTagView.setVisibility(View.GONE);
      priorityView.setText("---");
    }

    // dueDateView shows the created time as a two-digit day, short month name, year and 24-hour
    // time.
    dueDateView.setText(appHelper.DateFormatter(workRequest.getCreatedTime(), "dd MMM yyyy, HH:mm"));
    // Both ids at -1 hide the assignee avatar and technician, and the group shows "---/---". If
    // only one id is set, the other shows "---". For example, assigned_to_id 0 with group id 7
    // shows that group's name, "---" as technician, and the unknown initials on avatar_grey.
    if (workRequest.getAssigned_to_id() == -1 && workRequest.getAssigned_group_id() == -1) {
      assignedToView.setVisibility(View.GONE);
      assignedGroupView.setText("---/---");
      assignedTechView.setVisibility(View.GONE);

    } else {
      assignedTechView.setVisibility(View.VISIBLE);
      assignedToView.setVisibility(View.VISIBLE);
      String assignedGroup =
          workRequest.getAssigned_group_id() > 0
              ? repository.getGroupById(workRequest.getAssigned_group_id())
              : "---";
      String assignedTech =
          workRequest.getAssigned_to_id() > 0
              ? repository.getUserById(workRequest.getAssigned_to_id())
              : "---";

      assignedTechView.setText(assignedTech);
      assignedGroupView.setText(assignedGroup);

      if (workRequest.getAssigned_to_id() > 0) {
        assignedToView.setText(CyvalixUtil.GetTrimmedUserName(assignedTech));
        GradientDrawable bgShape = (GradientDrawable) assignedToView.getBackground();
        bgShape.setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(assignedTech)));
      } else {
        assignedToView.setText(CyvalixUtil.GetTrimmedUserName(getResources().getString(R.string.unknown)));
        GradientDrawable bgShape = (GradientDrawable) assignedToView.getBackground();
        bgShape.setColor(getResources().getColor(R.color.avatar_grey));
      }
    }
    // Any exception from the permission check is reported, and approve and reject keep their
    // current visibility.
    try {
      if (permissions.checkPermission("workorderrequest", "APPROVE_REJECT_WORKREQUEST")) {
        approveButton.setVisibility(View.VISIBLE);
        rejectButton.setVisibility(View.VISIBLE);
      } else {
        approveButton.setVisibility(View.GONE);
        rejectButton.setVisibility(View.GONE);
      }

    } catch (Exception e) {
      reportError(appHelper.createErrorData(WorkRequestFragment.class.getSimpleName(), e.toString()));
      e.printStackTrace();
    }

    // The whole button row appears only while the status is exactly "Open", so the permission
    // result above matters only then.
    if (workRequest.getRequest_status_val().equals("Open")) {
      buttonLayout.setVisibility(View.VISIBLE);
    } else {
      buttonLayout.setVisibility(View.GONE);
    }
    // Handlers are rebuilt on each bind. The approve and comments handlers receive the request
    // just shown, including after a reject rebind.
    approveButton.setOnClickListener(new WorkRequestApproveClickListener(this, workRequest));
    rejectButton.setOnClickListener(new RejectDialogClickListener(this));

    // Note counts of zero or below show as 0.
    String noOfNotes = "0";
    if (workRequest.getNo_of_notes() > 0) {
      noOfNotes = String.valueOf(workRequest.getNo_of_notes());
    }
    commentView.setText(getResources().getString(R.string.comments) + " (" + noOfNotes + ")");
    commentView.setOnClickListener(new WorkRequestNotesClickListener(this, workRequest));

    // The description is hidden when it is null, empty, or the text "null" in any letter case.
    if (workRequest.getDescription() != null
        && !workRequest.getDescription().equals("")
        && !workRequest.getDescription().equalsIgnoreCase("null")) {
      descriptionLayout.setVisibility(View.VISIBLE);
      descriptionView.setText(workRequest.getDescription());
    } else {
      descriptionLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Fetches the request from the server, passing the id as a string. When offline it only shows
   * the no-network message, and while an earlier fetch runs the call is ignored.
   */
  private void loadWorkRequest(long workRequestId) {
    if (!appHelper.isNetworkAvailable()) {
      appHelper.showNoNetworkMessage(getActivity());
      return;
    }
    if (!appHelper.isTaskRunning(workRequestFetchTask)) {
      workRequestFetchTask =
          new FetchWorkRequestSummary(
              this.getActivity(),
              new WorkRequestCallback(this));
      workRequestFetchTask.execute(String.valueOf(workRequestId));
    }
  }

  /**
   * Posts the reject in the background, then, once the server accepts it, marks the request
   * Rejected in the local store and rebinds the screen.
   */
  class RejectWorkRequestTask extends AsyncTask<String, Void, String> {

    /**
     * Also keeps the server reply on the task; onPostExecute works from its own parameter.
     */
    String result = "";

    @Override
    protected String doInBackground(String... strings) {
      // All execute arguments go to postWithAuth unchanged; what they must hold is set by that
      // method.
      result = HttpApiClient.postWithAuth(strings);
      return result;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // When offline, the task is cancelled before it starts. The message appears only when getContext() is
      // an instance of AppCompatActivity.
      if (!appHelper.isNetworkAvailable()) {
        if (getContext() instanceof AppCompatActivity) {
          appHelper.showNoNetworkMessage(getActivity());
        }
        // A task cancelled here never reaches onPostExecute, so nothing is rebound.
        cancel(true);
      }
    }

    @Override
    protected void onPostExecute(String result) {
      super.onPostExecute(result);
      // Stops before touching any views when getActivity() returns null, and keeps the stored
      // request and its buttons when the post failed or the server did not answer responseCode 0.
      if (getActivity() == null || result == null) return;
      Log.e("rejected", result);
      try {
        // optInt gives 0 when responseCode is absent, so a JSON object without that key counts as
        // success. A reply that is not a JSON object ends in the JSONException branch.
        if (new JSONObject(result).optInt("responseCode") != 0) return;
      } catch (JSONException e) {
        return;
      }
      // Sets the stored status to Rejected, then rereads the request by its id so the
      // button row is hidden.
      appHelper.updateWorkrequestStatusVal(workRequest.getId(), "Rejected", "rejected");
      workRequest = repository.getWorkRequestById(workRequest.getId());
      showWorkRequest(workRequest);
    }
  }
}
