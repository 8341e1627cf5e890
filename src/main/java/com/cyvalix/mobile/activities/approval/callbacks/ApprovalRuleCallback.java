/*
 * Handles the response that loads an approval rule for the approval detail screen. onSuccess
 * parses the rule name, the field ids the rule lists and the workflow states before posting
 * anything, then posts one block to owner.handler. That block filters the workorder and ticket
 * field definitions down to those ids, builds one key-value row per field, and fills the priority
 * card and the state buttons. onStart and onError only toggle the card container's progress and
 * the priority card's visibility through the same handler.
 */
package com.cyvalix.mobile.activities.approval.callbacks;

import android.util.Log;
import android.view.View;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.detail.model.KeyValueItem;
import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.modelClasses.WOStates;
import com.cyvalix.mobile.util.JsonParser;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ApprovalRuleCallback implements ResponseCallback<String> {

	/**
	 * Fragment whose handler, views, helpers and approval data the callback reads and writes.
	 */
	final ApprovalDetailFragment owner;

	ApprovalRuleCallback(ApprovalDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onStart() {
		owner.handler.post(() -> owner.cardContainer.showProgress());
	}

	@Override
	public void onSuccess(String response) {

		// Field values come from this stored approval JSON, while the response supplies only the
		// rule and the states.
		String approvalsStringResponse = owner.approvals.getApString();
		// Cleared first, so a rule without a name leaves it empty rather than holding a value from
		// an earlier call.
		owner.approvalName = "";
		final List<KeyValueItem> keyValueItems = new ArrayList<>();
		JSONObject approvalResponse;
		JSONObject dataResponse;
		List<Long> fieldIds = new ArrayList<>();
		WOStates woStates;
		try {
			Log.e(owner.TAG, response);
			approvalResponse = new JSONObject(approvalsStringResponse);
			dataResponse = approvalResponse.optJSONObject("data");

			JSONObject jsonObject = new JSONObject(JsonParser.INSTANCE.parseApprovalRule(response));

			owner.approvalName = jsonObject.optString("name");
			// configJson arrives as a string that holds JSON, so it is parsed a second time. Its
			// fields array lists the ids to show. Without that array fieldIds stays empty, and
			// only the rule name row can appear.
			JSONObject configJson = new JSONObject(jsonObject.optString("configJson"));
			if (configJson.has("fields")) {
				JSONArray fieldsJsonArray = configJson.optJSONArray("fields");
				for (int index = 0; index < fieldsJsonArray.length(); index++) {
					fieldIds.add(fieldsJsonArray.optLong(index));
				}
			}
			Log.e("fieldsSize", fieldIds.size()+"");

			woStates = JsonParser.INSTANCE.parseWOStatus(response);

			JsonParser.INSTANCE.parsePendingApproversList(response);
		}
		catch (JSONException e) {
			e.printStackTrace();
			// Any parse failure ends the call here, before anything is posted to the handler.
			return;
		}

		// Copied to a final local because the lambda below needs an effectively final value.
		final String ruleName = owner.approvalName;

		owner.handler.post(() -> {

			List<CustomDataFields> customDataFields = owner.dataHelper.getCustomDataFields("workorder");
			// Workorder and ticket definitions are merged, so a rule may name fields from either
			// module.
			customDataFields.addAll(owner.dataHelper.getCustomDataFields("ticket"));
			List<CustomDataFields> fieldsArray = new ArrayList<>();
			// keep only the fields listed in the approval rule
			if (customDataFields != null && !customDataFields.isEmpty()) {
				for (CustomDataFields customDataField : customDataFields) {
					// Example: a rule with fields [5, 9] keeps only the definitions whose id is 5
					// or 9. They keep the order the definitions arrive in, not the rule's order.
					if (fieldIds.contains(customDataField.getFieldId())) {
						fieldsArray.add(customDataField);
					}
				}
			}

			for (CustomDataFields fieldsRule : fieldsArray) {
				// Custom field values are looked up in the stored approval's data object, and
				// other fields in its top level. Both lookups pass the workorder module name.
				if (fieldsRule.isCustomField()) {
					keyValueItems.add(owner.networkHelper.getKeyValue(dataResponse, fieldsRule, "workorder"));
				}
				else {
					keyValueItems.add(owner.networkHelper.getKeyValue(approvalResponse, fieldsRule, "workorder"));
				}
			}

			owner.cardContainer.hideProgress();

			if (response != null) {

				owner.cardContainer.showStates(woStates);


				// The rule name becomes the first row, so the example above shows three rows: the
				// rule name, then fields 5 and 9.
				if (ruleName != null && ruleName.length() > 0) {
					KeyValueItem keyValue = new KeyValueItem();
					keyValue.setName(owner.getString(R.string.approval_rule));
					keyValue.setValue(ruleName);
					keyValueItems.add(0, keyValue);
				}

				// With no rule name and no matching fields the list is empty, and the priority
				// card is hidden.
				if (keyValueItems.size() >= 1) {
					owner.priorityCard.showLimitedItems(keyValueItems, keyValueItems.size());
					owner.priorityCard.getRootView().setVisibility(View.VISIBLE);
				}else {
					owner.priorityCard.getRootView().setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onError(ErrorType errorType) {
		owner.handler.post(() -> {
			owner.cardContainer.hideProgress();
			owner.priorityCard.getRootView().setVisibility(View.GONE);;
		});
	}
}
