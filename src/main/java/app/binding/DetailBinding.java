/*
 * Gives typed access to the detail layout, whose ScrollView root holds an image, an info
 * LinearLayout and five text views. inflate creates the tree and passes its root to bind. bind
 * finds each child by ID in a fixed order and throws on the first one missing. The private
 * constructor is reached only after all seven lookups succeed, so no field of a returned binding
 * is null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.stickynotes.R;

public final class DetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView detailView;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView noteView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  /**
   * Arguments go in by position, and five of them are TextViews. Reordering either this list or
   * the call in bind without the other would compile but bind the wrong text views.
   */
  private DetailBinding(@NonNull ScrollView rootView, @NonNull ImageView imageView,
      @NonNull LinearLayout infoLayout, @NonNull TextView detailView,
      @NonNull TextView titleView, @NonNull TextView noteView,
      @NonNull TextView subtitleView, @NonNull TextView footerView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.infoLayout = infoLayout;
    this.detailView = detailView;
    this.titleView = titleView;
    this.noteView = noteView;
    this.subtitleView = subtitleView;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, and the parent, if given,
    // only supplies layout params. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup so that, after a break, it holds the ID whose view came
    // back null.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, R.id.infoLayout);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.detailView;
      TextView detailView = ViewBindings.findChildViewById(rootView, R.id.detailView);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, R.id.titleView);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.noteView;
      TextView noteView = ViewBindings.findChildViewById(rootView, R.id.noteView);
      if (noteView == null) {
        break missingId;
      }

      id = R.id.detailSubtitle;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, R.id.detailSubtitle);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.detailFooter;
      TextView footerView = ViewBindings.findChildViewById(rootView, R.id.detailFooter);
      if (footerView == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView and otherwise throws ClassCastException. It
      // runs only after all seven children were found.
      return new DetailBinding((ScrollView) rootView, imageView, infoLayout, detailView, titleView,
          noteView, subtitleView, footerView);
    }
    // If detailFooter is the only missing view, the six earlier checks pass and id is
    // R.id.detailFooter here, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
