/*
 * Binds the drawer_left_right layout, whose FrameLayout root contains a DrawerLayout, a
 * RelativeLayout, start and end NavigationViews, a content frame, and header widgets. inflate
 * builds the tree and hands the root to bind. bind resolves all nine children by ID before calling
 * the private constructor, so a returned binding has every field set and none can be reassigned.
 * Any missing child ends binding with an exception that names its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.calrofen.stickynotes.R;

public final class DrawerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView endNavigationView;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NavigationView startNavigationView;

  @NonNull
  public final TextView titleView;

  /**
   * The parameter order differs from the field order, and bind must match it exactly. The two
   * NavigationViews share a type, so swapping them would compile unnoticed.
   */
  private DrawerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentFrame,
      @NonNull DrawerLayout drawerLayout, @NonNull RelativeLayout mainLayout,
      @NonNull NavigationView endNavigationView, @NonNull NavigationView startNavigationView,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout headerLayout,
      @NonNull ImageView imageView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.drawerLayout = drawerLayout;
    this.mainLayout = mainLayout;
    this.endNavigationView = endNavigationView;
    this.startNavigationView = startNavigationView;
    this.progressBar = progressBar;
    this.headerLayout = headerLayout;
    this.imageView = imageView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached: the root has no parent and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the FrameLayout root. The root is then
    // added manually only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.drawer_left_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup is preceded by an assignment to id, so leaving the block early tells the code
    // below which view was missing.
    missingId: {
      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, R.id.content_frame);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, R.id.drawer_layout);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.main_layout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, R.id.main_layout);
      if (mainLayout == null) {
        break missingId;
      }

      // The end and start drawers differ only by ID. Their field names follow these IDs, not their
      // position in the layout.
      id = R.id.endNavigationView;
      NavigationView endNavigationView =
          ViewBindings.findChildViewById(rootView, R.id.endNavigationView);
      if (endNavigationView == null) {
        break missingId;
      }

      id = R.id.startNavigationView;
      NavigationView startNavigationView =
          ViewBindings.findChildViewById(rootView, R.id.startNavigationView);
      if (startNavigationView == null) {
        break missingId;
      }

      id = R.id.drawerProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.drawerProgress);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, R.id.headerLayout);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.headerImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.headerImage);
      if (imageView == null) {
        break missingId;
      }

      // The view found under R.id.subtitleView is stored in the titleView field, and callers reach
      // it by that field name.
      id = R.id.subtitleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, R.id.subtitleView);
      if (titleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root passed in is a FrameLayout. It is
      // reached only when all nine lookups returned views.
      return new DrawerBinding((FrameLayout) rootView, contentFrame, drawerLayout, mainLayout,
          endNavigationView, startNavigationView, progressBar, headerLayout, imageView,
          titleView);
    }
    // For example, if headerImage and subtitleView are both missing, the block breaks at
    // headerImage first, so only that ID appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
