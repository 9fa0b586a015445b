/*
 * Typed view holder for dialog_mail_date_picker: a LinearLayout root with btnPrevMonth and
 * btnNextMonth ImageViews, a tvMonth TextView and a calendarGrid GridLayout. The class only finds
 * and holds these views; filling the grid and wiring the buttons are left to the caller. inflate
 * creates the tree detached, adds it to parent if asked, and calls bind. bind checks the four ids
 * in a fixed order and throws on the first one that is absent.
 */
package com.galletec.mailfoxyxiang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galletec.mailfoxyxiang.R;

public final class DialogMailDatePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnNextMonth;

  @NonNull
  public final ImageView btnPrevMonth;

  /**
   * Returned as found; nothing here adds cells or sets the grid's row or column counts.
   */
  @NonNull
  public final GridLayout calendarGrid;

  @NonNull
  public final TextView tvMonth;

  private DialogMailDatePickerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnNextMonth, @NonNull ImageView btnPrevMonth,
      @NonNull GridLayout calendarGrid, @NonNull TextView tvMonth) {
    this.rootView = rootView;
    this.btnNextMonth = btnNextMonth;
    this.btnPrevMonth = btnPrevMonth;
    this.calendarGrid = calendarGrid;
    this.tvMonth = tvMonth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMailDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes produce no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMailDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind always receives the LinearLayout root, even when a
    // parent is given.
    View root = inflater.inflate(R.layout.dialog_mail_date_picker, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMailDatePickerBinding bind(@NonNull View rootView) {
    int id;
    // The order is btnNextMonth, btnPrevMonth, calendarGrid, tvMonth; if both month buttons are
    // absent, the error names btnNextMonth because it is checked first.
    missingId: {
      id = R.id.btnNextMonth;
      ImageView btnNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnNextMonth == null) {
        break missingId;
      }

      id = R.id.btnPrevMonth;
      ImageView btnPrevMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevMonth == null) {
        break missingId;
      }

      id = R.id.calendarGrid;
      GridLayout calendarGrid = ViewBindings.findChildViewById(rootView, id);
      if (calendarGrid == null) {
        break missingId;
      }

      id = R.id.tvMonth;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here instead of the missing-id
      // error.
      return new DialogMailDatePickerBinding((LinearLayout) rootView, btnNextMonth, btnPrevMonth,
          calendarGrid, tvMonth);
    }
    // id still holds the lookup that failed, so getResourceName reports that view's
    // package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
