/*
 * Wraps the delete account layout, whose root is a ScrollView holding cancel and delete buttons
 * and a privacy text. bind looks up the three children by id and reuses the root as
 * deleteAccountBackground, so that field and getRoot return the same view. Both inflate overloads
 * finish in bind.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the delete_account layout.
 */
public final class DeleteAccountBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button cancelAccount;

  @NonNull
  public final Button deleteAccount;

  /**
   * Holds the same view as rootView.
   */
  @NonNull
  public final ScrollView deleteAccountBackground;

  @NonNull
  public final TextView privacy;

  private DeleteAccountBinding(@NonNull ScrollView rootView, @NonNull Button cancelAccount,
      @NonNull Button deleteAccount, @NonNull ScrollView deleteAccountBackground,
      @NonNull TextView privacy) {
    this.rootView = rootView;
    this.cancelAccount = cancelAccount;
    this.deleteAccount = deleteAccount;
    this.deleteAccountBackground = deleteAccountBackground;
    this.privacy = privacy;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; this method adds the root to parent itself when asked, which
   * requires parent to be non-null in that case.
   */
  @NonNull
  public static DeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the order cancelAccount, deleteAccount, privacy; if only privacy is missing,
    // id is R.id.privacy at the break and the exception names it.
    missingId: {
      id = R.id.cancelAccount;
      Button cancelAccount = ViewBindings.findChildViewById(rootView, id);
      if (cancelAccount == null) {
        break missingId;
      }

      id = R.id.deleteAccount;
      Button deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      // No lookup is needed because the root is this view; the cast fails with ClassCastException
      // if the layout root is not a ScrollView.
      ScrollView deleteAccountBackground = (ScrollView) rootView;

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      return new DeleteAccountBinding((ScrollView) rootView, cancelAccount, deleteAccount,
          deleteAccountBackground, privacy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
