/*
 * Shows one quote record and lets the user move it to another state. onCreateView binds the views,
 * reads the quote id from the arguments and creates a QuotationPresenterImpl around this fragment.
 * The QuotationSummaryView methods take what is loaded and fill the header, addresses, line-item
 * and cost table, terms, images, approval card and state buttons. A state that needs a form opens
 * StatusFormActivity. Its result comes back through onActivityResult, which either starts
 * uploading the form's files or asks the presenter to update the state directly. quotationId,
 * quotation, approvalVisible and formResults carry state between these steps.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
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
import com.cyvalix.mobile.activities.cards.ApprovalCard;
import com.cyvalix.mobile.activities.cards.ApprovalView;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.v3.api.V3Api;
import com.cyvalix.mobile.modelClasses.Address;
import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.modelClasses.CustomFormFields;
import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.cyvalix.mobile.modelClasses.LineItems;
import com.cyvalix.mobile.modelClasses.Tenant;
import com.cyvalix.mobile.modelClasses.WOState;
import com.cyvalix.mobile.modelClasses.WOStates;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDatabase;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDbInteraction;
import com.cyvalix.mobile.requests.Attachment2;
import com.cyvalix.mobile.requests.ModuleRecord;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.FileUtils;
import com.cyvalix.mobile.util.HttpApiClient;
import com.cyvalix.mobile.util.ProgressDialogHelper;
import com.cyvalix.mobile.util.DbHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing ApprovalView.ApprovalListener lets the approval card, which registers this fragment
 * in createApprovalCard, send its actions back through onApprovalAction.
 */
public class QuotationSummaryFragment extends Fragment implements QuotationSummaryView, ApprovalView.ApprovalListener {

    private ImageView orgLogo,signatureImage;
    private TextView quotationIdText,shipToNameText,shipToAddressText,billToTitleText,
            billToNameText,billToAddressText,woIdText,billDateText,expiryDateText,
            subjectText,descriptionText,headerQuotationIdText,headerSubjectText,headerStatusText;
    private LinearLayout dataLayout,wrapperLayout,dynamicLayout,bottomButtonsLayout,buttonBaseLayout,woIdLayout,billDateLayout
            ,expiryDateLayout,notesLayout,termsConditionLayout;
    private View moreButtonLayout;
    /**
     * Rebuilt from each quote's JSON in showSummaryItem; it is null when the quote has no
     * billToAddress object.
     */
    private Address billToAddress;
    private Button moreActionButton;
    /**
     * The primary state button; showStateButtons stores the WOState it stands for in its tag.
     */
    Button actionButton;
    LinearLayout extraButtonsLayout;
    private TableLayout itemsTable;
    private ProgressBar progressBar;
    Handler uiHandler;
    private OfflineDatabase offlineDatabase;
    private AppUtils utils = AppUtils.INSTANCE;
    private TextView notesText;
    TextView termsConditionText;
    /**
     * Read from the "id" argument in onCreateView and passed to every presenter call about this
     * quote.
     */
    long quotationId;
    QuotationPresenterImpl presenter;
    /**
     * Flipped by each tap on moreActionButton; false matches extraButtonsLayout starting hidden.
     */
    boolean extraButtonsVisible = false;
    /**
     * Created lazily the first time a quote with an approval status is shown, then reused on later
     * loads.
     */
    ApprovalCard approvalCard;
    ProgressDialogHelper progressHelper = ProgressDialogHelper.INSTANCE;
    private TextView customerNameText,customerEmailText;
    /**
     * Starts true; showSummaryItem sets it from whether the quote has an approval status, and it
     * is passed to the approval, state-update and approval-info calls.
     */
    boolean approvalVisible = true;
    AppDelegate appDelegate = AppDelegate.instance;
    /**
     * The last record shown by showSummaryItem; showFormAction sends it to StatusFormActivity as
     * "moduleObj".
     */
    ModuleRecord quotation;
    /**
     * Shared by startActivityForResult in showFormAction and the check in onActivityResult, so
     * only results from that launch are handled.
     */
    private static final int REQUEST_CODE = 1001;
    /**
     * Files returned by StatusFormActivity; it stays null until a result carrying files arrives.
     */
    List<Attachment2> formResults = null;
    Comparator<? super WOState> stateComparator;

    Map<CustomFormFields,Long> customFieldValues = new HashMap<>();
    DbHelper customFieldsHelper = DbHelper.INSTANCE;
    /**
     * Empty unless the org has a currency. With currency "USD" it becomes " (USD)", and every cost
     * label gets it appended, e.g. "Sub Total (USD)".
     */
    String currencySuffix = "";
    /**
     * Position in formResults where the upload sequence starts; onActivityResult passes it to
     * processAttachments.
     */
    int selectedIndex = 0;
    /**
     * Built on the first loadImage call and shut down and cleared in onDestroy.
     */
    private Picasso picasso;

    /**
     * Builds the StateComparator bound to this fragment once and caches it, so every sort in
     * showStateButtons reuses the same instance.
     */
    private Comparator<? super WOState> getStateComparator() {

        if(stateComparator == null){
            stateComparator = new StateComparator(this);
        }

        return stateComparator;
    }

    // Uploads the pending form file at the given position
    void processAttachments(final int position,final int size,final long transitionId, final String woUpdateJsonData, final List<FormAttachment> mAttachments){
        // A one-element array gives the callback a mutable holder for the current position.
        final int[] indexes = {position};
        // formResults must be non-null and hold an entry at position. onActivityResult only calls
        // this when the list is non-empty. The callback also gets the total count, transition id,
        // update JSON and attachments for the state update.
        V3Api.uploadFile(formResults.get(position),new CustomFieldUploadCallback(this, indexes, position, size,transitionId,woUpdateJsonData,mAttachments));
    }

    /**
     * Creates the card, registers this fragment as its listener and requests the quote's approval
     * info. It returns the root view for the caller to add to the layout.
     */
    private View createApprovalCard(){
        approvalCard = new ApprovalCard(LayoutInflater.from(requireContext()),null,getActivity());
        approvalCard.registerListener(this);

        presenter.loadApprovalInfo(quotationId, "quote", approvalVisible);

        return approvalCard.getRootView();
    }

    /**
     * Drops the fraction of whole numbers, so 10.0 gives "10" while 12.5 gives "12.5". addDiscount
     * uses it for the percentage in the discount label.
     */
    public static String formatNumber(double d){
        if(d==(long)d)
            return String.format("%d",(long)d);
        else
            return String.format("%s",d);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that were cancelled, or that came from another request code, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode==REQUEST_CODE){
                try {
                    // The chosen state and the form's outputs come back as extras: a parcelled
                    // WOState plus JSON strings that Gson turns back into a map and typed lists.
                    WOState selectedState = data.getParcelableExtra("woState");
                    String qrText = data.getStringExtra("qrText");
                    Type type = new TypeToken<Map<String, String>>(){}.getType();
                    Gson gson = new Gson();
                    Map<String, String> orderStatusDetailsMap = gson.fromJson(data.getStringExtra("woParams"), type);
                    java.lang.reflect.Type woAttachments = new TypeToken<List<FormAttachment>>() {}.getType();
                    java.util.List<FormAttachment> mAttachments = gson.fromJson(data.getStringExtra("woAttachments"), woAttachments);
                    java.lang.reflect.Type uploadedFile = new TypeToken<List<Attachment2>>() {}.getType();
                    // The updated-record JSON is passed unchanged to whichever path follows, the
                    // upload or the direct update.
                    String woUpdateJsonData = data.getStringExtra("udpatedObj");
                    formResults = gson.fromJson(data.getStringExtra(StatusFormActivity.UPLOADED_FILE_KEY), uploadedFile);
                    // When the form produced files, they are uploaded first, starting at
                    // selectedIndex. Otherwise the state update is sent at once with the
                    // attachments list.
                    if(formResults != null && !formResults.isEmpty()){
                        processAttachments(selectedIndex,formResults.size(),selectedState.getId(),woUpdateJsonData,mAttachments);
                    }else{
                        presenter.updateState(quotationId,selectedState.getId(),woUpdateJsonData,approvalVisible,mAttachments);
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void showProgressDialog(String message) {

        // Skipped when the fragment is detached, because the dialog helper needs an activity. The
        // dialog title is always empty.
        if(getActivity() != null){
            progressHelper.showProgressDialog(getActivity(),"", message);

        }

    }

    @Override
    public void downloadPdfFile(String url) {
        // The url is a path relative to the API base URL. The saved file name is its last
        // segment plus ".pdf", so ".../files/q42" is saved as "q42.pdf" under "/cyvalix". The
        // progress dialog is closed right after the download is started.
        String baseUrl = HttpApiClient.getBaseUrl();
        String downloadUrl = baseUrl+url;
        Log.e("downloadUrl",downloadUrl);
        Uri webUrl = Uri.parse(downloadUrl);
        // A url without '/' gives lastIndexOf -1, so the substring starts at 0 and the whole url
        // becomes the name, e.g. "q42" saves as "q42.pdf".
        String filename = url.substring(url.lastIndexOf('/')+1);
        FileUtils.downloadFile(requireContext(),webUrl,"/cyvalix",filename+".pdf");
        hideProgressDialog();
    }

    /**
     * Loads only when the network is available, otherwise the view is left unchanged. A Picasso
     * instance with the authenticated OkHttp client is built once and reused. The url is relative to
     * the API base URL.
     */
    private void loadImage(String url, ImageView imageView) {
        if(AppUtils.INSTANCE.isNetworkAvailable()){

            if (picasso == null) {
                Picasso.Builder picassoBuilder = new Picasso.Builder(getActivity());
                picassoBuilder.downloader(new OkHttp3Downloader(AppUtils.INSTANCE.getOkHttpClientWithAuthentication()));

                picasso = picassoBuilder.build();
            }
            // The callback only prints errors, so a failed load leaves the image view showing
            // whatever it had before.
            picasso.load(HttpApiClient.getBaseUrl()+url)
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            e.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Shutting Picasso down and clearing the field means a later loadImage on a new view builds a
     * fresh instance instead of using a stopped one.
     */
    @Override
    public void onDestroy() {
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
        super.onDestroy();
    }

    /**
     * Must run before any view method touches these fields. It also computes currencySuffix once
     * for each created view.
     */
    private void bindViews(View view){

        progressBar = view.findViewById(R.id.progressBar);
        dataLayout = view.findViewById(R.id.data_layout);
        orgLogo = view.findViewById(R.id.org_logo);
        quotationIdText = view.findViewById(R.id.quotation_id);
        shipToNameText = view.findViewById(R.id.ship_to_name);
        shipToAddressText = view.findViewById(R.id.ship_to_address);
        billToTitleText = view.findViewById(R.id.bill_to_title);
        billToNameText = view.findViewById(R.id.bill_to_name);
        billToAddressText = view.findViewById(R.id.bill_to_address);
        woIdText = view.findViewById(R.id.woId);
        billDateText = view.findViewById(R.id.bill_date);
        expiryDateText = view.findViewById(R.id.expiry_date);
        woIdLayout = view.findViewById(R.id.wo_id_layout);
        billDateLayout = view.findViewById(R.id.bill_date_layout);
        expiryDateLayout = view.findViewById(R.id.expiry_date_layout);
        subjectText = view.findViewById(R.id.subject);
        descriptionText = view.findViewById(R.id.description);
        notesText = view.findViewById(R.id.notes);
        termsConditionText = view.findViewById(R.id.terms_condition);
        notesLayout = view.findViewById(R.id.notes_layout);
        termsConditionLayout = view.findViewById(R.id.terms_condition_layout);
        headerQuotationIdText = view.findViewById(R.id.header_quotation_id);
        headerSubjectText = view.findViewById(R.id.header_subject);
        headerStatusText = view.findViewById(R.id.header_status);
        itemsTable = view.findViewById(R.id.table);
        signatureImage = view.findViewById(R.id.signature);
        bottomButtonsLayout = view.findViewById(R.id.btnLL);
        moreActionButton = view.findViewById(R.id.moreActionBtn);
        moreButtonLayout = view.findViewById(R.id.moreBtnLayout);
        extraButtonsLayout = view.findViewById(R.id.extraBtnLayout);
        buttonBaseLayout = view.findViewById(R.id.btnBase);
        actionButton = view.findViewById(R.id.actionBtn);
        wrapperLayout = view.findViewById(R.id.wrapper);
        dynamicLayout = view.findViewById(R.id.dynaLL);
        customerNameText = view.findViewById(R.id.customer_name);
        customerEmailText = view.findViewById(R.id.customer_email);

        if(!utils.isEmptyString(utils.getOrgCurrency())) {
            currencySuffix = " (" + utils.getOrgCurrency() + ")";
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false; the fragment framework adds the returned view to the
        // container.
        View v = inflater.inflate(R.layout.fragment_quotation_summary, container, false);

        uiHandler = new Handler(Looper.getMainLooper());

        bindViews(v);

        setHasOptionsMenu(true);
        offlineDatabase = OfflineDbInteraction.getDbInstance(requireContext());

        // getArguments() must not be null. A missing "id" key gives 0, the Bundle default for
        // getLong.
        quotationId = getArguments().getLong("id");
        presenter = new QuotationPresenterImpl(this);
        
        // The module name requested here is the same one addLineItems uses for its unitOfMeasure
        // custom-field lookup.
        presenter.loadCustomData("quotelineitems", true);

        quotationIdText.setOnClickListener(v1 -> {
            // do  nothing;
        });

        // Each tap toggles the extra state buttons. It starts hidden, matching extraButtonsVisible
        // being false.
        moreActionButton.setOnClickListener(v1 -> {
            extraButtonsVisible = !extraButtonsVisible;
            if(extraButtonsVisible){
                extraButtonsLayout.setVisibility(View.VISIBLE);
            }else{
                extraButtonsLayout.setVisibility(View.GONE);
            }
        });

        // Tapping the layout around the more button forwards to the button, so both areas share
        // one toggle.
        moreButtonLayout.setOnClickListener(v1 -> moreActionButton.performClick());

        // Starts hidden, consistent with extraButtonsVisible being false.
        extraButtonsLayout.setVisibility(View.GONE);


        return v;
    }

    @Override
    public void showApprovalLoading() {
        // Does nothing until showSummaryItem has created the approval card.
        if(approvalCard != null){
            approvalCard.showLoading();
        }
    }

    /**
     * Hides the wrapper; showApprovalStatus makes it visible again.
     */
    @Override
    public void refreshView() {
        wrapperLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideApprovalLoading() {
        if(approvalCard != null){
            approvalCard.hideLoading();
        }
    }

    @Override
    public void showSummaryItem(ModuleRecord quotation) {
        this.quotation = quotation;
        // Kept hidden until showStateButtons decides there are states to offer.
        bottomButtonsLayout.setVisibility(View.GONE);
        quotationIdText.setText(String.format("QUOTE #%s",quotation.getId()));

        try {
            // A JSONException from here on skips every remaining field. It is caught at the end,
            // and the views already set keep their new values.
            JSONObject quotationJson = new JSONObject(quotation.getJsonData());
            headerQuotationIdText.setText(String.format("#%s", quotation.getId()));
            headerSubjectText.setText(quotationJson.optString("subject"));
            // The display name comes from the offline database, looked up by the record's module
            // state id.
            headerStatusText.setText(offlineDatabase.statusDao().getStatusDisplayNameById(quotation.getModuleStateId()));

            // The org address is stored as a JSON string. String.valueOf turns a missing value
            // into "null", which Gson parses to null, so the address block is skipped.
            String addressJson = String.valueOf(appDelegate.getValue("orgAddress"));
            Gson gson = new Gson();
            Address orgAddress = gson.fromJson(addressJson,
                    Address.class);

            // Non-empty parts are joined in a fixed order. Street "1 Main St", city "Pune", state
            // "MH", country "India" and zip "411001" give "1 Main St, Pune,\nMH, India - 411001".
            if(orgAddress != null){
                String fullAddress = "";
                if(!utils.isEmptyString(orgAddress.getStreet())){
                    fullAddress += (orgAddress.getStreet()+", ");
                }
                if(!utils.isEmptyString(orgAddress.getCity())){
                    fullAddress += (orgAddress.getCity()+",\n");
                }
                if(!utils.isEmptyString(orgAddress.getState())){
                    fullAddress += (orgAddress.getState()+", ");
                }
                if(!utils.isEmptyString(orgAddress.getCountry())){
                    fullAddress += (orgAddress.getCountry());
                }
                if(!utils.isEmptyString(orgAddress.getZip())){
                    fullAddress += " - "+orgAddress.getZip();
                }
                shipToNameText.setText(orgAddress.getName());
                shipToAddressText.setText(fullAddress);
            }
            // This runs whenever the JSON parses, so the ship-to name shown is the stored orgName
            // rather than the name taken from orgAddress above.
            shipToNameText.setText((String) appDelegate.getValue("orgName"));

            // A billToAddress object takes precedence. Without one, the tenant's name is shown and
            // the address line is hidden. With neither, the bill-to views keep their earlier text.
            if(quotationJson.optJSONObject("billToAddress") != null){
                billToAddress = new Address().fromJSON(quotationJson.optJSONObject("billToAddress"));
            }else {
                billToAddress = null;
            }

            if(billToAddress != null){
                String fullAddress = "";
                // The bill-to layout puts street and city on their own lines, so the same parts as
                // above give "1 Main St,\nPune,\nMH, India - 411001".
                if(!utils.isEmptyString(billToAddress.getStreet())){
                    fullAddress += (billToAddress.getStreet()+",\n");
                }
                if(!utils.isEmptyString(billToAddress.getCity())){
                    fullAddress += (billToAddress.getCity()+",\n");
                }
                if(!utils.isEmptyString(billToAddress.getState())){
                    fullAddress += (billToAddress.getState()+", ");
                }
                if(!utils.isEmptyString(billToAddress.getCountry())){
                    fullAddress += (billToAddress.getCountry());
                }
                if(!utils.isEmptyString(billToAddress.getZip())){
                    fullAddress += " - "+billToAddress.getZip();
                }
                billToAddressText.setText(fullAddress);
                billToAddressText.setVisibility(View.VISIBLE);
                billToNameText.setText(billToAddress.getName());
            }
            else if(quotationJson.has("tenant") && !quotationJson.isNull("tenant")) {
                billToNameText.setText(quotationJson.optJSONObject("tenant").optString("name"));
                billToAddressText.setVisibility(View.GONE);
            }

            // The contact name view shows the tenant's primary contact name when it is non-empty.
            if(quotationJson.has("tenant") && !quotationJson.isNull("tenant")) {
                Tenant tenant = new Tenant().fromJson(quotationJson.optJSONObject("tenant"));

                if(!tenant.getPrimaryContactName().isEmpty()) {
                    customerNameText.setText(tenant.getPrimaryContactName());
                    customerNameText.setVisibility(View.VISIBLE);
                }
                else {
                    customerNameText.setVisibility(View.GONE);
                }

                if(!tenant.getPrimaryContactEmail().isEmpty()) {
                    customerEmailText.setText(tenant.getPrimaryContactEmail());
                    customerEmailText.setVisibility(View.VISIBLE);
                }
                else {
                    customerEmailText.setVisibility(View.GONE);
                }
            }
            else {
                customerNameText.setVisibility(View.GONE);
                customerEmailText.setVisibility(View.GONE);
            }

            subjectText.setText(quotationJson.optString("subject"));

            // Only set when present, so a quote without a description leaves the previous text in
            // place.
            if(quotationJson.has("description") && !quotationJson.isNull("description")) {
                descriptionText.setText(quotationJson.optString("description"));
            }

            // The notes section is hidden when the key is missing, null or an empty string.
            if(!quotationJson.has("notes") || quotationJson.isNull("notes") || utils.isEmptyString(quotationJson.optString("notes"))){
                notesLayout.setVisibility(View.GONE);
            }else {
                notesText.setText(quotationJson.optString("notes"));
                notesLayout.setVisibility(View.VISIBLE);
            }

            if ((!quotationJson.has("workorder")) || (quotationJson.isNull("workorder"))){
                woIdLayout.setVisibility(View.GONE);
            }else {
                woIdLayout.setVisibility(View.VISIBLE);
                // Only the work order's id is shown, e.g. id 57 gives "#57".
                woIdText.setText(String.format("#%1$s",quotationJson.optJSONObject("workorder").optLong("id")));
            }

            if(quotationJson.has("billDate")) {
                // Dates are stored as epoch millis and shown as day/month/year; an absent key
                // shows "---".
                billDateText.setText(DateFilterUtil.formatMillis("dd/MM/yyyy",quotationJson.optLong("billDate")));
            }else{
                billDateText.setText("---");
            }

            if(quotationJson.has("expiryDate")) {
                expiryDateText.setText(DateFilterUtil.formatMillis("dd/MM/yyyy",quotationJson.optLong("expiryDate")));
            }else{
                expiryDateText.setText("---");
            }

            // keep only the table header row
            while(itemsTable.getChildCount()>1){
                // Removing the last child each pass clears the rows added by an earlier load, so
                // reloading does not duplicate items or costs.
                itemsTable.removeView(itemsTable.getChildAt(itemsTable.getChildCount()-1));
            }

            addLineItems(quotationJson);

            // The subtotal is shown first and is also passed to addDiscount for the adjusted-total
            // row.
            Double subTotal = quotationJson.optDouble("subTotal");

            addCostRow("Sub Total", subTotal,true, currencySuffix);

            // The stored preference defaults to 2. With 1, the discount and an adjusted total
            // (subtotal minus discount) come before the taxes. With 2, the taxes come first and
            // the discount follows with no adjusted total. Any other value adds neither. In both
            // cases the Total Tax row appears only when the split-up has two or more entries.
            int discountApplication = AppDelegate.instance.getPreferences().getInt("discountApplication",2);
            switch (discountApplication){
                case 1:
                    addDiscount(quotationJson,subTotal,true);
                    addTotalTax(quotationJson,addTaxSplitUp(quotationJson));
                    break;
                case 2:
                    addTotalTax(quotationJson,addTaxSplitUp(quotationJson));
                    addDiscount(quotationJson,subTotal,false);
                    break;
            }

            // Optional charge rows are added only when their key is present and non-null, always
            // in the order shipping, miscellaneous, adjustments, then Total.
            if(quotationJson.has("shippingCharges") && !quotationJson.isNull("shippingCharges")){addCostRow(getResources().getString(R.string.shipping_charges),quotationJson.optDouble("shippingCharges"),true, currencySuffix);}
            if(quotationJson.has("miscellaneousCharges") && !quotationJson.isNull("miscellaneousCharges")){addCostRow(getResources().getString(R.string.misc_charges),quotationJson.optDouble("miscellaneousCharges"),true, currencySuffix);}
            if(quotationJson.has("adjustmentsCost") && !quotationJson.isNull("adjustmentsCost")){addCostRow(getResources().getString(R.string.adjustment_cost),quotationJson.optDouble("adjustmentsCost"),true, currencySuffix);}
            if(quotationJson.has("totalCost") && !quotationJson.isNull("totalCost")){addCostRow("Total", quotationJson.optDouble("totalCost"),true,currencySuffix);}

            String terms = "";
            // Each term's longDesc is HTML. It is converted to plain text and the terms are joined
            // one per line, e.g. two terms give "first\nsecond\n".
            if(quotationJson.has("termsAssociated") && !quotationJson.isNull("termsAssociated") && quotationJson.optJSONArray("termsAssociated").length() > 0){
                JSONArray termsArray = quotationJson.optJSONArray("termsAssociated");
                for(int i=0;i< termsArray.length();i++){
                    JSONObject jsonObject = termsArray.optJSONObject(i);
                    terms += Html.fromHtml(jsonObject.optJSONObject("terms").optString("longDesc")).toString();
                    terms += "\n";
                }

                termsConditionText.setText(terms);
                termsConditionLayout.setVisibility(View.VISIBLE);
                termsConditionText.setOnClickListener(v -> {
                    // Each tap switches between 5 lines and unlimited. If the view does not start
                    // at 5 lines, the first tap collapses it to 5.
                    if(termsConditionText.getMaxLines() == 5){
                        termsConditionText.setMaxLines(Integer.MAX_VALUE);
                    }else{
                        termsConditionText.setMaxLines(5);
                    }
                });
            }else{
                termsConditionLayout.setVisibility(View.GONE);
            }

            if(quotationJson.has("signatureUrl") && !quotationJson.isNull("signatureUrl")){
                // The signature url is relative to the API base URL, like every url loadImage
                // receives.
                loadImage(quotationJson.optString("signatureUrl"), signatureImage);
            }

            // The org logo loads only when the app has one configured; otherwise the logo view is
            // hidden.
            if(!utils.isEmptyString(utils.getOrgLogo())){
                loadImage(utils.getOrgLogo(),orgLogo);
                orgLogo.setVisibility(View.VISIBLE);
            }else{
                orgLogo.setVisibility(View.GONE);
            }
            // A quote with an approval status gets the approval card, which is created and added
            // to dynamicLayout only once and refetched on later loads. Without an approval status
            // the card, if any, is hidden. approvalVisible records which case applied and is passed on
            // to later fetches.
            if(quotation.getApprovalStatusId() > 0){
                if(approvalCard == null){
                    dynamicLayout.addView(createApprovalCard());
                }
                // The flag passed here is the value left by the previous load, which is true on
                // the first load, because it is reassigned only after this call.
                presenter.loadApprovalInfo(quotationId, "quote", approvalVisible);
                approvalVisible = true;
            }else{
                if(approvalCard != null){
                    approvalCard.getRootView().setVisibility(View.GONE);
                }
                approvalVisible = false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDataLoaded() {
        // Swaps the spinner for the content, reversing showLoading.
        progressBar.setVisibility(View.GONE);
        dataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Adds one inflated row per line item below the existing table rows. Nothing is added when the
     * fragment is detached or when lineItems is missing, null or empty.
     */
    private void addLineItems(JSONObject jsonObject) {
        if (getActivity() != null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if(jsonObject.has("lineItems") && !jsonObject.isNull("lineItems")){
                JSONArray lineItemArray = jsonObject.optJSONArray("lineItems");
                if (lineItemArray.length() > 0) {
                    for (int i = 0; i < lineItemArray.length(); i++) {
                        LinearLayout row = (LinearLayout) inflater.inflate(R.layout.quotation_line_item, null);

                        LineItems lineItems = new LineItems().fromJSON(lineItemArray.optJSONObject(i));
                        LinearLayout quotationLineItem = row.findViewById(R.id.quotation_line_item);
                        TextView itemName = row.findViewById(R.id.item_name);
                        TextView itemDescription = row.findViewById(R.id.item_description);
                        TextView price = row.findViewById(R.id.price);
                        TextView tax = row.findViewById(R.id.tax);
                        TextView amount = row.findViewById(R.id.amount);
                        TextView uom = row.findViewById(R.id.uom);
                        View lastRowView = row.findViewById(R.id.last_row_view);
                        View taxDivider = row.findViewById(R.id.tax_divider);
                        View amountDivider = row.findViewById(R.id.amount_divider);
                        View border = row.findViewById(R.id.table_start_border);

                        // Rows alternate backgrounds, so index 0 is white, index 1 uses
                        // line_item_bg, and so on.
                        if (i % 2 == 0) {
                            quotationLineItem.setBackgroundColor(getResources().getColor(R.color.white));
                        }else{
                            quotationLineItem.setBackgroundColor(getResources().getColor(R.color.line_item_bg));
                        }

                        // Only the final item shows the closing bottom view of the item block.
                        if (i == lineItemArray.length() - 1) {
                            lastRowView.setVisibility(View.VISIBLE);
                        } else {
                            lastRowView.setVisibility(View.GONE);
                        }

                        if (!utils.isEmptyString(lineItems.getName())) {
                            itemName.setText(lineItems.getName());
                            // The item type picks the leading icon: 1 is an item, 2 and 4 are
                            // tools, 3 is a service and 5 clears it. Any other type keeps the
                            // drawable from the layout.
                            switch (lineItems.getType()) {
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

                            }

                        } else {
                            itemName.setVisibility(View.GONE);
                        }

                        if (!utils.isEmptyString(lineItems.getDescription())) {
                            itemDescription.setText(lineItems.getDescription());
                        } else {
                            itemDescription.setVisibility(View.GONE);
                        }

                        border.setVisibility(View.VISIBLE);
                        taxDivider.setVisibility(View.GONE);
                        amountDivider.setVisibility(View.GONE);

                        // A quantity of 3.0 prints as "3" and 1.5 as "1.5", giving text such as "3
                        // X USD 40" before the unit price.
                        DecimalFormat decimalFormat = new DecimalFormat("0.#");

                        price.setText(decimalFormat.format(lineItems.getQuantity()) + " X " +utils.getOrgCurrency()+" "+lineItems.getUnitPrice());

                        // Zero or negative tax and cost amounts show "--" instead of a number.
                        if (lineItems.getTaxAmount() > 0) {
                            tax.setText(String.valueOf(lineItems.getTaxAmount()));
                        } else {
                            tax.setText("--");
                        }

                        if (lineItems.getCost() > 0) {
                            amount.setText(String.valueOf(lineItems.getCost()));
                        } else {
                            amount.setText("--");
                        }

                        // The unitOfMeasure field definition is looked up for each row. When it is
                        // defined, the value is read from this item's JSON through getKeyValue.
                        CustomDataFields unitOfMeasure = customFieldsHelper.getCustomDataFieldByName("unitOfMeasure", "quotelineitems");

                        if(unitOfMeasure != null) {
                            uom.setText("UOM" + " - " + utils.getKeyValue(lineItemArray.optJSONObject(i), unitOfMeasure, "quotelineitems").getValue());
                        } else {
                            uom.setText("--");
                        }

                        itemsTable.addView(row);

                    }
                }
            }

        }
    }

    @Override
    public void showStateButtons(WOStates woStates) {
        bottomButtonsLayout.setVisibility(View.GONE);
        // The states are sorted with the cached comparator before they are split between the
        // primary button and the extra list.
        List<WOState> stateList = woStates.getWoStateList();
        Collections.sort(stateList, getStateComparator());
        if(stateList.size() > 0) {
            try {
            buttonBaseLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 30);
            bottomButtonsLayout.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            // Clearing the extras first keeps buttons from an earlier call from piling up.
            extraButtonsLayout.removeAllViews();

            if(stateList.size()>1){
                moreButtonLayout.setVisibility(View.VISIBLE);
                // With more than one state, the action button takes weight 1 so it shares its row
                // with the more button.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                actionButton.setLayoutParams(lp);
            }else{
                moreButtonLayout.setVisibility(View.GONE);
            }
            boolean showPrimaryButton = false;
            // If any state has button type 1, the first such state after sorting becomes the
            // primary button and every other state goes to the extras. Otherwise the first sorted
            // state is primary. For example, sorted A(2), B(1), C(1) makes B primary with A and C
            // as extras.
            for(WOState woState : stateList){
                if(woState.getButtonTypeId() == 1){
                    showPrimaryButton = true;
                }
            }
            int index = 0;
            boolean isPrimaryButtonTextUpdated = false;
            for(WOState woState: stateList){
                if(showPrimaryButton){
                    if(woState.getButtonTypeId() == 1){
                        if(!isPrimaryButtonTextUpdated) {
                            int orange = requireContext().getResources().getColor(R.color.colorAccent);
                            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(orange, PorterDuff.Mode.SRC_ATOP);

                            // The accent colour filter marks the primary button, and its tag holds
                            // the state it triggers.
                            actionButton.getBackground().setColorFilter(porterDuffColorFilter);
                            actionButton.setText(woState.getName());
                            actionButton.setTag(woState);
                            isPrimaryButtonTextUpdated = true;
                        }else{
                            extraButtonsLayout.addView(createStateButton(woState));
                        }
                    }else{
                        extraButtonsLayout.addView(createStateButton(woState));
                    }
                }else {
                    if (index == 0) {
                        int orange = requireContext().getResources().getColor(R.color.colorAccent);
                        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(orange, PorterDuff.Mode.SRC_ATOP);

                        actionButton.getBackground().setColorFilter(porterDuffColorFilter);
                        actionButton.setText(woState.getName());
                        actionButton.setTag(woState);
                    } else {
                        extraButtonsLayout.addView(createStateButton(woState));
                    }
                }
                index++;
            }

            // The same click listener is set each time; the state it acts on is the one stored in
            // the button's tag.
            actionButton.setOnClickListener(new StateFieldClickListener(this));
            actionButton.postInvalidate();

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // With no states, the whole button area and the more toggle are hidden.
            bottomButtonsLayout.setVisibility(View.GONE);
            buttonBaseLayout.setVisibility(View.GONE);
            moreButtonLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    /**
     * Builds a borderless button for an extra state, with the state in its tag and a
     * ButtonClickListener that receives this button. The margins are in pixels.
     */
    private View createStateButton(WOState woState){
        String btnText = woState.getName();
        Button stateButton = new Button(requireContext(),null,R.attr.borderlessButtonStyle);
        stateButton.setText(btnText);
        stateButton.setTag(woState);
        stateButton.setTextAppearance(requireContext(), R.style.woactionbtn);
        stateButton.setAllCaps(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0,10,5,5);
        stateButton.setLayoutParams(lp);
        stateButton.setTextColor(requireContext().getResources().getColor(R.color.overviewSubjectColor));
        stateButton.setBackground(requireContext().getResources().getDrawable(R.drawable.action_btn_bg));
        stateButton.setOnClickListener(new ButtonClickListener(this, stateButton));
        return stateButton;
    }

    /**
     * The Total Tax row appears only when addTaxSplitUp reported two or more tax entries and
     * totalTaxAmount is present and non-null.
     */
    private void addTotalTax(JSONObject jsonObject, boolean hasMultipleTax) {
        if(hasMultipleTax) {
            if (jsonObject.has("totalTaxAmount") && !jsonObject.isNull("totalTaxAmount")) {
                addCostRow("Total Tax", jsonObject.optDouble("totalTaxAmount"), true, currencySuffix);
            }
        }
    }

    /**
     * Adds one row per split-up entry, labelled "name (rate%)". For example, tax
     * {"name":"GST","rate":"18"} with taxAmount 36 gives "GST (18%)" and 36.00. Only the last
     * entry gets the divider. It returns true only for two or more entries, so a single tax row
     * stands alone without a total.
     */
    private boolean addTaxSplitUp(JSONObject jsonObject) {
        boolean hasMultipleTax = false;
        if(jsonObject.has("taxSplitUp") && !jsonObject.isNull("taxSplitUp")){
            JSONArray taxSplitUpArray = jsonObject.optJSONArray("taxSplitUp");
            if (taxSplitUpArray != null) {
                if(taxSplitUpArray.length() > 1){
                    hasMultipleTax = true;
                }
                    for (int i = 0; i < taxSplitUpArray.length(); i++) {
                        JSONObject taxSplitObject  = taxSplitUpArray.optJSONObject(i);

                        boolean isLastTax = false;

                        if (i == taxSplitUpArray.length() - 1) {
                            isLastTax = true;
                        }

                        String taxName = taxSplitObject.optJSONObject("tax").optString("name") + " ("+taxSplitObject.optJSONObject("tax").optString("rate")+"%)";
                        addCostRow(taxName, taxSplitObject.optDouble("taxAmount"), isLastTax, currencySuffix);

                    }
            }
        }
        return hasMultipleTax;
    }

    /**
     * Adds the discount as a negative amount, e.g. discountAmount 25 shows -25.00, labelled with
     * the percentage when present, e.g. "Discount 10%". When the third argument is true it also
     * adds subtotal minus discount, e.g. 200 - 25 = 175.00. Nothing is added when discountAmount
     * is missing or null.
     */
    private void addDiscount(JSONObject jsonObject, double subTotal, boolean hasMultipleTax) {
        if (jsonObject.has("discountAmount") && !jsonObject.isNull("discountAmount")) {
            String discountLabel = getResources().getString(R.string.discount);
            if ( jsonObject.has("discountPercentage") && !jsonObject.isNull("discountPercentage")) {
                discountLabel += " "+formatNumber(jsonObject.optDouble("discountPercentage"));
                discountLabel += "%";
            }
            addCostRow(discountLabel, -jsonObject.optDouble("discountAmount"), true, currencySuffix);
            if(hasMultipleTax)
                addCostRow(getResources().getString(R.string.adjustedTotal), subTotal-jsonObject.optDouble("discountAmount"), true, currencySuffix);
        }
    }

    /**
     * Appends a cost row with the label plus currencyText and the amount formatted to two decimals
     * without grouping, so 1234.5 shows "1234.50". isLastRow controls only the dividers; the
     * last-row view is always hidden. Nothing is added while the fragment is detached.
     */
    private void addCostRow(String costLabel, Double cost, boolean isLastRow, String currencyText){
        if (getActivity() != null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout row = (LinearLayout) inflater.inflate(R.layout.quotation_cost, null);
            TextView costTitle = row.findViewById(R.id.tax);
            TextView amount = row.findViewById(R.id.amount);
            View lastRowView = row.findViewById(R.id.last_row_view);
            View taxDivider = row.findViewById(R.id.tax_divider);
            View amountDivider = row.findViewById(R.id.amount_divider);

            View borderView = row.findViewById(R.id.table_start_border);

            lastRowView.setVisibility(View.GONE);

            if (isLastRow) {
                taxDivider.setVisibility(View.VISIBLE);
                amountDivider.setVisibility(View.VISIBLE);
            } else {
                taxDivider.setVisibility(View.GONE);
                amountDivider.setVisibility(View.GONE);
            }

            costTitle.setText(costLabel + currencyText);
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            amount.setText(decimalFormat.format(cost));

            costTitle.setAllCaps(true);
            costTitle.setTextColor(getResources().getColor(R.color.bgblue));


            itemsTable.addView(row);
        }
    }

    /**
     * Opens the form for the chosen state with the quote, state and button name. The result
     * returns to onActivityResult under REQUEST_CODE.
     */
    @Override
    public void showFormAction(Form form, String buttonName, WOState woState) {
        Intent intent = new Intent(getActivity(), StatusFormActivity.class);
        intent.putExtra("form", form);
        intent.putExtra("moduleObj",quotation);
        intent.putExtra("woState",woState);
        intent.putExtra("buttonName",buttonName);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Asks the presenter to fetch the quote again for the same id.
     */
    @Override
    public void reloadQuote() {
        presenter.loadQuote(quotationId);
    }

    @Override
    public void hideButtons() {

    }

    /**
     * Shows the spinner and hides the content until onDataLoaded reverses it.
     */
    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        dataLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideProgressDialog() {
        progressHelper.hideProgressDialog();
    }

    /**
     * approvalCard must already exist, because this call has no null check, unlike
     * showApprovalLoading.
     */
    @Override
    public void showApprovalStatus(String approvalName, String pendingApprovers, boolean approvalNeeded) {
        wrapperLayout.setVisibility(View.VISIBLE);
        approvalCard.showApprovalStatus(approvalName, pendingApprovers, approvalNeeded);
    }

    /**
     * Like showApprovalStatus, this needs the approval card to have been created.
     */
    @Override
    public void showStates(WOStates woStateList) {
        approvalCard.showStates(woStateList);
    }

    /**
     * Only actionType and stateObj are forwarded to the presenter, together with the fixed value
     * true; the other arguments are not passed on.
     */
    @Override
    public void onApprovalAction(String actionType, WOState stateObj,
                                 org.json.JSONObject updateEntityJsonObject, boolean geoFenceCheck,
                                 String qrCodeValue) {
        presenter.performAction(actionType, stateObj, true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.quotation_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.download_quotation:
                // The download item requests the PDF for this quote's id and consumes the menu
                // event.
                presenter.downloadPdf(quotationId);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
