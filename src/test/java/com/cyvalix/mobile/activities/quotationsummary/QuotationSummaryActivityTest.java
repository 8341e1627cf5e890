/*
 * Robolectric tests that open a quote as a user would: start the app as a user, visit the
 * work-order list and then the quotation list, tap the row with the subject, and build
 * QuotationSummaryActivity from the intent the app started. They read all visible text through
 * ApprovalSummaryActivityTest's texts helper, which joins texts with " | ". That text is compared
 * with the seeded quotes, and state changes go through StatusFormActivity or the approval card and
 * are checked on the stub server's quote records. One test restarts the server with an extra file
 * field on the Send form, replacing the shared host.
 */
package com.cyvalix.mobile.activities.quotationsummary;

import static com.cyvalix.mobile.activities.approvals_summary.controller.ApprovalSummaryActivityTest.button;
import static com.cyvalix.mobile.activities.approvals_summary.controller.ApprovalSummaryActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.StatusFormActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import androidx.recyclerview.widget.RecyclerView;
import com.cyvalix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A quote's summary as the quotation list opens it (extra "id"), its state change and its approval. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class QuotationSummaryActivityTest {

    /**
     * Replaced when a test restarts the server, so lookups always go through this field.
     */
    private AppHost host;

    @Before
    public void startServer() throws Exception {
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /** From the quotation list (which loads the quote statuses), as the app opens a quote. */
    private QuotationSummaryActivity open(String subject) throws Exception {
        // Signs in as the default test user.
        return open(subject, "dana", "Cyvalix#2026");
    }

    private QuotationSummaryActivity open(String subject, String user, String password) throws Exception {
        Main2Activity main = host.startApp(new Intent(), user, password);
        // The work-order list comes first: it loads the quote's field definitions the pages read.
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.workorders, 0);
        AppHost.settle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.quotation, 0);
        AppHost.settle();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        if (list.getChildCount() == 0) {
            // The toolbar's view spinner kept its position from the screen before: the user picks the view.
            android.widget.Spinner views = main.findViewById(R.id.spinner_nav);
            // Calls the listener directly with position 0, as the user's pick would, so the list
            // loads its quotes.
            views.getOnItemSelectedListener().onItemSelected(views, null, 0, 0);
            AppHost.settle();
        }
        // Every row whose text contains the subject gets clicked, since the loop doesn't stop at
        // the first match.
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(subject)) list.getChildAt(i).performClick();
        Intent asked = AppHost.started(QuotationSummaryActivity.class, 2000);
        QuotationSummaryActivity summary = Robolectric.buildActivity(QuotationSummaryActivity.class, asked).setup().get();
        AppHost.settle();
        return summary;
    }

    private String quote(long id) {
        // The trailing comma keeps id 591 from matching 5910, but it only finds ids that are
        // followed by another field. get() throws when no quote matches.
        return StubServer.records(host.base, "quotes", 1).stream().filter(q -> q.contains("\"id\":" + id + ",")).findFirst().get();
    }

    @Test
    public void showsTheQuoteWithItsLinesTaxesAndTotals() throws Exception {
        String shown = texts(open("Lobby lighting upgrade").getWindow().getDecorView());
        assertTrue(shown, shown.contains("#591 | Lobby lighting upgrade | Draft"));
        assertTrue(shown, shown.contains("Cyvalix Demo Facilities | 1 Harbour Road,\nBristol,\nAvon, UK - BS1 5AA"));
        assertTrue(shown, shown.contains("Work Order  | #1001 | Bill Date  | 08/12/2026 | Expiry Date  | 07/01/2027"));
        // Line totals: 4 × 180.0 = 720.0 and 8 × 65.0 = 520.0. The middle figures, 144.0 and
        // 104.0, are 20% of each line total.
        assertTrue(shown, shown.contains("LED panel 600x600 | 40 W, 4000 K | -- | 4 X GBP 180.0 | 144.0 | 720.0 | Electrician | Two electricians, one day | -- | 8 X GBP 65.0 | 104.0 | 520.0"));
        // 720 + 520 = 1240.00 sub total, and 20% VAT is 248.00. The 5% discount is -62.00, so 1240
        // + 248 - 62 + 0 + 40 - 10 = 1456.00.
        assertTrue(shown, shown.contains("Sub Total (GBP) | 1240.00 | VAT (20%) (GBP) | 248.00 | Discount 5% (GBP) | -62.00 | Shipping Charges (GBP) | 0.00 | "
                + "Miscellaneous Charges (GBP) | 40.00 | Adjustment Cost (GBP) | -10.00 | Total (GBP) | 1456.00"));
        assertTrue(shown, shown.contains("Notes | Prices held for 30 days. | Terms and Conditions | Payment within 30 days of invoice."));
    }

    @Test
    public void theOrganisationsOwnPageShowsItsQuote() throws Exception {
        // Organisation 320 has its own quote page.
        QuotationSummaryActivity summary = open("Chiller plant service contract", "omar", "Haddad#2026");
        String shown = texts(summary.getWindow().getDecorView());
        assertTrue(shown, shown.contains("#7001 | QUOTE #7001 | Chiller plant service contract | Draft | 09/12/2026 | Layla Nasser | Company  | Marina Towers LLC"));
        // 4 × 1500.00 = 6000.00, and 5% VAT of 300.00 makes the total 6300.00.
        assertTrue(shown, shown.contains("Chiller technician | Quarterly visit | -- | 1500.00 | Quantity - 4.0 | 6000.00 | Sub Total (AED) | 6000.00 | VAT (5%) (AED) | 300.00 | Total (AED) | 6300.00"));
    }

    @Test
    public void aStateWithAFormSendsTheFormsValuesAndTheSummaryShowsTheNewState() throws Exception {
        QuotationSummaryActivity summary = open("Lobby lighting upgrade");
        button(summary.getWindow().getDecorView(), "Send").performClick();
        AppHost.settle();
        Intent asked = AppHost.started(StatusFormActivity.class, 2000);
        StatusFormActivity form = Robolectric.buildActivity(StatusFormActivity.class, asked).setup().get();
        android.widget.EditText notes = edit(form.getWindow().getDecorView());
        // The form's notes field opens prefilled with the quote's notes.
        assertEquals("Prices held for 30 days.", notes.getText().toString());
        notes.setText("Sent to the client on 8 December.");
        form.findViewById(R.id.create_button).performClick();
        // Robolectric doesn't deliver results between activities built separately, so the form's
        // result code and intent are handed to the summary by hand.
        shadowOf(summary).receiveResult(asked, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AppHost.settle();

        // After the send, the quote's module state is 88 and it carries the edited notes.
        assertTrue(quote(591), quote(591).contains("\"moduleState\":{\"id\":88}") && quote(591).contains("Sent to the client on 8 December."));
        String shown = texts(summary.getWindow().getDecorView());
        assertTrue(shown, shown.contains("#591 | Lobby lighting upgrade | Sent"));
    }

    @Test
    public void aFilePickedOnTheStateFormShowsUnderItsFieldAndTheNotesAfterItKeepTheirText() throws Exception {
        // The Send form gets a file field of its own, ahead of its notes.
        JsonObject seed = AppHost.seed();
        // Finds form 2101 among the seed's forms, and get() throws if it is missing.
        JsonObject sendForm = seed.getAsJsonArray("forms").asList().stream().map(f -> f.getAsJsonObject()).filter(f -> f.get("id").getAsLong() == 2101).findFirst().get();
        JsonArray fields = new JsonArray();
        // The new file field takes sequence 1 so that it comes before the notes.
        fields.add(JsonParser.parseString("{\"fieldId\": 2103, \"formId\": 2101, \"name\": \"signedCopy\", \"displayName\": \"Signed Copy\", \"required\": false,"
                + " \"displayTypeEnum\": \"FILE\", \"sequenceNumber\": 1, \"field\": {\"dataTypeEnum\": \"FILE\", \"default\": false}}"));
        fields.addAll(sendForm.getAsJsonArray("fields"));
        // Index 1 is now the form's first original field, which is renumbered to 2 to follow the
        // file field. Any later original fields keep their own numbers.
        fields.get(1).getAsJsonObject().addProperty("sequenceNumber", 2);
        sendForm.add("fields", fields);
        // Restarts the server so that it serves the changed seed.
        host.stop();
        host = AppHost.start(seed);

        QuotationSummaryActivity summary = open("Lobby lighting upgrade");
        button(summary.getWindow().getDecorView(), "Send").performClick();
        AppHost.settle();
        Intent asked = AppHost.started(StatusFormActivity.class, 2000);
        StatusFormActivity form = Robolectric.buildActivity(StatusFormActivity.class, asked).setup().get();
        edit(form.getWindow().getDecorView()).setText("Sent to the client on 8 December.");
        // The user taps the file field and picks a file.
        button(form.getWindow().getDecorView(), "Signed Copy").performClick();
        // Tapping the file field starts a picker for a result. The test answers it with a real
        // file in the cache directory, passed as a file Uri.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        java.io.File picked = new java.io.File(form.getCacheDir(), "signed-quote-591.pdf");
        java.nio.file.Files.write(picked.toPath(), "signed".getBytes());
        shadowOf(form).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));

        String shown = texts(form.getWindow().getDecorView());
        // The picked file's name shows under its field, and the notes typed before picking keep
        // their text.
        assertTrue(shown, shown.contains("Signed Copy | signed-quote-591.pdf | Notes | Sent to the client on 8 December. | "));
        form.findViewById(R.id.create_button).performClick();
        shadowOf(summary).receiveResult(asked, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AppHost.settle();
        assertTrue(quote(591), quote(591).contains("\"moduleState\":{\"id\":88}") && quote(591).contains("Sent to the client on 8 December."));
    }

    @Test
    public void aQuoteAwaitingApprovalIsRejectedFromItsApprovalCard() throws Exception {
        QuotationSummaryActivity summary = open("Chiller bearing replacement");
        // The approval card: the rule with its pending approver, and the approval's own buttons instead of the state's.
        String shown = texts(summary.getWindow().getDecorView());
        // While approval is pending, the card shows the rule, its approver and the Approve and
        // Reject buttons, and the state's Accept button is hidden.
        assertTrue(shown, shown.contains("Budget approval: Dana Reyes | Approve | Reject"));
        assertFalse(shown.contains("Accept"));
        button(summary.getWindow().getDecorView(), "Reject").performClick();
        AppHost.settle();

        // Rejecting sets the quote's approval state to 4 on the server. The card then disappears
        // and Accept appears again.
        assertTrue(quote(592), quote(592).contains("\"approvalState\":4"));
        shown = texts(summary.getWindow().getDecorView());
        assertFalse(shown, shown.contains("Budget approval"));
        assertTrue(shown, shown.contains("Accept | #592"));
    }

    /**
     * Searches depth-first and returns the first EditText found, or null if there is none. The
     * loop checks for a ViewGroup on every pass, so a plain view has no children to search.
     */
    static android.widget.EditText edit(android.view.View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.EditText found = edit(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
