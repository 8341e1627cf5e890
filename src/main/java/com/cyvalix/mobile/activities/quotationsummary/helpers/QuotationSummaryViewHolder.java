/*
 * Renders one quote as a summary screen: header, sender and recipient blocks, a table of line
 * items followed by cost rows, signatures, an approval card and workflow state buttons.
 * onCreateView binds the views, reads cached custom-field definitions for quotes and tenant units,
 * takes the quote id from the arguments and hands the fragment to a new QuotationPresenterImpl as
 * its view. Results come back through the view methods such as showLoading, showSummaryItem,
 * showStateButtons, showApprovalStatus and onDataLoaded. showSummaryItem parses the record's JSON,
 * resolves most values through AppUtils.getKeyValue with DbHelper field definitions, and rebuilds
 * the table below its first row. showFormAction opens StatusFormActivity under request code 1001,
 * and onActivityResult either updates the state directly or starts an attachment upload at index.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.StatusFormActivity;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.activities.cards.ApprovalCard;
import com.cyvalix.mobile.activities.cards.ApprovalView;
import com.cyvalix.mobile.activities.detail.model.KeyValueItem;
import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.modelClasses.CustomFormFields;
import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.cyvalix.mobile.modelClasses.LineItems;
import com.cyvalix.mobile.modelClasses.WOState;
import com.cyvalix.mobile.modelClasses.WOStates;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDatabase;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDbInteraction;
import com.cyvalix.mobile.v3.api.V3Api;
import com.cyvalix.mobile.requests.Attachment2;
import com.cyvalix.mobile.requests.ModuleRecord;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.FileUtils;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.ProgressDialogHelper;
import com.cyvalix.mobile.util.DbHelper;
import com.google.gson.Gson;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuotationSummaryViewHolder extends Fragment implements QuotationSummaryView, ApprovalView.ApprovalListener {

    /**
     * Main state button; showStateButtons stores the chosen WOState in its tag and gives it a
     * StateButtonClickListener built on this fragment.
     */
    Button actionButton;
    /**
     * Built lazily by getStateComparator and then kept for the fragment's lifetime.
     */
    Comparator<? super WOState> comparator;
    private View moreButtonLayout;
    private Button moreActionButton;
    private LinearLayout buttonLayout;
    LinearLayout extraButtonLayout;
    private LinearLayout buttonBase;
    /**
     * Created in onCreateView, so any view method that uses it must run after that point.
     */
    QuotationPresenterImpl presenter;
    private LinearLayout dynamicLayout;
    private LinearLayout wrapper;

    private AppUtils appUtils = AppUtils.INSTANCE;
    boolean loaded = false;
    boolean extraButtonsVisible;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    Handler handler;

    private LinearLayout dataLayout;
    private ProgressBar progressBar;
    private ImageView orgLogo;
    private ImageView fromLogo;
    private TextView quotationDate;

//    tO DETAIL

    private LinearLayout toLayout;
    private LinearLayout toCompanyLayout;
    private LinearLayout toBuildingLayout;
    private LinearLayout toUnitLayout;
    private LinearLayout toUnitCapacityLayout;
    private LinearLayout toCategoryLayout;
    private LinearLayout toTelephoneLayout;
    private LinearLayout toEmailLayout;
    private TextView toName;
    private TextView toCompany;
    private TextView toBuilding;
    private TextView toUnitNo;
    private TextView toUnitCapacity;
    private TextView toCategory;
    private TextView toTelephone;
    private TextView toEmail;

//    fROM DETAIL
    private LinearLayout fromLayout;
    private LinearLayout fromDivisionLayout;
    private LinearLayout fromJobOrderLayout;
    private LinearLayout fromQuoteNoLayout;
    private LinearLayout fromTelephoneLayout;
    private LinearLayout fromEmailLayout;
    private LinearLayout fromCriticalityLayout;
    private LinearLayout validityLayout;
    private LinearLayout paymentLayout;
    private LinearLayout completionLayout;
    private TextView fromName;
    private TextView fromDivision;
    private TextView fromJobOrder;
    private TextView fromQuoteNo;
    private TextView fromTelephone;
    private TextView fromEmail;
    private TextView fromCriticality;
    private ImageView criticalityTag;
    private TextView validity;
    private TextView completion;
    private TextView payment;
    private TextView fmSignatureBy;
    private TextView fmSignatureFrom;
    private TextView fmSignatureDate;
    private TextView signatureUploadedBy;
    private TextView confirmSignatureDate;




    private TextView headerQuotationId;
    private TextView headerSubject;
    private TextView headerStatus;
    private TextView headerQuoteId;
    private TextView subject;
    private TextView description;
    private TextView notes;
    private TableLayout table;
    private ImageView fmSignature;
    private ImageView signature;
    /**
     * Quote id read from the fragment arguments; it is the key for every presenter request, the
     * PDF download and state updates.
     */
    long quoteId;
    ProgressDialogHelper progressDialogHelper = ProgressDialogHelper.INSTANCE;
    private TextView fmSignatureDesignation;
    private TextView fmSignatureName;

    /**
     * Starts true and is reset by showSummaryItem from the record's approval status; it is passed
     * to the presenter for approval info and state updates.
     */
    boolean approvalVisible = true;
    private AppDelegate appDelegate = AppDelegate.instance;
    /**
     * Files returned by StatusFormActivity; stays null until a form result arrives, and
     * uploadAttachmentAt reads from it by position.
     */
    List<Attachment2> attachments = null;
    Map<CustomFormFields, Long> fieldValues = new HashMap<>();
    /**
     * Quote field definitions; showSummaryItem renders nothing while this list is null or empty.
     */
    private List<CustomDataFields> quoteCustomFields = new ArrayList<>();
    /**
     * Line-item field definitions, refreshed by reloadQuote before each quote load.
     */
    private List<CustomDataFields> lineItemCustomFields = new ArrayList<>();
    /**
     * Tenant unit definitions; when empty, the unit capacity row is hidden.
     */
    private List<CustomDataFields> tenantUnitFields = new ArrayList<>();
    private DbHelper workOrderDataStore = DbHelper.INSTANCE;
    /**
     * Record last shown by showSummaryItem; showFormAction sends it to StatusFormActivity, so it
     * is null until a quote has been rendered.
     */
    private ModuleRecord moduleRecord;

    /**
     * Module key used for every quote field lookup and for approval info requests.
     */
    private String moduleName = "quote";
    private ApprovalCard approvalCard;
    private OfflineDatabase offlineDatabase;
    /**
     * Built on first loadImage call and shut down in onDestroy.
     */
    private Picasso picasso;
    /**
     * Position of the first attachment to upload after a form result; it stays 0 here, so uploads
     * start at the first file.
     */
    int index = 0;

    /**
     * Creates the WOStateComparator once on first use and reuses it, so every showStateButtons
     * call sorts with the same instance; the comparator is given this fragment.
     */
    private Comparator<? super WOState> getStateComparator() {
        if (comparator == null) {
            comparator = new WOStateComparator(this);
        }
        return comparator;
    }


    /**
     * Inflates the approval card against the fragment's context with no parent, registers this
     * fragment so onApprovalAction receives the card's actions, asks the presenter for approval
     * info, and returns the card's root for the caller to place in dynamicLayout.
     */
    private View createApprovalCard() {
        approvalCard = new ApprovalCard(LayoutInflater.from(requireContext()), null, getActivity());
        approvalCard.registerListener(this);
        presenter.loadApprovalInfo(quoteId, moduleName, approvalVisible);
        return approvalCard.getRootView();
    }

    /**
     * The null check is needed because the card exists only after showSummaryItem has seen an
     * approval status above zero.
     */
    @Override
    public void showApprovalLoading() {
        if (approvalCard != null)
            approvalCard.showLoading();
    }

    /**
     * Hides the whole wrapper; showApprovalStatus is the path shown here that makes it visible
     * again.
     */
    @Override
    public void hideButtons() {
        wrapper.setVisibility(View.GONE);
    }

    /**
     * Asks the presenter for the quote line-item field definitions, passing true where
     * onCreateView passes false for tenant units.
     */
    @Override
    public void refreshView() {
        presenter.loadCustomData("quotelineitems",true);

    }

    /**
     * Rereads the line-item definitions from the local store before asking the presenter for the
     * quote, so the values used while rendering match what is stored at that moment.
     */
    @Override
    public void reloadQuote() {
        lineItemCustomFields = workOrderDataStore.getCustomDataFields("quotelineitems");
        presenter.loadQuote(quoteId);
    }

    /**
     * Pairs with onDataLoaded: this shows the spinner and hides the data layout, and onDataLoaded
     * does the reverse.
     */
    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.GONE);

    }

    @Override
    public void onDataLoaded(){
        progressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideProgressDialog() {
        progressDialogHelper.hideProgressDialog();
    }

    @Override
    public void hideApprovalLoading() {
        if (approvalCard != null)
            approvalCard.hideLoading();
    }

    /**
     * Does nothing while the fragment is detached, because the dialog needs an activity; the title
     * is left empty and msg becomes the message.
     */
    @Override
    public void showProgressDialog(String msg) {
        if (getActivity() != null) {
            progressDialogHelper.showProgressDialog(getActivity(), "", msg);
        }
    }

    /**
     * The file name is the last path segment plus ".pdf", so a path ending in "/42" saves as
     * "42.pdf". hideProgressDialog then closes the progress dialog opened by showProgressDialog.
     */
    @Override
    public void downloadPdfFile(String url) {

        // url is taken as relative to the API base URL, and the joined URL is also written to the
        // error log.
        String downloadUrl = HttpApiClient.getBaseUrl() + url;
        Log.e("downloadUrl", downloadUrl);
        Uri uri = Uri.parse(downloadUrl);
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        // The file goes into the fixed folder name passed to FileUtils, with ".pdf" appended to
        // the last path segment.
        FileUtils.downloadFile(requireContext(), uri, "/cyvalix",fileName + ".pdf");
        hideProgressDialog();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_qfm_quotation_summary, container, false);
        handler = new Handler(Looper.getMainLooper());
        // Both definition lists are read from the local store before any data arrives, since
        // showSummaryItem and the unit capacity row depend on them.
        quoteCustomFields = workOrderDataStore.getCustomDataFields("quote");
        tenantUnitFields = workOrderDataStore.getCustomDataFields("tenantunit");

        bindViews(view);
        // Needed so onCreateOptionsMenu runs and the download item appears in the menu.
        setHasOptionsMenu(true);

        offlineDatabase = OfflineDbInteraction.getDbInstance(requireContext());

        // The fragment must be created with an arguments Bundle; if it lacks "id", getLong returns
        // 0 and that id is used for every request.
        quoteId = getArguments().getLong("id");

        // The presenter receives this fragment as its view, so it must exist before refreshView
        // and the loads below.
        presenter = new QuotationPresenterImpl(this);
        presenter.loadCustomData("tenantunit", false);
        // The line-item fields follow, and with them the quote itself.
        refreshView();

        // Both toggle listeners are given this fragment; the extra button row starts hidden
        // regardless of its layout state.
        moreActionButton.setOnClickListener(new OverviewToggleListener(this));
        moreButtonLayout.setOnClickListener(new ActivityToggleListener(this));
        extraButtonLayout.setVisibility(View.GONE);

        return view;
    }

    /**
     * Looks up every view once; each id must exist in the inflated layout, otherwise the field
     * stays null and its first use throws.
     */
    private void bindViews(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        dataLayout = view.findViewById(R.id.data_layout);
        orgLogo = view.findViewById(R.id.org_logo);
        fromLogo = view.findViewById(R.id.from_logo);
        quotationDate = view.findViewById(R.id.quotation_date);
        toName = view.findViewById(R.id.to_name);
        toCompany = view.findViewById(R.id.to_company);
        toBuilding = view.findViewById(R.id.to_building);
        toUnitNo = view.findViewById(R.id.to_unit_no);
        toUnitCapacity = view.findViewById(R.id.to_unit_capacity);
        toCategory = view.findViewById(R.id.to_category);
        toTelephone = view.findViewById(R.id.to_telephone);
        toEmail = view.findViewById(R.id.to_email);
        fromName = view.findViewById(R.id.from_name);
        fromDivision = view.findViewById(R.id.from_division);
        fromJobOrder = view.findViewById(R.id.from_job_order);
        fromQuoteNo = view.findViewById(R.id.from_quote_no);
        fromTelephone = view.findViewById(R.id.from_telephone);
        fromEmail = view.findViewById(R.id.from_email);
        fromCriticality = view.findViewById(R.id.from_criticality);
        criticalityTag = view.findViewById(R.id.criticality_tag);
        validity = view.findViewById(R.id.validity);
        completion = view.findViewById(R.id.completion);
        payment = view.findViewById(R.id.payment);
        fmSignatureBy = view.findViewById(R.id.fm_signature_by);
        fmSignatureFrom = view.findViewById(R.id.fm_signature_from);
        fmSignatureDate = view.findViewById(R.id.fm_signature_date);
        signatureUploadedBy = view.findViewById(R.id.signature_uploaded_by);
        confirmSignatureDate = view.findViewById(R.id.confirm_signature_date);
        subject = view.findViewById(R.id.subject);
        description = view.findViewById(R.id.description);
        notes = view.findViewById(R.id.notes);
        headerQuotationId = view.findViewById(R.id.header_quotation_id);
        headerSubject = view.findViewById(R.id.header_subject);
        headerStatus = view.findViewById(R.id.header_status);
        headerQuoteId = view.findViewById(R.id.header_quote_id);
        table = view.findViewById(R.id.table);
        fmSignature = view.findViewById(R.id.fm_signature);
        signature = view.findViewById(R.id.signature);
        buttonLayout = view.findViewById(R.id.btnLL);
        moreActionButton = view.findViewById(R.id.moreActionBtn);
        moreButtonLayout = view.findViewById(R.id.moreBtnLayout);
        extraButtonLayout = view.findViewById(R.id.extraBtnLayout);
        buttonBase = view.findViewById(R.id.btnBase);
        actionButton = view.findViewById(R.id.actionBtn);
        wrapper = view.findViewById(R.id.wrapper);
        dynamicLayout = view.findViewById(R.id.dynaLL);
        toLayout = view.findViewById(R.id.to_layout);
        toCompanyLayout = view.findViewById(R.id.to_company_layout);
        toBuildingLayout = view.findViewById(R.id.to_building_layout);
        toUnitLayout = view.findViewById(R.id.to_unit_layout);
        toUnitCapacityLayout = view.findViewById(R.id.to_unit_capacity_layout);
        toCategoryLayout = view.findViewById(R.id.to_category_layout);
        toTelephoneLayout = view.findViewById(R.id.to_telephone_layout);
        toEmailLayout = view.findViewById(R.id.to_email_layout);
        fromLayout = view.findViewById(R.id.from_layout);
        fromDivisionLayout = view.findViewById(R.id.from_division_layout);
        fromJobOrderLayout = view.findViewById(R.id.from_job_order_layout);
        fromQuoteNoLayout = view.findViewById(R.id.from_quote_no_layout);
        fromTelephoneLayout = view.findViewById(R.id.from_telephone_layout);
        fromEmailLayout = view.findViewById(R.id.from_email_layout);
        fromCriticalityLayout = view.findViewById(R.id.from_criticality_layout);
        validityLayout = view.findViewById(R.id.validity_layout);
        paymentLayout = view.findViewById(R.id.payment_layout);
        completionLayout = view.findViewById(R.id.completion_layout);
        fmSignatureDesignation = view.findViewById(R.id.fm_signature_designation);
        fmSignatureName = view.findViewById(R.id.fm_signature_name);
    }

    /**
     * Fills the whole summary from the record's JSON and then decides whether the approval card is
     * shown. Nothing but the button row changes when quote field definitions are missing. Each
     * optional block is shown only when its key is present, and for most blocks also when the
     * matching quote field definition exists; otherwise the block is hidden, so a reload with
     * fewer fields hides rows shown before.
     */
    @Override
    public void showSummaryItem(ModuleRecord moduleObj) {
        // Hidden here; showStateButtons makes it visible again when there are states to offer.
        buttonLayout.setVisibility(View.GONE);
        if (quoteCustomFields != null && !quoteCustomFields.isEmpty()){
            // Kept for showFormAction, which forwards the record to StatusFormActivity.
            moduleRecord = moduleObj;
            try {
                // The JSON is parsed before any view changes, so a malformed string reaches the
                // catch below with the screen left as it was.
                JSONObject contents = new JSONObject(moduleObj.getJsonData());
                // optLong gives 0 when parentId is absent, so the header then reads "#0".
                headerQuotationId.setText("#" + contents.optLong("parentId"));
                headerSubject.setText(contents.optString("subject"));
                // The status label comes from the offline database, looked up by the record's
                // module state id.
                headerStatus.setText(offlineDatabase.statusDao().getStatusDisplayNameById(moduleObj.getModuleStateId()));
                if(contents.has("billDate")){
                    // billDate is read as epoch milliseconds and shown as day/month/year; without
                    // the key the date reads "---".
                    quotationDate.setText(DateFilterUtil.formatMillis("dd/MM/yyyy",contents.optLong("billDate")));
                }
                else{
                    quotationDate.setText("---");
                }
                // The whole sender block, including the job order row, depends on a "from" field
                // definition for the quote module; without it those views keep whatever they
                // showed before.
                final CustomDataFields fromDataFields = workOrderDataStore.getCustomDataFieldByName("from", moduleName);
                if(fromDataFields != null){
                    KeyValueItem fromValue = appUtils.getKeyValue(contents, fromDataFields, moduleName);
                    fromName.setText(fromValue.getValue());

                    if(contents.has("from")){
                        fromLayout.setVisibility(View.VISIBLE);
                    }else {
                        fromLayout.setVisibility(View.GONE);
                    }

                    // The signature caption reuses the resolved sender name, so it reads "For "
                    // followed by that name.
                    fmSignatureFrom.setText("For " + fromValue.getValue());

                    // Two fixed sender names each select a logo, phone number, e-mail and division
                    // row; any other name hides phone and e-mail but leaves the division row and
                    // the logo as they were.
                    if(fromValue.getValue().equals("Northwind Facilities Co")){
                        fromLogo.setBackground(getResources().getDrawable(R.drawable.ic_quality_llc));
                        fromTelephone.setText("00 000 0001");
                        fromEmail.setText("info@northwind.example");
                        fromTelephoneLayout.setVisibility(View.VISIBLE);
                        fromEmailLayout.setVisibility(View.VISIBLE);
                        fromDivisionLayout.setVisibility(View.VISIBLE);
                        fromDivision.setText("Facilities Management");
                    }
                    else if(fromValue.getValue().equals("Lakeside Realty")){
                        fromLogo.setBackground(getResources().getDrawable(R.drawable.ic_emirtage));
                        fromTelephone.setText("00 000 0002");
                        fromEmail.setText("hi@lakeside.example");
                        fromTelephoneLayout.setVisibility(View.VISIBLE);
                        fromEmailLayout.setVisibility(View.VISIBLE);
                        fromDivisionLayout.setVisibility(View.VISIBLE);
                    }
                    else{
                        fromTelephoneLayout.setVisibility(View.GONE);
                        fromEmailLayout.setVisibility(View.GONE);
                    }

                    // The job order number is the nested work order's localId, so localId 315
                    // shows "#315"; a missing or JSON-null work order hides the row and leaves
                    // "---" in its text.
                    if(contents.has("workorder") && !contents.isNull("workorder")){
                        fromJobOrderLayout.setVisibility(View.VISIBLE);
                        fromJobOrder.setText("#" + contents.optJSONObject("workorder").optLong("localId"));
                    }
                    else{
                        fromJobOrderLayout.setVisibility(View.GONE);
                        fromJobOrder.setText("---");
                    }

                }
                // The recipient company comes straight from the client object's name, without a
                // field definition lookup.
                if(contents.has("client") && !contents.isNull("client")){
                    toCompany.setText(contents.optJSONObject("client").optString("name"));
                    toCompanyLayout.setVisibility(View.VISIBLE);
                }
                else{
                    toCompanyLayout.setVisibility(View.GONE);
                }
                // A contact object supplies name, phone and e-mail together, and its presence
                // alone decides the visibility of all three rows.
                if(contents.has("contact") && !contents.isNull("contact")){
                    toName.setText(contents.optJSONObject("contact").optString("name"));
                    toTelephone.setText(contents.optJSONObject("contact").optString("phone"));
                    toEmail.setText(contents.optJSONObject("contact").optString("email"));

                    toLayout.setVisibility(View.VISIBLE);
                    toTelephoneLayout.setVisibility(View.VISIBLE);
                    toEmailLayout.setVisibility(View.VISIBLE);
                }else {
                    toLayout.setVisibility(View.GONE);
                    toTelephoneLayout.setVisibility(View.GONE);
                    toEmailLayout.setVisibility(View.GONE);

                }
                // Building, category, unit, criticality, validity, payment and completion follow
                // one rule: the key must be in the JSON and a quote field definition with that
                // name must exist, or the row is hidden.
                final CustomDataFields buildingDataFields = workOrderDataStore.getCustomDataFieldByName("building", moduleName);
                if(contents.has("building") && buildingDataFields != null){
                    final KeyValueItem buildingValue = appUtils.getKeyValue(contents, buildingDataFields, moduleName);
                    toBuilding.setText(buildingValue.getValue());
                    toBuildingLayout.setVisibility(View.VISIBLE);
                }
                else{
                    toBuildingLayout.setVisibility(View.GONE);
                }

                final CustomDataFields categoryDataFields = workOrderDataStore.getCustomDataFieldByName("category", moduleName);
                if(contents.has("category")&& categoryDataFields!=null){
                    final KeyValueItem categoryValue = appUtils.getKeyValue(contents, categoryDataFields, moduleName);
                    toCategory.setText(categoryValue.getValue());
                    toCategoryLayout.setVisibility(View.VISIBLE);
                }
                else{
                    toCategoryLayout.setVisibility(View.GONE);
                }
                final CustomDataFields unitDataFields = workOrderDataStore.getCustomDataFieldByName("unit", moduleName);
                if(contents.has("unit")  && unitDataFields !=null){

                    final KeyValueItem unitValue = appUtils.getKeyValue(contents, unitDataFields, moduleName);
                    toUnitNo.setText(unitValue.getValue());
                    toUnitLayout.setVisibility(View.VISIBLE);
                    // The capacity row is shown here first and then hidden again below when its
                    // data is missing.
                    toUnitCapacityLayout.setVisibility(View.VISIBLE);
                    // Capacity is the nested unit object's "picklist" value resolved against the
                    // tenantunit module's picklist field, shown only when tenant unit definitions
                    // are cached and the unit object carries that key.
                    if (tenantUnitFields != null && !tenantUnitFields.isEmpty()){
                        final CustomDataFields capacityDataFields = workOrderDataStore.getCustomDataFieldByName("picklist", "tenantunit");
                        if(contents.optJSONObject("unit") != null && contents.optJSONObject("unit").has("picklist") ){
                            final KeyValueItem capacityValue = appUtils.getKeyValue(contents.optJSONObject("unit"), capacityDataFields, "tenantunit");
                            toUnitCapacity.setText(capacityValue.getValue());
                        }
                        else {
                            toUnitCapacityLayout.setVisibility(View.GONE);
                        }
                    }
                    else{
                        toUnitCapacityLayout.setVisibility(View.GONE);
                    }


                }
                else {
                    toUnitLayout.setVisibility(View.GONE);
                    toUnitCapacityLayout.setVisibility(View.GONE);
                }

                final CustomDataFields criticalityDataFields = workOrderDataStore.getCustomDataFieldByName("criticality", moduleName);
                if(contents.has("criticality")&& criticalityDataFields != null){
                    final KeyValueItem criticalityValue = appUtils.getKeyValue(contents, criticalityDataFields, moduleName);
                    fromCriticality.setText(criticalityValue.getValue());
                    // The tag's background must be a GradientDrawable for this cast; its fill is
                    // recolored in place, so the color is set again on every load.
                    GradientDrawable criticalityBg = (GradientDrawable)criticalityTag.getBackground();
                    // The resolved text picks the color: "Low", "Normal" and "High" map to their
                    // criticality colors, and any other text uses priority_low.
                    if(criticalityValue.getValue().equals("Low")){
                        criticalityBg.setColor(getResources().getColor(R.color.criticality_low));
                    }
                    else if(criticalityValue.getValue().equals("Normal")){
                        criticalityBg.setColor(getResources().getColor(R.color.criticality_normal));
                    }
                    else if(criticalityValue.getValue().equals("High")){
                        criticalityBg.setColor(getResources().getColor(R.color.criticality_high));
                    }
                    else {
                        criticalityBg.setColor(getResources().getColor(R.color.priority_low));
                    }

                    fromCriticalityLayout.setVisibility(View.VISIBLE);
                }
                else{
                    fromCriticalityLayout.setVisibility(View.GONE);
                }
                // With parentId 57, a revised quote with revisionNumber 2 reads "QUOTE #57    |
                // REV 2", an unrevised one "QUOTE #57"; the same text fills the sender block and
                // the header.
                String value = "QUOTE #" + contents.optLong("parentId");
                String revType = "";
                if(contents.optBoolean("isQuotationRevised")){
                    revType = "    |    REV " + contents.optLong("revisionNumber");
                }
                fromQuoteNo.setText(value + revType);
                headerQuoteId.setText(value + revType);

                subject.setText(contents.optString("subject"));

                // A JSON null counts as absent here, so a quote without description hides the view
                // instead of showing "null".
                if(contents.has("description") && !contents.isNull("description")){
                    description.setVisibility(View.VISIBLE);
                    description.setText(contents.optString("description"));
                }
                else{
                    description.setVisibility(View.GONE);
                }
                //PAYMENT DETAILS
                final CustomDataFields validityDataFields = workOrderDataStore.getCustomDataFieldByName("validity", moduleName);
                if(contents.has("validity") && validityDataFields != null){
                    final KeyValueItem valueItem = appUtils.getKeyValue(contents, validityDataFields, moduleName);
                    validity.setText(valueItem.getValue());
                    validityLayout.setVisibility(View.VISIBLE);
                }
                else{
                    validityLayout.setVisibility(View.GONE);
                }
                final CustomDataFields paymentDataFields = workOrderDataStore.getCustomDataFieldByName("payment", moduleName);
                if(contents.has("payment") && paymentDataFields!=null){
                    final KeyValueItem valueItem = appUtils.getKeyValue(contents, paymentDataFields, moduleName);
                    payment.setText(valueItem.getValue());
                    paymentLayout.setVisibility(View.VISIBLE);
                }
                else{
                    paymentLayout.setVisibility(View.GONE);
                }
                final CustomDataFields completionDataFields = workOrderDataStore.getCustomDataFieldByName("work_completion", moduleName);
                if(contents.has("work_completion") && completionDataFields != null){
                    final KeyValueItem valueItem = appUtils.getKeyValue(contents, completionDataFields, moduleName);
                    completion.setText(valueItem.getValue());
                    completionLayout.setVisibility(View.VISIBLE);
                }
                else{
                    completionLayout.setVisibility(View.GONE);
                }
                //LINE ITEMS

                while (table.getChildCount() > 1){
                    table.removeView(table.getChildAt(table.getChildCount() - 1));
                }
                addLineItems(contents);
                // optDouble yields NaN when subTotal is absent, and the Sub Total row is still
                // added with that value.
                Double subTotal = contents.optDouble("subTotal");
                String currency = "";
                // The org currency becomes a suffix on each cost label, so "Sub Total" with
                // currency USD reads "Sub Total (USD)"; with no currency the suffix is empty.
                if (!appUtils.isEmptyString(appUtils.getOrgCurrency())) {
                    currency = " (" + appUtils.getOrgCurrency() + ")";
                }
                addCostRow("Sub Total", subTotal,true, currency);
                // The preference sets the order of discount and tax rows, defaulting to 2. With
                // subTotal 100, discount 10 at 10% and one 5% tax: mode 1 gives Discount 10%
                // -10.00, Adjusted Total 90.00, then the tax row; mode 2 gives the tax row first
                // and the discount without an adjusted total. Any other value adds neither
                // discount nor tax rows.
                switch (AppDelegate.instance.getPreferences().getInt("discountApplication", 2)) {
                    case 1:
                        addDiscount(contents , currency, subTotal, true);
                        boolean multilineTax = addTaxSplitUp(contents, currency);
                        addTotalTax(contents, currency, multilineTax);
                        break;
                    case 2:
                        multilineTax = addTaxSplitUp(contents, currency);
                        addTotalTax(contents, currency, multilineTax);
                        addDiscount(contents, currency, subTotal, false);
                        break;
                }
                // Shipping, miscellaneous, adjustment and total rows follow in this fixed order,
                // each only when its key is present and not JSON null.
                if (contents.has("shippingCharges") && !contents.isNull("shippingCharges")) {
                    addCostRow(getResources().getString(R.string.shipping_charges), contents.optDouble("shippingCharges"), true, currency);

                }
                if (contents.has("miscellaneousCharges") && !contents.isNull("miscellaneousCharges")) {
                    addCostRow(getResources().getString(R.string.misc_charges), contents.optDouble("miscellaneousCharges"), true, currency);

                }if (contents.has("adjustmentsCost") && !contents.isNull("adjustmentsCost")) {
                    addCostRow(getResources().getString(R.string.adjustment_cost), contents.optDouble("adjustmentsCost"), true, currency);

                }
                if (contents.has("totalCost") && !contents.isNull("totalCost")) {
                    addCostRow("Total", contents.optDouble("totalCost"), true, currency);

                }
                // Signature and logo images go through loadImage, so without a network the image
                // views keep their current content.
                if (contents.has("signatureUrl") && !contents.isNull("signatureUrl")) {
                    loadImage(contents.optString("signatureUrl"), signature);
                }
                // The customer signer's name and the two signature dates are shown only when
                // present; a missing value hides the view.
                if (contents.has("signatureUploadedBy") && !contents.isNull("signatureUploadedBy")) {
                    signatureUploadedBy.setText(contents.optJSONObject("signatureUploadedBy").optString("name"));
                    signatureUploadedBy.setVisibility(View.VISIBLE);
                } else {
                    signatureUploadedBy.setVisibility(View.GONE);
                }
                // The FM signer's designation and name are read only when the signer object has a
                // "role" object with a "name"; blank values leave the earlier text untouched.
                if (contents.has("fmsignatureUploadedBy") && !contents.isNull("fmsignatureUploadedBy")) {

                    JSONObject fmSignUploadedBy = contents.optJSONObject("fmsignatureUploadedBy");
                    if(fmSignUploadedBy != null && fmSignUploadedBy.has("role")){
                        JSONObject roleObj = fmSignUploadedBy.optJSONObject("role");
                        if(roleObj != null && roleObj.has("name")){
                            String designation =  roleObj.optString("name");
                            if (!appUtils.isEmptyString(designation)) {
                                fmSignatureDesignation.setText(designation);
                            }
                            String name = fmSignUploadedBy.optString("name");
                            if (!appUtils.isEmptyString(name)) {
                                fmSignatureName.setText(name);
                                fmSignatureName.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                }
                if (contents.has("fmsignatureUrl") && !contents.isNull("fmsignatureUrl")) {
                    loadImage(contents.optString("fmsignatureUrl"), fmSignature);
                }
                if (contents.has("signatureUploadedTime") && !contents.isNull("signatureUploadedTime")) {
                    confirmSignatureDate.setText(DateFilterUtil.formatMillis("dd/MM/yyyy",contents.optLong("signatureUploadedTime")));
                    confirmSignatureDate.setVisibility(View.VISIBLE);
                } else {
                    confirmSignatureDate.setVisibility(View.GONE);
                }
                if (contents.has("fmsignatureUploadedTime") && !contents.isNull("fmsignatureUploadedTime")) {
                    fmSignatureDate.setText(DateFilterUtil.formatMillis("dd/MM/yyyy",contents.optLong("fmsignatureUploadedTime")));
                    fmSignatureDate.setVisibility(View.VISIBLE);
                } else {
                    fmSignatureDate.setVisibility(View.GONE);
                }
                // The org logo URL from AppUtils is loaded like the signatures, relative to the
                // API base URL, and the view is hidden when that URL is empty.
                if (!appUtils.isEmptyString(appUtils.getOrgLogo())) {
                    loadImage(appUtils.getOrgLogo(), orgLogo);
                    orgLogo.setVisibility(View.VISIBLE);
                } else {
                    orgLogo.setVisibility(View.GONE);
                }

                // An approval status id above zero shows the approval card, creating and adding it
                // on the first such load only, and requests fresh approval info; otherwise an
                // existing card is hidden.
                if (moduleObj.getApprovalStatusId() > 0) {
                    approvalVisible = true;
                    if (approvalCard == null) {
                        dynamicLayout.addView(createApprovalCard());
                    }
                    approvalCard.getRootView().setVisibility(View.VISIBLE);
                    presenter.loadApprovalInfo(quoteId, moduleName, approvalVisible);
                } else {
                    if (approvalCard != null)
                        approvalCard.getRootView().setVisibility(View.GONE);
                    approvalVisible = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks one main state button and puts the others into the extra row. After sorting, the first
     * state with buttonTypeId 1 becomes the main button; if none has that type, the first sorted
     * state does. With no states, the button areas are hidden.
     */
    @Override
    public void showStateButtons(final WOStates woStates) {

        buttonLayout.setVisibility(View.GONE);

        List<WOState> woStateList = woStates.getWoStateList();
        // Collections.sort reorders the list held by woStates in place, so the caller sees the
        // sorted order too.
        Collections.sort(woStateList, getStateComparator());

        if (woStateList.size() > 0) {
            try {

                buttonBase.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                buttonLayoutParams.setMargins(0, 0, 0, 30);
                buttonLayout.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);

                // The extra row is cleared on each call so repeated calls do not accumulate
                // buttons.
                extraButtonLayout.removeAllViews();

                // With more than one state, the more-button area is shown and the main button gets
                // weight 1 so it shares the row with it.
                if (woStateList.size() > 1) {
                    moreButtonLayout.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    actionButton.setLayoutParams(lp);
                } else {
                    moreButtonLayout.setVisibility(View.GONE);
                }

                int buttonCount = 0;
                boolean isPrimaryExists = false;

                // First pass only records whether any state is of type 1, because the second pass
                // needs that answer before it sees the first state.
                for (WOState state : woStateList) {

                    if (state.getButtonTypeId() == 1) {
                        isPrimaryExists = true;
                    }
                }

                boolean isPrimarySet = false;

                // Example: sorted states A (type 2), B (type 1), C (type 1) make B the main button
                // and put A and C, in that order, in the extra row; with A and C both of type 2, A
                // becomes main.
                for (WOState state : woStateList) {

                    if (isPrimaryExists) {
                        if (state.getButtonTypeId() == 1) {
                            if (!isPrimarySet) {
                                isPrimarySet = true;

                                int color = requireContext().getResources().getColor(R.color.colorAccent);
                                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                                // The accent color filter is applied to the existing background
                                // drawable with SRC_ATOP, so the button's shape is kept and only
                                // its color changes.
                                actionButton.getBackground().setColorFilter(colorFilter);
                                actionButton.setText(state.getName());
                                actionButton.setTag(state);
                            } else {
                                extraButtonLayout.addView(createStateButton(state));
                            }
                        } else {

                            extraButtonLayout.addView(createStateButton(state));
                        }
                    } else {
                        if (buttonCount == 0) {
                            int color = requireContext().getResources().getColor(R.color.colorAccent);
                            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                            actionButton.getBackground().setColorFilter(colorFilter);
                            actionButton.setText(state.getName());
                            actionButton.setTag(state);
                        } else {

                            extraButtonLayout.addView(createStateButton(state));
                        }
                    }

                    buttonCount++;
                }
                // One listener serves the main button across calls and reads the chosen state from
                // the button's tag.
                actionButton.setOnClickListener(new StateButtonClickListener(this));
                actionButton.postInvalidate();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            buttonLayout.setVisibility(View.GONE);
            buttonBase.setVisibility(View.GONE);
            moreButtonLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            buttonLayoutParams.setMargins(0, 0, 0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The download item asks the presenter for the PDF by quote id; other items go to the
        // default handling.
        switch (item.getItemId()){

            case R.id.download_quotation:
                presenter.downloadPdf(quoteId);
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * The Total Tax row is added only when the split-up had at least two entries, since one entry
     * already shows the whole tax.
     */
    private void addTotalTax(JSONObject contents, String currencyType, boolean multilineTax) {
        if (multilineTax && contents.has("totalTaxAmount") && !contents.isNull("totalTaxAmount")) {
            addCostRow("Total Tax", contents.optDouble("totalTaxAmount"), true, currencyType);
        }
    }

    /**
     * Adds one row per tax entry, labelled with the name and rate, so a tax named VAT at rate 5
     * reads "VAT (5%)". Only the final entry gets the divider row style. Returns true when there
     * are two or more entries, which lets addTotalTax add its summary row.
     */
    private boolean addTaxSplitUp(JSONObject contents, String currencyType) {
        boolean isMultiLineTax = false;
        if (contents.has("taxSplitUp") && !contents.isNull("taxSplitUp")) {
            JSONArray taxSplitUp = contents.optJSONArray("taxSplitUp");
            if (taxSplitUp != null) {
                isMultiLineTax = taxSplitUp.length() > 1;
                for (int i = 0; i < taxSplitUp.length(); i++) {
                    JSONObject taxObj = taxSplitUp.optJSONObject(i);
                    String taxName = taxObj.optJSONObject("tax").optString("name") + " (" + taxObj.optJSONObject("tax").optString("rate") + "%)";
                    boolean isLastRow = i == taxSplitUp.length() - 1;
                    addCostRow(taxName, taxObj.optDouble("taxAmount"), isLastRow, currencyType);
                }
            }
        }
        return isMultiLineTax;
    }

    /**
     * Adds a negative discount row, with the percentage appended through formatNumber when
     * present, and optionally an adjusted total computed as total minus the discount. Example:
     * total 100, discountAmount 12.5, discountPercentage 12.5 gives "Discount 12.5%" -12.50 and an
     * adjusted total of 87.50. Nothing is added without discountAmount.
     */
    private void addDiscount(JSONObject contents, String currencyType, double total, boolean showAdjustedTotalRow) {

        if (contents.has("discountAmount") && !contents.isNull("discountAmount")) {
            String discountText = getResources().getString(R.string.discount);
            if (contents.has("discountPercentage") && !contents.isNull("discountPercentage")) {
                discountText = discountText + " " + formatNumber(contents.optDouble("discountPercentage"));
                discountText = discountText + "%";
            }
            addCostRow(discountText, -contents.optDouble("discountAmount"), true, currencyType);
            if (showAdjustedTotalRow) {
                addCostRow(getResources().getString(R.string.adjustedTotal), total - contents.optDouble("discountAmount"), true, currencyType);
            }
        }
    }


    @Override
    public void showFormAction(Form form, String name, WOState wo) {

        // Opens the status form with the form, the shown record, the state and the button name;
        // request code 1001 is what onActivityResult matches on its return.
        Intent intent = new Intent(getActivity(), StatusFormActivity.class);
        intent.putExtra("form", form);
        intent.putExtra("moduleObj", moduleRecord);
        intent.putExtra("woState", wo);
        intent.putExtra("buttonName", name);
        startActivityForResult(intent, 1001);
    }

    /**
     * The approval card must already exist, which needs showSummaryItem to have seen an approval
     * status above zero; the call also makes the button wrapper visible again after hideButtons.
     */
    @Override
    public void showApprovalStatus(String approvalName, String pendingApprovers, boolean approvalNeeded) {
        wrapper.setVisibility(View.VISIBLE);
        approvalCard.showApprovalStatus(approvalName, pendingApprovers, approvalNeeded);

    }

    /**
     * Like showApprovalStatus, this relies on the approval card having been created.
     */
    @Override
    public void showStates(WOStates states) {
        approvalCard.showStates(states);
    }

    /**
     * Whole values drop the decimal part and others keep Java's default double text, so 12.0 gives
     * "12" and 12.5 gives "12.5".
     */
    public static String formatNumber(double num) {

        long longValue = (long) num;

        if (num == longValue)
            return String.format("%d", longValue);
        else
            return String.format("%s", num);

    }

    /**
     * Builds a borderless extra button for one state; the tag keeps the WOState, and the click
     * listener is given both this fragment and the button.
     */
    private View createStateButton(WOState woState) {

        String buttonTitle = woState.getName();

        Button button = new Button(requireContext(), null, R.attr.borderlessButtonStyle);
        button.setText(buttonTitle);
        button.setTag(woState);

        button.setTextAppearance(requireContext(), R.style.woactionbtn);
        button.setAllCaps(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 10, 5, 5);
        button.setLayoutParams(lp);
        button.setTextColor(requireContext().getResources().getColor(R.color.overviewSubjectColor));
        button.setBackground(requireContext().getResources().getDrawable(R.drawable.action_btn_bg));
        button.setOnClickListener(new NamedStateButtonClickListener(this, button));

        return button;

    }

    /**
     * Inflates one row per entry of the lineItems array and appends it to the table. Rows are
     * striped by position and only the final row shows its bottom view. Nothing is added when the
     * fragment is detached or the array is missing, JSON null or empty.
     */
    private void addLineItems(JSONObject jsonObject) {
        if (getActivity() == null)
            return;

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (jsonObject.has("lineItems") && !jsonObject.isNull("lineItems")) {
            JSONArray lineItems = jsonObject.optJSONArray("lineItems");
            if (lineItems.length() > 0) {
                for (int i = 0; i < lineItems.length(); i++) {
                    LinearLayout quotationLineItem = (LinearLayout) inflater.inflate(R.layout.qfm_quotation_line_item, null);
                    LineItems lineItemModel = new LineItems().fromJSON(lineItems.optJSONObject(i));
                    LinearLayout lineItemLayout = quotationLineItem.findViewById(R.id.quotation_line_item);
                    TextView itemName = quotationLineItem.findViewById(R.id.item_name);
                    TextView itemDescription = quotationLineItem.findViewById(R.id.item_description);
                    TextView rateTextView = quotationLineItem.findViewById(R.id.rate);
                    TextView qtyTextView = quotationLineItem.findViewById(R.id.qty);
                    TextView uomTextView = quotationLineItem.findViewById(R.id.uom);
                    TextView costTextView = quotationLineItem.findViewById(R.id.amount);
                    View lastRowView = quotationLineItem.findViewById(R.id.last_row_view);
                    View tax_divider = quotationLineItem.findViewById(R.id.tax_divider);
                    View amount_divider = quotationLineItem.findViewById(R.id.amount_divider);
                    View table_start_border = quotationLineItem.findViewById(R.id.table_start_border);

                    // Even positions get a white background and odd ones the line-item color, so
                    // rows 0, 1, 2 alternate white, tinted, white.
                    if (i % 2 == 0) {
                        lineItemLayout.setBackgroundColor(getResources().getColor(R.color.white));

                    } else {
                        lineItemLayout.setBackgroundColor(getResources().getColor(R.color.line_item_bg));
                    }
                    if (i == lineItems.length() - 1) {
                        lastRowView.setVisibility(View.VISIBLE);
                    } else {
                        lastRowView.setVisibility(View.GONE);
                    }
                    if (!appUtils.isEmptyString(lineItemModel.getName())) {
                        itemName.setText(lineItemModel.getName());
                        // The item type picks an icon: 1 item, 2 and 4 tool, 3 service, 5 none;
                        // any other type keeps the layout's default icon.
                        switch (lineItemModel.getType()) {
                            case 1:
                                itemName.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_item_icon), null, null, null);
                                break;
                            case 2:
                                itemName.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tool_icon), null, null, null);
                                break;
                            case 3:
                                itemName.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_service_icon), null, null, null);
                                break;
                            case 4:
                                itemName.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_tool_icon), null, null, null);
                                break;
                            case 5:
                                itemName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                                break;
                        }
                    } else {
                        itemName.setVisibility(View.GONE);
                    }
                    if (!appUtils.isEmptyString(lineItemModel.getDescription())) {
                        itemDescription.setText(lineItemModel.getDescription());

                    } else {
                        itemDescription.setVisibility(View.GONE);
                    }
                    table_start_border.setVisibility(View.VISIBLE);
                    tax_divider.setVisibility(View.GONE);
                    amount_divider.setVisibility(View.GONE);

                    // Rates and costs use two decimals, so a unit price of 12.5 shows "12.50";
                    // quantity is shown as its raw value after "Quantity - ".
                    DecimalFormat numFormat = new DecimalFormat("0.00");
                    qtyTextView.setText("Quantity - " +lineItemModel.getQuantity());
                    rateTextView.setText(numFormat.format(lineItemModel.getUnitPrice()));
                    // Only a positive cost is printed; zero or negative cost shows "--".
                    if (lineItemModel.getCost() > 0) {
                        costTextView.setText(numFormat.format(lineItemModel.getCost()));
                    } else {
                        costTextView.setText("--");
                    }
                    // The unit of measure definition is looked up for each item; without it the
                    // text is "--", otherwise "UOM - " followed by the resolved value.
                    CustomDataFields uomFields = workOrderDataStore.getCustomDataFieldByName("unitOfMeasure","quotelineitems");
                    if(uomFields != null){
                        KeyValueItem uomValue = appUtils.getKeyValue(lineItems.optJSONObject(i), uomFields,"quotelineitems");
                        uomTextView.setText("UOM - " + uomValue.getValue());
                    }else{
                        uomTextView.setText("--");
                    }
                    table.addView(quotationLineItem);
                }
            }
        }
    }


    /**
     * Appends one label and amount row to the table. lastRow only switches the two divider views,
     * and the row's bottom view stays hidden. The label gets the currency suffix and upper case,
     * and the amount two decimals, so -10 shows "-10.00". Nothing is added while the fragment is
     * detached.
     */
    private void addCostRow(String label, Double num, boolean lastRow, String currencyType) {

        if (getActivity() == null)
            return;

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout workOrderCost = (LinearLayout) inflater.inflate(R.layout.quotation_cost, null);
        TextView taxTextView = workOrderCost.findViewById(R.id.tax);
        TextView costTextView = workOrderCost.findViewById(R.id.amount);
        View lastRowView = workOrderCost.findViewById(R.id.last_row_view);
        View tax_divider = workOrderCost.findViewById(R.id.tax_divider);
        View amount_divider = workOrderCost.findViewById(R.id.amount_divider);
        View table_start_border = workOrderCost.findViewById(R.id.table_start_border);
        lastRowView.setVisibility(View.GONE);
        if(lastRow){

            tax_divider.setVisibility(View.VISIBLE);
            amount_divider.setVisibility(View.VISIBLE);
        }else{
            tax_divider.setVisibility(View.GONE);
            amount_divider.setVisibility(View.GONE);
        }
        taxTextView.setText(label +currencyType);

        DecimalFormat numFormat = new DecimalFormat("0.00");
        costTextView.setText(numFormat.format(num));
        taxTextView.setAllCaps(true);
        taxTextView.setTextColor(getResources().getColor(R.color.bgblue));

        table.addView(workOrderCost);

    }

    /**
     * Images load only while the network is available; otherwise the view keeps what it shows.
     * The first call builds a Picasso instance on the authenticated OkHttp client, later calls reuse
     * it until the fragment is destroyed, and the URL is taken
     * as relative to the API base URL.
     */
    private void loadImage(String url, ImageView view) {

        if (AppUtils.INSTANCE.isNetworkAvailable()) {
            if (picasso == null) {
                Picasso.Builder builder = new Picasso.Builder(getActivity());
                builder.downloader(new OkHttp3Downloader(AppUtils.INSTANCE.getOkHttpClientWithAuthentication()));
                picasso = builder.build();
            }
            // Load failures are reported to PicassoErrorCallback, which is given this fragment.
            picasso.load(HttpApiClient.getBaseUrl() + url).into(view, new PicassoErrorCallback(this));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the status form opened by showFormAction, request code 1001 with
        // RESULT_OK, are handled.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                try {
                    // The state, the updated object and the form attachments come from the
                    // returned intent; any parse or missing-extra failure is logged and no state
                    // update is requested.
                    WOState woState = data.getParcelableExtra("woState");
                    String comment = data.getStringExtra("qrText");
                    Type mapType = new MapTypeToken(this).getType();
                    Map<CustomFormFields, Long> woParams = new Gson().fromJson(data.getStringExtra("woParams"), mapType);
                    Type listType = new FormAttachmentListTypeToken(this).getType();
                    List<FormAttachment> formAttachments = new Gson().fromJson(data.getStringExtra("woAttachments"), listType);
                    Type attachListType = new AttachmentListTypeToken(this).getType();
                    String updatedObj = data.getStringExtra("udpatedObj");
                    // Gson returns null for a missing extra, which counts the same as an empty
                    // list here.
                    attachments = new Gson().fromJson(data.getStringExtra(StatusFormActivity.UPLOADED_FILE_KEY), attachListType);
                    // Without uploaded files the presenter updates the state at once; otherwise
                    // the upload starts at index, and the remaining work is passed to the upload
                    // callback.
                    if (attachments == null || attachments.isEmpty()) {
                        presenter.updateState(quoteId, woState.getId(), updatedObj, approvalVisible, formAttachments);
                    } else {
                        uploadAttachmentAt(index, attachments.size(), woState.getId(), updatedObj, formAttachments);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Uploads the attachment at index through V3Api; CustomFieldsCallback receives this fragment,
     * a one-element array holding the position, the total count, the state id, the updated object
     * and the form attachments.
     */
    void uploadAttachmentAt(final int index, final int size, final long id, final String updatedObj, final List<FormAttachment> formAttachments) {
        final int[] indices = {index};
        V3Api.uploadFile(attachments.get(index), new CustomFieldsCallback(this, indices, index, size, id, updatedObj, formAttachments));
    }

    /**
     * Only the action name and state are forwarded, with true as the presenter's flag; params, the
     * attachment flag and type are not used.
     */
    @Override
    public void onApprovalAction(String actionName, WOState wState, JSONObject params, boolean showAttachments, String type) {
        presenter.performAction(actionName, wState, true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Appears because onCreateView called setHasOptionsMenu(true); the menu supplies the
        // download item handled in onOptionsItemSelected.
        inflater.inflate(R.menu.quotation_menu,menu);

    }

    /**
     * Shutting down and clearing the Picasso instance releases it with the fragment, and a later
     * loadImage would build a new one.
     */
    @Override
    public void onDestroy() {
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
        super.onDestroy();
    }
}
