/*
 * Wraps the library_header layout: a LinearLayout root holding searchHeaderToolbar, the
 * searchHeaderToolbarFavs frame with its name TextView, the news and search ImageButtons, and a
 * LinearLayout under search_header_toolbar_parent. inflate creates the tree from the layout and
 * calls bind. bind resolves the six children by id in a fixed order and stops at the first one
 * missing, throwing with its resource name, so a returned binding never has a null field.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;
import com.github.axet.androidlibrary.widgets.EqualLinearLayout;

public final class LibraryHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EqualLinearLayout searchHeaderToolbar;

  @NonNull
  public final FrameLayout searchHeaderToolbarFavs;

  @NonNull
  public final TextView searchHeaderToolbarFavsName;

  @NonNull
  public final ImageButton searchHeaderToolbarNews;

  @NonNull
  public final LinearLayout searchHeaderToolbarParent;

  @NonNull
  public final ImageButton searchHeaderToolbarSearch;

  /**
   * Private; only bind calls it, after all six lookups have succeeded.
   */
  private LibraryHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull EqualLinearLayout searchHeaderToolbar,
      @NonNull FrameLayout searchHeaderToolbarFavs,
      @NonNull TextView searchHeaderToolbarFavsName, @NonNull ImageButton searchHeaderToolbarNews,
      @NonNull LinearLayout searchHeaderToolbarParent,
      @NonNull ImageButton searchHeaderToolbarSearch) {
    this.rootView = rootView;
    this.searchHeaderToolbar = searchHeaderToolbar;
    this.searchHeaderToolbarFavs = searchHeaderToolbarFavs;
    this.searchHeaderToolbarFavsName = searchHeaderToolbarFavsName;
    this.searchHeaderToolbarNews = searchHeaderToolbarNews;
    this.searchHeaderToolbarParent = searchHeaderToolbarParent;
    this.searchHeaderToolbarSearch = searchHeaderToolbarSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibraryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout parameters during inflation; attaching is
    // left to the addView below.
    View root = inflater.inflate(R.layout.library_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibraryHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The toolbar is looked up first; a layout missing several of these ids reports only the
      // earliest in this order.
      id = R.id.search_header_toolbar;
      // findViewById checks the root and all of its descendants, so a matching id anywhere in the
      // tree satisfies the lookup.
      EqualLinearLayout searchHeaderToolbar = rootView.findViewById(id);
      if (searchHeaderToolbar == null) {
        break missingId;
      }

      id = R.id.search_header_toolbar_favs;
      FrameLayout searchHeaderToolbarFavs = rootView.findViewById(id);
      if (searchHeaderToolbarFavs == null) {
        break missingId;
      }

      id = R.id.search_header_toolbar_favs_name;
      TextView searchHeaderToolbarFavsName = rootView.findViewById(id);
      if (searchHeaderToolbarFavsName == null) {
        break missingId;
      }

      id = R.id.search_header_toolbar_news;
      ImageButton searchHeaderToolbarNews = rootView.findViewById(id);
      if (searchHeaderToolbarNews == null) {
        break missingId;
      }

      id = R.id.search_header_toolbar_parent;
      LinearLayout searchHeaderToolbarParent = rootView.findViewById(id);
      if (searchHeaderToolbarParent == null) {
        break missingId;
      }

      id = R.id.search_header_toolbar_search;
      ImageButton searchHeaderToolbarSearch = rootView.findViewById(id);
      if (searchHeaderToolbarSearch == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; a root of another type ends in
      // ClassCastException even though every child was found.
      return new LibraryHeaderBinding((LinearLayout) rootView, searchHeaderToolbar,
          searchHeaderToolbarFavs, searchHeaderToolbarFavsName, searchHeaderToolbarNews,
          searchHeaderToolbarParent, searchHeaderToolbarSearch);
    }
    // getResourceName turns the int id back into a readable name such as
    // package:id/search_header_toolbar_news, which is what the exception message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
