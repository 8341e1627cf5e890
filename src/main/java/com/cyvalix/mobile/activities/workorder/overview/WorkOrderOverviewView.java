/*
 * Inflates the work order overview dialog, routes taps on its close button, space row and user row
 * to the registered listeners, and fills the dialog from a Workorder. showWorkOrder writes the
 * header widgets directly and gathers secondary rows into the insertion-ordered details map that
 * the adapter displays. User, group and category names come from the DbHelper singleton. Nothing
 * here clears details, so a second showWorkOrder call adds to or overwrites the earlier rows.
 */
package com.cyvalix.mobile.activities.workorder.overview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.WorkOrderDetailAdapter;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.modelClasses.CustomEnumMap;
import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.Workorder;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.CyvalixUtil;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.DbHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderOverviewView extends BaseListenableView<WorkOrderOverviewContract.WorkOrderOverviewListener> implements WorkOrderOverviewContract {

    /**
     * Set by showWorkOrder, even to null; addPartyNames and populateCustomFields read it, so they
     * must run only after showWorkOrder has stored a non-null work order.
     */
    Workorder workOrder;

    TextView statusText, idText, subjectText, contentText, sourceText, dueDateText, assetText, assetLabel, assignToText,
            assignByText, assignToIcon, assignByIcon, requestedByText, requestedByIcon;

    Button sourceButton;
    View userRow;
    View spaceRow;
    LinearLayout headerLayout;
    ScrollView scrollView;
    ImageView closeButton;
    LinearLayoutManager layoutManager;
    WorkOrderDetailAdapter adapter;
    String dateFormat;
    CyvalixUtil cyvalixUtil;

    /**
     * Label-to-value rows in insertion order; this same instance goes to the adapter at
     * construction and again through setItems. Putting a label that already exists replaces its
     * value but keeps its original position.
     */
    Map<String, String> details = new LinkedHashMap<>();
    private String logTag = WorkOrderOverviewView.class.getSimpleName();
    LayoutInflater inflater;
    String dataObject;
    private DbHelper dataCache;

    private final RecyclerView moreDetailsList;

    private String placeholder = "---";
    private String serialPrefix = "#";

    public WorkOrderOverviewView(LayoutInflater inflater, ViewGroup container, Activity activity) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.dialog_wo_overview, container, false);

        spaceRow = findView(R.id.spaceRow);
        userRow = findView(R.id.userRow);
        statusText = findView(R.id.wo_ov_status);
        idText = findView(R.id.wo_ov_id);
        subjectText = findView(R.id.wo_ov_subject);
        contentText = findView(R.id.wo_ov_content);
        sourceText = findView(R.id.srcTxt);
        sourceButton = findView(R.id.sourceImg);
        dueDateText = findView(R.id.dueDateTxt);
        assetText = findView(R.id.assetTxt);
        assetLabel = findView(R.id.assetLbl);
        assignToText = findView(R.id.assignToTxt);
        assignByText = findView(R.id.assignByTxt);
        requestedByText = findView(R.id.reqByTxt);
        assignToIcon = findView(R.id.assignToImg);
        assignByIcon = findView(R.id.assignByImg);
        requestedByIcon = findView(R.id.reqByImg);
        headerLayout = findView(R.id.headerLayout);
        scrollView = findView(R.id.wo_content_scrollview);

        closeButton = findView(R.id.closeBtn);
        // Each click listener keeps this view and calls getListeners at tap time, so listeners
        // registered after construction still receive the callbacks.
        closeButton.setOnClickListener(new CloseButtonClickListener(this));
        spaceRow.setOnClickListener(new SpaceRowClickListener(this));
        userRow.setOnClickListener(new UserRowClickListener(this));

        moreDetailsList = findView(R.id.wo_more_details);
        layoutManager = new LinearLayoutManager(getContext());

        // The adapter receives details while it is still empty; showWorkOrder fills the map and
        // then passes it again with setItems.
        adapter = new WorkOrderDetailAdapter(details, getContext());
        moreDetailsList.setLayoutManager(layoutManager);
        moreDetailsList.setAdapter(adapter);

        dateFormat = "MMM dd, yyyy hh:mm a";
        cyvalixUtil = new CyvalixUtil(activity);
        dataCache = DbHelper.INSTANCE;

        // View.setOnScrollChangeListener exists only from API level 23, so on older devices the
        // scroll view gets no scroll listener.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            scrollView.setOnScrollChangeListener(new OverviewScrollChangeListener(this));
    }

    /**
     * Fills the header widgets and the details map from the work order. A null work order clears
     * the field and leaves all widgets and rows untouched.
     */
    @Override
    public void showWorkOrder(Workorder workorder, Map<Long, String> types) {
        workOrder = workorder;
        if (workorder != null) {
            workOrder = workorder;
            statusText.setText(workorder.getStatus());
            idText.setText(serialPrefix + workorder.getSerialNo());
            subjectText.setText(workorder.getSubject());

            // When isEmptyString reports the description empty, the content text is hidden rather
            // than left blank.
            if(!AppUtils.INSTANCE.isEmptyString(workorder.getDescription())){
                contentText.setText(workorder.getDescription());
                contentText.setVisibility(View.VISIBLE);
            } else {
                contentText.setVisibility(View.GONE);
            }

            // For a source type that getSourceType does not recognise, it returns null; the code
            // then falls back to the source type 1 entry for color and icon, while the text shows
            // the work order's raw source value.
            Constants.RequestSource source = Constants.RequestSource.getSourceType(workOrder.getSourceType());
            if(source != null) {
                sourceText.setText(source.getStringVal());
            } else {
                source = Constants.RequestSource.getSourceType(1);
                sourceText.setText(workOrder.getSourceVal());
            }
            int srcColor = ContextCompat.getColor(getContext(), source.getColorCode());

            // SRC_IN keeps the background's shape and paints it in the source color; the icon goes
            // in the top slot, above the button text.
            sourceButton.getBackground().setColorFilter(srcColor, PorterDuff.Mode.SRC_IN);
            Drawable img = getContext().getResources().getDrawable(source.getIcon());
            sourceButton.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);

            String dueDateDisplay = placeholder;
            // A due time of zero or less shows the placeholder instead of a formatted date.
            if(workorder.getDueTime() > 0) {
                dueDateDisplay = cyvalixUtil.DateFormatter(workorder.getDueTime(), dateFormat);
            }
            dueDateText.setText(dueDateDisplay);

            // The label falls back to SPACE/ASSET when the resource type is null, empty or the
            // text null in any case, or when the resource id is not positive.
            String assetType = (workorder.getResourceType() == null || workorder.getResourceType().equals("") || workorder.getResource_id() <= 0 ||
                    workorder.getResourceType().equalsIgnoreCase("null")) ? "SPACE/ASSET" : workorder.getResourceType();
            assetLabel.setText(assetType);
            String assetName = placeholder;
            if (workorder.getResource_id() > 0L) {
                assetName = workorder.getSourceName();
            }
            assetText.setText(assetName);

            String assignedToName = placeholder;
            String assignedToGroup = placeholder;
            // Group and user are resolved separately and joined as group/user, so a positive group
            // id with user id 0 shows the group name followed by /---.
            if (workorder.getAssigned_to_id() > 0 || workorder.getAssignment_group_id() > 0) {
                assignedToGroup = workorder.getAssignment_group_id() > 0 ? dataCache.getGroupById(workorder.getAssignment_group_id())
                        : placeholder;
                assignedToName = workorder.getAssigned_to_id() > 0 ? dataCache.getUserById(workorder.getAssigned_to_id())
                        : placeholder;
            }

            String assignedToValue = String.format("%s/%s", assignedToGroup, assignedToName);
            assignToText.setText(assignedToValue);
            // With an assignee, the avatar shows the trimmed name on the color string
            // GetRandomBgColor returns for that name; without one, it shows the trimmed unknown
            // string on grey.
            if (workorder.getAssigned_to_id() > 0) {
                assignToIcon.setText(CyvalixUtil.GetTrimmedUserName(assignedToName));
                // The background drawable is recolored in place and must be a GradientDrawable, or
                // this cast throws; the same holds for the other two avatars.
                GradientDrawable assignToIconBg = (GradientDrawable) assignToIcon.getBackground();
                assignToIconBg.setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(assignedToName)));
            } else {
                assignToIcon.setText(CyvalixUtil.GetTrimmedUserName(getContext().getResources().getString(R.string.unknown)));
                GradientDrawable assignToIconBg = (GradientDrawable) assignToIcon.getBackground();
                assignToIconBg.setColor(getContext().getResources().getColor(R.color.avatar_grey));
            }

            String assignedBy = placeholder;
            if (workorder.getAssignedById() > 0) {
                assignedBy = dataCache.getUserById(workorder.getAssignedById());
                assignByIcon.setText(CyvalixUtil.GetTrimmedUserName(assignedBy));
                GradientDrawable assignByName = (GradientDrawable) assignByIcon.getBackground();
                assignByName.setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(assignedBy)));
            } else {
                assignByIcon.setText(CyvalixUtil.GetTrimmedUserName(getContext().getResources().getString(R.string.unknown)));
                GradientDrawable assignByName = (GradientDrawable) assignByIcon.getBackground();
                assignByName.setColor(getContext().getResources().getColor(R.color.avatar_grey));
            }
            assignByText.setText(assignedBy);

            // Icon and text use the requester name stored on the work order, while the color comes
            // from the name looked up by requester id, so the two sources can disagree.
            if (workorder.getRequesterId() > 0) {
                String requesterName = dataCache.getUserById(workorder.getRequesterId());
                requestedByIcon.setText(CyvalixUtil.GetTrimmedUserName(workorder.getRequester()));
                requestedByText.setText(workorder.getRequester());
                GradientDrawable requestedByNameBg = (GradientDrawable) requestedByIcon.getBackground();
                requestedByNameBg.setColor(Color.parseColor(CyvalixUtil.GetRandomBgColor(requesterName)));
            } else {
                requestedByIcon.setText(CyvalixUtil.GetTrimmedUserName(getContext().getResources().getString(R.string.unknown)));
                GradientDrawable requestedByNameBg = (GradientDrawable) requestedByIcon.getBackground();
                requestedByNameBg.setColor(getContext().getResources().getColor(R.color.avatar_grey));
                requestedByText.setText("---");
            }

            String workType = placeholder;
            // A type row is added only when types is given and maps the ticket type id to a
            // non-empty name.
            if (types != null) {
                workType = types.get(workorder.getTicketTypeId());
                if (workType != null && workType.length() > 0) {
                    details.put(getContext().getResources().getString(R.string.type), workType);
                }
            }

            String category = placeholder;
            // The category row is always added, holding the placeholder when the category id is
            // not positive.
            if (workorder.getCategory_id() > 0) {
                category = DbHelper.INSTANCE.getTicketCategory(workorder.getCategory_id());
            }
            details.put(getContext().getResources().getString(R.string.category), category);

            String createdTime = cyvalixUtil.DateFormatter(workorder.getCreatedTime(), dateFormat);
            details.put(getContext().getResources().getString(R.string.created_time), createdTime);

            if (workorder.getDataObject() != null) {
                populateCustomFields();
            }

            // The signature row needs a network connection, a required signature and a URL that is
            // non-empty and not the text null; its value is the stored URL appended to the base
            // URL.
            if (AppUtils.INSTANCE.isNetworkAvailable() && workorder.isUserSignatureRequired() && workorder.getSignatureUrl() != null && workOrder.getSignatureUrl().length() > 0 && !workOrder.getSignatureUrl().equalsIgnoreCase("null")) {
                String signUrl = HttpApiClient.getBaseUrl() + workorder.getSignatureUrl();
                details.put("SIGNATURE", signUrl);
            }
            if (workorder.getWoString() != null && !workorder.getWoString().isEmpty()) {
                ArrayList<String> partyList = new ArrayList<>();
                partyList.add("vendor");
                partyList.add("tenant");
                addPartyNames(partyList);
            }

            if (details != null && !details.isEmpty()) {
                adapter.setItems(details);
            }

        }
    }

    /**
     * Parses the work order's JSON string once; for each party key whose value is a JSON object,
     * it stores primaryValue, or else name, under the party key itself. For example, a vendor
     * object holding only name X adds a row labelled vendor with value X.
     */
    private void addPartyNames(ArrayList<String> partyList) {
        JSONObject workJSON;
        try {
            workJSON = new JSONObject(workOrder.getWoString());
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        for (String party : partyList) {
            String partyName;
            if (workJSON.has(party) && !workJSON.isNull(party) && workJSON.optJSONObject(party) != null ) {
                if (workJSON.optJSONObject(party).has("primaryValue")) {
                    partyName = workJSON.optJSONObject(party).optString("primaryValue");
                    details.put(party, partyName);
                } else if (workJSON.optJSONObject(party).has("name")) {
                    partyName = workJSON.optJSONObject(party).optString("name");
                    details.put(party, partyName);
                }
            }
        }
    }

    /**
     * For each key of the data object JSON, the raw value is first replaced by a matching custom
     * enum value, then formatted when the key contains date, then rewritten by any matching field
     * definition, and stored under the key's display name. A JSONException ends the loop but keeps
     * the rows already stored.
     */
    private void populateCustomFields() {
        try {
            dataObject = workOrder.getDataObject();
            JSONObject json = new JSONObject(dataObject);
            Iterator<String> iterator;
            String key;
            String objType = "workorder";
            iterator = json.keys();
            String val;
            List<CustomDataFields> customDataFields = dataCache.getCustomDataFields(objType);
            while (iterator.hasNext()) {
                key = iterator.next();
                val = json.get(key).toString();
                // Enums are fetched again for each key; the match compares the enum name with the
                // JSON key and the enum key with the raw value.
                String value = findCustomEnumValue(DbHelper.INSTANCE.getCustomEnums(objType), key, val);
                if (value != null) {
                    val = value;
                }
                // The test is case-sensitive: startdate matches, dueDate does not. A value that is
                // not a whole long is logged and kept as it is.
                if (key.contains("date")){
                    long tmp;
                    try {
                        tmp = Long.parseLong(val);
                        val = cyvalixUtil.DateFormatter(tmp, DateFilterUtil.dateTimePattern);
                    } catch (NumberFormatException ne) {
                        Log.e(logTag, "Possible Error: Date value not a long value" + ne.getMessage());
                    }
                }
                String attrVal = AppUtils.INSTANCE.getDisplayName(key, objType);
                if (key.equals("afterImageUrl")) {
                    attrVal = "AFTER IMAGE";
                } else if (key.equals("beforeImageUrl")) {
                    attrVal = "BEFORE IMAGE";
                }
                // Every definition whose name equals the key, ignoring case, may rewrite val, and
                // a later matching definition works on what an earlier one produced.
                for (CustomDataFields customDataField : customDataFields) {
                    if (customDataField.getName().equalsIgnoreCase(key) && customDataField.getDataTypeName().equalsIgnoreCase("LOOKUP")) {
                        // A LOOKUP value that is not a JSON object is logged and shown as is.
                        JSONObject valObj;
                        try {
                            valObj = new JSONObject(val);
                        } catch (JSONException je) {
                            Log.e(logTag, "Possible Error: Lookup value not a JSON object" + je.getMessage());
                            // continue only moves to the next field definition; the row for this
                            // key is still stored below with the unchanged value.
                            continue;
                        }
                        // A lookup object shows its primaryValue, else the user name for its ouid,
                        // else the placeholder.
                        if (valObj.has("primaryValue")) {
                            val = valObj.getString("primaryValue");
                        } else if (valObj.has("ouid")) {
                            val = dataCache.getUserById(valObj.optLong("ouid"));
                        } else {
                            val = placeholder;
                        }
                    } else if (customDataField.getName().equalsIgnoreCase(key) && customDataField.getDataTypeName().equalsIgnoreCase("DATE") && !val.contains(" ") && val.matches("[0-9]+")) {
                        // Reached only for DATE values made of digits alone; anything else,
                        // including a value with a space, is left as it is.
                        long dateVal = Long.parseLong(val);
                        val = cyvalixUtil.DateFormatter(dateVal, DateFilterUtil.datePattern);
                    } else if (customDataField.getName().equalsIgnoreCase(key) && customDataField.getDataTypeName().equalsIgnoreCase("DATE_TIME") && !val.contains(" ") && val.matches("[0-9]+")) {
                        long dateVal = Long.parseLong(val);
                        val = cyvalixUtil.DateFormatter(dateVal, DateFilterUtil.dateTimePattern);
                    } else if (customDataField.getName().equalsIgnoreCase(key) && customDataField.getDataTypeName().equalsIgnoreCase("NUMBER") && customDataField.getDisplayType() == 23) {
                        // Display type 23 holds a duration
                        String intVal = json.get(key).toString();
                        // Parses the original JSON value rather than val, so an enum or date
                        // rewrite made above does not affect the duration; on failure val keeps
                        // its earlier value.
                        try {
                            val = AppUtils.INSTANCE.durationFormatter(Long.parseLong(intVal));
                        } catch (NumberFormatException ne) {
                            Log.e(logTag, "Possible Error: Duration value not a long value" + ne.getMessage());
                        }
                    }
                }
                // If two keys share a display name, the later value replaces the earlier one in
                // the same row.
                details.put(attrVal, val);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns the value of the first entry whose enum name and key both match, ignoring case, or
     * null for a null or empty list or no match; here key is the raw field value.
     */
    private String findCustomEnumValue(List<CustomEnumMap> customEnums, String name, String key) {
        if (customEnums != null && (customEnums == null || customEnums.size() != 0)) {
            for (CustomEnumMap map : customEnums) {
                if (map.getEnumName().equalsIgnoreCase(name) && map.getKey().equalsIgnoreCase(key))
                    return map.getValue();
            }
        }
        return null;
    }
}
