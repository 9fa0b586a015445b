/*
 * Binds fifteen child views of the fragment_compose_email layout, whose root is a FrameLayout,
 * into final fields. The fields include the text inputs, two pick buttons, attachment containers,
 * a loading overlay, the original-message section and a title bar. inflate builds the view tree
 * and hands it to bind, and bind checks each view before the private constructor runs. Callers can
 * therefore rely on every field being set once they hold an instance. If any view is missing, no
 * binding is returned at all.
 */
package com.galletec.mailfoxyxiang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galletec.mailfoxyxiang.R;
import com.ybkj.uibase.base.BaseTitleLayout;

public final class FragmentComposeEmailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnPickFile;

  @NonNull
  public final ImageView btnPickPhoto;

  @NonNull
  public final EditText etBody;

  @NonNull
  public final EditText etSubject;

  @NonNull
  public final EditText etTo;

  @NonNull
  public final LinearLayout groupOriginalSection;

  @NonNull
  public final LinearLayout layoutFileAttachments;

  @NonNull
  public final LinearLayout layoutImageAttachments;

  @NonNull
  public final LinearLayout loadingOverlay;

  /**
   * This field comes from a separate UI library but is found and null-checked exactly like the
   * platform widgets.
   */
  @NonNull
  public final BaseTitleLayout titleBar;

  @NonNull
  public final TextView tvOriginalContent;

  @NonNull
  public final TextView tvOriginalHint;

  @NonNull
  public final TextView tvOriginalMeta;

  @NonNull
  public final TextView tvSenderValue;

  /**
   * The arguments arrive in the same order as the lookups in bind, and each one has already been
   * checked for null.
   */
  private FragmentComposeEmailBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnPickFile, @NonNull ImageView btnPickPhoto, @NonNull EditText etBody,
      @NonNull EditText etSubject, @NonNull EditText etTo,
      @NonNull LinearLayout groupOriginalSection, @NonNull LinearLayout layoutFileAttachments,
      @NonNull LinearLayout layoutImageAttachments, @NonNull LinearLayout loadingOverlay,
      @NonNull BaseTitleLayout titleBar, @NonNull TextView tvOriginalContent,
      @NonNull TextView tvOriginalHint, @NonNull TextView tvOriginalMeta,
      @NonNull TextView tvSenderValue) {
    this.rootView = rootView;
    this.btnPickFile = btnPickFile;
    this.btnPickPhoto = btnPickPhoto;
    this.etBody = etBody;
    this.etSubject = etSubject;
    this.etTo = etTo;
    this.groupOriginalSection = groupOriginalSection;
    this.layoutFileAttachments = layoutFileAttachments;
    this.layoutImageAttachments = layoutImageAttachments;
    this.loadingOverlay = loadingOverlay;
    this.titleBar = titleBar;
    this.tvOriginalContent = tvOriginalContent;
    this.tvOriginalHint = tvOriginalHint;
    this.tvOriginalMeta = tvOriginalMeta;
    this.tvSenderValue = tvSenderValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComposeEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComposeEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root can take layout parameters; attachment happens below.
    // Passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_compose_email, parent, false);
    if (attachToParent) {
      // The view is added after inflation, so bind always works on the same root, attached or not.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComposeEmailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookups run in a fixed order, and the first null breaks out with id still holding that
    // view's id. For example, if etSubject is missing, btnPickFile, btnPickPhoto and etBody were
    // found, and the ten lookups after it never run. Only that first missing view appears in the
    // message.
    missingId: {
      id = R.id.btnPickFile;
      ImageView btnPickFile = ViewBindings.findChildViewById(rootView, id);
      if (btnPickFile == null) {
        break missingId;
      }

      id = R.id.btnPickPhoto;
      ImageView btnPickPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnPickPhoto == null) {
        break missingId;
      }

      id = R.id.etBody;
      EditText etBody = ViewBindings.findChildViewById(rootView, id);
      if (etBody == null) {
        break missingId;
      }

      id = R.id.etSubject;
      EditText etSubject = ViewBindings.findChildViewById(rootView, id);
      if (etSubject == null) {
        break missingId;
      }

      id = R.id.etTo;
      EditText etTo = ViewBindings.findChildViewById(rootView, id);
      if (etTo == null) {
        break missingId;
      }

      id = R.id.groupOriginalSection;
      LinearLayout groupOriginalSection = ViewBindings.findChildViewById(rootView, id);
      if (groupOriginalSection == null) {
        break missingId;
      }

      id = R.id.layoutFileAttachments;
      LinearLayout layoutFileAttachments = ViewBindings.findChildViewById(rootView, id);
      if (layoutFileAttachments == null) {
        break missingId;
      }

      id = R.id.layoutImageAttachments;
      LinearLayout layoutImageAttachments = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageAttachments == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      LinearLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view with this id that is not a BaseTitleLayout would throw ClassCastException rather than
      // break out of the block.
      BaseTitleLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvOriginalContent;
      TextView tvOriginalContent = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalContent == null) {
        break missingId;
      }

      id = R.id.tvOriginalHint;
      TextView tvOriginalHint = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalHint == null) {
        break missingId;
      }

      id = R.id.tvOriginalMeta;
      TextView tvOriginalMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalMeta == null) {
        break missingId;
      }

      id = R.id.tvSenderValue;
      TextView tvSenderValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderValue == null) {
        break missingId;
      }

      // The root is cast to FrameLayout. A layout whose root has another type fails here, even
      // after all fifteen lookups succeed.
      return new FragmentComposeEmailBinding((FrameLayout) rootView, btnPickFile, btnPickPhoto,
          etBody, etSubject, etTo, groupOriginalSection, layoutFileAttachments,
          layoutImageAttachments, loadingOverlay, titleBar, tvOriginalContent, tvOriginalHint,
          tvOriginalMeta, tvSenderValue);
    }
    // A full match returns above, so this runs only after a break. getResourceName gives the
    // readable name of the id left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
