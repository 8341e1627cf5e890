/*
 * Holds an alarm's name and its duration in seconds through plain accessors, with alarmTime
 * starting as the fixed text "00:00 Hrs".
 */
package com.cyvalix.mobile.modelClasses;

public class CommonAlarm {
    String alarmName;
    long alarmDurationInSeconds;
    String alarmTime="00:00 Hrs";

    public long getAlarmDurationInSeconds() {
        return alarmDurationInSeconds;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmDurationInSeconds(long alarmDurationInSeconds) {
        this.alarmDurationInSeconds = alarmDurationInSeconds;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }
}
