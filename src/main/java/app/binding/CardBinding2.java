/*
 * Inflates or wraps the card_b layout and exposes its widgets as final fields of one binding
 * object. inflate builds the view tree and hands its root to bind, which looks up each required
 * child by ID in a fixed order. bind either builds the binding or throws, naming the first ID it
 * could not find. Once built, a binding never changes, and every field refers into the single view
 * tree passed to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.stickynotes.R;

/**
 * Binds R.layout.card_b. rootView and contentLayout are the same LinearLayout object, so a change
 * made through one shows through the other.
 */
public final class CardBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final ImageView thumbnailView;

  @NonNull
  public final TextView titleView;

  /**
   * The parameters are not in field order, and bind passes the views by position. Several share a
   * type (two Buttons, three ImageViews), so a swapped argument would still compile and silently
   * bind the wrong widget.
   */
  private CardBinding2(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
      @NonNull Button firstButton, @NonNull Button secondButton, @NonNull ImageView iconView,
      @NonNull ImageView thumbnailView, @NonNull CardView cardView,
      @NonNull LinearLayout contentLayout, @NonNull ProgressBar progressBar,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.contentLayout = contentLayout;
    this.firstButton = firstButton;
    this.iconView = iconView;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.secondButton = secondButton;
    this.thumbnailView = thumbnailView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, while
    // a non-null parent still supplies layout params for that root. When attachToParent is true,
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.card_b, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBinding2 bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that was not
    // found. The order of the steps decides which ID is reported when several are absent.
    missingId: {
      id = R.id.cardImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.cardImage);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.cardFirstButton;
      Button firstButton = ViewBindings.findChildViewById(rootView, R.id.cardFirstButton);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.cardSecondButton;
      Button secondButton = ViewBindings.findChildViewById(rootView, R.id.cardSecondButton);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, R.id.iconView);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.thumbnailView;
      ImageView thumbnailView = ViewBindings.findChildViewById(rootView, R.id.thumbnailView);
      if (thumbnailView == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, R.id.cardView);
      if (cardView == null) {
        break missingId;
      }

      // The content layout is the root view itself.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, R.id.cardTitle);
      if (titleView == null) {
        break missingId;
      }

      // The LinearLayout cast above runs before progressBar and cardTitle are checked. A root of
      // another class therefore fails with ClassCastException even if those views are missing too.
      return new CardBinding2(contentLayout, imageView, firstButton, secondButton,
          iconView, thumbnailView, cardView, contentLayout, progressBar, titleView);
    }
    // For example, if cardImage is absent, the block breaks at its first check with id still
    // R.id.cardImage, and the message ends with a resource name of the form package:id/cardImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
