/*
 * Sorts reports by header name without regard to case.
 */
package com.cyvalix.mobile.Fragments;

import com.cyvalix.mobile.modelClasses.Reports;

import java.util.Comparator;

class ReportHeaderComparator implements Comparator<Reports> {
    final ReportsFragment owner;

    ReportHeaderComparator(ReportsFragment reportsFragment) {
        owner = reportsFragment;
    }

    @Override
    public int compare(Reports reports, Reports t1) {
        // Both names are lowercased and then compared, so "assets" sorts before "Billing".
        return reports.getHeaderName().toLowerCase().compareTo(t1.getHeaderName().toLowerCase());
    }
}
