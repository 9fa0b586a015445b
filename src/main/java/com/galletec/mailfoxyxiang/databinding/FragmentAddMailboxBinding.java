/*
 * Binds the five named child views of the fragment_add_mailbox layout into final fields. Callers
 * either inflate a fresh tree, which is then passed to bind, or call bind on a tree they already
 * hold. Both paths end in the private constructor, so an instance exists only once every view has
 * been found.
 */
package com.galletec.mailfoxyxiang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galletec.mailfoxyxiang.R;

public final class FragmentAddMailboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final ImageView btnTogglePassword;

  @NonNull
  public final EditText etAuthCode;

  @NonNull
  public final EditText etDisplayName;

  @NonNull
  public final EditText etEmail;

  /**
   * Only bind calls this, and only after each view has passed its null check. That is why every
   * field can be marked NonNull.
   */
  private FragmentAddMailboxBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSubmit,
      @NonNull ImageView btnTogglePassword, @NonNull EditText etAuthCode,
      @NonNull EditText etDisplayName, @NonNull EditText etEmail) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.btnTogglePassword = btnTogglePassword;
    this.etAuthCode = etAuthCode;
    this.etDisplayName = etDisplayName;
    this.etEmail = etEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddMailboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddMailboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root can take layout parameters from it, but attaching is left
    // to the next step. With attachToParent true, the parent must not be null.
    View root = inflater.inflate(R.layout.fragment_add_mailbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddMailboxBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first failed lookup leaves the block, so id names that view and the later lookups never
    // run. For example, if etAuthCode is missing, btnSubmit and btnTogglePassword were found, and
    // etDisplayName and etEmail are never looked up.
    missingId: {
      id = R.id.btnSubmit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.btnTogglePassword;
      ImageView btnTogglePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnTogglePassword == null) {
        break missingId;
      }

      id = R.id.etAuthCode;
      EditText etAuthCode = ViewBindings.findChildViewById(rootView, id);
      if (etAuthCode == null) {
        break missingId;
      }

      id = R.id.etDisplayName;
      EditText etDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (etDisplayName == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException here.
      return new FragmentAddMailboxBinding((LinearLayout) rootView, btnSubmit, btnTogglePassword,
          etAuthCode, etDisplayName, etEmail);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // resource name, so the message can show it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
