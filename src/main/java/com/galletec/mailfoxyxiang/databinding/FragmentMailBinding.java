/*
 * Binds the views of the fragment_mail layout to typed final fields, so callers reach them without
 * their own lookups. Both inflate overloads inflate the layout and hand its root to bind. bind
 * looks up each child by id in a fixed order and, only when all are found, passes them to the
 * private constructor. A missing child ends bind with a NullPointerException that names its id, so
 * a returned binding has every field set. The root must be a FrameLayout, and tabone and getRoot
 * both return that same root view.
 */
package com.galletec.mailfoxyxiang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galletec.mailfoxyxiang.R;

/**
 * Instances come only from bind, because the constructor is private, and each field is assigned
 * once there.
 */
public final class FragmentMailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnAddMailbox;

  @NonNull
  public final ImageView btnCalendar;

  @NonNull
  public final TextView btnClearDate;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout fabCompose;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LinearLayout loadingOverlay;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Not a child lookup: bind casts the root itself, so this is the same object as rootView.
   */
  @NonNull
  public final FrameLayout tabone;

  @NonNull
  public final TextView tvEmailHint;

  @NonNull
  public final TextView tvEmptyText;

  @NonNull
  public final TextView tvTitle;

  private FragmentMailBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAddMailbox,
      @NonNull ImageView btnCalendar, @NonNull TextView btnClearDate, @NonNull ImageView btnMenu,
      @NonNull LinearLayout emptyView, @NonNull EditText etSearch,
      @NonNull LinearLayout fabCompose, @NonNull ImageView ivEmpty,
      @NonNull LinearLayout loadingOverlay, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout searchBar,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull FrameLayout tabone,
      @NonNull TextView tvEmailHint, @NonNull TextView tvEmptyText, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAddMailbox = btnAddMailbox;
    this.btnCalendar = btnCalendar;
    this.btnClearDate = btnClearDate;
    this.btnMenu = btnMenu;
    this.emptyView = emptyView;
    this.etSearch = etSearch;
    this.fabCompose = fabCompose;
    this.ivEmpty = ivEmpty;
    this.loadingOverlay = loadingOverlay;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.swipeRefresh = swipeRefresh;
    this.tabone = tabone;
    this.tvEmailHint = tvEmailHint;
    this.tvEmptyText = tvEmptyText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static FragmentMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given but attachToParent is false, parent only supplies layout params for the
   * root; when attachToParent is true, parent must be non-null or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static FragmentMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added by hand below, so both paths return the same
    // root for bind to walk.
    View root = inflater.inflate(R.layout.fragment_mail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All child lookups and the missing-view check happen in bind, so both inflate paths share one
    // failure mode.
    return bind(root);
  }

  /**
   * Can also bind a view tree that was inflated elsewhere, provided its root is a FrameLayout; any
   * other root type fails with a ClassCastException at the casts.
   */
  @NonNull
  public static FragmentMailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first missing view's
    // id. Example: if btnAddMailbox is found but btnCalendar is not, the block exits with id equal
    // to R.id.btnCalendar, and no later view is checked.
    missingId: {
      id = R.id.btnAddMailbox;
      TextView btnAddMailbox = ViewBindings.findChildViewById(rootView, id);
      if (btnAddMailbox == null) {
        break missingId;
      }

      id = R.id.btnCalendar;
      ImageView btnCalendar = ViewBindings.findChildViewById(rootView, id);
      if (btnCalendar == null) {
        break missingId;
      }

      id = R.id.btnClearDate;
      TextView btnClearDate = ViewBindings.findChildViewById(rootView, id);
      if (btnClearDate == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      ImageView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fabCompose;
      LinearLayout fabCompose = ViewBindings.findChildViewById(rootView, id);
      if (fabCompose == null) {
        break missingId;
      }

      id = R.id.ivEmpty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      LinearLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchBar;
      LinearLayout searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Taken before tvEmailHint is looked up, but it needs no null check because it is the
      // non-null root cast to its layout type.
      FrameLayout tabone = (FrameLayout) rootView;

      id = R.id.tvEmailHint;
      TextView tvEmailHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailHint == null) {
        break missingId;
      }

      id = R.id.tvEmptyText;
      TextView tvEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null, which keeps the NonNull promise on
      // each field.
      return new FragmentMailBinding((FrameLayout) rootView, btnAddMailbox, btnCalendar,
          btnClearDate, btnMenu, emptyView, etSearch, fabCompose, ivEmpty, loadingOverlay,
          progressBar, recyclerView, searchBar, swipeRefresh, tabone, tvEmailHint, tvEmptyText,
          tvTitle);
    }
    // getResourceName turns the numeric id into its resource name, so the message names the view
    // rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
