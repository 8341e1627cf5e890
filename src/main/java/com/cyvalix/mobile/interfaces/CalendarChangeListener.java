package com.cyvalix.mobile.interfaces;

import java.util.Date;

/**
 * Told when a date is picked on a calendar.
 */
public interface CalendarChangeListener {

    void onDateSelected(Date date);
}
