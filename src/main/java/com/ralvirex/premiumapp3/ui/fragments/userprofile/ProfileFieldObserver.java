/*
 * Maps thirty index values onto static LiveData value handlers of ChangeLastNameFragment,
 * ChangePasswordFragment and ChangeTelephoneFragment, so these screens share one Observer class.
 * Each instance pairs a fixed index with a Function1 callback. On every emitted value, the index
 * picks the handler, which then receives the raw value and the callback.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class ProfileFieldObserver implements Observer {
    /**
     * The index ranges map to classes as follows: 0 to 2 ChangeLastNameFragment, 3 to 15
     * ChangePasswordFragment, and 16 upward ChangeTelephoneFragment.
     */
    public final int index;
    public final Function1 callback;

    public ProfileFieldObserver(int index, Function1 callback) {
        this.index = index;
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object obj) {
        int i = this.index;
        Function1 function1 = this.callback;
        switch (i) {
            case 0:
                // These three cases continue the ChangeLastNameFragment series that
                // IndexedObserver reaches at indices 26 and up, carrying on with handler numbers
                // 11 to 13.
                ChangeLastNameFragment.dispatchObserver11(obj, function1);
                return;
            case 1:
                ChangeLastNameFragment.dispatchObserver12(obj, function1);
                return;
            case 2:
                ChangeLastNameFragment.dispatchObserver13(obj, function1);
                return;
            case 3:
                // ChangePasswordFragment's handlers are not in numeric order. Indices 3 to 6 call
                // numbers 17 to 20, 7 calls 9, 8 calls 8, 9 to 14 call 11 to 16, and 15 calls 10.
                // Each number from 8 to 20 is reached exactly once.
                ChangePasswordFragment.dispatchObserver17(obj, function1);
                return;
            case 4:
                ChangePasswordFragment.dispatchObserver18(obj, function1);
                return;
            case 5:
                ChangePasswordFragment.dispatchObserver19(obj, function1);
                return;
            case 6:
                ChangePasswordFragment.dispatchObserver20(obj, function1);
                return;
            case 7:
                ChangePasswordFragment.dispatchObserver9(obj, function1);
                return;
            case 8:
                ChangePasswordFragment.dispatchObserver8(obj, function1);
                return;
            case 9:
                ChangePasswordFragment.dispatchObserver11(obj, function1);
                return;
            case 10:
                ChangePasswordFragment.dispatchObserver12(obj, function1);
                return;
            case 11:
                ChangePasswordFragment.dispatchObserver13(obj, function1);
                return;
            case 12:
                ChangePasswordFragment.dispatchObserver14(obj, function1);
                return;
            case 13:
                ChangePasswordFragment.dispatchObserver15(obj, function1);
                return;
            case 14:
                ChangePasswordFragment.dispatchObserver16(obj, function1);
                return;
            case 15:
                ChangePasswordFragment.dispatchObserver10(obj, function1);
                return;
            case 16:
                // ChangeTelephoneFragment's handlers follow the index in order. Index 16 calls
                // relayFirstValue, and each later index calls the next one, up to
                // relayThirteenthValue at 28.
                ChangeTelephoneFragment.relayFirstValue(obj, function1);
                return;
            case 17:
                ChangeTelephoneFragment.relaySecondValue(obj, function1);
                return;
            case 18:
                ChangeTelephoneFragment.relayThirdValue(obj, function1);
                return;
            case 19:
                ChangeTelephoneFragment.relayFourthValue(obj, function1);
                return;
            case 20:
                ChangeTelephoneFragment.relayFifthValue(obj, function1);
                return;
            case 21:
                ChangeTelephoneFragment.relaySixthValue(obj, function1);
                return;
            case 22:
                ChangeTelephoneFragment.relaySeventhValue(obj, function1);
                return;
            case 23:
                ChangeTelephoneFragment.relayEighthValue(obj, function1);
                return;
            case 24:
                ChangeTelephoneFragment.relayNinthValue(obj, function1);
                return;
            case 25:
                ChangeTelephoneFragment.relayTenthValue(obj, function1);
                return;
            case 26:
                ChangeTelephoneFragment.relayEleventhValue(obj, function1);
                return;
            case 27:
                ChangeTelephoneFragment.relayTwelfthValue(obj, function1);
                return;
            case 28:
                ChangeTelephoneFragment.relayThirteenthValue(obj, function1);
                return;
            // Index 29, any larger index and any negative index all end here, so a mistaken 30
            // also reaches relayFourteenthValue.
            default:
                ChangeTelephoneFragment.relayFourteenthValue(obj, function1);
                return;
        }
    }
}
