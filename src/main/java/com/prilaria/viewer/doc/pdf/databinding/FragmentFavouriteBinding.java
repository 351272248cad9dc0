/*
 * Binds the favourites screen: a title bar with back, action, refresh and search images, a search
 * bar with its text field, a progress loader, and a list inside a swipe-to-refresh container.
 * inflate produces the layout and calls bind. bind walks the ten required ids in order and builds
 * the binding only once every one resolves. A single absent view aborts binding with an exception
 * naming it, so code using the fields never has to check them for null.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;

@SuppressWarnings({"RedundantSuppression,unused"})
public final class FragmentFavouriteBinding implements ViewBinding {
  // The LinearLayout root, returned with its concrete type by getRoot.
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edtSearch;

  @NonNull
  public final ImageView imvAction;

  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final ImageView imvRefresh;

  @NonNull
  public final ImageView imvSearch;

  @NonNull
  public final ProgressBar progressLoader;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RelativeLayout viewSearchBar;

  // Eleven views in a fixed order; bind must pass them in exactly this order, because several
  // neighbouring parameters share a type and a swap would still compile.
  private FragmentFavouriteBinding(@NonNull LinearLayout rootView, @NonNull EditText edtSearch,
      @NonNull ImageView imvAction, @NonNull ImageView imvBack, @NonNull ImageView imvRefresh,
      @NonNull ImageView imvSearch, @NonNull ProgressBar progressLoader,
      @NonNull RecyclerView recycleView, @NonNull SwipeRefreshLayout swipeContainer,
      @NonNull TextView tvTitle, @NonNull RelativeLayout viewSearchBar) {
    this.rootView = rootView;
    this.edtSearch = edtSearch;
    this.imvAction = imvAction;
    this.imvBack = imvBack;
    this.imvRefresh = imvRefresh;
    this.imvSearch = imvSearch;
    this.progressLoader = progressLoader;
    this.recycleView = recycleView;
    this.swipeContainer = swipeContainer;
    this.tvTitle = tvTitle;
    this.viewSearchBar = viewSearchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavouriteBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout parameters are derived from a container at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavouriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the result is the layout's own root and can go straight to
    // bind. When attachToParent is true, parent cannot be null.
    View root = inflater.inflate(R.layout.fragment_favourite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavouriteBinding bind(@NonNull View rootView) {
    int id;
    // One labelled block covers all ten lookups; a break skips the constructor, and id still holds
    // the failing view's id.
    missingId: {
      id = R.id.edt_search;
      EditText edtSearch = rootView.findViewById(id);
      if (edtSearch == null) {
        break missingId;
      }

      // The ids here mix camelCase and snake_case, so each must be matched exactly as declared; a
      // differently spelled id in the layout reads as missing.
      id = R.id.imvAction;
      ImageView imvAction = rootView.findViewById(id);
      if (imvAction == null) {
        break missingId;
      }

      id = R.id.imvBack;
      ImageView imvBack = rootView.findViewById(id);
      if (imvBack == null) {
        break missingId;
      }

      id = R.id.imv_refresh;
      ImageView imvRefresh = rootView.findViewById(id);
      if (imvRefresh == null) {
        break missingId;
      }

      id = R.id.imv_search;
      ImageView imvSearch = rootView.findViewById(id);
      if (imvSearch == null) {
        break missingId;
      }

      id = R.id.progress_loader;
      ProgressBar progressLoader = rootView.findViewById(id);
      if (progressLoader == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      // The search is limited to this screen's subtree, so an identical swipe_container id in
      // another fragment does not collide with this one.
      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = rootView.findViewById(id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // If a view with this id exists but is not a RelativeLayout, the implicit cast on assignment
      // throws ClassCastException instead of taking the missing-view path.
      id = R.id.view_search_bar;
      RelativeLayout viewSearchBar = rootView.findViewById(id);
      if (viewSearchBar == null) {
        break missingId;
      }

      // Reached only after ten successful lookups; the root must be a LinearLayout.
      return new FragmentFavouriteBinding((LinearLayout) rootView, edtSearch, imvAction, imvBack,
          imvRefresh, imvSearch, progressLoader, recycleView, swipeContainer, tvTitle,
          viewSearchBar);
    }
    // The reported name is the first absent view in lookup order; if both imvBack and tvTitle are
    // missing, imvBack is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
