/*
 * One object can be registered as a refresh, map-loaded, date-set, touch-exploration or
 * animation-end listener, all sharing a single untyped target. Each callback casts that target to
 * the one type its handler needs.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;

import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.animation.AnimatableView;
import com.google.android.material.search.SearchBar;

import kotlin.jvm.functions.Function4;

// The target's type depends on which callback interface the listener was registered as.
public final class MultiCallbackListener implements SwipeRefreshLayout.OnRefreshListener, GoogleMap.OnMapLoadedCallback, DatePickerDialog.OnDateSetListener, AccessibilityManagerCompat.TouchExplorationStateChangeListener, AnimatableView.Listener {
    public final Object target;

    public MultiCallbackListener(Object o) {
        target = o;
    }

    @Override
    public void onRefresh() {
        // Needs a BookingListFragment target; any other type throws ClassCastException when the
        // refresh fires.
        BookingListFragment.onRefreshRequested((BookingListFragment) target);
    }


    @Override
    public void onMapLoaded() {
        // The target must be a MapViewFragment here.
        MapViewFragment.handleMapLoaded((MapViewFragment) target);
    }

    @Override
    public void onTouchExplorationStateChanged(boolean z) {
        // The target here must be the SearchBar itself. The new state flag is passed on as
        // received.
        SearchBar.a((SearchBar) target, z);
    }

    /**
     * Starts the target Animator when the watched view's animation ends, so one animation follows
     * another. This callback needs an Animator target.
     */
    @Override
    public void onAnimationEnd() {
        ((Animator) target).start();
    }


    /**
     * The target is a Function4 that gets the dialog and the year, month and day values in the
     * order the picker supplies them.
     */
    @Override

    public void onDateSet(DatePickerDialog datePickerDialog, int i, int i2, int i3) {
        SelectFlightPickupFragment.invokeDatePickerListener((Function4) target, datePickerDialog, i, i2, i3);
    }

}
