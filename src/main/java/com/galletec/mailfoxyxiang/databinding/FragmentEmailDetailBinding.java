/*
 * Binds thirteen child views of the fragment_email_detail layout, whose root is a LinearLayout,
 * into final fields. The fields include three action rows, the header text views, a progress bar,
 * a title bar and a WebView. Both inflate overloads end in bind, which looks up every view in turn
 * and calls the private constructor only when all were found. If any view is missing, no binding
 * is returned at all.
 */
package com.galletec.mailfoxyxiang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galletec.mailfoxyxiang.R;
import com.ybkj.uibase.base.BaseTitleLayout;

public final class FragmentEmailDetailBinding implements ViewBinding {
  /**
   * The private root is exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnDelete;

  @NonNull
  public final LinearLayout btnForward;

  @NonNull
  public final LinearLayout btnReply;

  @NonNull
  public final LinearLayout layoutDetailInfo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final BaseTitleLayout titleBar;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvFromDetail;

  @NonNull
  public final TextView tvSender;

  @NonNull
  public final TextView tvSubject;

  @NonNull
  public final TextView tvTimeDetail;

  @NonNull
  public final TextView tvToDetail;

  /**
   * The WebView is found and checked like the other views. Nothing in this class configures or
   * loads it.
   */
  @NonNull
  public final WebView webView;

  /**
   * This constructor is reached only from bind, after every argument has been found non-null.
   */
  private FragmentEmailDetailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnDelete,
      @NonNull LinearLayout btnForward, @NonNull LinearLayout btnReply,
      @NonNull LinearLayout layoutDetailInfo, @NonNull ProgressBar progressBar,
      @NonNull BaseTitleLayout titleBar, @NonNull TextView tvDetail, @NonNull TextView tvFromDetail,
      @NonNull TextView tvSender, @NonNull TextView tvSubject, @NonNull TextView tvTimeDetail,
      @NonNull TextView tvToDetail, @NonNull WebView webView) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnForward = btnForward;
    this.btnReply = btnReply;
    this.layoutDetailInfo = layoutDetailInfo;
    this.progressBar = progressBar;
    this.titleBar = titleBar;
    this.tvDetail = tvDetail;
    this.tvFromDetail = tvFromDetail;
    this.tvSender = tvSender;
    this.tvSubject = tvSubject;
    this.tvTimeDetail = tvTimeDetail;
    this.tvToDetail = tvToDetail;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, but the false flag defers attaching to the next line.
    // A true attachToParent with a null parent would fail there.
    View root = inflater.inflate(R.layout.fragment_email_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first lookup that returns null leaves the block, and id keeps the id that failed. For
    // example, if tvSender is missing, the nine views before it were found, and tvSubject,
    // tvTimeDetail, tvToDetail and webView are never looked up.
    missingId: {
      id = R.id.btnDelete;
      LinearLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnForward;
      LinearLayout btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.btnReply;
      LinearLayout btnReply = ViewBindings.findChildViewById(rootView, id);
      if (btnReply == null) {
        break missingId;
      }

      id = R.id.layoutDetailInfo;
      LinearLayout layoutDetailInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailInfo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleBar;
      BaseTitleLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvDetail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tvFromDetail;
      TextView tvFromDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvFromDetail == null) {
        break missingId;
      }

      id = R.id.tvSender;
      TextView tvSender = ViewBindings.findChildViewById(rootView, id);
      if (tvSender == null) {
        break missingId;
      }

      id = R.id.tvSubject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      id = R.id.tvTimeDetail;
      TextView tvTimeDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDetail == null) {
        break missingId;
      }

      id = R.id.tvToDetail;
      TextView tvToDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvToDetail == null) {
        break missingId;
      }

      id = R.id.webView;
      // The generic lookup casts to the declared type on assignment. So a view with this id of
      // another type throws ClassCastException instead of being reported as missing.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, even when all thirteen lookups
      // succeed.
      return new FragmentEmailDetailBinding((LinearLayout) rootView, btnDelete, btnForward,
          btnReply, layoutDetailInfo, progressBar, titleBar, tvDetail, tvFromDetail, tvSender,
          tvSubject, tvTimeDetail, tvToDetail, webView);
    }
    // This line runs only after a break. The numeric id is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
