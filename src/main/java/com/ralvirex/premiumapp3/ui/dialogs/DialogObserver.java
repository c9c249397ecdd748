/*
 * Plugs one Observer class into several dialog fragments. onChanged forwards each new value and
 * the stored target to a static handler chosen by the index. For indices 0 to 5 the target must be
 * a Kotlin Function1, which the handler receives. For any other index the target must be the
 * PayAtEndDialogFragment itself, and the value is cast to Unit.
 */
package com.ralvirex.premiumapp3.ui.dialogs;

import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

// Forwards observed values to a dialog handler chosen by index.
public final class DialogObserver implements Observer {
    public final int index;
    public final Object target;

    public DialogObserver(Object obj, int index) {
        this.index = index;
        this.target = obj;
    }

    /**
     * Each emission triggers exactly one handler call, and the value is passed on without
     * inspection, null included.
     */
    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        int index = this.index;
        Object target = this.target;
        switch (index) {
            case 0:
                CallBookingDialogFragment.invokeWith(value, (Function1) target);
                return;
            case 1:
                MissingCardsDialogFragment.onHideRequested(value, (Function1) target);
                return;
            case 2:
                MissingCardsDialogFragment.onTopPaddingChanged(value, (Function1) target);
                return;
            case 3:
                PayAtEndDialogFragment.onTopPaddingChanged(value, (Function1) target);
                return;
            case 4:
                TermsUpdateDialogFragment.notifyDescriptionObserver(value, (Function1) target);
                return;
            case 5:
                TermsUpdateDialogFragment.notifySaveProfileObserver(value, (Function1) target);
                return;
            default:
                PayAtEndDialogFragment.onHideRequested((PayAtEndDialogFragment) target, (Unit) value);
                return;
        }
    }
}
