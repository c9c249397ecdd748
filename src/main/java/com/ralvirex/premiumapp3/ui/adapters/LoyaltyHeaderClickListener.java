/*
 * Sends a click on a loyalty transactions header to a static handler on one of the two header
 * holder classes, passing the adapter captured at construction. Index 0 picks the success-header
 * handler and any other value picks the threshold-header handler.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.view.View;

// Forwards header clicks to the success or threshold header handler.
public final class LoyaltyHeaderClickListener implements View.OnClickListener {
    public final LoyaltyCardTransactionsRecyclerAdapter adapter;
    public final int index;

    /**
     * One adapter can back listeners for both header kinds; only the index tells them apart.
     */
    public LoyaltyHeaderClickListener(LoyaltyCardTransactionsRecyclerAdapter loyaltyCardTransactionsRecyclerAdapter, int index) {
        this.index = index;
        this.adapter = loyaltyCardTransactionsRecyclerAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        LoyaltyCardTransactionsRecyclerAdapter loyaltyCardTransactionsRecyclerAdapter = this.adapter;
        switch (index) {
            case 0:
                LoyaltyCardTransactionsRecyclerAdapter.SuccessHeaderViewHolder.onHeaderClick(loyaltyCardTransactionsRecyclerAdapter, view);
                return;
            default:
                LoyaltyCardTransactionsRecyclerAdapter.ThresholdHeaderViewHolder.onHeaderClick(loyaltyCardTransactionsRecyclerAdapter, view);
                return;
        }
    }
}
