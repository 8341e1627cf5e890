/*
 * Opens lists the way a device or a dashboard would, then reads the texts they render.
 * SplashActivity is given an ACTION_VIEW link whose filters query holds JSON. The test checks that
 * it forwards to FilteredWoAlListFromAssetActivity, and that the list shows matching records and
 * hides the others. Filter text that is not JSON leaves the list unfiltered.
 * DeepLinkingFilteredActivity, started from extras, shows its display name, the filtered rows and
 * a count of filters. @Before signs in because the lists load from the stub server.
 */
package com.cyvalix.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.SplashActivity;
import com.cyvalix.mobile.activities.filters.DeepLinkingFilteredActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Lists opened from a link (SplashActivity) or a dashboard with a view name and filter JSON. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class FilteredWoAlListFromAssetActivityTest {

    private AppHost host;

    @Before
    public void signIn() throws Exception {
        host = AppHost.start(false);
        host.startApp(new Intent());
    }

    @After
    public void stop() {
        host.stop();
    }

    /** The texts of the rows the screen's lists show. */
    private static String rows(View v) {
        StringBuilder sb = new StringBuilder();
        // Only TextViews that are shown count, each followed by " | ", so hidden labels never
        // cause a false match.
        if (v instanceof TextView && v.isShown()) sb.append(((TextView) v).getText()).append(" | ");
        // A newline opens each RecyclerView's text, keeping separate lists on separate lines.
        if (v instanceof RecyclerView) sb.append("\n");
        // Children are visited depth-first in order, so text higher in the view tree comes first.
        // The startsWith("All Open") check below relies on this.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(rows(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Follows a link as the device hands it to the app, and returns what the list it opens shows. */
    private static String follow(String path, String filter) {
        // Uri.encode percent-encodes the JSON's braces, quotes and spaces, so the whole filter
        // arrives as the single filters value.
        String link = "https://app.example" + path + "?filters=" + Uri.encode(filter);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // Robolectric records the intent SplashActivity starts but does not launch it, so the list
        // is built from that intent by hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FilteredWoAlListFromAssetActivity.class.getName(), next.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(FilteredWoAlListFromAssetActivity.class, next).setup().get();
        // settle lets the list's requests finish before its rows are read.
        AppHost.settle();
        return rows(list.getWindow().getDecorView());
    }

    @Test
    public void aLinkWithFilterJsonListsJustTheMatchingRecords() {
        // Each filter maps a field name to an object with operatorId and a value array of id
        // strings. The three calls use the same shape for work orders, alarms and assets.
        String high = follow("/app/wo/orders/open", "{\"priority\":{\"operatorId\":36,\"value\":[\"94\"]}}");
        assertTrue(high, high.contains("Chiller 2 vibration follow-up"));
        assertFalse(high, high.contains("Replace lobby light fittings"));

        String critical = follow("/app/fa/alarms/all", "{\"severity\":{\"operatorId\":36,\"value\":[\"111\"]}}");
        assertTrue(critical, critical.contains("Chiller 2 high vibration"));
        assertFalse(critical, critical.contains("AHU-1 filter pressure high"));

        String electrical = follow("/app/at/assets/all", "{\"category\":{\"operatorId\":36,\"value\":[\"72\"]}}");
        assertTrue(electrical, electrical.contains("Main Switchboard"));
        assertFalse(electrical, electrical.contains("Chiller 2"));
    }

    @Test
    public void filterTextThatIsNotJsonLoadsTheListUnfiltered() {
        // Plain text is accepted without error, and both work orders appear.
        String all = follow("/app/wo/orders/open", "priority is high");
        assertTrue(all, all.contains("Chiller 2 vibration follow-up") && all.contains("Replace lobby light fittings"));
    }

    @Test
    public void aDashboardListOpensWithItsViewAndFilter() {
        // The class is named with the app's package, so the explicit intent resolves to the
        // dashboard screen.
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.cyvalix.mobile", DeepLinkingFilteredActivity.class.getName())
                .putExtra("moduleName", "workorder").putExtra("viewName", "open").putExtra("displayName", "All Open")
                .putExtra("filteredParams", "{\"category\":{\"operatorId\":36,\"value\":[\"91\"]}}");
        Activity screen = Robolectric.buildActivity(DeepLinkingFilteredActivity.class, intent).setup().get();
        AppHost.settle();
        String shown = rows(screen.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("All Open"));
        assertTrue(shown, shown.contains("Replace lobby light fittings"));
        assertFalse(shown, shown.contains("Chiller 2 vibration follow-up"));
        // One key in filteredParams gives a count of one on the filter label.
        assertEquals("Filter (1)", ((TextView) screen.findViewById(com.cyvalix.mobile.R.id.filter_text)).getText().toString());
    }
}
