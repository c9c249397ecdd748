/*
 * Gives typed access to the nine named views of meeting_point_screen, whose root is a
 * RelativeLayout. Callers get an instance from inflate, which builds the tree and then binds it,
 * or from bind on a tree they already hold; both paths end in the same id-by-id search. The search
 * stops at the first id without a view and throws, so an instance exists only when all nine were
 * found. The map container, list and animation view are stored as found; nothing is configured on
 * them here.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the meeting_point_screen layout.
 */
public final class MeetingPointScreenBinding implements ViewBinding {
  /**
   * Private root reference. getRoot returns it as a RelativeLayout because bind casts the bound
   * tree to that class before construction.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every view field here, this is public, final and never null after construction; this
   * class only stores it.
   */
  @NonNull
  public final MaterialCardView bottomSheetBackground;

  @NonNull
  public final MaterialCardView confirm;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final LottieAnimationView currentLocationGraphic;

  @NonNull
  public final RecyclerView listMeetingPoints;

  /**
   * Only the container view is held. The binding does not reach into any fragment the container
   * hosts.
   */
  @NonNull
  public final FragmentContainerView locationMap;

  @NonNull
  public final FrameLayout pickupLocation;

  @NonNull
  public final TextView txtMeetingInstructions;

  @NonNull
  public final TextView txtPopularName;

  /**
   * Only bind calls this, and only with views that passed their null checks.
   */
  private MeetingPointScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView bottomSheetBackground, @NonNull MaterialCardView confirm,
      @NonNull TextView confirmText, @NonNull LottieAnimationView currentLocationGraphic,
      @NonNull RecyclerView listMeetingPoints, @NonNull FragmentContainerView locationMap,
      @NonNull FrameLayout pickupLocation, @NonNull TextView txtMeetingInstructions,
      @NonNull TextView txtPopularName) {
    this.rootView = rootView;
    this.bottomSheetBackground = bottomSheetBackground;
    this.confirm = confirm;
    this.confirmText = confirmText;
    this.currentLocationGraphic = currentLocationGraphic;
    this.listMeetingPoints = listMeetingPoints;
    this.locationMap = locationMap;
    this.pickupLocation = pickupLocation;
    this.txtMeetingInstructions = txtMeetingInstructions;
    this.txtPopularName = txtPopularName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingPointScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeetingPointScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater. With a parent and attach set, the inflater would
    // return the parent, and bind would then receive the parent rather than this layout's root.
    View root = inflater.inflate(R.layout.meeting_point_screen, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingPointScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The order below fixes which missing id gets reported. If confirm and txtPopularName are both
    // absent, id holds the one for confirm when the block is left, and txtPopularName is never
    // looked up.
    missingId: {
      id = R.id.bottomSheetBackground;
      MaterialCardView bottomSheetBackground = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetBackground == null) {
        break missingId;
      }

      id = R.id.confirm;
      MaterialCardView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.confirmText;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.currentLocationGraphic;
      LottieAnimationView currentLocationGraphic = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationGraphic == null) {
        break missingId;
      }

      id = R.id.listMeetingPoints;
      RecyclerView listMeetingPoints = ViewBindings.findChildViewById(rootView, id);
      if (listMeetingPoints == null) {
        break missingId;
      }

      id = R.id.locationMap;
      FragmentContainerView locationMap = ViewBindings.findChildViewById(rootView, id);
      if (locationMap == null) {
        break missingId;
      }

      id = R.id.pickupLocation;
      FrameLayout pickupLocation = ViewBindings.findChildViewById(rootView, id);
      if (pickupLocation == null) {
        break missingId;
      }

      id = R.id.txtMeetingInstructions;
      TextView txtMeetingInstructions = ViewBindings.findChildViewById(rootView, id);
      if (txtMeetingInstructions == null) {
        break missingId;
      }

      id = R.id.txtPopularName;
      TextView txtPopularName = ViewBindings.findChildViewById(rootView, id);
      if (txtPopularName == null) {
        break missingId;
      }

      // This cast is the only check on the root's class. A root of a different class throws
      // ClassCastException here even though every child was found.
      return new MeetingPointScreenBinding((RelativeLayout) rootView, bottomSheetBackground,
          confirm, confirmText, currentLocationGraphic, listMeetingPoints, locationMap,
          pickupLocation, txtMeetingInstructions, txtPopularName);
    }
    // The name lookup runs only on failure, so a successful bind never resolves resource names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
