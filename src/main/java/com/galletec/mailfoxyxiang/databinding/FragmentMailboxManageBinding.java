/*
 * Binds the views of the fragment_mailbox_manage layout to typed final fields. The inflate
 * overloads inflate that layout and call bind. bind finds the logout button, name field,
 * BaseTitleLayout title bar and email text by id and builds the binding only when all four exist.
 * Otherwise it throws a NullPointerException that names the first missing id. Unlike most of the
 * bindings here, the root must be a LinearLayout.
 */
package com.galletec.mailfoxyxiang.databinding;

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

import com.galletec.mailfoxyxiang.R;
import com.ybkj.uibase.base.BaseTitleLayout;

public final class FragmentMailboxManageBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot returns a LinearLayout and bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final EditText etName;

  @NonNull
  public final BaseTitleLayout titleBar;

  @NonNull
  public final TextView tvEmail;

  private FragmentMailboxManageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnLogout, @NonNull EditText etName, @NonNull BaseTitleLayout titleBar,
      @NonNull TextView tvEmail) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.etName = etName;
    this.titleBar = titleBar;
    this.tvEmail = tvEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMailboxManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMailboxManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only affects layout params; the view joins parent only through the addView
    // call below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mailbox_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMailboxManageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups stop at the first null result, with id holding that view's id; for example, a
    // missing titleBar exits before tvEmail is checked.
    missingId: {
      id = R.id.btnLogout;
      TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.titleBar;
      BaseTitleLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a LinearLayout.
      return new FragmentMailboxManageBinding((LinearLayout) rootView, btnLogout, etName, titleBar,
          tvEmail);
    }
    // Reports the missing view by its resource name, not by its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
