/*
 * Serves six different row and button clicks across several adapters with a single listener type.
 * The two stored arguments are untyped, and each branch casts them to the pair its handler needs.
 * The index therefore fixes both the handler and the required argument types, and a mismatch only
 * shows up as a ClassCastException when the view is clicked. Index 5, or any value not listed,
 * goes to the travel-program handler.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.view.View;
import android.widget.Button;

import com.ralvirex.premiumapp3.databinding.CarTypePageBasicBinding;
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent;
import com.ralvirex.premiumapp3.services.data.CountryEntry;

// Forwards clicks with two stored arguments to a handler chosen by index.
public final class MultiTypeClickListener implements View.OnClickListener {
    public final int index;
    public final Object first;
    public final Object second;

    /**
     * Argument order depends on the index. For index 2 the binding comes first and the adapter
     * second, while for every other index the adapter is first.
     */
    public MultiTypeClickListener(Object first, Object second, int index) {
        this.index = index;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        Object second = this.second;
        Object first = this.first;
        switch (index) {
            case 0:
                // Index 0 pairs the loyalty adapter with the retry Button.
                LoyaltyCardTransactionsRecyclerAdapter.RetryViewHolder.onRetryClick((LoyaltyCardTransactionsRecyclerAdapter) first, (Button) second, view);
                return;
            case 1:
                BookingListRecyclerAdapter.BookingListViewHolder.onBookingClick((BookingListRecyclerAdapter) first, (BookingListRecyclerAdapter.BookingListViewHolder) second, view);
                return;
            case 2:
                CarTypePageAdapter.onCardSelectorClick((CarTypePageBasicBinding) first, (CarTypePageAdapter) second, view);
                return;
            case 3:
                CountryPickerAdapter.ViewHolder.onItemClick((CountryPickerAdapter) first, (CountryEntry) second, view);
                return;
            case 4:
                PaymentMethodListRecyclerAdapter.ViewHolder.onPaymentMethodClick((PaymentMethodListRecyclerAdapter) first, (GetPaymentMethodsContent) second, view);
                return;
            default:
                TravelProgramsRecyclerAdapter.ViewHolder.onTravelProgramClick((TravelProgramsRecyclerAdapter) first, (GetTravelProgramContent) second, view);
                return;
        }
    }
}
