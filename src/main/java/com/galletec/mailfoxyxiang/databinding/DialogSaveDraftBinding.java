/*
 * Typed view holder for dialog_save_draft: a LinearLayout root holding four TextViews, tvTitle,
 * tvMessage, btnSaveDraft and btnDiscard. The class only finds and holds these views; text and
 * click handling belong to the caller. inflate creates the tree detached, adds it to parent if
 * requested, and passes the root to bind. bind looks up the four ids and either returns a complete
 * holder or throws a NullPointerException naming the first missing id.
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

public final class DialogSaveDraftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All four fields are TextViews, so both buttons are TextViews as well and are found by the same
   * kind of lookup as the labels.
   */
  @NonNull
  public final TextView btnDiscard;

  @NonNull
  public final TextView btnSaveDraft;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTitle;

  private DialogSaveDraftBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDiscard,
      @NonNull TextView btnSaveDraft, @NonNull TextView tvMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDiscard = btnDiscard;
    this.btnSaveDraft = btnSaveDraft;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSaveDraftBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root keeps no layout params derived from its
    // XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSaveDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that the returned view is the LinearLayout root that bind expects,
    // whatever parent is given.
    View root = inflater.inflate(R.layout.dialog_save_draft, parent, false);
    if (attachToParent) {
      // When attachToParent is true, a null parent makes this call throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSaveDraftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups go btnDiscard, btnSaveDraft, tvMessage, tvTitle; if tvMessage and tvTitle are both
      // absent, the error names tvMessage because it is checked first.
      id = R.id.btnDiscard;
      TextView btnDiscard = ViewBindings.findChildViewById(rootView, id);
      if (btnDiscard == null) {
        break missingId;
      }

      id = R.id.btnSaveDraft;
      TextView btnSaveDraft = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveDraft == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException for any other type,
      // even when every child was found.
      return new DialogSaveDraftBinding((LinearLayout) rootView, btnDiscard, btnSaveDraft, tvMessage,
          tvTitle);
    }
    // Uses the id left by the failing lookup, for example R.id.tvTitle, and turns it into its
    // package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
