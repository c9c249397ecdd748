/*
 * Gives thirty subscriptions on six screens a single androidx Observer type:
 * ConfirmPickupFragment, CountryPickerFragment, CreditsListFragment, DrawerFragment,
 * DriverNoteFragment and EditFavouriteFragment. Each change is sent, together with the Function1
 * captured at construction, to the static relay the selector names. Selector and callback are
 * fixed, so an instance serves exactly one relay while registered.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

// Forwards each observed value to the fragment callback picked by selector.
public final class FragmentStateObserver implements Observer {
    /**
     * Values 0 to 28 each have their own case; 29 and every other integer reach
     * EditFavouriteFragment.forwardToCallback4.
     */
    public final int selector;
    /**
     * Passed through untouched as the second argument of the chosen relay.
     */
    public final Function1 target;

    public FragmentStateObserver(int i, Function1 function1) {
        this.selector = i;
        this.target = function1;
    }

    @Override
    public final void onChanged(Object value) {
        // Blocks by screen: 0–3 ConfirmPickupFragment, 4–7 CountryPickerFragment, 8–10
        // CreditsListFragment, 11–17 DrawerFragment, 18–25 DriverNoteFragment, 26 onward
        // EditFavouriteFragment; selector 9 therefore hits CreditsListFragment.dispatchLibraries.
        switch (this.selector) {
            case 0:
                ConfirmPickupFragment.dispatchPrimaryColourObserver(value, this.target);
                return;
            case 1:
                ConfirmPickupFragment.dispatchCanSummit(value, this.target);
                return;
            case 2:
                ConfirmPickupFragment.dispatchMapMoved(value, this.target);
                return;
            case 3:
                ConfirmPickupFragment.dispatchAddressStateChange(value, this.target);
                return;
            case 4:
                // CountryPickerFragment handlers are numbered Five to Eight although they sit at
                // selectors 4 to 7, so the name suffix is the selector plus one.
                CountryPickerFragment.forwardToHandlerFive(value, this.target);
                return;
            case 5:
                CountryPickerFragment.forwardToHandlerSix(value, this.target);
                return;
            case 6:
                CountryPickerFragment.forwardToHandlerSeven(value, this.target);
                return;
            case 7:
                CountryPickerFragment.forwardToHandlerEight(value, this.target);
                return;
            case 8:
                CreditsListFragment.dispatchTopPadding(value, this.target);
                return;
            case 9:
                CreditsListFragment.dispatchLibraries(value, this.target);
                return;
            case 10:
                CreditsListFragment.dispatchDescription(value, this.target);
                return;
            case 11:
                // DrawerFragment relays run First to Seventh in selector order, so selector 13
                // reaches the third.
                DrawerFragment.relayFirstObservedValue(value, this.target);
                return;
            case 12:
                DrawerFragment.relaySecondObservedValue(value, this.target);
                return;
            case 13:
                DrawerFragment.relayThirdObservedValue(value, this.target);
                return;
            case 14:
                DrawerFragment.relayFourthObservedValue(value, this.target);
                return;
            case 15:
                DrawerFragment.relayFifthObservedValue(value, this.target);
                return;
            case 16:
                DrawerFragment.relaySixthObservedValue(value, this.target);
                return;
            case 17:
                DrawerFragment.relaySeventhObservedValue(value, this.target);
                return;
            case 18:
                DriverNoteFragment.dispatchTopPadding(value, this.target);
                return;
            case 19:
                DriverNoteFragment.dispatchHideKeyboard(value, this.target);
                return;
            case 20:
                DriverNoteFragment.dispatchAllowSubmit(value, this.target);
                return;
            case 21:
                DriverNoteFragment.dispatchNoteCount(value, this.target);
                return;
            case 22:
                DriverNoteFragment.dispatchPrimaryColour(value, this.target);
                return;
            case 23:
                DriverNoteFragment.dispatchContrastColour(value, this.target);
                return;
            case 24:
                DriverNoteFragment.dispatchClearText(value, this.target);
                return;
            case 25:
                DriverNoteFragment.dispatchNoteSet(value, this.target);
                return;
            case 26:
                // These four callbacks pair with forwardToCallback5 to 9 in
                // FavouriteMeetingStateObserver; together the two classes reach
                // EditFavouriteFragment callbacks 1 through 9.
                EditFavouriteFragment.forwardToCallback1(value, this.target);
                return;
            case 27:
                EditFavouriteFragment.forwardToCallback2(value, this.target);
                return;
            case 28:
                EditFavouriteFragment.forwardToCallback3(value, this.target);
                return;
            default:
                EditFavouriteFragment.forwardToCallback4(value, this.target);
                return;
        }
    }
}
