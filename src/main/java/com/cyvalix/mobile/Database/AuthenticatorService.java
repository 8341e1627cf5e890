/*
 * Bound service that builds a NullAuthenticator in onCreate and hands back its binder from onBind,
 * which relies on onCreate running first.
 */
package com.cyvalix.mobile.Database;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatorService extends Service {
private NullAuthenticator authenticator;

@Override
public IBinder onBind (Intent intent)
 {
    return authenticator.getIBinder();
}

@Override
public void onCreate()
 {
    authenticator = new NullAuthenticator(this);
 }
}
