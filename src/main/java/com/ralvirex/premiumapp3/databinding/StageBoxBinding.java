/*
 * Binds the stage_box layout. Its FrameLayout root is kept only as rootView and is not also one of
 * the named fields. bind looks up seventeen descendants by id in the order written and throws on
 * the first one that is absent; inflate only builds the tree and forwards its root to bind.
 * TrackingScreenBinding calls bind on four separate included views, so each stage box gets its own
 * instance and must contain all seventeen ids inside its own subtree.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.mikepenz.iconics.view.IconicsImageView;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.controls.RippleView;

/**
 * Holds typed references to the views of the stage_box layout.
 */
public final class StageBoxBinding implements ViewBinding {
  /**
   * Not looked up by id: it is the view passed to bind, cast to FrameLayout only when the binding
   * is constructed.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final IconicsImageView addViaIcon;

  @NonNull
  public final LinearLayout addressContainer;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final LinearLayout container;

  /**
   * div, dottedLine, moveDiv, topDiv and unselected are typed as plain View, so any view class is
   * accepted under those ids.
   */
  @NonNull
  public final View div;

  @NonNull
  public final View dottedLine;

  /**
   * Unlike txtAddress, this must be an EditText, or the cast at lookup throws ClassCastException.
   */
  @NonNull
  public final EditText editAddress;

  @NonNull
  public final IconicsImageView editIcon;

  @NonNull
  public final View moveDiv;

  @NonNull
  public final IconicsImageView moveIcon;

  @NonNull
  public final IconicsImageView removeViaIcon;

  /**
   * RippleView is the app's own control; the view under R.id.selected must be of that class.
   */
  @NonNull
  public final RippleView selected;

  @NonNull
  public final FrameLayout selectedBox;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topDiv;

  @NonNull
  public final TextView txtAddress;

  /**
   * Typed as plain View, while its counterpart selected must be a RippleView.
   */
  @NonNull
  public final View unselected;

  private StageBoxBinding(@NonNull FrameLayout rootView, @NonNull IconicsImageView addViaIcon,
      @NonNull LinearLayout addressContainer, @NonNull MaterialCardView card,
      @NonNull LinearLayout container, @NonNull View div, @NonNull View dottedLine,
      @NonNull EditText editAddress, @NonNull IconicsImageView editIcon, @NonNull View moveDiv,
      @NonNull IconicsImageView moveIcon, @NonNull IconicsImageView removeViaIcon,
      @NonNull RippleView selected, @NonNull FrameLayout selectedBox, @NonNull TextView title,
      @NonNull View topDiv, @NonNull TextView txtAddress, @NonNull View unselected) {
    this.rootView = rootView;
    this.addViaIcon = addViaIcon;
    this.addressContainer = addressContainer;
    this.card = card;
    this.container = container;
    this.div = div;
    this.dottedLine = dottedLine;
    this.editAddress = editAddress;
    this.editIcon = editIcon;
    this.moveDiv = moveDiv;
    this.moveIcon = moveIcon;
    this.removeViaIcon = removeViaIcon;
    this.selected = selected;
    this.selectedBox = selectedBox;
    this.title = title;
    this.topDiv = topDiv;
    this.txtAddress = txtAddress;
    this.unselected = unselected;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StageBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so no layout params are made from the root's layout_ attributes and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StageBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the stage_box root itself, which bind needs.
    // attachToParent true needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.stage_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StageBoxBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // findChildViewById searches only below the view passed in. For a box included in a larger
      // screen, this confines all seventeen lookups to that box's subtree. An id placed on the
      // root itself would count as missing.
      id = R.id.addViaIcon;
      IconicsImageView addViaIcon = ViewBindings.findChildViewById(rootView, id);
      if (addViaIcon == null) {
        break missingId;
      }

      id = R.id.addressContainer;
      LinearLayout addressContainer = ViewBindings.findChildViewById(rootView, id);
      if (addressContainer == null) {
        break missingId;
      }

      id = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.div;
      // A plain View is accepted here, so this lookup can fail only by absence, never by type.
      View div = ViewBindings.findChildViewById(rootView, id);
      if (div == null) {
        break missingId;
      }

      id = R.id.dottedLine;
      View dottedLine = ViewBindings.findChildViewById(rootView, id);
      if (dottedLine == null) {
        break missingId;
      }

      id = R.id.editAddress;
      EditText editAddress = ViewBindings.findChildViewById(rootView, id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.editIcon;
      IconicsImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.moveDiv;
      View moveDiv = ViewBindings.findChildViewById(rootView, id);
      if (moveDiv == null) {
        break missingId;
      }

      id = R.id.moveIcon;
      IconicsImageView moveIcon = ViewBindings.findChildViewById(rootView, id);
      if (moveIcon == null) {
        break missingId;
      }

      id = R.id.removeViaIcon;
      IconicsImageView removeViaIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeViaIcon == null) {
        break missingId;
      }

      id = R.id.selected;
      // The declared type drives the cast inside findChildViewById's generic return. A
      // non-RippleView here fails with ClassCastException instead of breaking out.
      RippleView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      id = R.id.selectedBox;
      FrameLayout selectedBox = ViewBindings.findChildViewById(rootView, id);
      if (selectedBox == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topDiv;
      View topDiv = ViewBindings.findChildViewById(rootView, id);
      if (topDiv == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      TextView txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.unselected;
      View unselected = ViewBindings.findChildViewById(rootView, id);
      if (unselected == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup. A root that is not a FrameLayout therefore
      // surfaces as ClassCastException only when all seventeen ids were found.
      return new StageBoxBinding((FrameLayout) rootView, addViaIcon, addressContainer, card,
          container, div, dottedLine, editAddress, editIcon, moveDiv, moveIcon, removeViaIcon,
          selected, selectedBox, title, topDiv, txtAddress, unselected);
    }
    // Example: if editAddress is missing, the six checks before it pass, id is R.id.editAddress,
    // and the message names that id. Later ids such as txtAddress are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
