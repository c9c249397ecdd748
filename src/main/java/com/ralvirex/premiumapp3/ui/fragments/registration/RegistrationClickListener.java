/*
 * Shares one click-listener shape across unrelated screens. Each instance holds two Object values
 * whose types depend on the selector. It hands them, with the tapped view, to that selector's
 * static handler. Cases 0 and 1 reach the add-card and change-password fragments, and 2–4 reach
 * Snackbar, ColorPickerViewHolder and IdealBankItemViewHolder.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration;

import android.view.View;

import com.ralvirex.premiumapp3.databinding.AddCardScreenBinding;
import com.ralvirex.premiumapp3.databinding.ChangePasswordBinding;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.ChangePasswordFragment;
import com.google.android.material.snackbar.Snackbar;
import com.talrono.judokit.android.ui.editcard.adapter.ColorPickerItem;
import com.talrono.judokit.android.ui.editcard.adapter.ColorPickerViewHolder;
import com.talrono.judokit.android.ui.paymentmethods.adapter.model.IdealBankItem;
import com.talrono.judokit.android.ui.paymentmethods.adapter.viewholder.IdealBankItemViewHolder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RegistrationClickListener implements View.OnClickListener {
    public final Object argument;
    public final Object target;

    public final int selector;

    /**
     * Target comes first and argument second, but each case casts them differently, so check the
     * switch before building an instance.
     */
    public RegistrationClickListener(final Object target, final Object argument, final int selector) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(final View view) {
        final Object target = this.target;
        final Object argument = this.argument;
        // Case 1 reverses the pattern of case 0. There the target must be the
        // ChangePasswordBinding and the argument the ChangePasswordFragment, while case 0 takes
        // the fragment as target. A wrong pairing throws ClassCastException at tap time, not at
        // construction.
        switch (this.selector) {
            case 0:
                AddCardFragment.onAddCardTravelAccountsClick((AddCardFragment) target, (AddCardScreenBinding) argument, view);
                break;
            case 1:
                ChangePasswordFragment.confirmClickListener((ChangePasswordBinding) target, (ChangePasswordFragment) argument, view);
                break;
            case 2:
                Snackbar.a((Snackbar) target, (View.OnClickListener) argument, view);
                break;
            case 3:
                ColorPickerViewHolder.a((Function1) target, (ColorPickerItem) argument, view);
                break;
            default:
                // The fallback expects a Function2 target and an IdealBankItem argument, so any
                // selector outside 0–3 must be built with that pair.
                IdealBankItemViewHolder.a((Function2) target, (IdealBankItem) argument, view);
                break;
        }
    }
}
