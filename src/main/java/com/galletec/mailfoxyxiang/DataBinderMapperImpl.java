/*
 * Turns the tagged root of activity_lauch into its binding object, and answers the reverse lookups
 * from tag to layout id and from variable id to name. Every method answers only for that one
 * layout and gives null or 0 for anything else, so a merged mapper can ask it alongside other
 * mappers.
 */
package com.galletec.mailfoxyxiang;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.galletec.mailfoxyxiang.databinding.ActivityLauchBindingImpl;

/**
 * Maps the app's one data-binding layout, activity_lauch, to its binding class, as the data binding
 * build would generate it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The tag the processed layout puts on its root; getDataBinder and getLayoutId both match this
   * exact string.
   */
  private static final String TAG_ACTIVITY_LAUCH = "layout/activity_lauch_0";

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId != R.layout.activity_lauch) {
      return null;
    }
    // The processed layout tags its root; a root without that tag is not this layout.
    final Object tag = view.getTag();
    if (tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    if (TAG_ACTIVITY_LAUCH.equals(tag)) {
      return new ActivityLauchBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for activity_lauch is invalid. Received: " + tag);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only merge layouts inflate to several roots, and activity_lauch is not one.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // An unknown tag, or null, gives 0, which stands for no layout.
    return TAG_ACTIVITY_LAUCH.equals(tag) ? R.layout.activity_lauch : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The layout declares no variables, so BR holds only _all (0).
    return localId == 0 ? "_all" : null;
  }
}
