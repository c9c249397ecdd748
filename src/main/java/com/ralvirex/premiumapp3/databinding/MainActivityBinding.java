/*
 * Binds the main activity layout, R.layout.main_activity, whose CoordinatorLayout root holds
 * several FragmentContainerView hosts, a DrawerLayout, a NavigationButton, a FallDownToast and an
 * included load-up screen. The inflate overloads funnel into bind. bind resolves each required
 * child in a fixed order and stops at the first one missing. One child is not stored as a view: it
 * is wrapped by LoadUpScreenBinding.bind, so the result nests one binding inside another.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.FallDownToast;
import com.ralvirex.premiumapp3.ui.controls.NavigationButton;

public final class MainActivityBinding implements ViewBinding {
  /**
   * Holds the same object as coordinatorLayout; getRoot returns it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FragmentContainerView badNetworkFragment;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FragmentContainerView customMessageDialogFragment;

  @NonNull
  public final FragmentContainerView dialogFragmentFrame;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  /**
   * A nested binding for the view under R.id.loadUpScreen, not that view itself.
   */
  @NonNull
  public final LoadUpScreenBinding loadUpScreen;

  @NonNull
  public final FragmentContainerView loadingFragment;

  @NonNull
  public final FragmentContainerView mapFragmentContainer;

  @NonNull
  public final FragmentContainerView navigationDrawer;

  @NonNull
  public final NavigationButton navigationFab;

  @NonNull
  public final FallDownToast toast;

  /**
   * Private, so the only instances are the ones bind builds once every required child has been
   * found.
   */
  private MainActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView badNetworkFragment,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull FragmentContainerView customMessageDialogFragment,
      @NonNull FragmentContainerView dialogFragmentFrame, @NonNull DrawerLayout drawerLayout,
      @NonNull FragmentContainerView fragmentContainer, @NonNull LoadUpScreenBinding loadUpScreen,
      @NonNull FragmentContainerView loadingFragment,
      @NonNull FragmentContainerView mapFragmentContainer,
      @NonNull FragmentContainerView navigationDrawer, @NonNull NavigationButton navigationFab,
      @NonNull FallDownToast toast) {
    this.rootView = rootView;
    this.badNetworkFragment = badNetworkFragment;
    this.coordinatorLayout = coordinatorLayout;
    this.customMessageDialogFragment = customMessageDialogFragment;
    this.dialogFragmentFrame = dialogFragmentFrame;
    this.drawerLayout = drawerLayout;
    this.fragmentContainer = fragmentContainer;
    this.loadUpScreen = loadUpScreen;
    this.loadingFragment = loadingFragment;
    this.mapFragmentContainer = mapFragmentContainer;
    this.navigationDrawer = navigationDrawer;
    this.navigationFab = navigationFab;
    this.toast = toast;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; false defers the attach to the addView call below.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    // A true flag needs a non-null parent, otherwise parent.addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Assigning id before each search is what lets the code after the block report which view
      // was missing.
      id = R.id.bad_network_fragment;
      FragmentContainerView badNetworkFragment = ViewBindings.findChildViewById(rootView, id);
      if (badNetworkFragment == null) {
        break missingId;
      }

      // Unlike the other fields, this is the root itself cast, so a root of another type throws
      // ClassCastException here.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.customMessageDialogFragment;
      FragmentContainerView customMessageDialogFragment = ViewBindings.findChildViewById(rootView, id);
      if (customMessageDialogFragment == null) {
        break missingId;
      }

      id = R.id.dialogFragmentFrame;
      FragmentContainerView dialogFragmentFrame = ViewBindings.findChildViewById(rootView, id);
      if (dialogFragmentFrame == null) {
        break missingId;
      }

      id = R.id.drawerLayout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.loadUpScreen;
      // Looked up as a plain View because its contents are resolved by the nested binding on the
      // next step.
      View loadUpScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadUpScreen == null) {
        break missingId;
      }
      // This runs only after the view was found, and anything LoadUpScreenBinding.bind throws
      // propagates out of this method unchanged.
      LoadUpScreenBinding binding_loadUpScreen = LoadUpScreenBinding.bind(loadUpScreen);

      id = R.id.loadingFragment;
      FragmentContainerView loadingFragment = ViewBindings.findChildViewById(rootView, id);
      if (loadingFragment == null) {
        break missingId;
      }

      id = R.id.mapFragmentContainer;
      FragmentContainerView mapFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapFragmentContainer == null) {
        break missingId;
      }

      id = R.id.navigationDrawer;
      FragmentContainerView navigationDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navigationDrawer == null) {
        break missingId;
      }

      id = R.id.navigationFab;
      NavigationButton navigationFab = ViewBindings.findChildViewById(rootView, id);
      if (navigationFab == null) {
        break missingId;
      }

      // If this were the only missing view, all eleven earlier lookups would already have
      // succeeded, and id would hold R.id.toast at the break.
      id = R.id.toast;
      FallDownToast toast = ViewBindings.findChildViewById(rootView, id);
      if (toast == null) {
        break missingId;
      }

      return new MainActivityBinding((CoordinatorLayout) rootView, badNetworkFragment,
          coordinatorLayout, customMessageDialogFragment, dialogFragmentFrame, drawerLayout,
          fragmentContainer, binding_loadUpScreen, loadingFragment, mapFragmentContainer,
          navigationDrawer, navigationFab, toast);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message, so
    // the exception names the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
