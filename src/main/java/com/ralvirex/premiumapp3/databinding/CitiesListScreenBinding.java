/*
 * Binds the cities_list_screen layout, which needs only a RecyclerView under its LinearLayout
 * root. Both inflate overloads end in bind, which either returns a binding with that list set or
 * throws.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the cities_list_screen layout.
 */
public final class CitiesListScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView citiesRecyclerView;

  private CitiesListScreenBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView citiesRecyclerView) {
    this.rootView = rootView;
    this.citiesRecyclerView = citiesRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CitiesListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for an inflate with no parent that leaves the root unattached, so the caller adds
    // getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CitiesListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cities_list_screen, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CitiesListScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.citiesRecyclerView;
      RecyclerView citiesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (citiesRecyclerView == null) {
        break missingId;
      }

      // Reached only when the list was found; a root other than a LinearLayout fails the cast.
      return new CitiesListScreenBinding((LinearLayout) rootView, citiesRecyclerView);
    }
    // If the list is absent, id still holds R.id.citiesRecyclerView, and its resource name, ending
    // in id/citiesRecyclerView, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
