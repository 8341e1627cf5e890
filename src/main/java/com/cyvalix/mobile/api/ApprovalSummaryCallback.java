/*
 * Parses one response body twice, once into Approvals and once into WOStates, and hands both to
 * the caller as a single Pair2, so the approval details and the work order state arrive together.
 * Parsing uses the shared parser and log tag from WorkorderApi3. A JSONException from either parse
 * sends parser_error instead of a pair.
 */
package com.cyvalix.mobile.api;

import android.util.Log;

import com.cyvalix.mobile.modelClasses.Approvals;
import com.cyvalix.mobile.modelClasses.WOStates;
import com.cyvalix.mobile.util.Pair2;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import org.json.JSONException;

final class ApprovalSummaryCallback implements ResponseCallback<String> {

  final ResponseCallback<Pair2<Approvals, WOStates>> delegate;

  ApprovalSummaryCallback(ResponseCallback<Pair2<Approvals, WOStates>> delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onStart() {
    this.delegate.onStart();
  }

  @Override
  public void onSuccess(String data) {
    try {
      Approvals approvals = new Approvals();
      Log.e("approvalSummary", data);
      approvals = WorkorderApi3.parser.parseApprovals(data);
      // approvals may be null and is still passed on in the pair as it is. Only the log line
      // differs between the two branches.
      if (approvals != null) {
        Log.d(WorkorderApi3.TAG, "Got the approvals obj " + approvals.getSubject());
      } else {
        Log.d(WorkorderApi3.TAG, "Got the approvals obj as NULL " + approvals);
      }
      final WOStates wostates = WorkorderApi3.parser.parseWOStatus(data);
      Pair2<Approvals, WOStates> stateApprovalPair = Pair2.of(approvals, wostates);
      delegate.onSuccess(stateApprovalPair);
    } catch (JSONException e) {
      e.printStackTrace();
      delegate.onError(ErrorType.parser_error);
    }
  }

  @Override
  public void onError(ErrorType errorType) {
    delegate.onError(errorType);
  }

}
