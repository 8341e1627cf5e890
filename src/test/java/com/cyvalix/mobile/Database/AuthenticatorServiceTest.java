/*
 * Creates AuthenticatorService under Robolectric, binds it with the account-authenticator action,
 * and checks that the binder it returns reports the framework's IAccountAuthenticator interface
 * descriptor.
 */
package com.cyvalix.mobile.Database;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatorServiceTest {

    @Test
    public void theServiceBindsToTheNullAuthenticator() throws Exception {
        AuthenticatorService service = Robolectric.buildService(AuthenticatorService.class).create().get();
        IBinder binder = service.onBind(new Intent("android.accounts.AccountAuthenticator"));
        assertEquals("android.accounts.IAccountAuthenticator", binder.getInterfaceDescriptor());
    }
}
