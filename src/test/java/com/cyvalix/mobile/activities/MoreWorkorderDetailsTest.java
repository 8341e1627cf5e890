/*
 * Tests the screen that lists a work order's details from the JSON object in the "dataObj" extra,
 * one row per key. Date values are shown through DateFilterUtil's format. An image value opens
 * ImageViewActivity with its path. The qualifier fixes the screen size the rows are laid out at.
 * Only the image test starts a host, so @After checks for null.
 */
package com.cyvalix.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.ImageViewActivity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.datefilter.DateFilterUtil;
import com.cyvalix.mobile.cache.CachedUrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp", shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class MoreWorkorderDetailsTest {

    private AppHost host;

    @After
    public void stopServer() {
        if (host != null) host.stop();
    }

    private static String texts(View v) {
        // Text is collected from every TextView, visible or not, each followed by a space.
        // TextViews are leaves, so the recursion ends there.
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void eachDetailOfTheWorkOrderIsListedWithDatesFormatted() {
        // Two keys give two rows. The due date is epoch milliseconds.
        Intent started = new Intent().putExtra("dataObj", "{\"subject\":\"Chiller 2 vibration follow-up\",\"duedate\":1797100000000}");
        MoreWorkorderDetails screen = Robolectric.buildActivity(MoreWorkorderDetails.class, started).setup().get();

        RecyclerView list = screen.findViewById(R.id.wo_more_details);
        assertEquals(2, list.getAdapter().getItemCount());
        String shown = texts(list);
        assertTrue(shown, shown.contains("Chiller 2 vibration follow-up"));
        // The expected text comes from DateFilterUtil.formatDate itself, so the check follows
        // whatever format it produces.
        assertTrue(shown, shown.contains(DateFilterUtil.formatDate(1797100000000L)));
    }

    @Test
    public void tappingAnImageDetailOpensItInTheImageViewer() throws Exception {
        // An image row loads the image with the session's headers: the user signs in first.
        host = AppHost.start(false);
        host.startApp(new Intent());
        Intent started = new Intent().putExtra("dataObj", "{\"Before Image\":\"/api/v2/files/preview/8812\"}");
        MoreWorkorderDetails screen = Robolectric.buildActivity(MoreWorkorderDetails.class, started).setup().get();

        RecyclerView list = screen.findViewById(R.id.wo_more_details);
        // The single key gives a single row at position 0, whose image view takes the tap.
        list.getChildAt(0).findViewById(R.id.detail_sub_image).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives a list of CachedUrl under "vList". The first entry keeps the
        // relative path exactly as the JSON gave it.
        ArrayList<CachedUrl> images = viewer.getParcelableArrayListExtra("vList");
        assertEquals("/api/v2/files/preview/8812", images.get(0).getOriginalUrl());
    }
}
