/*
 * Binds the pager layout: a FrameLayout root with title and subtitle text, a page indicator, a
 * LockableViewPager and an image. inflate creates the view tree and calls bind, which resolves the
 * five children by ID in a fixed order. bind constructs the binding only after every lookup
 * succeeds and otherwise throws, naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.stickynotes.R;
import com.calrofen.stickynotes.widget.LockableViewPager;
import com.rd.PageIndicatorView;

public final class PagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final PageIndicatorView pageIndicator;

  @NonNull
  public final LockableViewPager pager;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  /**
   * The constructor order (subtitle before title) differs from the field order, and the two
   * TextViews share a type. bind must pass them in exactly this order.
   */
  private PagerBinding(@NonNull FrameLayout rootView, @NonNull TextView subtitleView,
      @NonNull TextView titleView, @NonNull PageIndicatorView pageIndicator,
      @NonNull LockableViewPager pager, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.pageIndicator = pageIndicator;
    this.pager = pager;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Returns the layout root rather than the parent because attachToRoot is false. The parent
    // still provides layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerBinding bind(@NonNull View rootView) {
    int id;
    // Setting id ahead of each lookup lets the code after the block report the view that was not
    // found.
    missingId: {
      id = R.id.pagerSubtitle;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, R.id.pagerSubtitle);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.pagerTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, R.id.pagerTitle);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      PageIndicatorView pageIndicator = ViewBindings.findChildViewById(rootView, R.id.pageIndicator);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.pager;
      LockableViewPager pager = ViewBindings.findChildViewById(rootView, R.id.pager);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pagerImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.pagerImage);
      if (imageView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all five
      // children were found.
      return new PagerBinding((FrameLayout) rootView, subtitleView, titleView, pageIndicator, pager,
          imageView);
    }
    // pagerSubtitle is checked first, so if both pagerSubtitle and pagerTitle are missing, the
    // message names pagerSubtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
