/*
 * Binds the scroll_buttons layout: a FrameLayout root containing a ScrollView, five buttons,
 * title, description and footer text, an actions layout, an inner frame and an image. inflate
 * takes a parent and an attach flag, and passing null and false yields a detached root. bind
 * resolves all twelve children by ID in a fixed order, builds the binding only when every lookup
 * succeeds, and otherwise throws with the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.stickynotes.R;

public final class ScrollButtonsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button fifthButton;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button fourthButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView footerView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleView;

  /**
   * The five buttons and three TextViews are passed by position. bind must follow this exact
   * order, since a swap between same-typed views still compiles.
   */
  private ScrollButtonsBinding(@NonNull FrameLayout rootView, @NonNull ScrollView scrollView,
      @NonNull Button firstButton, @NonNull Button secondButton, @NonNull Button thirdButton,
      @NonNull Button fourthButton, @NonNull Button fifthButton, @NonNull TextView titleView,
      @NonNull FrameLayout contentFrame, @NonNull TextView descriptionView,
      @NonNull TextView footerView, @NonNull LinearLayout actionsLayout,
      @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.fifthButton = fifthButton;
    this.titleView = titleView;
    this.contentFrame = contentFrame;
    this.descriptionView = descriptionView;
    this.footerView = footerView;
    this.actionsLayout = actionsLayout;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the FrameLayout root is returned. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.scroll_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollButtonsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves the ID of the view that came back
    // null.
    missingId: {
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollView);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.firstButton;
      Button firstButton = ViewBindings.findChildViewById(rootView, R.id.firstButton);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.secondButton;
      Button secondButton = ViewBindings.findChildViewById(rootView, R.id.secondButton);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.thirdButton;
      Button thirdButton = ViewBindings.findChildViewById(rootView, R.id.thirdButton);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.fourthButton;
      Button fourthButton = ViewBindings.findChildViewById(rootView, R.id.fourthButton);
      if (fourthButton == null) {
        break missingId;
      }

      id = R.id.fifthButton;
      Button fifthButton = ViewBindings.findChildViewById(rootView, R.id.fifthButton);
      if (fifthButton == null) {
        break missingId;
      }

      id = R.id.scrollTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, R.id.scrollTitle);
      if (titleView == null) {
        break missingId;
      }

      // The view with ID frameContainer becomes the contentFrame field. The root is also a
      // FrameLayout, so only the field, not the type, tells the two apart.
      id = R.id.frameContainer;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, R.id.frameContainer);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, R.id.descriptionView);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.footerView;
      TextView footerView = ViewBindings.findChildViewById(rootView, R.id.footerView);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.actionsLayout;
      LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, R.id.actionsLayout);
      if (actionsLayout == null) {
        break missingId;
      }

      // scrollImage is the last lookup, so it is reported only when all eleven earlier views were
      // found.
      id = R.id.scrollImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.scrollImage);
      if (imageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a FrameLayout.
      return new ScrollButtonsBinding((FrameLayout) rootView, scrollView, firstButton,
          secondButton, thirdButton, fourthButton, fifthButton, titleView, contentFrame,
          descriptionView, footerView, actionsLayout, imageView);
    }
    // If scrollView is missing, the first check breaks and the message names scrollView, whatever
    // else is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
