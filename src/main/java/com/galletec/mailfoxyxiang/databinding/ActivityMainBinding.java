/*
 * Typed view holder for activity_main, whose root is a StableFragmentTabHost that contains a
 * content frame and the framework tabcontent and tabs children. inflate builds the tree without
 * attaching it, adds it to a parent if asked, and passes the root to bind. bind finds each child
 * by id and throws a NullPointerException that names the first id it cannot find.
 */
package com.galletec.mailfoxyxiang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galletec.mailfoxyxiang.R;
import com.ybkj.uibase.widget.tab.StableFragmentTabHost;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final StableFragmentTabHost rootView;

  @NonNull
  public final FrameLayout contentLayout;

  /**
   * Same object as rootView, exposed under its own name.
   */
  @NonNull
  public final StableFragmentTabHost tabHost;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TabWidget tabs;

  private ActivityMainBinding(@NonNull StableFragmentTabHost rootView,
      @NonNull FrameLayout contentLayout, @NonNull StableFragmentTabHost tabHost,
      @NonNull FrameLayout tabcontent, @NonNull TabWidget tabs) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.tabHost = tabHost;
    this.tabcontent = tabcontent;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public StableFragmentTabHost getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards lets parent supply layout params,
    // while bind still gets the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so a break leaves the missing id in it for the
    // message below.
    missingId: {
      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // No lookup is needed because the host is the root itself, but a root of any other type
      // throws ClassCastException here.
      StableFragmentTabHost tabHost = (StableFragmentTabHost) rootView;

      // These two lookups use framework ids from android.R.id, not the app's R, so the layout must
      // declare these children with those ids.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      return new ActivityMainBinding((StableFragmentTabHost) rootView, contentLayout, tabHost,
          tabcontent, tabs);
    }
    // getResourceName turns the numeric id into a readable name in package:type/entry form, for
    // example ending in id/tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
