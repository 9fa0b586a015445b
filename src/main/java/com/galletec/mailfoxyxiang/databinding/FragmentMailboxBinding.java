/*
 * Binds the views of the fragment_mailbox layout to typed final fields. The inflate overloads
 * inflate that layout and call bind. bind finds the account-list state, the add button shown in
 * the empty state, the empty state and the account list by id. It builds the binding only when all
 * four exist, otherwise it throws a NullPointerException that names the first missing id. The root
 * must be a FrameLayout, which also serves as tabtwo.
 */
package com.galletec.mailfoxyxiang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galletec.mailfoxyxiang.R;

public final class FragmentMailboxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout accountListState;

  @NonNull
  public final TextView btnAddMailboxEmpty;

  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final RecyclerView recyclerAccounts;

  /**
   * The root itself, not a child: bind passes the cast rootView here, so it equals getRoot().
   */
  @NonNull
  public final FrameLayout tabtwo;

  private FragmentMailboxBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout accountListState, @NonNull TextView btnAddMailboxEmpty,
      @NonNull LinearLayout emptyState, @NonNull RecyclerView recyclerAccounts,
      @NonNull FrameLayout tabtwo) {
    this.rootView = rootView;
    this.accountListState = accountListState;
    this.btnAddMailboxEmpty = btnAddMailboxEmpty;
    this.emptyState = emptyState;
    this.recyclerAccounts = recyclerAccounts;
    this.tabtwo = tabtwo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMailboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMailboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attachment, then added to parent only when attachToParent is
    // true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_mailbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMailboxBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Four lookups run in order, and each sets id first so that a break leaves the failing id for
    // the message.
    missingId: {
      id = R.id.accountListState;
      LinearLayout accountListState = ViewBindings.findChildViewById(rootView, id);
      if (accountListState == null) {
        break missingId;
      }

      id = R.id.btnAddMailboxEmpty;
      TextView btnAddMailboxEmpty = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMailboxEmpty == null) {
        break missingId;
      }

      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.recyclerAccounts;
      RecyclerView recyclerAccounts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAccounts == null) {
        break missingId;
      }

      // No lookup is needed because this is the root view, so this step cannot break out of the
      // block.
      FrameLayout tabtwo = (FrameLayout) rootView;

      // rootView is passed twice, once as the root and once as tabtwo, so both fields point to one
      // FrameLayout.
      return new FragmentMailboxBinding((FrameLayout) rootView, accountListState, btnAddMailboxEmpty,
          emptyState, recyclerAccounts, tabtwo);
    }
    // getResourceName converts the id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
