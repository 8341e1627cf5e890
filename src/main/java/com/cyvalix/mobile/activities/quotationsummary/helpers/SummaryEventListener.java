/*
 * Marker interface that declares no methods, so implementers take on no obligations.
 */
package com.cyvalix.mobile.activities.quotationsummary.helpers;

public interface SummaryEventListener {

}
