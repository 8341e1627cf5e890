/*
 * Displays one work-order quotation in a card that switches between three states: a loading
 * spinner, a "no quotation" message and a details block. showProgress, bind and showNoQuotation
 * select among them. bind parses the record's JSON and fills in the subject, status, bill date and
 * total cost, then reveals the details. An approval line is shown or hidden on its own through
 * showPendingApproval and hidePendingApproval. The download and view rows get click handlers in
 * the constructor, each holding this card and the caller's action listener.
 */
package com.cyvalix.mobile.activities.cards2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.activities.workorder.overview.WorkOrderActionsContract;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDatabase;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDbInteraction;
import com.cyvalix.mobile.requests.ModuleRecord;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.TypefaceSpan;
import com.cyvalix.mobile.util.DbHelper;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class QuotationCardView extends FrameLayout {

    LinearLayout detailsLayout, viewLayout, downloadLayout;
    ProgressBar progressBar;
    TextView noQuotationView, subjectView, statusView, billDateView, costView, approvalView;
    AppUtils appUtils = AppUtils.INSTANCE;
    /**
     * Updated in bind only after the JSON has parsed, so a malformed record leaves the previous id
     * in place.
     */
    long quotationId;
    OfflineDatabase database;
    DbHelper dataUtils = DbHelper.INSTANCE;

    public QuotationCardView(final Context context, final WorkOrderActionsContract.WorkOrderActionListener actionListener) {
        super(context, null);
        // Database handle used by bind to turn a module state id into a status display name.
        database = OfflineDbInteraction.getDbInstance(context);
        LayoutInflater.from(context).inflate(R.layout.wo_quotation_card, this, true);
        subjectView = findViewById(R.id.quotation_subject);
        downloadLayout = findViewById(R.id.quotation_download);
        viewLayout = findViewById(R.id.quotation_view);

        progressBar = findViewById(R.id.load_quotation);
        noQuotationView = findViewById(R.id.no_quotation);
        detailsLayout = findViewById(R.id.details_layout);
        costView = findViewById(R.id.quotation_cost);
        billDateView = findViewById(R.id.bill_date);
        statusView = findViewById(R.id.quotation_status);
        approvalView = findViewById(R.id.approval_details);
        // The download row and the view row get different handler types, each built with this card
        // and the same action listener.
        downloadLayout.setOnClickListener(new CardGroupClickListener(this, actionListener));
        viewLayout.setOnClickListener(new CardItemClickListener(this, actionListener));
    }

    public void bind(ModuleRecord moduleRecord) {
        try {
            JSONObject data = new JSONObject(moduleRecord.getJsonData());
            quotationId = moduleRecord.getId();
            subjectView.setText(data.optString("subject"));
            // The status lookup runs only for a positive state id; for 0 or less the status view
            // keeps its previous text and visibility.
            if (moduleRecord.getModuleStateId() > 0) {
                String label = database.statusDao().getStatusDisplayNameById(moduleRecord.getModuleStateId());
                if (!appUtils.isEmptyString(label)) {
                    statusView.setText(label);
                    statusView.setVisibility(VISIBLE);
                } else {
                    statusView.setVisibility(GONE);
                }
            }
            // A missing, zero or negative billDate shows "---". optLong also returns 0 for a value
            // it cannot read as a number, so such a value lands in the same branch.
            if (data.has("billDate") && data.optLong("billDate") > 0) {
                billDateView.setText(DateFilterUtil.formatMillis("dd/MM/yyyy", data.optLong("billDate")));
            } else {
                billDateView.setText("---");
            }

            String currencyCode =  appUtils.getOrgCurrency();
            // isNull also excludes an explicit JSON null, which has() alone would let through.
            if (data.has("totalCost") && !data.isNull("totalCost")) {
                // Always two decimals: 1234.5 shows as "1234.50" and 3 shows as "3.00", followed
                // by a space and the organisation's currency code.
                DecimalFormat df = new DecimalFormat("0.00");
                costView.setText(df.format(data.optDouble("totalCost")) + " " + currencyCode);
            } else {
                costView.setText("0.0" + currencyCode);
            }

            // The details replace the empty-state message, but the spinner is not touched here;
            // hideProgress is what hides it.
            detailsLayout.setVisibility(VISIBLE);
            noQuotationView.setVisibility(GONE);
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw in this block, so a malformed payload
            // leaves the card unchanged.
            e.printStackTrace();
        }

    }

    /**
     * Hides only the spinner; the details block and the empty message keep their current
     * visibility.
     */
    public void hideProgress() {
        progressBar.setVisibility(GONE);
    }

    /**
     * Empty state: the details and the spinner are hidden, and only the "no quotation" message
     * stays visible.
     */
    public void showNoQuotation() {
        detailsLayout.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        noQuotationView.setVisibility(VISIBLE);
    }

    /**
     * Loading state: only the spinner is visible.
     */
    public void showProgress() {
        detailsLayout.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        noQuotationView.setVisibility(GONE);
    }

    /**
     * Builds "<subject> is pending for <owner>'s approval", or uses "your approval" when ownerName
     * is empty, with only the name part in the semibold font. Example: subject "Repair quote" with
     * an empty owner gives "Repair quote is pending for your approval".
     */
    public void showPendingApproval(String quotationSubject, String ownerName) {
        String pendingText = quotationSubject + " is pending for ";
        String userName = "your ";
        if (!appUtils.isEmptyString(ownerName)) {
            userName = ownerName + "'s ";
        }

        String approvalText = "approval";

        SpannableString textSpan = new SpannableString(pendingText);
        SpannableString approvalName = new SpannableString(userName);
        // This local variable shadows the approvalView field, which is why the finished text is
        // set through this.approvalView.
        SpannableString approvalView = new SpannableString(approvalText);

        Typeface normalFont = ResourcesCompat.getFont(getContext(), R.font.proxima_nova_regular);
        Typeface boldFont = ResourcesCompat.getFont(getContext(), R.font.proxima_nova_semibold);

        // Each span covers its whole piece. SPAN_EXCLUSIVE_EXCLUSIVE stops text appended at either
        // edge from taking on the span, so each piece in the builder keeps its own font.
        textSpan.setSpan(new TypefaceSpan(normalFont), 0, pendingText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        approvalName.setSpan(new TypefaceSpan(boldFont), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        approvalView.setSpan(new TypefaceSpan(normalFont), 0 , approvalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        spanBuilder.append(textSpan);
        spanBuilder.append(approvalName);
        spanBuilder.append(approvalView);

        this.approvalView.setText(spanBuilder);
        this.approvalView.setVisibility(VISIBLE);
    }

    public void hidePendingApproval() {
        this.approvalView.setVisibility(GONE);
    }
}
