/*
 * Lets one androidx Observer class serve thirty subscriptions across five screens:
 * EditFavouriteFragment, FavouritesListFragment, LoadingFragment, MapViewFragment and
 * MeetingPointFragment. On every change the selector set in the constructor decides which static
 * relay on those fragments gets the new value, and the stored Function1 is handed to that relay
 * with it. Neither field changes after construction, so an instance feeds the same relay for as
 * long as it stays registered.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

// Forwards each observed value to the fragment callback picked by selector.
public final class FavouriteMeetingStateObserver implements Observer {
    /**
     * Meaningful values are 0 to 29; anything outside that range is not rejected and lands in the
     * default branch alongside 29.
     */
    public final int selector;
    /**
     * Kotlin one-argument function passed unchanged to the chosen relay; onChanged never calls it
     * directly.
     */
    public final Function1 target;

    /**
     * Takes the selector first and no fragment reference, unlike the click and layout listeners in
     * this package, because every relay here is static and receives the callback instead.
     */
    public FavouriteMeetingStateObserver(int i, Function1 function1) {
        this.selector = i;
        this.target = function1;
    }

    @Override
    public final void onChanged(Object value) {
        // Selector blocks follow the fragment: 0–4 EditFavouriteFragment, 5–9
        // FavouritesListFragment, 10–13 LoadingFragment, 14–21 MapViewFragment, 22 onward
        // MeetingPointFragment; selector 16, for instance, reaches
        // MapViewFragment.relayThirdObservedValue.
        switch (this.selector) {
            case 0:
                // EditFavouriteFragment callbacks 5 to 9 are reached here, while callbacks 1 to 4
                // go through FragmentStateObserver selectors 26 to 29, so the two classes together
                // cover callbacks 1 through 9.
                EditFavouriteFragment.forwardToCallback5(value, this.target);
                return;
            case 1:
                EditFavouriteFragment.forwardToCallback6(value, this.target);
                return;
            case 2:
                EditFavouriteFragment.forwardToCallback7(value, this.target);
                return;
            case 3:
                EditFavouriteFragment.forwardToCallback8(value, this.target);
                return;
            case 4:
                EditFavouriteFragment.forwardToCallback9(value, this.target);
                return;
            case 5:
                FavouritesListFragment.relayTopPaddingUpdate(value, this.target);
                return;
            case 6:
                FavouritesListFragment.relayFavouritesUpdate(value, this.target);
                return;
            case 7:
                FavouritesListFragment.relayStyleUpdate(value, this.target);
                return;
            case 8:
                FavouritesListFragment.relayPrimaryColourUpdate(value, this.target);
                return;
            case 9:
                FavouritesListFragment.relayContrastUpdate(value, this.target);
                return;
            case 10:
                LoadingFragment.relayFirstObservedValue(value, this.target);
                return;
            case 11:
                LoadingFragment.relaySecondObservedValue(value, this.target);
                return;
            case 12:
                LoadingFragment.relayThirdObservedValue(value, this.target);
                return;
            case 13:
                LoadingFragment.relayFourthObservedValue(value, this.target);
                return;
            case 14:
                MapViewFragment.relayFirstObservedValue(value, this.target);
                return;
            case 15:
                MapViewFragment.relaySecondObservedValue(value, this.target);
                return;
            case 16:
                MapViewFragment.relayThirdObservedValue(value, this.target);
                return;
            case 17:
                MapViewFragment.relayFourthObservedValue(value, this.target);
                return;
            case 18:
                MapViewFragment.relayFifthObservedValue(value, this.target);
                return;
            case 19:
                MapViewFragment.relaySixthObservedValue(value, this.target);
                return;
            case 20:
                MapViewFragment.relaySeventhObservedValue(value, this.target);
                return;
            case 21:
                MapViewFragment.relayEighthObservedValue(value, this.target);
                return;
            case 22:
                MeetingPointFragment.observeAppAddress(value, this.target);
                return;
            case 23:
                MeetingPointFragment.observePrimaryColourStateList(value, this.target);
                return;
            case 24:
                MeetingPointFragment.observePrimaryContrastColour(value, this.target);
                return;
            case 25:
                MeetingPointFragment.observeConfirmAnimationStart(value, this.target);
                return;
            case 26:
                MeetingPointFragment.observeMeetingPoint(value, this.target);
                return;
            case 27:
                MeetingPointFragment.observeMapMoving(value, this.target);
                return;
            case 28:
                MeetingPointFragment.observePaddingChanged(value, this.target);
                return;
            // Selector 29 and any unlisted value end here, so a new relay needs its own case
            // inserted above this default, or observeMapMarkerPressed stops receiving selector 29.
            default:
                MeetingPointFragment.observeMapMarkerPressed(value, this.target);
                return;
        }
    }
}
