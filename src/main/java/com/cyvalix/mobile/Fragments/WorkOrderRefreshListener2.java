/*
 * On a pull-to-refresh, hides the spinner at once, then resets the quotation fragment's pagination
 * before loadQuotations runs, so loading starts from the reset page.
 */
package com.cyvalix.mobile.Fragments;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class WorkOrderRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    final QuotationFragment fragment;

    WorkOrderRefreshListener2(QuotationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        this.fragment.swipeRefreshLayout.setRefreshing(false);
        this.fragment.resetPagination();
        this.fragment.loadQuotations();
    }
}
