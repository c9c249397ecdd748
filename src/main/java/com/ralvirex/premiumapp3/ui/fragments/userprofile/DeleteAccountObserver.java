/*
 * Lets one Observer class serve thirty LiveData value handlers across UserProfileFragment, three
 * delete-account fragments and several judokit classes. The index chosen at construction fixes the
 * static target. onChanged passes the emitted Object and the stored Function1 to that target
 * without inspecting either. Both fields are final, so a given observer always routes to the same
 * handler.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile;

import androidx.lifecycle.Observer;

import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.AreYouSureFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.DeleteAccountFragment;
import com.ralvirex.premiumapp3.ui.fragments.userprofile.deleteaccount.ReasonForLeavingFragment;
import com.talrono.judokit.android.JudoActivity;
import com.talrono.judokit.android.ui.cardverification.ThreeDSOneCardVerificationDialogFragment;
import com.talrono.judokit.android.ui.editcard.EditCardFragment;

import kotlin.jvm.functions.Function1;

public final class DeleteAccountObserver implements Observer {
    /**
     * The index ranges map to classes as follows: 0 to 8 UserProfileFragment, 9 to 14
     * AreYouSureFragment, 15 and 16 DeleteAccountFragment, 17 to 25 ReasonForLeavingFragment, and
     * 26 upward the judokit classes.
     */
    public final int index;
    public final Function1 callback;

    public DeleteAccountObserver(int index, Function1 function1) {
        this.index = index;
        this.callback = function1;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.index;
        Function1 function1 = this.callback;
        // Any index past 28, or below 0, reaches the default branch. For example, index 29 and
        // index 99 both call EditCardFragment.b.
        switch (i) {
            case 0:
                // UserProfileFragment's handlers are numbered 8 to 16, so index n calls the
                // deliverToObserver method numbered n + 8. For example, index 3 reaches
                // deliverToObserver11.
                UserProfileFragment.deliverToObserver8(obj, function1);
                return;
            case 1:
                UserProfileFragment.deliverToObserver9(obj, function1);
                return;
            case 2:
                UserProfileFragment.deliverToObserver10(obj, function1);
                return;
            case 3:
                UserProfileFragment.deliverToObserver11(obj, function1);
                return;
            case 4:
                UserProfileFragment.deliverToObserver12(obj, function1);
                return;
            case 5:
                UserProfileFragment.deliverToObserver13(obj, function1);
                return;
            case 6:
                UserProfileFragment.deliverToObserver14(obj, function1);
                return;
            case 7:
                UserProfileFragment.deliverToObserver15(obj, function1);
                return;
            case 8:
                UserProfileFragment.deliverToObserver16(obj, function1);
                return;
            case 9:
                // The AreYouSureFragment handlers are not in ordinal order: 9 calls deliverSecond,
                // 10 deliverFourth, 11 deliverFirst, 12 deliverThird, 13 deliverSixth and 14
                // deliverFifth. Registrations must use these exact pairings.
                AreYouSureFragment.deliverSecond(obj, function1);
                return;
            case 10:
                AreYouSureFragment.deliverFourth(obj, function1);
                return;
            case 11:
                AreYouSureFragment.deliverFirst(obj, function1);
                return;
            case 12:
                AreYouSureFragment.deliverThird(obj, function1);
                return;
            case 13:
                AreYouSureFragment.deliverSixth(obj, function1);
                return;
            case 14:
                AreYouSureFragment.deliverFifth(obj, function1);
                return;
            case 15:
                // DeleteAccountFragment and ReasonForLeavingFragment both expose
                // dispatchTopPadding and dispatchHideKeyboard. Indices 15 and 16 reach the first
                // class, and 17 and 18 reach the second.
                DeleteAccountFragment.dispatchTopPadding(obj, function1);
                return;
            case 16:
                DeleteAccountFragment.dispatchHideKeyboard(obj, function1);
                return;
            case 17:
                ReasonForLeavingFragment.dispatchTopPadding(obj, function1);
                return;
            case 18:
                ReasonForLeavingFragment.dispatchHideKeyboard(obj, function1);
                return;
            case 19:
                ReasonForLeavingFragment.dispatchReasonArray(obj, function1);
                return;
            case 20:
                ReasonForLeavingFragment.dispatchAllowCustom(obj, function1);
                return;
            case 21:
                ReasonForLeavingFragment.dispatchDeleteEnabled(obj, function1);
                return;
            case 22:
                ReasonForLeavingFragment.dispatchOtherSelected(obj, function1);
                return;
            case 23:
                ReasonForLeavingFragment.dispatchOtherReason(obj, function1);
                return;
            case 24:
                ReasonForLeavingFragment.dispatchClearOther(obj, function1);
                return;
            case 25:
                ReasonForLeavingFragment.dispatchReasonEntryAlpha(obj, function1);
                return;
            case 26:
                // Indices 26 to 28 and the default call into the imported judokit classes, outside
                // this package.
                JudoActivity.h(obj, function1);
                return;
            case 27:
                JudoActivity.g(obj, function1);
                return;
            case 28:
                ThreeDSOneCardVerificationDialogFragment.b(obj, function1);
                return;
            default:
                EditCardFragment.b(obj, function1);
                return;
        }
    }
}
