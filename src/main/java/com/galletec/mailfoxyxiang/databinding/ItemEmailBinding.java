/*
 * View binding for item_email. inflate builds the row and hands its root to bind. bind looks up
 * six required child views by id: five text views and a plain view for the unread marker. When all
 * are present it wraps them with the root, and otherwise it throws, naming the first id it could
 * not find.
 */
package com.galletec.mailfoxyxiang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galletec.mailfoxyxiang.R;

/**
 * Typed view references for item_email, one row of a mail list. The root must be a
 * LinearLayout.
 */
public final class ItemEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAvatar;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSender;

  @NonNull
  public final TextView tvSnippet;

  @NonNull
  public final TextView tvSubject;

  /**
   * Typed as a plain View, so a view of any type carrying this id is accepted.
   */
  @NonNull
  public final View viewUnreadDot;

  /**
   * Private, so instances only come from bind, which has already checked every view.
   */
  private ItemEmailBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAvatar,
      @NonNull TextView tvDate, @NonNull TextView tvSender, @NonNull TextView tvSnippet,
      @NonNull TextView tvSubject, @NonNull View viewUnreadDot) {
    this.rootView = rootView;
    this.tvAvatar = tvAvatar;
    this.tvDate = tvDate;
    this.tvSender = tvSender;
    this.tvSnippet = tvSnippet;
    this.tvSubject = tvSubject;
    this.viewUnreadDot = viewUnreadDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root rather than parent, so the row gets the
    // RecyclerView's layout params without being attached to it.
    View root = inflater.inflate(R.layout.item_email, parent, false);
    // With attachToParent true the parent must be non-null, because the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in the order tvAvatar, tvDate, tvSender, tvSnippet, tvSubject, viewUnreadDot,
      // and id is set before each one, so after a break it holds the id that failed.
      id = R.id.tvAvatar;
      TextView tvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (tvAvatar == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvSender;
      TextView tvSender = ViewBindings.findChildViewById(rootView, id);
      if (tvSender == null) {
        break missingId;
      }

      id = R.id.tvSnippet;
      TextView tvSnippet = ViewBindings.findChildViewById(rootView, id);
      if (tvSnippet == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.viewUnreadDot;
      View viewUnreadDot = ViewBindings.findChildViewById(rootView, id);
      if (viewUnreadDot == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemEmailBinding((LinearLayout) rootView, tvAvatar, tvDate, tvSender, tvSnippet,
          tvSubject, viewUnreadDot);
    }
    // Example: a row layout that lacks tvSnippet passes three lookups, stops at the fourth, and
    // reports tvSnippet's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
