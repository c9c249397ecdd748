/*
 * Routes clicks inside custom dialog fragments. Indices 0 and 1 call the missing-cards background
 * and confirm handlers, and any other index calls the terms-update accept handler. The stored
 * CustomDialogFragment is downcast in each branch, so the instance passed in must be the subclass
 * its index expects.
 */
package com.ralvirex.premiumapp3.ui.dialogs;

import android.view.View;

// Forwards dialog clicks to a handler chosen by index.
public final class FragmentClickListener implements View.OnClickListener {
    public final int index;
    public final CustomDialogFragment fragment;

    public FragmentClickListener(CustomDialogFragment customDialogFragment, int index) {
        this.index = index;
        this.fragment = customDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int index = this.index;
        CustomDialogFragment customDialogFragment = this.fragment;
        switch (index) {
            case 0:
                MissingCardsDialogFragment$setupAttributes$1$1.onBackgroundClick((MissingCardsDialogFragment) customDialogFragment, view);
                return;
            case 1:
                MissingCardsDialogFragment$setupAttributes$1$1.onConfirmClick((MissingCardsDialogFragment) customDialogFragment, view);
                return;
            default:
                TermsUpdateDialogFragment.onAcceptClick((TermsUpdateDialogFragment) customDialogFragment, view);
                return;
        }
    }
}
