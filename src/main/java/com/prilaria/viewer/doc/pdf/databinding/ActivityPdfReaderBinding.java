/*
 * Binds the activity_pdf_reader layout: a PDFView from the imported pdfviewer library, a
 * page-number label, a toolbar, a floating-button area and a banner area. bind finds each child
 * under the root in a fixed order and binds the three included layouts through their own binding
 * classes. It returns a holder only when all five children are present.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;
import com.github.barteksc.pdfviewer.PDFView;

public final class ActivityPdfReaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewAdBannerOtherBinding includeLayoutBanner;

  /**
   * The PDF rendering view. This class only stores the reference and loads no document into it.
   */
  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final ViewToolbarBinding toolbar;

  /**
   * Label with id tv_page_number. The binding sets no text on it, so it shows what the layout
   * defines until a caller updates it.
   */
  @NonNull
  public final TextView tvPageNumber;

  @NonNull
  public final ViewFabBinding viewFab;

  private ActivityPdfReaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewAdBannerOtherBinding includeLayoutBanner, @NonNull PDFView pdfView,
      @NonNull ViewToolbarBinding toolbar, @NonNull TextView tvPageNumber,
      @NonNull ViewFabBinding viewFab) {
    this.rootView = rootView;
    this.includeLayoutBanner = includeLayoutBanner;
    this.pdfView = pdfView;
    this.toolbar = toolbar;
    this.tvPageNumber = tvPageNumber;
    this.viewFab = viewFab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pdf_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPdfReaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Views are checked in the order banner, pdfView, toolbar, tv_page_number, view_fab. If both
    // toolbar and view_fab were absent, the error would name only toolbar, because the block is
    // left at the first miss.
    missingId: {
      id = R.id.include_layout_banner;
      View includeLayoutBanner = rootView.findViewById(id);
      if (includeLayoutBanner == null) {
        break missingId;
      }
      ViewAdBannerOtherBinding binding_includeLayoutBanner = ViewAdBannerOtherBinding.bind(includeLayoutBanner);

      id = R.id.pdfView;
      PDFView pdfView = (PDFView) rootView.findViewById(id);
      if (pdfView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ViewToolbarBinding binding_toolbar = ViewToolbarBinding.bind(toolbar);

      id = R.id.tv_page_number;
      TextView tvPageNumber = (TextView) rootView.findViewById(id);
      if (tvPageNumber == null) {
        break missingId;
      }

      id = R.id.view_fab;
      View viewFab = rootView.findViewById(id);
      if (viewFab == null) {
        break missingId;
      }
      ViewFabBinding binding_viewFab = ViewFabBinding.bind(viewFab);

      // The root is cast only after all lookups succeed, so a missing child is reported before a
      // wrong root type would be.
      return new ActivityPdfReaderBinding((RelativeLayout) rootView, binding_includeLayoutBanner,
          pdfView, binding_toolbar, tvPageNumber, binding_viewFab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
