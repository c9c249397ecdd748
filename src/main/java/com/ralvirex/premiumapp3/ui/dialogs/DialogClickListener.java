/*
 * Serves two click paths that each need two extra values and a fragment. Index 0 hands a list and
 * a ResolveInfo to the camera bottom sheet. Any other index hands an address item binding and an
 * untyped value to the current location fragment. Fields are cast inside onClick, so the index and
 * the argument types must be matched when the listener is created.
 */
package com.ralvirex.premiumapp3.ui.dialogs;

import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;

import java.util.List;

// Forwards clicks with two stored arguments and a fragment to a handler chosen by index.
public final class DialogClickListener implements View.OnClickListener {
    public final int index;
    public final Object first;
    public final Object second;
    public final Fragment fragment;

    public DialogClickListener(Object first, Object second, Fragment fragment, int index) {
        this.index = index;
        this.first = first;
        this.second = second;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        Fragment fragment = this.fragment;
        Object second = this.second;
        Object first = this.first;
        switch (index) {
            case 0:
                CameraBottomSheetDialogFragment.onResolveInfoClick((List) first, (ResolveInfo) second, (CameraBottomSheetDialogFragment) fragment, view);
                return;
            default:
                // The second value is passed on without a cast, so its expected type is set only
                // by that handler.
                CurrentLocationFragment.onAddressItemClick((AddressSearchListItemBinding) first, second, (CurrentLocationFragment) fragment, view);
                return;
        }
    }
}
