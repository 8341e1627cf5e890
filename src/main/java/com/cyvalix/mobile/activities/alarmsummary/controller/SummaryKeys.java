/*
 * String keys for alarm summary figures: ranking and outOfRule stand alone, while mtba, mttc and
 * noOfOcc each have a last-month counterpart.
 */
package com.cyvalix.mobile.activities.alarmsummary.controller;

public class SummaryKeys {

    public static String rankingKey = "ranking";
    public static String outOfRuleKey = "outOfRule";
    public static String mtbaKey = "mtba";
    public static String mtbaLastMonthKey = "mtbaLastMonth";
    public static String mttcKey = "mttc";
    public static String mttcLastMonthKey = "mttcLastMonth";
    public static String noOfOccKey = "noOfOcc";
    public static String noOfOccLastMonthKey = "noOfOccLastMonth";


}
