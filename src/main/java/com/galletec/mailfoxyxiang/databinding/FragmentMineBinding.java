/*
 * Binds the views of the fragment_mine layout to typed final fields. The inflate overloads inflate
 * that layout and call bind. bind treats the FrameLayout root as minenav and finds the two
 * RelativeLayout rows by id. It builds the binding only when both rows exist, otherwise it throws
 * a NullPointerException that names the missing id.
 */
package com.galletec.mailfoxyxiang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galletec.mailfoxyxiang.R;

public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The root view itself, cast in bind, so it is the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout minenav;

  @NonNull
  public final RelativeLayout rowAbout;

  @NonNull
  public final RelativeLayout rowFeedback;

  private FragmentMineBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout minenav,
      @NonNull RelativeLayout rowAbout, @NonNull RelativeLayout rowFeedback) {
    this.rootView = rootView;
    this.minenav = minenav;
    this.rowAbout = rowAbout;
    this.rowFeedback = rowFeedback;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Runs before id is first assigned, so a non-FrameLayout root fails here with a
      // ClassCastException and never reaches the missing-id path.
      FrameLayout minenav = (FrameLayout) rootView;

      // From here, id is set before each lookup so that the message can name whichever row is
      // absent.
      id = R.id.rowAbout;
      RelativeLayout rowAbout = ViewBindings.findChildViewById(rootView, id);
      if (rowAbout == null) {
        break missingId;
      }

      id = R.id.rowFeedback;
      RelativeLayout rowFeedback = ViewBindings.findChildViewById(rootView, id);
      if (rowFeedback == null) {
        break missingId;
      }

      // Reached only when both rows were found; rootView fills both the root and minenav.
      return new FragmentMineBinding((FrameLayout) rootView, minenav, rowAbout, rowFeedback);
    }
    // Only R.id.rowAbout or R.id.rowFeedback can be named here, since they are the only ids
    // assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
