/*
 * Wraps the data usage consent screen: a LinearLayout root holding agree and disagree controls, a
 * consent icon card, three icons and description texts. Callers get it through either inflate
 * overload, both of which route to bind, or through bind on an existing view. bind resolves ten
 * children by id in a fixed order and uses the root view for both rootView and
 * dataUsageBackground, so those two fields refer to the same object. A missing child stops
 * construction with an exception naming that id.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the data_usage_screen layout.
 */
public final class DataUsageScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The agree control is typed as a MaterialCardView and the disagree control as a Button, so
   * click and styling code must handle each through its own type.
   */
  @NonNull
  public final MaterialCardView agreeButton;

  @NonNull
  public final TextView agreeButtonText;

  @NonNull
  public final TextView consentDescription;

  /**
   * Same object as rootView, since bind assigns the root itself here instead of looking up a
   * child.
   */
  @NonNull
  public final LinearLayout dataUsageBackground;

  @NonNull
  public final TextView dataUsageBottomDescription;

  @NonNull
  public final Button disagreeButton;

  @NonNull
  public final IconicsImageView iconConsent;

  @NonNull
  public final MaterialCardView iconConsentCard;

  @NonNull
  public final IconicsImageView iconEmail;

  @NonNull
  public final IconicsImageView iconName;

  @NonNull
  public final IconicsImageView iconPhone;

  /**
   * Called only from bind once all ten lookups have succeeded, so each public field is non-null
   * for the binding's life.
   */
  private DataUsageScreenBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView agreeButton, @NonNull TextView agreeButtonText,
      @NonNull TextView consentDescription, @NonNull LinearLayout dataUsageBackground,
      @NonNull TextView dataUsageBottomDescription, @NonNull Button disagreeButton,
      @NonNull IconicsImageView iconConsent, @NonNull MaterialCardView iconConsentCard,
      @NonNull IconicsImageView iconEmail, @NonNull IconicsImageView iconName,
      @NonNull IconicsImageView iconPhone) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.agreeButtonText = agreeButtonText;
    this.consentDescription = consentDescription;
    this.dataUsageBackground = dataUsageBackground;
    this.dataUsageBottomDescription = dataUsageBottomDescription;
    this.disagreeButton = disagreeButton;
    this.iconConsent = iconConsent;
    this.iconConsentCard = iconConsentCard;
    this.iconEmail = iconEmail;
    this.iconName = iconName;
    this.iconPhone = iconPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataUsageScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataUsageScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the parent
    // without adding the view; attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.data_usage_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataUsageScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A break hands control to the code after the block, with id still holding the failed lookup;
    // for example, if iconEmail is missing, id is R.id.iconEmail, the two later lookups never run,
    // and the message names that resource.
    missingId: {
      id = R.id.agreeButton;
      MaterialCardView agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.agreeButtonText;
      TextView agreeButtonText = ViewBindings.findChildViewById(rootView, id);
      if (agreeButtonText == null) {
        break missingId;
      }

      id = R.id.consentDescription;
      TextView consentDescription = ViewBindings.findChildViewById(rootView, id);
      if (consentDescription == null) {
        break missingId;
      }

      // The root carries this id, so it is taken by casting rather than searched for; a root of
      // another type throws ClassCastException before any later lookup runs.
      LinearLayout dataUsageBackground = (LinearLayout) rootView;

      id = R.id.dataUsageBottomDescription;
      TextView dataUsageBottomDescription = ViewBindings.findChildViewById(rootView, id);
      if (dataUsageBottomDescription == null) {
        break missingId;
      }

      id = R.id.disagreeButton;
      Button disagreeButton = ViewBindings.findChildViewById(rootView, id);
      if (disagreeButton == null) {
        break missingId;
      }

      id = R.id.iconConsent;
      IconicsImageView iconConsent = ViewBindings.findChildViewById(rootView, id);
      if (iconConsent == null) {
        break missingId;
      }

      id = R.id.iconConsentCard;
      MaterialCardView iconConsentCard = ViewBindings.findChildViewById(rootView, id);
      if (iconConsentCard == null) {
        break missingId;
      }

      id = R.id.iconEmail;
      IconicsImageView iconEmail = ViewBindings.findChildViewById(rootView, id);
      if (iconEmail == null) {
        break missingId;
      }

      id = R.id.iconName;
      IconicsImageView iconName = ViewBindings.findChildViewById(rootView, id);
      if (iconName == null) {
        break missingId;
      }

      id = R.id.iconPhone;
      IconicsImageView iconPhone = ViewBindings.findChildViewById(rootView, id);
      if (iconPhone == null) {
        break missingId;
      }

      return new DataUsageScreenBinding((LinearLayout) rootView, agreeButton, agreeButtonText,
          consentDescription, dataUsageBackground, dataUsageBottomDescription, disagreeButton,
          iconConsent, iconConsentCard, iconEmail, iconName, iconPhone);
    }
    // Turns the numeric id into its resource name for the message; reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
