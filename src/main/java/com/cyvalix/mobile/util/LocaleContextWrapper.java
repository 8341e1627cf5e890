/*
 * Returns a context whose configuration uses a given locale, created through
 * createConfigurationContext and wrapped in LocaleContextWrapper.
 */
package com.cyvalix.mobile.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {
  public LocaleContextWrapper(Context base) {
    super(base);
  }

  public static LocaleContextWrapper wrap(Context context, Locale newLocale) {
    Configuration configuration = context.getResources().getConfiguration();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      configuration.setLocale(newLocale);

      LocaleList localeList = new LocaleList(newLocale);
      // On API 24 and above the one-locale list also becomes the process-wide default LocaleList,
      // so later LocaleList.getDefault calls see it; older versions only set the single locale on
      // the configuration.
      LocaleList.setDefault(localeList);
      configuration.setLocales(localeList);

      context = context.createConfigurationContext(configuration);

    } else {
      configuration.setLocale(newLocale);
      context = context.createConfigurationContext(configuration);
    }

    return new LocaleContextWrapper(context);
  }
}
