/*
 * Relays LiveData values to static handlers on AboutFragment, AddAccountFragment and
 * AddAddressFragment, pairing each value with the Function1 stored at construction. Selectors 0–10
 * go to AboutFragment, 11–16 to AddAccountFragment's relayCallback6 to relayCallback11, and 17
 * onward to AddAddressFragment. The selector and callback never change after construction, so each
 * stream that needs a different handler is observed through its own instance.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class SwitchedFunctionObserver implements Observer {
    /**
     * For example, new SwitchedFunctionObserver(13, f) relays every value to relayCallback8,
     * because the AddAccountFragment suffixes run five below the selector.
     */
    public final int selector;
    /**
     * Not invoked here; it is passed untouched so the handler decides when and with what to call
     * it.
     */
    public final Function1 callback;

    public SwitchedFunctionObserver(int i, Function1 function) {
        selector = i;
        callback = function;
    }

    @Override
    public void onChanged(Object obj) {
        // Values arrive as plain Object, so the observed LiveData must emit the type the chosen
        // handler expects.
        switch (selector) {
            case 0:
                AboutFragment.dispatchAppTitleText(obj, callback);
                return;
            case 1:
                AboutFragment.dispatchTopPadding(obj, callback);
                return;
            case 2:
                AboutFragment.dispatchAddressText(obj, callback);
                return;
            case 3:
                AboutFragment.dispatchPhoneVisibility(obj, callback);
                return;
            case 4:
                AboutFragment.dispatchEmailVisibility(obj, callback);
                return;
            case 5:
                AboutFragment.dispatchWebsiteVisibility(obj, callback);
                return;
            case 6:
                AboutFragment.dispatchFacebookVisibility(obj, callback);
                return;
            case 7:
                AboutFragment.dispatchTwitterVisibility(obj, callback);
                return;
            case 8:
                AboutFragment.dispatchIgoVisibility(obj, callback);
                return;
            case 9:
                AboutFragment.dispatchPrimaryColourStateList(obj, callback);
                return;
            case 10:
                AboutFragment.dispatchContrastColour(obj, callback);
                return;
            case 11:
                AddAccountFragment.relayCallback6(obj, callback);
                return;
            case 12:
                AddAccountFragment.relayCallback7(obj, callback);
                return;
            case 13:
                AddAccountFragment.relayCallback8(obj, callback);
                return;
            case 14:
                AddAccountFragment.relayCallback9(obj, callback);
                return;
            case 15:
                AddAccountFragment.relayCallback10(obj, callback);
                return;
            case 16:
                AddAccountFragment.relayCallback11(obj, callback);
                return;
            case 17:
                AddAddressFragment.forwardTopPadding(obj, callback);
                return;
            case 18:
                AddAddressFragment.forwardAllowedEditAddress(obj, callback);
                return;
            case 19:
                AddAddressFragment.forwardClearAddresses(obj, callback);
                return;
            case 20:
                AddAddressFragment.forwardAddressUpdate(obj, callback);
                return;
            case 21:
                AddAddressFragment.forwardTitleRes(obj, callback);
                return;
            case 22:
                AddAddressFragment.forwardHintRes(obj, callback);
                return;
            case 23:
                AddAddressFragment.forwardStage(obj, callback);
                return;
            case 24:
                AddAddressFragment.forwardAllowLocationPin(obj, callback);
                return;
            case 25:
                AddAddressFragment.forwardAddress(obj, callback);
                return;
            case 26:
                AddAddressFragment.forwardClearSearch(obj, callback);
                return;
            case 27:
                AddAddressFragment.forwardHideKeyboard(obj, callback);
                return;
            case 28:
                AddAddressFragment.forwardSecondaryColour(obj, callback);
                return;
            // Selector 29 and any other value, including negatives, end at
            // forwardSecondaryContrastColour. New selectors need explicit cases to avoid landing
            // here.
            default:
                AddAddressFragment.forwardSecondaryContrastColour(obj, callback);
                return;
        }
    }

}
