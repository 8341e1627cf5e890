/*
 * Base fragment that, when an organization id is stored, attaches with a context wrapped in a
 * chosen locale, and that posts error logs to the server. Organization 146 gets Portuguese. Any
 * other organization gets the user's language, then the organization's, then English. The chosen
 * language is also saved as the selected language when none is stored yet. Without an organization
 * id the context is passed on unchanged.
 */
package com.cyvalix.mobile.Fragments;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.cyvalix.mobile.tasks.PostErrorLog;
import com.cyvalix.mobile.util.AppDelegate;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.LocaleContextWrapper;
import com.cyvalix.mobile.util.ProgressDialogHelper;

import java.util.Locale;

public class LocaleFragment extends Fragment {
    PostErrorLog errorLogTask;
    ProgressDialogHelper preferences = ProgressDialogHelper.INSTANCE;
    public AppUtils networkUtils = AppUtils.INSTANCE;

    /**
     * Starts true and is set back to true by refreshData.
     */
    boolean firstLoad = true;

    @Override
    public void onAttach(Context context) {


        if (!networkUtils.isEmptyString(String.valueOf(AppDelegate.instance.getValue("organizationId")))) {

            String language = "";

            // Long.parseLong throws NumberFormatException when the stored value is not a whole
            // number.
            long orgId = Long.parseLong( String.valueOf(AppDelegate.instance.getValue("organizationId")));
            Log.e("orgId",String.valueOf(orgId));
            Locale locale;
            // Organization 146 always gets Portuguese, whatever user or organization language is
            // stored.
            if (orgId == 146) {
                locale = new Locale("pt");
                language = "pt";
            } else {

                Object user_language = AppDelegate.instance.getValue("userLanguage");
                Object org_language = AppDelegate.instance.getValue("orgLanguage");

                // A null or empty value falls through to the next choice, ending with English.
                if (user_language != null && !AppUtils.INSTANCE.isEmptyString(user_language.toString())) {
                    locale = new Locale(user_language.toString());
                    language = user_language.toString();

                } else if (org_language != null && !AppUtils.INSTANCE.isEmptyString(org_language.toString())) {
                    locale = new Locale(org_language.toString());
                    language = org_language.toString();

                } else {
                    locale = new Locale("en");
                    language = "en";
                }

            }

            Object sLan = AppDelegate.instance.getValue("selectedLanguage");

            // selectedLanguage is filled only when absent or empty, so a language picked earlier
            // is kept.
            if (sLan == null || networkUtils.isEmptyString(sLan.toString())){

                AppDelegate.instance.storeValue("selectedLanguage", language);
            }

            // The parent receives the wrapped context, so this fragment sees the chosen locale.
            super.onAttach(LocaleContextWrapper.wrap(context, locale));
        }else{
            super.onAttach(context);
        }
    }

    /**
     * Does nothing offline, and starts no new task while the previous one is reported as running.
     */
    public void postErrorLog(String data) {
        if (!networkUtils.isNetworkAvailable()) {
            return;
        }
        //Check if the task is already running

        if (!networkUtils.isTaskRunning(errorLogTask)) {
            errorLogTask = new PostErrorLog(getContext(), new NotificationStringCallback(this));
            errorLogTask.execute(data);
        }
    }

    /** A refresh starts over, as the first load does. */
    public void refreshData() {
        firstLoad = true;
    }
}
