/*
 * Collects the twelve views of the view_fab layout, a RelativeLayout root holding one TextView,
 * six FloatingActionButtons and five LinearLayouts, into final public fields. Both inflate
 * overloads inflate the layout without attaching, optionally add it to parent, and call bind; bind
 * can also be given a view inflated elsewhere. bind searches the whole subtree for each id in a
 * fixed order and builds the binding only when all twelve are present. Holders of a ViewFabBinding
 * can therefore use every field without null checks.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ViewFabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cvtPhoto;

  /**
   * Unlike the other five buttons, this one has no LinearLayout field with a matching name suffix;
   * each of the others shares its suffix with a layoutFab field.
   */
  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FloatingActionButton fabFavourite;

  @NonNull
  public final FloatingActionButton fabGotopage;

  @NonNull
  public final FloatingActionButton fabOpenwith;

  @NonNull
  public final FloatingActionButton fabShare;

  @NonNull
  public final FloatingActionButton fabSnapscreen;

  /**
   * Each layoutFab field is looked up separately from its button, so the two are distinct views
   * even when their names match; whether one contains the other is set by the layout, not by this
   * code.
   */
  @NonNull
  public final LinearLayout layoutFabFavourite;

  @NonNull
  public final LinearLayout layoutFabGotopage;

  @NonNull
  public final LinearLayout layoutFabOpenwith;

  @NonNull
  public final LinearLayout layoutFabShare;

  @NonNull
  public final LinearLayout layoutFabSnapscreen;

  private ViewFabBinding(@NonNull RelativeLayout rootView, @NonNull TextView cvtPhoto,
      @NonNull FloatingActionButton fab, @NonNull FloatingActionButton fabFavourite,
      @NonNull FloatingActionButton fabGotopage, @NonNull FloatingActionButton fabOpenwith,
      @NonNull FloatingActionButton fabShare, @NonNull FloatingActionButton fabSnapscreen,
      @NonNull LinearLayout layoutFabFavourite, @NonNull LinearLayout layoutFabGotopage,
      @NonNull LinearLayout layoutFabOpenwith, @NonNull LinearLayout layoutFabShare,
      @NonNull LinearLayout layoutFabSnapscreen) {
    this.rootView = rootView;
    this.cvtPhoto = cvtPhoto;
    this.fab = fab;
    this.fabFavourite = fabFavourite;
    this.fabGotopage = fabGotopage;
    this.fabOpenwith = fabOpenwith;
    this.fabShare = fabShare;
    this.fabSnapscreen = fabSnapscreen;
    this.layoutFabFavourite = layoutFabFavourite;
    this.layoutFabGotopage = layoutFabGotopage;
    this.layoutFabOpenwith = layoutFabOpenwith;
    this.layoutFabShare = layoutFabShare;
    this.layoutFabSnapscreen = layoutFabSnapscreen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout params only; the view is attached afterwards, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_fab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFabBinding bind(@NonNull View rootView) {
    // Leaving the missingId block reports the id of the first view not found.
    int id;
    missingId: {
      // Lookups follow the field order, so if several ids are absent the exception names the first
      // one in this sequence. For example, with both fab_share and layout_fab_favourite missing,
      // fab_share is reported.
      id = R.id.cvtPhoto;
      TextView cvtPhoto = rootView.findViewById(id);
      if (cvtPhoto == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fab_favourite;
      FloatingActionButton fabFavourite = rootView.findViewById(id);
      if (fabFavourite == null) {
        break missingId;
      }

      id = R.id.fab_gotopage;
      FloatingActionButton fabGotopage = rootView.findViewById(id);
      if (fabGotopage == null) {
        break missingId;
      }

      id = R.id.fab_openwith;
      FloatingActionButton fabOpenwith = rootView.findViewById(id);
      if (fabOpenwith == null) {
        break missingId;
      }

      id = R.id.fab_share;
      FloatingActionButton fabShare = rootView.findViewById(id);
      if (fabShare == null) {
        break missingId;
      }

      id = R.id.fab_snapscreen;
      FloatingActionButton fabSnapscreen = rootView.findViewById(id);
      if (fabSnapscreen == null) {
        break missingId;
      }

      id = R.id.layout_fab_favourite;
      LinearLayout layoutFabFavourite = rootView.findViewById(id);
      if (layoutFabFavourite == null) {
        break missingId;
      }

      id = R.id.layout_fab_gotopage;
      LinearLayout layoutFabGotopage = rootView.findViewById(id);
      if (layoutFabGotopage == null) {
        break missingId;
      }

      id = R.id.layout_fab_openwith;
      LinearLayout layoutFabOpenwith = rootView.findViewById(id);
      if (layoutFabOpenwith == null) {
        break missingId;
      }

      id = R.id.layout_fab_share;
      LinearLayout layoutFabShare = rootView.findViewById(id);
      if (layoutFabShare == null) {
        break missingId;
      }

      id = R.id.layout_fab_snapscreen;
      LinearLayout layoutFabSnapscreen = rootView.findViewById(id);
      if (layoutFabSnapscreen == null) {
        break missingId;
      }

      // The root cast runs only after all twelve children are found; a root that is not a
      // RelativeLayout throws ClassCastException here.
      return new ViewFabBinding((RelativeLayout) rootView, cvtPhoto, fab, fabFavourite,
          fabGotopage, fabOpenwith, fabShare, fabSnapscreen, layoutFabFavourite,
          layoutFabGotopage, layoutFabOpenwith, layoutFabShare, layoutFabSnapscreen);
    }
    // id holds whichever lookup ran last, which is the one that failed, and getResourceName
    // converts it into a name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
