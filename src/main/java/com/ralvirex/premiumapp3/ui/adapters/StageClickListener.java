/*
 * Forwards a click to one of three static handlers using a single untyped target. The target must
 * be a payment list item binding for index 0, the stages adapter for 1, and a booking stage type
 * for any other value. The cast happens at click time, so a wrong pairing of target and index
 * fails only then.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.view.View;

import com.ralvirex.premiumapp3.databinding.PaymentMethodListItemBinding;
import com.ralvirex.premiumapp3.feeddata.BookingContent;

// Forwards clicks to a handler chosen by index.
public final class StageClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    public StageClickListener(Object obj, int index) {
        this.index = index;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        Object target = this.target;
        switch (index) {
            case 0:
                PaymentMethodListRecyclerAdapter.ViewHolder.onItemBindingClick((PaymentMethodListItemBinding) target, view);
                return;
            case 1:
                StagesAdapterRecyclerView.onStagesViewClick((StagesAdapterRecyclerView) target, view);
                return;
            default:
                StagesAdapterRecyclerView.onStageTypeClick((BookingContent.StageType) target, view);
                return;
        }
    }
}
