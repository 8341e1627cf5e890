/*
 * Opens ViewPagerActivity under Robolectric with a record id, then checks two things: the
 * activity's photoPager field is the pager from its layout, and the tab layout holds one tab per
 * pager page.
 */
package com.cyvalix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.cyvalix.mobile.util.AppDelegate;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerActivityTest {

    @Test
    public void startedWithARecordItsTabsFollowThePager() {
        // The organization id is stored before the activity is built, so it is in place when setup
        // runs the activity's lifecycle.
        AppDelegate.instance.storeValue("organizationId", 1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class).putExtra("record_id", 1001L);
        ViewPagerActivity screen = Robolectric.buildActivity(ViewPagerActivity.class, open).setup().get();
        ViewPager pager = screen.findViewById(R.id.photo_pager);
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertSame(pager, screen.photoPager);
        // A pager with no adapter counts as zero pages, so the tab layout must then have zero
        // tabs.
        assertEquals(pager.getAdapter() == null ? 0 : pager.getAdapter().getCount(), tabs.getTabCount());
    }
}
