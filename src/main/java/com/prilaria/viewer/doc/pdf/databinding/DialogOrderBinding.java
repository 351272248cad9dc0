/*
 * Binds the dialog_order layout's twelve required views to typed fields on a LinearLayout root.
 * The fields form three parallel sets, for accessed time, created time and name. Each set has an
 * order image, a tick image, a layout and a text view. The inflate overloads inflate the layout
 * and pass its root to bind. bind checks the IDs in field order and either returns a complete
 * binding or throws, naming the first ID it could not find.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;

/**
 * Holds only view references; all of them are final and set once through the private constructor.
 */
public final class DialogOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six image fields all share the ImageView type, so bind matches them by ID alone; a
   * right-class view placed under a neighbouring ID is not detected.
   */
  @NonNull
  public final ImageView imvOrderByAccessedTime;

  @NonNull
  public final ImageView imvOrderByCreatedTime;

  @NonNull
  public final ImageView imvOrderByName;

  @NonNull
  public final ImageView imvTickByAccessed;

  @NonNull
  public final ImageView imvTickByCreate;

  @NonNull
  public final ImageView imvTickByName;

  @NonNull
  public final LinearLayout layoutOrderByAccessedTime;

  @NonNull
  public final LinearLayout layoutOrderByCreatedTime;

  @NonNull
  public final LinearLayout layoutOrderByName;

  @NonNull
  public final TextView tvOrderByAccessedTime;

  @NonNull
  public final TextView tvOrderByCreatedTime;

  @NonNull
  public final TextView tvOrderByName;

  private DialogOrderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imvOrderByAccessedTime, @NonNull ImageView imvOrderByCreatedTime,
      @NonNull ImageView imvOrderByName, @NonNull ImageView imvTickByAccessed,
      @NonNull ImageView imvTickByCreate, @NonNull ImageView imvTickByName,
      @NonNull LinearLayout layoutOrderByAccessedTime,
      @NonNull LinearLayout layoutOrderByCreatedTime, @NonNull LinearLayout layoutOrderByName,
      @NonNull TextView tvOrderByAccessedTime, @NonNull TextView tvOrderByCreatedTime,
      @NonNull TextView tvOrderByName) {
    this.rootView = rootView;
    this.imvOrderByAccessedTime = imvOrderByAccessedTime;
    this.imvOrderByCreatedTime = imvOrderByCreatedTime;
    this.imvOrderByName = imvOrderByName;
    this.imvTickByAccessed = imvTickByAccessed;
    this.imvTickByCreate = imvTickByCreate;
    this.imvTickByName = imvTickByName;
    this.layoutOrderByAccessedTime = layoutOrderByAccessedTime;
    this.layoutOrderByCreatedTime = layoutOrderByCreatedTime;
    this.layoutOrderByName = layoutOrderByName;
    this.tvOrderByAccessedTime = tvOrderByAccessedTime;
    this.tvOrderByCreatedTime = tvOrderByCreatedTime;
    this.tvOrderByName = tvOrderByName;
  }

  /**
   * Returns the root typed as LinearLayout, narrowing the View that ViewBinding declares.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root has no container layout params until a caller attaches it.
   */
  @NonNull
  public static DialogOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the call returns the layout root itself; attaching is
    // done separately so bind always receives that root. Passing attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOrderBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Example: with the three imv_order_by views present but imv_tick_by_accessed absent, id ends
    // as R.id.imv_tick_by_accessed and the eight remaining lookups never run.
    missingId: {
      id = R.id.imv_order_by_accessed_time;
      ImageView imvOrderByAccessedTime = rootView.findViewById(id);
      if (imvOrderByAccessedTime == null) {
        break missingId;
      }

      id = R.id.imv_order_by_created_time;
      ImageView imvOrderByCreatedTime = rootView.findViewById(id);
      if (imvOrderByCreatedTime == null) {
        break missingId;
      }

      id = R.id.imv_order_by_name;
      ImageView imvOrderByName = rootView.findViewById(id);
      if (imvOrderByName == null) {
        break missingId;
      }

      id = R.id.imv_tick_by_accessed;
      ImageView imvTickByAccessed = rootView.findViewById(id);
      if (imvTickByAccessed == null) {
        break missingId;
      }

      id = R.id.imv_tick_by_create;
      ImageView imvTickByCreate = rootView.findViewById(id);
      if (imvTickByCreate == null) {
        break missingId;
      }

      id = R.id.imv_tick_by_name;
      ImageView imvTickByName = rootView.findViewById(id);
      if (imvTickByName == null) {
        break missingId;
      }

      id = R.id.layout_order_by_accessed_time;
      LinearLayout layoutOrderByAccessedTime = rootView.findViewById(id);
      if (layoutOrderByAccessedTime == null) {
        break missingId;
      }

      id = R.id.layout_order_by_created_time;
      LinearLayout layoutOrderByCreatedTime = rootView.findViewById(id);
      if (layoutOrderByCreatedTime == null) {
        break missingId;
      }

      id = R.id.layout_order_by_name;
      LinearLayout layoutOrderByName = rootView.findViewById(id);
      if (layoutOrderByName == null) {
        break missingId;
      }

      id = R.id.tv_order_by_accessed_time;
      TextView tvOrderByAccessedTime = rootView.findViewById(id);
      if (tvOrderByAccessedTime == null) {
        break missingId;
      }

      id = R.id.tv_order_by_created_time;
      TextView tvOrderByCreatedTime = rootView.findViewById(id);
      if (tvOrderByCreatedTime == null) {
        break missingId;
      }

      id = R.id.tv_order_by_name;
      TextView tvOrderByName = rootView.findViewById(id);
      if (tvOrderByName == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root class throws
      // ClassCastException here, even after every lookup has passed.
      return new DialogOrderBinding((LinearLayout) rootView, imvOrderByAccessedTime,
          imvOrderByCreatedTime, imvOrderByName, imvTickByAccessed, imvTickByCreate, imvTickByName,
          layoutOrderByAccessedTime, layoutOrderByCreatedTime, layoutOrderByName,
          tvOrderByAccessedTime, tvOrderByCreatedTime, tvOrderByName);
    }
    // getResourceName yields the full resource name of the ID, so the message identifies the view
    // by name instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
