/*
 * Wraps the driver_note_screen layout so callers use typed views instead of repeated lookups:
 * inflate builds the view tree and hands it to bind, which finds the note field, its counter, the
 * confirm card and the card's icon beneath the root. The views are kept in final fields, and
 * getRoot returns the top LinearLayout. If any of the four views is absent, bind throws a
 * NullPointerException naming it.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
 * Holds typed references to the views of the driver_note_screen layout.
 */
public final class DriverNoteScreenBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts the view it is given to LinearLayout, so the layout root
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText driverNote;

  @NonNull
  public final TextView driverNoteCount;

  @NonNull
  public final MaterialCardView noteConfirm;

  @NonNull
  public final IconicsImageView noteConfirmIcon;

  private DriverNoteScreenBinding(@NonNull LinearLayout rootView, @NonNull EditText driverNote,
      @NonNull TextView driverNoteCount, @NonNull MaterialCardView noteConfirm,
      @NonNull IconicsImageView noteConfirmIcon) {
    this.rootView = rootView;
    this.driverNote = driverNote;
    this.driverNoteCount = driverNoteCount;
    this.noteConfirm = noteConfirm;
    this.noteConfirmIcon = noteConfirmIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DriverNoteScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriverNoteScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it, but attaching is
    // left to the explicit addView below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.driver_note_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriverNoteScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if driverNote and driverNoteCount are found but noteConfirm is not, id holds
    // R.id.noteConfirm when the break runs. The icon lookup is then skipped, and the message names
    // noteConfirm.
    missingId: {
      id = R.id.driverNote;
      EditText driverNote = ViewBindings.findChildViewById(rootView, id);
      if (driverNote == null) {
        break missingId;
      }

      id = R.id.driverNoteCount;
      TextView driverNoteCount = ViewBindings.findChildViewById(rootView, id);
      if (driverNoteCount == null) {
        break missingId;
      }

      id = R.id.noteConfirm;
      MaterialCardView noteConfirm = ViewBindings.findChildViewById(rootView, id);
      if (noteConfirm == null) {
        break missingId;
      }

      id = R.id.noteConfirmIcon;
      IconicsImageView noteConfirmIcon = ViewBindings.findChildViewById(rootView, id);
      if (noteConfirmIcon == null) {
        break missingId;
      }

      // This line is reached only when all four lookups returned non-null. The cast throws
      // ClassCastException if rootView is not a LinearLayout.
      return new DriverNoteScreenBinding((LinearLayout) rootView, driverNote, driverNoteCount,
          noteConfirm, noteConfirmIcon);
    }
    // getResourceName turns the int id into its package:type/entry form, so the error names the
    // view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
