/*
 * Binds the booking_list_screen layout, a LinearLayout root with three message text views, a
 * RecyclerView, a header container, a SwipeRefreshLayout and a TabLayout, all required. inflate
 * creates the tree from R.layout.booking_list_screen and passes its top view to bind. bind checks
 * the seven ids in a fixed order and builds the binding only if none is absent. Otherwise it
 * throws NullPointerException naming the first one missing.
 */
package com.ralvirex.premiumapp3.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ralvirex.premiumapp3.R;

/**
 * Holds typed references to the views of the booking_list_screen layout.
 */
public final class BookingListScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bookingListEntriesError;

  @NonNull
  public final TextView bookingListNoEntriesCompleted;

  @NonNull
  public final TextView bookingListNoEntriesUpcoming;

  @NonNull
  public final RecyclerView bookingListRecyclerView;

  @NonNull
  public final LinearLayout header;

  /**
   * Stored as a flat field like the others; bind finds it by id anywhere below the root, whatever
   * its nesting.
   */
  @NonNull
  public final SwipeRefreshLayout refresher;

  @NonNull
  public final TabLayout tabManager;

  /**
   * Private; bind passes the seven children in the same order as the fields.
   */
  private BookingListScreenBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bookingListEntriesError, @NonNull TextView bookingListNoEntriesCompleted,
      @NonNull TextView bookingListNoEntriesUpcoming, @NonNull RecyclerView bookingListRecyclerView,
      @NonNull LinearLayout header, @NonNull SwipeRefreshLayout refresher,
      @NonNull TabLayout tabManager) {
    this.rootView = rootView;
    this.bookingListEntriesError = bookingListEntriesError;
    this.bookingListNoEntriesCompleted = bookingListNoEntriesCompleted;
    this.bookingListNoEntriesUpcoming = bookingListNoEntriesUpcoming;
    this.bookingListRecyclerView = bookingListRecyclerView;
    this.header = header;
    this.refresher = refresher;
    this.tabManager = tabManager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookingListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout attributes from the XML are not resolved against
    // any parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookingListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's top view, not parent. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.booking_list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookingListScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Example: if both bookingListEntriesError and tabManager are absent, the block is left here
      // and the message names only bookingListEntriesError.
      id = R.id.bookingListEntriesError;
      TextView bookingListEntriesError = ViewBindings.findChildViewById(rootView, id);
      if (bookingListEntriesError == null) {
        break missingId;
      }

      id = R.id.bookingListNoEntriesCompleted;
      TextView bookingListNoEntriesCompleted = ViewBindings.findChildViewById(rootView, id);
      if (bookingListNoEntriesCompleted == null) {
        break missingId;
      }

      id = R.id.bookingListNoEntriesUpcoming;
      TextView bookingListNoEntriesUpcoming = ViewBindings.findChildViewById(rootView, id);
      if (bookingListNoEntriesUpcoming == null) {
        break missingId;
      }

      id = R.id.bookingListRecyclerView;
      // The generic lookup result is cast on assignment. A view of another class under this id
      // throws ClassCastException, not the missing-id NullPointerException.
      RecyclerView bookingListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (bookingListRecyclerView == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.refresher;
      SwipeRefreshLayout refresher = ViewBindings.findChildViewById(rootView, id);
      if (refresher == null) {
        break missingId;
      }

      id = R.id.tabManager;
      TabLayout tabManager = ViewBindings.findChildViewById(rootView, id);
      if (tabManager == null) {
        break missingId;
      }

      // The root cast is done here, after all seven lookups, so a root of another class fails only
      // at this point.
      return new BookingListScreenBinding((LinearLayout) rootView, bookingListEntriesError,
          bookingListNoEntriesCompleted, bookingListNoEntriesUpcoming, bookingListRecyclerView,
          header, refresher, tabManager);
    }
    // getResourceName maps the numeric id back to its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
