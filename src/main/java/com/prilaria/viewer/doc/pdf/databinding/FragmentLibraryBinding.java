/*
 * Binds the library fragment's layout: a RecyclerView grid and an included header that is wrapped
 * in its own LibraryHeaderBinding. bind looks up the grid, then the header's root, and binds the
 * header before building this object. A missing grid or header makes bind throw with that id's
 * name.
 */
package com.prilaria.viewer.doc.pdf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prilaria.viewer.doc.pdf.R;

@SuppressWarnings({"RedundantSuppression,unused"})
public final class FragmentLibraryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView grid;

  @NonNull
  public final LibraryHeaderBinding libraryHeader;

  // Only bind calls this, once both the grid and the header binding exist.
  private FragmentLibraryBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView grid,
      @NonNull LibraryHeaderBinding libraryHeader) {
    this.rootView = rootView;
    this.grid = grid;
    this.libraryHeader = libraryHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No attach during inflation, so the returned view is the fragment root. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLibraryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.grid;
      RecyclerView grid = rootView.findViewById(id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.library_header;
      // The header is found as a plain View and then given to LibraryHeaderBinding.bind, which
      // checks its children.
      View libraryHeader = rootView.findViewById(id);
      if (libraryHeader == null) {
        break missingId;
      }
      LibraryHeaderBinding binding_libraryHeader = LibraryHeaderBinding.bind(libraryHeader);

      // The cast requires the fragment root to be a RelativeLayout.
      return new FragmentLibraryBinding((RelativeLayout) rootView, grid, binding_libraryHeader);
    }
    // Names the first missing id in order: grid first, then library_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
