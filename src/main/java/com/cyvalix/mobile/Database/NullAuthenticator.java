/*
 * Account authenticator whose seven overridden operations all return null, so it offers no
 * accounts, tokens, labels or credentials. AuthenticatorService creates it and exposes its binder
 * to the system.
 */
package com.cyvalix.mobile.Database;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

public class NullAuthenticator extends AbstractAccountAuthenticator {

/**
 * The context goes only to the base class; this class keeps no state of its own.
 */
public NullAuthenticator(Context context) {
  super(context);
}

@Override
public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
  return null;
}

@Override
public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
  return null;
}

@Override
public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
  return null;
}

@Override
public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
  return null;
}

@Override
public String getAuthTokenLabel(String authTokenType) {
  return null;
}

@Override
public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
  return null;
}

@Override
public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
  return null;
}
}
