/*
 * Typed view holder for dialog_mail_drawer: a FrameLayout root with seventeen required
 * descendants. They include btnSwitch, drawerPanel, headerContainer, ivLogo and mask, five
 * LinearLayouts named itemInbox, itemSent, itemDrafts, itemSpam and itemTrash, and TextViews for
 * those folders plus tvName and tvEmail. inflate builds the tree detached, adds it to parent if
 * asked, and passes the root to bind. bind looks up every id in one labeled block and builds the
 * holder only when all seventeen are found; otherwise it throws a NullPointerException naming the
 * first id that was missing.
 */
package com.galletec.mailfoxyxiang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galletec.mailfoxyxiang.R;

public final class DialogMailDrawerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnSwitch;

  @NonNull
  public final LinearLayout drawerPanel;

  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final LinearLayout itemDrafts;

  @NonNull
  public final LinearLayout itemInbox;

  @NonNull
  public final LinearLayout itemSent;

  @NonNull
  public final LinearLayout itemSpam;

  @NonNull
  public final LinearLayout itemTrash;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Declared as a plain View, so the lookup succeeds for any view class that carries the mask id.
   */
  @NonNull
  public final View mask;

  @NonNull
  public final TextView tvDrafts;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvInbox;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSent;

  @NonNull
  public final TextView tvSpam;

  @NonNull
  public final TextView tvTrash;

  /**
   * The seventeen views arrive sorted alphabetically by id name, the same order in which bind
   * looks them up.
   */
  private DialogMailDrawerBinding(@NonNull FrameLayout rootView, @NonNull TextView btnSwitch,
      @NonNull LinearLayout drawerPanel, @NonNull FrameLayout headerContainer,
      @NonNull LinearLayout itemDrafts, @NonNull LinearLayout itemInbox,
      @NonNull LinearLayout itemSent, @NonNull LinearLayout itemSpam,
      @NonNull LinearLayout itemTrash, @NonNull ImageView ivLogo, @NonNull View mask,
      @NonNull TextView tvDrafts, @NonNull TextView tvEmail, @NonNull TextView tvInbox,
      @NonNull TextView tvName, @NonNull TextView tvSent, @NonNull TextView tvSpam,
      @NonNull TextView tvTrash) {
    this.rootView = rootView;
    this.btnSwitch = btnSwitch;
    this.drawerPanel = drawerPanel;
    this.headerContainer = headerContainer;
    this.itemDrafts = itemDrafts;
    this.itemInbox = itemInbox;
    this.itemSent = itemSent;
    this.itemSpam = itemSpam;
    this.itemTrash = itemTrash;
    this.ivLogo = ivLogo;
    this.mask = mask;
    this.tvDrafts = tvDrafts;
    this.tvEmail = tvEmail;
    this.tvInbox = tvInbox;
    this.tvName = tvName;
    this.tvSent = tvSent;
    this.tvSpam = tvSpam;
    this.tvTrash = tvTrash;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMailDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root FrameLayout's layout_* attributes give no layout params until
    // something attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMailDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the FrameLayout root; inflating with
    // attach true would return parent, and the cast in bind would then fail.
    View root = inflater.inflate(R.layout.dialog_mail_drawer, parent, false);
    if (attachToParent) {
      // Throws when attachToParent is true and parent is null, so callers who want attachment must
      // pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMailDrawerBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it holds the id that failed. With
    // itemInbox and tvName both absent, itemInbox is reached first, so the message names it.
    missingId: {
      id = R.id.btnSwitch;
      // ViewBindings.findChildViewById searches the views under rootView but not rootView itself,
      // so a nested view is found wherever it sits in the drawer.
      TextView btnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.drawerPanel;
      LinearLayout drawerPanel = ViewBindings.findChildViewById(rootView, id);
      if (drawerPanel == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.itemDrafts;
      LinearLayout itemDrafts = ViewBindings.findChildViewById(rootView, id);
      if (itemDrafts == null) {
        break missingId;
      }

      id = R.id.itemInbox;
      LinearLayout itemInbox = ViewBindings.findChildViewById(rootView, id);
      if (itemInbox == null) {
        break missingId;
      }

      id = R.id.itemSent;
      LinearLayout itemSent = ViewBindings.findChildViewById(rootView, id);
      if (itemSent == null) {
        break missingId;
      }

      id = R.id.itemSpam;
      LinearLayout itemSpam = ViewBindings.findChildViewById(rootView, id);
      if (itemSpam == null) {
        break missingId;
      }

      id = R.id.itemTrash;
      LinearLayout itemTrash = ViewBindings.findChildViewById(rootView, id);
      if (itemTrash == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.mask;
      // No subtype check happens here, so any element with the mask id is accepted.
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.tvDrafts;
      TextView tvDrafts = ViewBindings.findChildViewById(rootView, id);
      if (tvDrafts == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvInbox;
      TextView tvInbox = ViewBindings.findChildViewById(rootView, id);
      if (tvInbox == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSent;
      TextView tvSent = ViewBindings.findChildViewById(rootView, id);
      if (tvSent == null) {
        break missingId;
      }

      id = R.id.tvSpam;
      TextView tvSpam = ViewBindings.findChildViewById(rootView, id);
      if (tvSpam == null) {
        break missingId;
      }

      id = R.id.tvTrash;
      TextView tvTrash = ViewBindings.findChildViewById(rootView, id);
      if (tvTrash == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after all seventeen lookups succeed, so a root of the
      // wrong type fails with ClassCastException rather than with the missing-id message.
      return new DialogMailDrawerBinding((FrameLayout) rootView, btnSwitch, drawerPanel,
          headerContainer, itemDrafts, itemInbox, itemSent, itemSpam, itemTrash, ivLogo, mask,
          tvDrafts, tvEmail, tvInbox, tvName, tvSent, tvSpam, tvTrash);
    }
    // getResourceName gives the package:type/entry form of the failed id, which makes the
    // exception text readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
