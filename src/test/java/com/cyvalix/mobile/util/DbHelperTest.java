package com.cyvalix.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvalix.mobile.modelClasses.SpaceCategory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** DbHelper writes and reads through DBProvider (authority com.cyvalix.mobile.DataProvider). */
@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    private final DbHelper db = DbHelper.INSTANCE;

    @Test
    public void rowsWrittenThroughTheProviderReadBack() {
        db.insertSites(42, "Harbour Tower", "");
        db.insertSites(43, "Depot", "");
        assertEquals("Harbour Tower", db.getSiteById(42));
        assertEquals(2, db.getSitesCount());

        db.insertTicketStatus(83, "Work in Progress", "In progress", false, false, true, "OPEN", 1);
        db.insertTicketStatus(86, "Closed", "Closed", true, false, false, "CLOSED", 2);
        assertEquals("In progress", db.getTicketStatusDisplayName(83));
        assertEquals("CLOSED", db.getTicketStatusType(86));
        assertEquals(86, db.getTicketStatusId("Closed"));
        assertTrue(db.getIsTimerEnabledStatus(83));
        assertFalse(db.getIsTimerEnabledStatus(86));

        db.deleteSitesBeforInsertion();
        assertEquals(0, db.getSitesCount());
        assertNull(db.getSiteById(42));
    }

    @Test
    public void spaceCategoryWithAnExistingIdReplacesTheRow() {
        db.insertSpaceCategoryList(Arrays.asList(new SpaceCategory(7L, "Office"), new SpaceCategory(8L, "Plant room")));
        db.insertSpaceCategoryList(Collections.singletonList(new SpaceCategory(7L, "Open office")));
        assertEquals("Open office", db.getSpaceCategory(7));
        assertEquals("Plant room", db.getSpaceCategory(8));
    }
}
