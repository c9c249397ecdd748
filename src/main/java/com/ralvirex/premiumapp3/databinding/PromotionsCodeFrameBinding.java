/*
 * Binds the promotions_code_frame layout. Its root LinearLayout holds an EditText, two
 * IconicsImageViews, three MaterialCardViews and a Button. bind finds each of the seven children
 * under the root in a fixed order and constructs the binding only when every one is present.
 * Otherwise it throws NullPointerException naming the first id not found. inflate creates the
 * tree, optionally adds it to a parent, and always finishes through bind, so every binding holds a
 * complete, fixed set of view references.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the promotions_code_frame layout.
 */
public final class PromotionsCodeFrameBinding implements ViewBinding {
  /**
   * Exposed through getRoot with its LinearLayout type. It is cast from the view handed to bind
   * only after all children were found.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and non-null after construction; the constructor is the only place
   * they are assigned.
   */
  @NonNull
  public final EditText promo;

  @NonNull
  public final IconicsImageView promoClear;

  @NonNull
  public final MaterialCardView promoConfirm;

  /**
   * Declared as an IconicsImageView despite the Txt suffix; bind looks it up with that type, so
   * callers get an image view here, not a TextView.
   */
  @NonNull
  public final IconicsImageView promoConfirmTxt;

  @NonNull
  public final MaterialCardView promoEntryCard;

  @NonNull
  public final MaterialCardView promoEntryContainer;

  @NonNull
  public final Button removePromo;

  /**
   * Private; reachable only through bind, which has already checked every argument.
   */
  private PromotionsCodeFrameBinding(@NonNull LinearLayout rootView, @NonNull EditText promo,
      @NonNull IconicsImageView promoClear, @NonNull MaterialCardView promoConfirm,
      @NonNull IconicsImageView promoConfirmTxt, @NonNull MaterialCardView promoEntryCard,
      @NonNull MaterialCardView promoEntryContainer, @NonNull Button removePromo) {
    this.rootView = rootView;
    this.promo = promo;
    this.promoClear = promoClear;
    this.promoConfirm = promoConfirm;
    this.promoConfirmTxt = promoConfirmTxt;
    this.promoEntryCard = promoEntryCard;
    this.promoEntryContainer = promoEntryContainer;
    this.removePromo = removePromo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate with a null parent and no attach; the root gets no parent-derived layout
   * params and must be added by the caller.
   */
  @NonNull
  public static PromotionsCodeFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromotionsCodeFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; attaching is done by the
    // explicit addView below. With attachToParent true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.promotions_code_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionsCodeFrameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each check writes the id before searching, so when a lookup returns null the break carries
    // that id out of the block. Views after the missing one are not searched.
    missingId: {
      id = R.id.promo;
      EditText promo = ViewBindings.findChildViewById(rootView, id);
      if (promo == null) {
        break missingId;
      }

      id = R.id.promoClear;
      IconicsImageView promoClear = ViewBindings.findChildViewById(rootView, id);
      if (promoClear == null) {
        break missingId;
      }

      id = R.id.promoConfirm;
      MaterialCardView promoConfirm = ViewBindings.findChildViewById(rootView, id);
      if (promoConfirm == null) {
        break missingId;
      }

      id = R.id.promoConfirmTxt;
      IconicsImageView promoConfirmTxt = ViewBindings.findChildViewById(rootView, id);
      if (promoConfirmTxt == null) {
        break missingId;
      }

      id = R.id.promoEntryCard;
      MaterialCardView promoEntryCard = ViewBindings.findChildViewById(rootView, id);
      if (promoEntryCard == null) {
        break missingId;
      }

      id = R.id.promoEntryContainer;
      MaterialCardView promoEntryContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoEntryContainer == null) {
        break missingId;
      }

      id = R.id.removePromo;
      Button removePromo = ViewBindings.findChildViewById(rootView, id);
      if (removePromo == null) {
        break missingId;
      }

      // Runs only if all seven lookups succeeded; the cast to LinearLayout can still throw
      // ClassCastException if the given root has another type.
      return new PromotionsCodeFrameBinding((LinearLayout) rootView, promo, promoClear,
          promoConfirm, promoConfirmTxt, promoEntryCard, promoEntryContainer, removePromo);
    }
    // The resource name gives the message a readable package:type/entry form, for example ending
    // in id/promoEntryCard when that card was the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
