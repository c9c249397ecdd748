/*
 * Binds the promo_choice layout: two card views, each with its own text label, under a
 * LinearLayout root. bind checks the four children in order and builds the binding only if all are
 * present; otherwise it throws, naming the first missing id. The two inflate overloads create the
 * view tree and hand it straight to bind, so every instance has passed the same checks.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the promo_choice layout.
 */
public final class PromoChoiceBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is set from the view given to bind, cast to LinearLayout after all
   * four lookups pass.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four public view fields are final and non-null; each is set once from a lookup that bind
   * confirmed.
   */
  @NonNull
  public final MaterialCardView promoChoiceUsePromo;

  @NonNull
  public final TextView promoChoiceUsePromoTxt;

  @NonNull
  public final MaterialCardView promoChoiceUseReward;

  @NonNull
  public final TextView promoChoiceUseRewardTxt;

  /**
   * Private; only bind constructs instances.
   */
  private PromoChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView promoChoiceUsePromo, @NonNull TextView promoChoiceUsePromoTxt,
      @NonNull MaterialCardView promoChoiceUseReward, @NonNull TextView promoChoiceUseRewardTxt) {
    this.rootView = rootView;
    this.promoChoiceUsePromo = promoChoiceUsePromo;
    this.promoChoiceUsePromoTxt = promoChoiceUsePromoTxt;
    this.promoChoiceUseReward = promoChoiceUseReward;
    this.promoChoiceUseRewardTxt = promoChoiceUseRewardTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching; the caller places getRoot() in the hierarchy.
   */
  @NonNull
  public static PromoChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater only uses parent for layout params; attaching happens below
    // only on request, and a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.promo_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoChoiceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so a break reports the first missing child. For
    // example, if promoChoiceUsePromo is found but promoChoiceUsePromoTxt is not, the message
    // names promoChoiceUsePromoTxt and the reward views are never looked up.
    missingId: {
      id = R.id.promoChoiceUsePromo;
      MaterialCardView promoChoiceUsePromo = ViewBindings.findChildViewById(rootView, id);
      if (promoChoiceUsePromo == null) {
        break missingId;
      }

      id = R.id.promoChoiceUsePromoTxt;
      TextView promoChoiceUsePromoTxt = ViewBindings.findChildViewById(rootView, id);
      if (promoChoiceUsePromoTxt == null) {
        break missingId;
      }

      id = R.id.promoChoiceUseReward;
      MaterialCardView promoChoiceUseReward = ViewBindings.findChildViewById(rootView, id);
      if (promoChoiceUseReward == null) {
        break missingId;
      }

      id = R.id.promoChoiceUseRewardTxt;
      TextView promoChoiceUseRewardTxt = ViewBindings.findChildViewById(rootView, id);
      if (promoChoiceUseRewardTxt == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even though all four
      // children were found.
      return new PromoChoiceBinding((LinearLayout) rootView, promoChoiceUsePromo,
          promoChoiceUsePromoTxt, promoChoiceUseReward, promoChoiceUseRewardTxt);
    }
    // Converts the numeric id to its package:type/entry resource name before throwing
    // NullPointerException with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
