/*
 * Binds the views of the fragment_switch_account layout to typed final fields. The inflate
 * overloads inflate that layout and call bind. bind finds the account list and the BaseTitleLayout
 * title bar by id and builds the binding only when both exist. Otherwise it throws a
 * NullPointerException that names the missing id. The root must be a LinearLayout.
 */
package com.galletec.mailfoxyxiang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galletec.mailfoxyxiang.R;
import com.ybkj.uibase.base.BaseTitleLayout;

public final class FragmentSwitchAccountBinding implements ViewBinding {
  /**
   * Declared as LinearLayout, and bind casts the inflated root to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerAccounts;

  @NonNull
  public final BaseTitleLayout titleBar;

  private FragmentSwitchAccountBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerAccounts, @NonNull BaseTitleLayout titleBar) {
    this.rootView = rootView;
    this.recyclerAccounts = recyclerAccounts;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSwitchAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSwitchAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent by hand only when attachToParent is true, and then parent must
    // not be null.
    View root = inflater.inflate(R.layout.fragment_switch_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSwitchAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // recyclerAccounts is checked first, so if both views are missing the message names
    // R.id.recyclerAccounts.
    missingId: {
      id = R.id.recyclerAccounts;
      RecyclerView recyclerAccounts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAccounts == null) {
        break missingId;
      }

      id = R.id.titleBar;
      BaseTitleLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException if the layout root is not a LinearLayout.
      return new FragmentSwitchAccountBinding((LinearLayout) rootView, recyclerAccounts, titleBar);
    }
    // Turns the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
