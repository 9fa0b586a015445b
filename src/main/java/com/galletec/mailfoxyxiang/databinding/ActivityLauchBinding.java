/*
 * Abstract data-binding type for the activity_lauch layout, with static factories that either
 * inflate that layout or bind a view tree that already exists. The overloads without a component
 * pass DataBindingUtil's default component to the overloads that take one. Those overloads give
 * the layout id to ViewDataBinding's inflateInternal or bind and cast the result to this type.
 */
package com.galletec.mailfoxyxiang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.galletec.mailfoxyxiang.R;

public abstract class ActivityLauchBinding extends ViewDataBinding {
  protected ActivityLauchBinding(Object _bindingComponent, View _root, int _localFieldCount
      ) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static ActivityLauchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Only adds the default component; the root, attach flag and layout id pass through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityLauchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLauchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ((ActivityLauchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_lauch, root, attachToRoot, component));
  }

  @Deprecated
  public static ActivityLauchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false returns a detached root, and the root's own layout_*
    // attributes get no parent to produce layout params.
    return ((ActivityLauchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_lauch, null, false, component));
  }

  public static ActivityLauchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLauchBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view tree already inflated from activity_lauch instead of inflating a new one.
    return (ActivityLauchBinding)bind(component, view, R.layout.activity_lauch);
  }
}
