/*
 * Binds the views of the crop_and_draw_image_activity layout to typed, non-null fields. Either
 * inflate overload inflates the layout and passes the root to bind. bind looks up 21 required IDs
 * in a fixed order and constructs the binding only when all are found; otherwise it throws, naming
 * the first missing ID. The constructor is private, so every instance comes from bind and every
 * field holds a view found under that root. The banner entry is stored not as a view but as the
 * ViewAdBannerOtherBinding built from the included view.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;

import com.elvibex.widget.drawingview.BrushView;
import com.elvibex.widget.drawingview.DrawingView;
import com.elvibex.widget.imagecropper.CropImageView;
import com.prilaria.viewer.doc.pdf.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds only view references and no other state; every view reached through it lies under
 * rootView.
 */
public final class CropAndDrawImageActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a RelativeLayout rather than a
   * plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BrushView brushView;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final DrawingView drawingView;

  @NonNull
  public final ImageView imvClose;

  /**
   * Typed as CircleImageView, unlike the other imv fields, so the view under imv_color_picker must
   * be that class or bind fails with a ClassCastException.
   */
  @NonNull
  public final CircleImageView imvColorPicker;

  @NonNull
  public final ImageView imvDelete;

  @NonNull
  public final ImageView imvFunctionCrop;

  @NonNull
  public final ImageView imvFunctionEraser;

  @NonNull
  public final ImageView imvFunctionPen;

  @NonNull
  public final ImageView imvRedo;

  @NonNull
  public final ImageView imvShare;

  @NonNull
  public final ImageView imvUndo;

  /**
   * A nested binding rather than a view: bind wraps the view found under include_layout_banner, so
   * its inner views are reached through this object.
   */
  @NonNull
  public final ViewAdBannerOtherBinding includeLayoutBanner;

  @NonNull
  public final RelativeLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutBrush;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutTop;

  @NonNull
  public final AppCompatSeekBar sizeSeekBar;

  @NonNull
  public final TextView tvCrop;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvRestore;

  private CropAndDrawImageActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull BrushView brushView, @NonNull CropImageView cropImageView,
      @NonNull DrawingView drawingView, @NonNull ImageView imvClose,
      @NonNull CircleImageView imvColorPicker, @NonNull ImageView imvDelete,
      @NonNull ImageView imvFunctionCrop, @NonNull ImageView imvFunctionEraser,
      @NonNull ImageView imvFunctionPen, @NonNull ImageView imvRedo, @NonNull ImageView imvShare,
      @NonNull ImageView imvUndo, @NonNull ViewAdBannerOtherBinding includeLayoutBanner,
      @NonNull RelativeLayout layoutBottom, @NonNull LinearLayout layoutBrush,
      @NonNull RelativeLayout layoutContent, @NonNull RelativeLayout layoutTop,
      @NonNull AppCompatSeekBar sizeSeekBar, @NonNull TextView tvCrop, @NonNull TextView tvDone,
      @NonNull TextView tvRestore) {
    this.rootView = rootView;
    this.brushView = brushView;
    this.cropImageView = cropImageView;
    this.drawingView = drawingView;
    this.imvClose = imvClose;
    this.imvColorPicker = imvColorPicker;
    this.imvDelete = imvDelete;
    this.imvFunctionCrop = imvFunctionCrop;
    this.imvFunctionEraser = imvFunctionEraser;
    this.imvFunctionPen = imvFunctionPen;
    this.imvRedo = imvRedo;
    this.imvShare = imvShare;
    this.imvUndo = imvUndo;
    this.includeLayoutBanner = includeLayoutBanner;
    this.layoutBottom = layoutBottom;
    this.layoutBrush = layoutBrush;
    this.layoutContent = layoutContent;
    this.layoutTop = layoutTop;
    this.sizeSeekBar = sizeSeekBar;
    this.tvCrop = tvCrop;
    this.tvDone = tvDone;
    this.tvRestore = tvRestore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; this suits
   * callers that install the root themselves, such as an activity content view.
   */
  @NonNull
  public static CropAndDrawImageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is used only to build the root's layout params. Passing attachToParent true
   * with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static CropAndDrawImageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root instead of
    // the parent; attaching is done by hand below, so bind always receives that root.
    View root = inflater.inflate(R.layout.crop_and_draw_image_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup uses findViewById on rootView, which matches rootView itself as well as its
   * descendants. A view found under an ID but of another class throws ClassCastException at its
   * assignment instead of taking the missing-view path.
   */
  @NonNull
  public static CropAndDrawImageActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Example: if brush_view, cropImageView and drawing_view resolve but imv_close does not, the
    // break leaves id equal to R.id.imv_close and the seventeen lookups after it never run.
    missingId: {
      id = R.id.brush_view;
      BrushView brushView = rootView.findViewById(id);
      if (brushView == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      CropImageView cropImageView = rootView.findViewById(id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.drawing_view;
      DrawingView drawingView = rootView.findViewById(id);
      if (drawingView == null) {
        break missingId;
      }

      id = R.id.imv_close;
      ImageView imvClose = rootView.findViewById(id);
      if (imvClose == null) {
        break missingId;
      }

      id = R.id.imv_color_picker;
      CircleImageView imvColorPicker = rootView.findViewById(id);
      if (imvColorPicker == null) {
        break missingId;
      }

      id = R.id.imv_delete;
      ImageView imvDelete = rootView.findViewById(id);
      if (imvDelete == null) {
        break missingId;
      }

      id = R.id.imv_function_crop;
      ImageView imvFunctionCrop = rootView.findViewById(id);
      if (imvFunctionCrop == null) {
        break missingId;
      }

      id = R.id.imv_function_eraser;
      ImageView imvFunctionEraser = rootView.findViewById(id);
      if (imvFunctionEraser == null) {
        break missingId;
      }

      id = R.id.imv_function_pen;
      ImageView imvFunctionPen = rootView.findViewById(id);
      if (imvFunctionPen == null) {
        break missingId;
      }

      id = R.id.imv_redo;
      ImageView imvRedo = rootView.findViewById(id);
      if (imvRedo == null) {
        break missingId;
      }

      id = R.id.imv_share;
      ImageView imvShare = rootView.findViewById(id);
      if (imvShare == null) {
        break missingId;
      }

      id = R.id.imv_undo;
      ImageView imvUndo = rootView.findViewById(id);
      if (imvUndo == null) {
        break missingId;
      }

      id = R.id.include_layout_banner;
      View includeLayoutBanner = rootView.findViewById(id);
      if (includeLayoutBanner == null) {
        break missingId;
      }
      // Built before the remaining lookups, so anything ViewAdBannerOtherBinding.bind throws for
      // the included layout surfaces ahead of a missing layout_bottom or later ID.
      ViewAdBannerOtherBinding binding_includeLayoutBanner = ViewAdBannerOtherBinding.bind(includeLayoutBanner);

      id = R.id.layout_bottom;
      RelativeLayout layoutBottom = rootView.findViewById(id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_brush;
      LinearLayout layoutBrush = rootView.findViewById(id);
      if (layoutBrush == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_top;
      RelativeLayout layoutTop = rootView.findViewById(id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.size_seek_bar;
      AppCompatSeekBar sizeSeekBar = rootView.findViewById(id);
      if (sizeSeekBar == null) {
        break missingId;
      }

      id = R.id.tv_crop;
      TextView tvCrop = rootView.findViewById(id);
      if (tvCrop == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = rootView.findViewById(id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_restore;
      TextView tvRestore = rootView.findViewById(id);
      if (tvRestore == null) {
        break missingId;
      }

      // Reached only when all 21 lookups succeeded; the cast requires the inflated or supplied
      // root to be a RelativeLayout, else it throws ClassCastException.
      return new CropAndDrawImageActivityBinding((RelativeLayout) rootView, brushView, cropImageView,
          drawingView, imvClose, imvColorPicker, imvDelete, imvFunctionCrop, imvFunctionEraser,
          imvFunctionPen, imvRedo, imvShare, imvUndo, binding_includeLayoutBanner, layoutBottom,
          layoutBrush, layoutContent, layoutTop, sizeSeekBar, tvCrop, tvDone, tvRestore);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, matching the @NonNull contract that the missing view would
    // have broken.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
