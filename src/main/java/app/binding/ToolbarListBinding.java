/*
 * Binds the toolbar_list layout, a LinearLayout root exposing eleven children: app bar and
 * toolbar, header title and subtitle, a content layout, a RecyclerView, an empty-state text view,
 * a loading layout with its progress bar, and two buttons. inflate creates the tree and passes its
 * root to bind. bind looks up each child by ID in declaration order except the toolbar, which
 * comes last, and throws on the first one missing. A returned binding therefore has every field
 * set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.calrofen.stickynotes.R;

public final class ToolbarListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The parameters follow field order, and bind passes them by position. Three TextViews, two
   * LinearLayouts and two Buttons share types, so a swap would compile and bind the wrong view.
   */
  private ToolbarListBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TextView titleView, @NonNull LinearLayout contentLayout,
      @NonNull TextView subtitleView, @NonNull RecyclerView recyclerView,
      @NonNull TextView emptyView, @NonNull LinearLayout loadingLayout,
      @NonNull ProgressBar progressBar, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.titleView = titleView;
    this.contentLayout = contentLayout;
    this.subtitleView = subtitleView;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
    this.loadingLayout = loadingLayout;
    this.progressBar = progressBar;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout's LinearLayout root, while a given parent still
    // supplies its layout params. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarListBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID before looking it up, so leaving the block tells the code below
    // which view was missing.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.appBar);
      if (appBar == null) {
        break missingId;
      }

      // The header title and subtitle come from the headerTitle and headerSubtitle IDs and are
      // stored as titleView and subtitleView.
      id = R.id.headerTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, R.id.headerTitle);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.contentLayout);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.headerSubtitle;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, R.id.headerSubtitle);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, R.id.emptyView);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, R.id.loadingLayout);
      if (loadingLayout == null) {
        break missingId;
      }

      // The ProgressBar under R.id.loadingProgress becomes the progressBar field. It is looked up
      // on its own, not through loadingLayout.
      id = R.id.loadingProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.loadingProgress);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.primaryButton;
      Button primaryButton = ViewBindings.findChildViewById(rootView, R.id.primaryButton);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, R.id.secondaryButton);
      if (secondaryButton == null) {
        break missingId;
      }

      // The toolbar is checked last, after appBar and every other view, so it is reported only
      // when the other ten were all found.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout. This runs only after all
      // eleven children were found.
      return new ToolbarListBinding((LinearLayout) rootView, appBar, titleView, contentLayout,
          subtitleView, recyclerView, emptyView, loadingLayout, progressBar, primaryButton,
          secondaryButton, toolbar);
    }
    // For example, if emptyView and toolbar are both missing, the block breaks at emptyView first
    // and the message names only that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
