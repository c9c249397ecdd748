/*
 * Routes a click on a favourite address to the list holder's primary or secondary handler, giving
 * it the captured callback, the address and the clicked view. Index 0 selects the primary handler
 * and any other index selects the secondary. The listener itself does nothing with the address or
 * the callback.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.view.View;

import com.ralvirex.premiumapp3.feeddata.FavouriteAddress;

import kotlin.jvm.functions.Function2;

// Forwards clicks on a favourite address to a handler chosen by index.
public final class FavouriteAddressClickListener implements View.OnClickListener {
    public final FavouriteAddress address;
    public final Function2 function;
    public final int index;

    /**
     * The Function2 callback is passed on untouched, so whether and how it is invoked is decided
     * by the handler.
     */
    public FavouriteAddressClickListener(Function2 function2, FavouriteAddress favouriteAddress, int index) {
        this.index = index;
        this.function = function2;
        this.address = favouriteAddress;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        FavouriteAddress favouriteAddress = this.address;
        Function2 function2 = this.function;
        switch (index) {
            case 0:
                FavouritesListRecyclerAdapter.ViewHolder.onPrimaryClick(function2, favouriteAddress, view);
                return;
            default:
                FavouritesListRecyclerAdapter.ViewHolder.onSecondaryClick(function2, favouriteAddress, view);
                return;
        }
    }
}
