/*
 * Binds the library_list_item layout, whose root is a LinearLayout holding five required text
 * views and another LinearLayout. The inflate overloads create the tree, and bind resolves the six
 * children by id in order, leaving a labeled block at the first one missing. Only a full set
 * reaches the constructor, and getRoot returns the root with its LinearLayout type.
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

import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the library_list_item layout.
 */
public final class LibraryListItemBinding implements ViewBinding {
  /**
   * Unlike the fields below, this is not looked up; bind casts the view it received to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout libraryBottomContainer;

  @NonNull
  public final TextView libraryCreator;

  @NonNull
  public final TextView libraryDescription;

  @NonNull
  public final TextView libraryLicense;

  @NonNull
  public final TextView libraryName;

  @NonNull
  public final TextView libraryVersion;

  /**
   * Receives views that bind has already found, in the same order as the lookups.
   */
  private LibraryListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout libraryBottomContainer, @NonNull TextView libraryCreator,
      @NonNull TextView libraryDescription, @NonNull TextView libraryLicense,
      @NonNull TextView libraryName, @NonNull TextView libraryVersion) {
    this.rootView = rootView;
    this.libraryBottomContainer = libraryBottomContainer;
    this.libraryCreator = libraryCreator;
    this.libraryDescription = libraryDescription;
    this.libraryLicense = libraryLicense;
    this.libraryName = libraryName;
    this.libraryVersion = libraryVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root receives no layout parameters from a container at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but without attaching gives the root parent's layout parameters
    // without adding it. When attachToParent is true, the later addView needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.library_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.libraryBottomContainer;
      // This child is cast to LinearLayout like the others, so a different class under this id
      // throws ClassCastException.
      LinearLayout libraryBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (libraryBottomContainer == null) {
        break missingId;
      }

      id = R.id.libraryCreator;
      TextView libraryCreator = ViewBindings.findChildViewById(rootView, id);
      if (libraryCreator == null) {
        break missingId;
      }

      id = R.id.libraryDescription;
      TextView libraryDescription = ViewBindings.findChildViewById(rootView, id);
      if (libraryDescription == null) {
        break missingId;
      }

      id = R.id.libraryLicense;
      TextView libraryLicense = ViewBindings.findChildViewById(rootView, id);
      if (libraryLicense == null) {
        break missingId;
      }

      id = R.id.libraryName;
      TextView libraryName = ViewBindings.findChildViewById(rootView, id);
      if (libraryName == null) {
        break missingId;
      }

      // Last lookup; if only libraryVersion is missing, all five earlier checks pass and the
      // message names libraryVersion.
      id = R.id.libraryVersion;
      TextView libraryVersion = ViewBindings.findChildViewById(rootView, id);
      if (libraryVersion == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, matching getRoot's return type.
      return new LibraryListItemBinding((LinearLayout) rootView, libraryBottomContainer,
          libraryCreator, libraryDescription, libraryLicense, libraryName, libraryVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
