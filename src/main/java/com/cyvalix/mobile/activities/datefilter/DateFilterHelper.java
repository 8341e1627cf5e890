/*
 * Turns numeric period and aggregation codes into localized labels, and picks a period code from a
 * day count. getFilterLabel builds on getPeriodLabel, which looks each code up in string
 * resources. getPeriodForDays yields only codes that getPeriodLabel knows (0, 20, 12, 10). All
 * methods are static and keep no state.
 */
package com.cyvalix.mobile.activities.datefilter;

import android.content.Context;

import com.cyvalix.mobile.R;

public class DateFilterHelper {

    /**
     * Period codes (0, 20, 12, 11, 10) and aggregation codes (2, 4, 5, 3) share one switch, so
     * either kind can be passed. Any other code returns an empty string.
     */
    public static String getPeriodLabel(int code,Context context) {
        String label = "";
        switch (code) {
            case 0:
                label = context.getResources().getString(R.string.high_res);
                break;
            case 20:
                label = context.getResources().getString(R.string.hourly);
                break;
            case 12:
                label = context.getResources().getString(R.string.daily);
                break;
            case 11:
                label = context.getResources().getString(R.string.weekly);
                break;
            case 10:
                label = context.getResources().getString(R.string.monthly);
                break;
            case 2:
                label = context.getResources().getString(R.string.graphfilter_avg);
                break;
            case 4:
                label = context.getResources().getString(R.string.graphfilter_min);
                break;
            case 5:
                label = context.getResources().getString(R.string.graphfilter_max);
                break;
            case 3:
                label = context.getResources().getString(R.string.graphfilter_sum);
                break;
        }
        return label;
    }

    public static String getFilterLabel(Context context, int period, int agg) {
        String label = "";

        // -1 means no period was chosen, and it is shown with the high resolution label (code 0).
        if(period==-1)
            period = 0;

        // With aggregation -1 only the period label appears. Otherwise, for example, period 12 and
        // aggregation 2 give the daily label, a comma and the average label.
        if(agg!=-1) {
            label = getPeriodLabel(period,context) + ", "+ getPeriodLabel(agg,context);
        }
        else {
            label = getPeriodLabel(period,context);
        }
        return label;
    }

    /**
     * Example: 91 days or more give 10 (monthly), 7 to 90 give 12 (daily), and 2 to 6 give 20
     * (hourly). A count of 1, 0 or less falls through to 0.
     */
    public static int getPeriodForDays(int days) {
        int period = 0;
        if (days > 90) {
            period = 10;
        }
        else if (days >= 7 && days <= 90) {
            period = 12;
        }
        else if (days > 1 && days < 7) {
            period = 20;
        }
        else {
            period = 0;
        }

        return period;
    }
}
