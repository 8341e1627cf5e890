/*
 * Shows an alarm's rank and how many rules it is ranked among, both read from a stats map keyed by
 * SummaryKeys.
 */
package com.cyvalix.mobile.activities.alarmcards;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvalix.mobile.R;
import com.cyvalix.mobile.activities.BaseListenableView;
import com.cyvalix.mobile.activities.alarmsummary.controller.SummaryKeys;

import java.util.HashMap;

public class AlarmRankingCard extends BaseListenableView<AlarmStatsView.StatsListener> implements AlarmStatsView {


    TextView rankingText, outOfRuleText;

    public AlarmRankingCard(LayoutInflater inflater, ViewGroup container, Activity context) {
        this.view = inflater.inflate(R.layout.alarm_ranking_card_layout, container, false);

        rankingText = findView(R.id.rankingTxt);
        outOfRuleText = findView(R.id.outOfRuleTxt);
    }

    @Override
    public void bindStats(HashMap<String, Long> alarmStatsMap) {
        // The map must be non-null and hold the ranking key, since comparing the Long with 0
        // unboxes it. A rank of 0 shows "---" in place of the number.
        Long ranking = alarmStatsMap.get(SummaryKeys.rankingKey);
        String rankingT = getString(R.string.rank);
        if (ranking == 0) {
            rankingT = rankingT + " " + "---";
            rankingText.setText(rankingT);
        } else {
            rankingT = rankingT + " " + ranking;
            rankingText.setText(rankingT);
        }

        Long ofOutTotalRules = alarmStatsMap.get(SummaryKeys.outOfRuleKey);
        // The total rule count is inserted into the out_of_most_common_alarm format string.
        String descText = String.format(getString(R.string.out_of_most_common_alarm), ofOutTotalRules);
        outOfRuleText.setText(descText);
    }
}
