/*
 * Applies one fetched page of quotations, held in the workOrders list, to the QuotationFragment
 * reached through the owning ApprovalResultCallback. View changes happen only while hasMorePages
 * is set: a refresh either shows the empty text or creates the adapter, and other modes append to
 * the adapter. Whenever the list is non-null, the page counter advances and isLoading decides
 * whether the adapter shows or hides its load-more row.
 */
package com.cyvalix.mobile.Fragments;

import android.view.View;

import com.cyvalix.mobile.Constants;
import com.cyvalix.mobile.R;
import com.cyvalix.mobile.adapters.QuotationAdapter;

import java.util.List;

class WorkOrderListRunnable implements Runnable {
    final List workOrders;
    final ApprovalResultCallback owner;

    WorkOrderListRunnable(ApprovalResultCallback callback, List workOrders) {
        this.owner = callback;
        this.workOrders = workOrders;
    }

    @Override
    public void run() {
        this.owner.owner.noQuotationText.setVisibility(View.GONE);
        if (this.workOrders != null) {
            QuotationFragment quotationFragment = this.owner.owner;
            if (quotationFragment.hasMorePages) {
                quotationFragment.progressBar.setVisibility(View.GONE);
                if (quotationFragment.refreshMode == Constants.LoadMode.REFRESH) {
                    // On refresh, an empty page shows the no-quotations text. A non-empty page
                    // builds the adapter only if none exists.
                    if (this.workOrders.size() <= 0) {
                        quotationFragment.recyclerView.setVisibility(View.GONE);
                        quotationFragment.noQuotationText.setVisibility(View.VISIBLE);
                        if (quotationFragment.getContext() != null) {
                            quotationFragment.noQuotationText.setText(quotationFragment.getContext().getResources().getString(R.string.no_quotations_found));
                        }
                    } else if (quotationFragment.quotationAdapter == null) {
                        quotationFragment.recyclerView.setVisibility(View.VISIBLE);
                        quotationFragment.quotationAdapter = new QuotationAdapter(this.workOrders, null, quotationFragment.getActivity());
                        quotationFragment.recyclerView.setAdapter(quotationFragment.quotationAdapter);
                        quotationFragment.quotationAdapter.setClickListener(quotationFragment.loadListener);
                    }
                } else {
                    // Outside refresh mode, the adapter must already exist from an earlier refresh
                    // page.
                    quotationFragment.quotationAdapter.addItems(this.workOrders);
                }
            }

            // These counters advance even when hasMorePages is false, as long as the list is
            // non-null.
            quotationFragment.isFirstPage = false;
            quotationFragment.pageNumber += 1;
            // Page size 40: 25 items set isLoading to true and hide load-more, exactly 40 set it
            // to false and show load-more, and 0 items leave the flag as it was.
            if (this.workOrders.size() < 40 && this.workOrders.size() > 0) {
                quotationFragment.isLoading = true;
            }
            if (this.workOrders.size() == 40) {
                quotationFragment.isLoading = false;
            }
            // No adapter exists after an empty first refresh, so the load-more toggle is skipped
            // then.
            if (quotationFragment.quotationAdapter != null) {
                if (!quotationFragment.isLoading) {
                    quotationFragment.quotationAdapter.showLoadMore();
                } else {
                    quotationFragment.quotationAdapter.hideLoadMore();
                }
            }
        }
    }
}
