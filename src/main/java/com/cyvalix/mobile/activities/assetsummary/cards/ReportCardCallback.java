/*
 * Reads report card counts and routes each one by name to the fragment. A work_orders count goes
 * to the work order card, and a fire_alarms count goes to the stored alarm count and to the alarm
 * card. Every count is the card's data turned into a string.
 */
package com.cyvalix.mobile.activities.assetsummary.cards;

import com.cyvalix.mobile.callbacks.ResultCallback;
import com.cyvalix.mobile.modelClasses.ReportCard;

import java.util.List;

class ReportCardCallback implements ResultCallback<List<ReportCard>> {
    final AssetSummaryFragment fragment;

    ReportCardCallback(AssetSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(List<ReportCard> reportCards) {
        // A null list changes nothing.
        if (reportCards != null) {
            for (int i = 0; i < reportCards.size(); i++) {
                ReportCard reportCard = reportCards.get(i);
                String countValue = reportCard.getData().toString();
                switch (reportCard.getName()) {
                    case "work_orders":
                        fragment.workOrderCard.setCount(countValue);
                        break;
                    case "fire_alarms":
                        // Stored on the fragment whether or not alarmCard exists yet.
                        fragment.alarmCount = countValue;
                        if (fragment.alarmCard!=null) {
                            fragment.alarmCard.setCount(countValue);
                        }
                        break;
                    // pm and any unmatched names are ignored.
                    case "pm":
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
