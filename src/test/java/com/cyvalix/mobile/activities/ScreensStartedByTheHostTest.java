/*
 * Builds screens directly from explicit intents with the extras they read, and checks what each
 * one does. The profile screen draws a QR code, which is decoded back with ZXing. The organisation
 * list switches to the organisation that is not current. The forms list opens the create screen
 * with the chosen form. Tag chips mark the tapped one. @Before starts a host, and every test
 * except the profile one signs in with startApp.
 */
package com.cyvalix.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalix.mobile.AppHost;
import com.cyvalix.mobile.Main2Activity;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.modelClasses.Form;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Screens that nothing in the app starts: the host (Android) starts them with the extras they read. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHost.PushHost.class, instrumentedPackages = "com.google.firebase.iid")
public class ScreensStartedByTheHostTest {

    private AppHost host;

    @Before
    public void startServer() throws Exception {
        host = AppHost.start(false);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    private static Intent open(Class<?> screen) {
        // The intent is explicit, naming the screen's class within the test application.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    private static void tap(RecyclerView list, int row) {
        // Rows are bound asynchronously. The test waits up to 5000 ms for the holder at this
        // position and fails if it never appears, rather than throwing on a null holder.
        assertTrue(AppHost.idleUntil(() -> list.findViewHolderForAdapterPosition(row) != null, 5000));
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void myProfileShowsTheQrCodeOfTheUsersId() throws Exception {
        // The profile test does not sign in; the ouid extra alone drives the code.
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class, open(MyProfileActivity.class).putExtra("ouid", 11L)).setup().get();
        Bitmap qr = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.ouid_qrcode_iv)).getDrawable()).getBitmap();
        // One int per pixel: getPixels reads rows of width pixels with a stride of width, the form
        // RGBLuminanceSource takes.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // ZXing decodes the rendered bitmap, so the check covers the drawn image, not just an
        // extra.
        assertEquals("11", new QRCodeReader().decode(read).getText());
    }

    @Test
    public void pickingAnOrganisationSwitchesToIt() throws Exception {
        host.startApp(new Intent());
        // Both sides are compared as strings, whatever type getValue returns.
        String current = String.valueOf(AppDelegate.instance.getValue("organizationId"));
        OrganizationsListActivity orgs = Robolectric.buildActivity(OrganizationsListActivity.class, open(OrganizationsListActivity.class)).setup().get();
        RecyclerView list = orgs.findViewById(R.id.orgList);
        assertEquals(2, list.getAdapter().getItemCount());
        // With two organisations, the one that is not current is tapped: row 1 if row 0's id
        // equals the current one, otherwise row 0.
        tap(list, String.valueOf(orgs.organizations.get(0).getOrgId()).equals(current) ? 1 : 0);
        Intent main = shadowOf(orgs).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("switchedOrg", false));
        // The stored organization id must have changed by the time Main2Activity is started.
        assertNotEquals(current, String.valueOf(AppDelegate.instance.getValue("organizationId")));
        assertTrue(orgs.isFinishing());
    }

    @Test
    public void aFormOfTheListOpensAsTheCreateScreensForm() throws Exception {
        host.startApp(new Intent());
        // The forms come from the signed-in app's list for the "workorder" module.
        ArrayList<Form> forms = AppUtils.INSTANCE.getFormsList("workorder");
        FormsListActivity list = Robolectric.buildActivity(FormsListActivity.class, open(FormsListActivity.class).putParcelableArrayListExtra("forms", forms)).setup().get();
        // Row 1, the second form, is tapped and compared with forms.get(1) below.
        tap(list.findViewById(R.id.forms_list), 1);
        Intent create = shadowOf(list).getNextStartedActivity();
        assertEquals(CreateNewCustomWorkOrder.class.getName(), create.getComponent().getClassName());
        assertEquals(forms.get(1).getName(), ((Form) create.getParcelableExtra("form")).getName());
        assertEquals("workorder", create.getStringExtra("moduleName"));
    }

    @Test
    public void theSiteChipsShowAndTheTappedOneIsSelected() throws Exception {
        host.startApp(new Intent());
        TagActivity tags = Robolectric.buildActivity(TagActivity.class, open(TagActivity.class)).setup().get();
        ChipGroup chips = tags.findViewById(R.id.chip_group);
        // Exactly two chips are expected, and the second is tapped.
        assertEquals(2, chips.getChildCount());
        Chip site = (Chip) chips.getChildAt(1);
        site.performClick();
        assertEquals(tags.getColor(R.color.chip_selected_stroke_color), site.getChipStrokeColor().getDefaultColor());
        // A chip with no stroke color counts as 0, so the comparison works without a null check
        // failing.
        assertNotEquals(tags.getColor(R.color.chip_selected_stroke_color), ((Chip) chips.getChildAt(0)).getChipStrokeColor() == null ? 0
                : ((Chip) chips.getChildAt(0)).getChipStrokeColor().getDefaultColor());
    }
}
