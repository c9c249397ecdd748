/*
 * Gives callers typed, non-null access to the card entry layout's billing form, card form,
 * toolbar, view animator and two buttons, so they never look these views up by ID themselves. The
 * inflate overloads create the layout from its resource and pass the new root to bind. bind can
 * also be called directly on a view that is already inflated. bind resolves every required child
 * once, in a fixed order, and throws on the first one it cannot find, so any instance it returns
 * has every field set.
 */
package com.talrono.judokit.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.talrono.judokit.android.R;
import com.talrono.judokit.android.ui.cardentry.components.BillingDetailsFormView;
import com.talrono.judokit.android.ui.cardentry.components.CardEntryFormView;

/**
 * Instances come only from bind, the sole caller of the private constructor, so every field is
 * filled before any caller sees it.
 */
public final class CardEntryFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BillingDetailsFormView billingDetailsFormView;

  /**
   * This is the same object as the root, because bind casts the root view itself instead of
   * looking up a child, so there is no separate container view.
   */
  @NonNull
  public final CoordinatorLayout bottomSheetContainer;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final AppBarLayout cardEntryToolbar;

  @NonNull
  public final ViewAnimator cardEntryViewAnimator;

  @NonNull
  public final CardEntryFormView formView;

  @NonNull
  public final Button scanCardButton;

  private CardEntryFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BillingDetailsFormView billingDetailsFormView,
      @NonNull CoordinatorLayout bottomSheetContainer, @NonNull Button cancelButton,
      @NonNull AppBarLayout cardEntryToolbar, @NonNull ViewAnimator cardEntryViewAnimator,
      @NonNull CardEntryFormView formView, @NonNull Button scanCardButton) {
    this.rootView = rootView;
    this.billingDetailsFormView = billingDetailsFormView;
    this.bottomSheetContainer = bottomSheetContainer;
    this.cancelButton = cancelButton;
    this.cardEntryToolbar = cardEntryToolbar;
    this.cardEntryViewAnimator = cardEntryViewAnimator;
    this.formView = formView;
    this.scanCardButton = scanCardButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardEntryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attaching, so the root gets no parent layout params and the
    // caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardEntryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent to build layout params, and the view is
    // then added by hand only when asked. With attachToParent true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.card_entry_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardEntryFragmentBinding bind(@NonNull View rootView) {
    // id always holds the ID under check, so after a break it names the view that was missing.
    int id;
    // Each lookup breaks out of this labelled block on its first null, and only a full pass
    // reaches the return.
    missingId: {
      id = R.id.billingDetailsFormView;
      BillingDetailsFormView billingDetailsFormView = ViewBindings.findChildViewById(rootView, id);
      if (billingDetailsFormView == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout here, after the billing form check. A root of any
      // other type fails with ClassCastException instead of the missing-view exception.
      CoordinatorLayout bottomSheetContainer = (CoordinatorLayout) rootView;

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cardEntryToolbar;
      AppBarLayout cardEntryToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cardEntryToolbar == null) {
        break missingId;
      }

      id = R.id.cardEntryViewAnimator;
      ViewAnimator cardEntryViewAnimator = ViewBindings.findChildViewById(rootView, id);
      if (cardEntryViewAnimator == null) {
        break missingId;
      }

      id = R.id.formView;
      CardEntryFormView formView = ViewBindings.findChildViewById(rootView, id);
      if (formView == null) {
        break missingId;
      }

      id = R.id.scanCardButton;
      Button scanCardButton = ViewBindings.findChildViewById(rootView, id);
      if (scanCardButton == null) {
        break missingId;
      }

      return new CardEntryFragmentBinding((CoordinatorLayout) rootView, billingDetailsFormView,
          bottomSheetContainer, cancelButton, cardEntryToolbar, cardEntryViewAnimator, formView,
          scanCardButton);
    }
    // getResourceName returns the package:type/entry form, so the message shows the readable ID
    // name rather than its integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
