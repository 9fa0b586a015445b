/*
 * Binds six child views of the fragment_folder_mail_list layout, whose root is a FrameLayout, into
 * final fields. The fields are a RecyclerView inside a SwipeRefreshLayout, an empty-state view
 * with its text, a loading overlay and a title bar. inflate creates the tree and passes it to
 * bind. bind checks each view before building an instance, so every field of a returned binding is
 * set.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galletec.mailfoxyxiang.R;
import com.ybkj.uibase.base.BaseTitleLayout;

public final class FragmentFolderMailListBinding implements ViewBinding {
  /**
   * The private FrameLayout root is handed out by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final LinearLayout loadingOverlay;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final BaseTitleLayout titleBar;

  @NonNull
  public final TextView tvEmpty;

  /**
   * This constructor is called only from bind, once all six views have been found.
   */
  private FragmentFolderMailListBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout emptyView, @NonNull LinearLayout loadingOverlay,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull BaseTitleLayout titleBar, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.loadingOverlay = loadingOverlay;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.titleBar = titleBar;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFolderMailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFolderMailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only layout parameters here. Attaching follows below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_folder_mail_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFolderMailListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups stop at the first missing view, and id keeps that view's id. For example, a layout
    // without swipeRefresh gets past emptyView, loadingOverlay and recyclerView, but titleBar and
    // tvEmpty are never checked.
    missingId: {
      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      LinearLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      // The result is cast to SwipeRefreshLayout on assignment, so a view with this id of another
      // type throws ClassCastException.
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.titleBar;
      BaseTitleLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout.
      return new FragmentFolderMailListBinding((FrameLayout) rootView, emptyView, loadingOverlay,
          recyclerView, swipeRefresh, titleBar, tvEmpty);
    }
    // This line is reached only through a break. It reports the first missing view by its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
