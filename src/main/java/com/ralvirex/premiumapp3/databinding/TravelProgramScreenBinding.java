/*
 * Wraps travel_program_screen, a RelativeLayout root holding one required RecyclerView, in a typed
 * binding. inflate creates the view tree and passes its root to bind, which returns the binding or
 * throws with the name of the missing id.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the travel_program_screen layout.
 */
public final class TravelProgramScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView travelProgramRecyclerView;

  private TravelProgramScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView travelProgramRecyclerView) {
    this.rootView = rootView;
    this.travelProgramRecyclerView = travelProgramRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Typed as RelativeLayout rather than View, because bind casts the root to that type before
    // storing it.
    return rootView;
  }

  @NonNull
  public static TravelProgramScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TravelProgramScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the call returns the RelativeLayout itself rather than
    // parent. Otherwise the cast in bind would be applied to the wrong view.
    View root = inflater.inflate(R.layout.travel_program_screen, parent, false);
    // The root joins parent only here; a null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TravelProgramScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.travelProgramRecyclerView;
      RecyclerView travelProgramRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (travelProgramRecyclerView == null) {
        break missingId;
      }

      return new TravelProgramScreenBinding((RelativeLayout) rootView, travelProgramRecyclerView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the
    // NullPointerException reports readably which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
