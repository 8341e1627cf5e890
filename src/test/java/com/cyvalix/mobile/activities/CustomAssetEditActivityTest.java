/*
 * Tests the asset edit screen, opened with an asset fetched from the stub server's summary
 * endpoint. Choosing the asset's current space again in the picker counts as no change and shows a
 * toast. Choosing a different space, or entering a decimal unit price, is saved: the screen
 * finishes with RESULT_OK and the server records the new value. Each test gets a fresh host from
 * @Before, and @After stops it. The app is started before asset() is called, because that request
 * carries the session's token.
 */
package com.cyvalix.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.Asset;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.stubserver.StubServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class CustomAssetEditActivityTest {

    private AppHost host;

    @Before
    public void startServer() throws Exception {
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /** The asset as the server answers its summary, with its department's name as the summary resolves it. */
    private Asset asset(long id) throws Exception {
        // The id goes at the end of the path, so id 201 gives host.base +
        // "/newapp/api/v2/assets/summary/201".
        HttpURLConnection c = (HttpURLConnection) new URL(host.base + "/newapp/api/v2/assets/summary/" + id).openConnection();
        // The token comes from the signed-in app, so host.startApp has to run before this helper
        // does; both tests call it first.
        c.setRequestProperty("Authorization", "Bearer cyvalix " + AppDelegate.instance.getAuthToken());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An error status makes getInputStream throw, which fails the test. Try-with-resources
        // closes the stream either way.
        try (InputStream in = c.getInputStream()) {
            in.transferTo(out);
        }
        // Only the "asset" object of the UTF-8 body becomes the Asset; the rest of the response is
        // ignored.
        Asset asset = new Asset().fromJSONObject(new JSONObject(out.toString("UTF-8")).getJSONObject("asset"));
        asset.setDepartment("Facilities");
        return asset;
    }

    @Test
    public void aSpaceChosenInThePickerIsAChangeAndIsSaved() throws Exception {
        // Starting the app signs in, which asset(201) below needs for its token.
        host.startApp(new Intent());
        // This test passes isFromAssetSummary true and the unit-price test passes false, so both
        // values of the flag reach a save.
        Intent intent = new Intent().putExtra("assetDetails", asset(201)).putExtra("spaceName", "Plant Room")
                .putExtra("siteName", "Riverside Plant").putExtra("isFromAssetSummary", true);
        CustomAssetEditActivity edit = Robolectric.buildActivity(CustomAssetEditActivity.class, intent).setup().get();

        // The same space chosen again is no change.
        Intent same = new Intent().putExtra("mainSiteId", 42L).putExtra("resourceId", 52L).putExtra("resourceName", "Plant Room");
        // The result comes back under request code 1089 with resource 52, which must be the
        // asset's present space for the no-change toast below to appear.
        edit.onActivityResult(1089, Activity.RESULT_OK, same);
        edit.findViewById(R.id.save_button).performClick();
        assertEquals(edit.getString(R.string.asset_edit_none), ShadowToast.getTextOfLatestToast());

        // Resource 48 differs from the asset's space, so this save goes through.
        Intent moved = new Intent().putExtra("mainSiteId", 42L).putExtra("resourceId", 48L).putExtra("resourceName", "Boiler House Ground");
        edit.onActivityResult(1089, Activity.RESULT_OK, moved);
        edit.findViewById(R.id.save_button).performClick();
        // The save completes asynchronously, so the test waits up to 5000 ms for the screen to
        // finish before reading its result.
        AppHost.idleUntil(edit::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The body sent to the server names the new space only by its id, 48.
        assertTrue(StubServer.records(host.base, "assets", 1).get(0).contains("\"space\":{\"id\":48}"));
    }

    @Test
    public void aDecimalUnitPriceEditedFromAnotherScreenIsSaved() throws Exception {
        // The asset form of its own carries the unit price.
        JsonObject seed = AppHost.seed();
        // Only form 133 gains the NUMBER field unitPrice. The edit happens before the restart
        // below so that the new host starts from the changed seed.
        for (JsonElement form : seed.getAsJsonArray("forms")) if (form.getAsJsonObject().get("id").getAsLong() == 133)
            form.getAsJsonObject().getAsJsonArray("fields").add(JsonParser.parseString("{\"fieldId\":157,\"formId\":133,\"name\":\"unitPrice\",\"displayName\":\"Unit Price\","
                    + "\"required\":false,\"displayTypeEnum\":\"NUMBER\",\"sequenceNumber\":4,\"field\":{\"dataTypeEnum\":\"NUMBER\",\"default\":true}}"));
        // The host from @Before is stopped and the field is reassigned, so @After stops the host
        // started from the seed.
        host.stop();
        host = AppHost.start(seed);
        host.startApp(new Intent());
        Intent intent = new Intent().putExtra("assetDetails", asset(201)).putExtra("spaceName", "Plant Room")
                .putExtra("siteName", "Riverside Plant").putExtra("isFromAssetSummary", false);
        CustomAssetEditActivity edit = Robolectric.buildActivity(CustomAssetEditActivity.class, intent).setup().get();
        // The text is set on the screen's asset form directly rather than typed into a view.
        edit.assetForm.setFieldText("unitPrice", "12.5");
        edit.findViewById(R.id.save_button).performClick();
        AppHost.idleUntil(edit::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        String sent = StubServer.records(host.base, "assets", 1).get(0);
        // The price is sent as the quoted string "12.5", not as a number. Passing sent as the
        // message prints the whole body if the check fails.
        assertTrue(sent, sent.contains("\"unitPrice\":\"12.5\""));
    }
}
