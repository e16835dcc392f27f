/*
 * Binds a FrameLayout-rooted screen holding an app bar, a toolbar, two floating action buttons and
 * two linear side panels. Unlike the other bindings here, it has no inflate methods. Callers must
 * inflate or obtain the view tree themselves and pass its root to bind. bind resolves seven
 * required ids, reuses the root as frameBody, and throws a NullPointerException naming the first
 * id it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;
import com.calrofen.stickynotes.R;

public final class ToolbarFabBinding implements ViewBinding {
  /**
   * Same object as frameBody, since bind passes the cast root for both.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameContent;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout frameBody;

  /**
   * Found under add_button, while fab below comes from fab_primary. The two fields use different
   * button classes from the floating action button library, so each id must hold the matching
   * class.
   */
  @NonNull
  public final AddFloatingActionButton addButton;

  @NonNull
  public final LinearLayout linearLeft;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final LinearLayout linearRight;

  @NonNull
  public final Toolbar toolbar;

  private ToolbarFabBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameContent,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout frameBody,
      @NonNull AddFloatingActionButton addButton, @NonNull LinearLayout linearLeft,
      @NonNull FloatingActionButton fab, @NonNull LinearLayout linearRight,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.frameContent = frameContent;
    this.appBarLayout = appBarLayout;
    this.frameBody = frameBody;
    this.addButton = addButton;
    this.linearLeft = linearLeft;
    this.fab = fab;
    this.linearRight = linearRight;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * This is the only way to create the binding. The root must be a FrameLayout that contains every
   * id listed below.
   */
  @NonNull
  public static ToolbarFabBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a null result breaks out with id naming the missing view.
    missingId: {
      id = R.id.frame_content;
      FrameLayout frameContent = ViewBindings.findChildViewById(rootView, id);
      if (frameContent == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The root is cast here, in the middle of the lookups. A ViewGroup root that is not a
      // FrameLayout throws ClassCastException before add_button and the later ids are checked. A
      // root that is not a ViewGroup at all never gets this far, because findChildViewById returns
      // null for frame_content first.
      FrameLayout frameBody = (FrameLayout) rootView;

      id = R.id.add_button;
      AddFloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.linear_left;
      LinearLayout linearLeft = ViewBindings.findChildViewById(rootView, id);
      if (linearLeft == null) {
        break missingId;
      }

      id = R.id.fab_primary;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.linear_right;
      LinearLayout linearRight = ViewBindings.findChildViewById(rootView, id);
      if (linearRight == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView and frameBody receive the same cast root, so getRoot and frameBody return one
      // object.
      return new ToolbarFabBinding((FrameLayout) rootView, frameContent, appBarLayout, frameBody,
          addButton, linearLeft, fab, linearRight, toolbar);
    }
    // Reached only through a break. The stored id is turned into its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
