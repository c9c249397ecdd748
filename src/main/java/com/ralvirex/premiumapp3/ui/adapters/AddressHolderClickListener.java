/*
 * Routes a click on an address search row to the holder's primary or secondary click handler. It
 * passes along the clicked view and the adapter and holder captured when the listener was made.
 * Index 0 picks the primary handler and every other value picks the secondary one, so only two
 * behaviours exist.
 */
package com.ralvirex.premiumapp3.ui.adapters;

import android.view.View;

// Forwards clicks on an address row to a handler chosen by index.
public final class AddressHolderClickListener implements View.OnClickListener {
    public final AddressSearchAdapter adapter;
    public final AddressSearchAdapter.AddressViewHolder holder;
    public final int index;

    /**
     * The adapter and holder references are kept for the listener's lifetime, so the handler works
     * with those same objects at click time.
     */
    public AddressHolderClickListener(AddressSearchAdapter addressSearchAdapter, AddressSearchAdapter.AddressViewHolder addressViewHolder, int index) {
        this.index = index;
        this.adapter = addressSearchAdapter;
        this.holder = addressViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        AddressSearchAdapter addressSearchAdapter = this.adapter;
        AddressSearchAdapter.AddressViewHolder addressViewHolder = this.holder;
        switch (index) {
            case 0:
                AddressSearchAdapter.AddressViewHolder.onPrimaryClick(addressSearchAdapter, addressViewHolder, view);
                return;
            default:
                AddressSearchAdapter.AddressViewHolder.onSecondaryClick(addressSearchAdapter, addressViewHolder, view);
                return;
        }
    }
}
