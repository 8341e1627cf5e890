/*
 * Reports whether Chrome is installed with a major version of at least 45. Callers use this to
 * choose between a Custom Tab and the in-app WebView.
 */
package com.cyvalix.mobile.faciliocore;

import android.content.Context;

public class ChromeChecker {

    private static final String CHROME_PACKAGE = "com.android.chrome";

    public static boolean isChromeSupported(Context context) {
        boolean isSupported = false;
        try {
            String chromePackageVersion = context.getPackageManager().getPackageInfo(CHROME_PACKAGE, 0).versionName;
            // Keeps only the major part, so "120.0.6099.43" becomes "120" and passes; a name
            // without a dot is parsed whole. A missing package, a null name or a non-numeric major
            // part throws and leaves false.
            if(chromePackageVersion.contains(".")) {
                chromePackageVersion = chromePackageVersion.substring(0, chromePackageVersion.indexOf('.'));
            }
            int packageVersion = Integer.parseInt(chromePackageVersion);
            if (packageVersion >= 45) {
                isSupported = true;
            }
        } catch (Exception ex) {

        }
        return isSupported;
    }
}
