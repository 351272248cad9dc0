/*
 * Wraps the rating dialog's layout so callers reach its seven child views through typed final
 * fields instead of repeated lookups. Both inflate overloads inflate the layout and pass the root
 * to bind, which finds each child once and hands them all to the private constructor. bind can
 * also be called directly on a root that is already inflated. The fields never change after
 * construction, and if any child is missing, bind throws instead of returning a partly filled
 * object.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;

@SuppressWarnings({"RedundantSuppression,unused"})
public final class DialogRatingBarBinding implements ViewBinding {
  // Kept private and returned through getRoot, so the ViewBinding contract yields the layout's
  // outer RelativeLayout while the children are public fields.
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText edtFeedback;

  @NonNull
  public final ImageView imvHeart;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvMaybeLater;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvSubmit;

  // Only bind calls this constructor, after every lookup has succeeded, so no field is ever null.
  private DialogRatingBarBinding(@NonNull RelativeLayout rootView, @NonNull EditText edtFeedback,
      @NonNull ImageView imvHeart, @NonNull RatingBar ratingBar, @NonNull TextView tvDetail,
      @NonNull TextView tvMaybeLater, @NonNull TextView tvQuestion, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.edtFeedback = edtFeedback;
    this.imvHeart = imvHeart;
    this.ratingBar = ratingBar;
    this.tvDetail = tvDetail;
    this.tvMaybeLater = tvMaybeLater;
    this.tvQuestion = tvQuestion;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not resolved against any
    // container until the caller places the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRatingBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters for the parent's type
    // without attaching, so the call returns the inflated root rather than the parent. Attaching
    // is then done by hand. When attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.dialog_rating_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRatingBarBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching. When a break leaves this block, id still holds the
    // first missing view in the order listed here; for example, if only tv_detail is absent, id
    // equals R.id.tv_detail.
    missingId: {
      id = R.id.edt_feedback;
      EditText edtFeedback = rootView.findViewById(id);
      if (edtFeedback == null) {
        break missingId;
      }

      id = R.id.imv_heart;
      ImageView imvHeart = rootView.findViewById(id);
      if (imvHeart == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = rootView.findViewById(id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_maybe_later;
      TextView tvMaybeLater = rootView.findViewById(id);
      if (tvMaybeLater == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = rootView.findViewById(id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout itself; any other root type fails
      // here with a ClassCastException.
      return new DialogRatingBarBinding((RelativeLayout) rootView, edtFeedback, imvHeart, ratingBar,
          tvDetail, tvMaybeLater, tvQuestion, tvSubmit);
    }
    // getResourceName turns the failing id into its package:type/entry form, so the exception
    // names the missing view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
