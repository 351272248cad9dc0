/*
 * Maps the category fragment's layout onto nine typed fields: a swipe-to-refresh container, two
 * recycler views, a scroll host wrapping the recent list, a recent-section layout and several
 * labels and images. The inflate overloads inflate the fragment layout and hand the root to bind.
 * bind looks up each child by id in turn and constructs the binding only after all nine are found.
 * Because the fields are final and set once, a binding stays tied to the view tree it was built
 * from. A new inflate or bind call is needed for a fresh tree.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elvibex.widget.NestedScrollableHost;
import com.prilaria.viewer.doc.pdf.R;

@SuppressWarnings({"RedundantSuppression,unused"})
public final class FragmentCategoryBinding implements ViewBinding {
  // The RelativeLayout at the top of the fragment's tree, exposed through getRoot as the
  // ViewBinding contract requires.
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imvSeeAll;

  @NonNull
  public final RelativeLayout layoutRecent;

  // Typed as NestedScrollableHost from an outside widget library, so the layout must declare that
  // exact class, or a subclass, under this id.
  @NonNull
  public final NestedScrollableHost nestedRecycleRecent;

  @NonNull
  public final RecyclerView recycleViewCategory;

  @NonNull
  public final RecyclerView recycleViewRecent;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView tvDocTitle;

  @NonNull
  public final TextView tvRecentTitle;

  @NonNull
  public final TextView tvSeeAll;

  // Receives views already checked as non-null by bind; there is no other way to build an
  // instance.
  private FragmentCategoryBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imvSeeAll,
      @NonNull RelativeLayout layoutRecent, @NonNull NestedScrollableHost nestedRecycleRecent,
      @NonNull RecyclerView recycleViewCategory, @NonNull RecyclerView recycleViewRecent,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull TextView tvDocTitle,
      @NonNull TextView tvRecentTitle, @NonNull TextView tvSeeAll) {
    this.rootView = rootView;
    this.imvSeeAll = imvSeeAll;
    this.layoutRecent = layoutRecent;
    this.nestedRecycleRecent = nestedRecycleRecent;
    this.recycleViewCategory = recycleViewCategory;
    this.recycleViewRecent = recycleViewRecent;
    this.swipeContainer = swipeContainer;
    this.tvDocTitle = tvDocTitle;
    this.tvRecentTitle = tvRecentTitle;
    this.tvSeeAll = tvSeeAll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates without a parent or attachment, for callers that place the
    // root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching and from returning the parent. parent still supplies
    // layout parameters when it is non-null. If attachToParent is true, parent must be non-null,
    // since addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned just before each search, so after a break it names the view that was not
    // found. If both tv_recent_title and tv_see_all are absent, only tv_recent_title is reported,
    // because the lookups stop at the first failure.
    missingId: {
      id = R.id.imv_see_all;
      ImageView imvSeeAll = rootView.findViewById(id);
      if (imvSeeAll == null) {
        break missingId;
      }

      id = R.id.layout_recent;
      // layoutRecent shares the root's RelativeLayout type but is a separate child found by its
      // own id; findViewById also checks the root itself, so the root must not carry
      // layout_recent.
      RelativeLayout layoutRecent = rootView.findViewById(id);
      if (layoutRecent == null) {
        break missingId;
      }

      id = R.id.nestedRecycleRecent;
      NestedScrollableHost nestedRecycleRecent = rootView.findViewById(id);
      if (nestedRecycleRecent == null) {
        break missingId;
      }

      id = R.id.recycleViewCategory;
      RecyclerView recycleViewCategory = rootView.findViewById(id);
      if (recycleViewCategory == null) {
        break missingId;
      }

      id = R.id.recycleViewRecent;
      RecyclerView recycleViewRecent = rootView.findViewById(id);
      if (recycleViewRecent == null) {
        break missingId;
      }

      // The swipe_container id also appears in other layouts; this is harmless because the search
      // covers only this fragment's tree.
      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = rootView.findViewById(id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.tv_doc_title;
      TextView tvDocTitle = rootView.findViewById(id);
      if (tvDocTitle == null) {
        break missingId;
      }

      id = R.id.tv_recent_title;
      TextView tvRecentTitle = rootView.findViewById(id);
      if (tvRecentTitle == null) {
        break missingId;
      }

      id = R.id.tv_see_all;
      TextView tvSeeAll = rootView.findViewById(id);
      if (tvSeeAll == null) {
        break missingId;
      }

      // All nine views exist at this point; the cast makes a non-RelativeLayout root fail with
      // ClassCastException.
      return new FragmentCategoryBinding((RelativeLayout) rootView, imvSeeAll, layoutRecent,
          nestedRecycleRecent, recycleViewCategory, recycleViewRecent, swipeContainer, tvDocTitle,
          tvRecentTitle, tvSeeAll);
    }
    // Builds the message from the id's resource name, giving the first missing view in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
