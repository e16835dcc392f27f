/*
 * Binds the text_input_rating layout: a text input wrapper, two buttons, an image, an inner linear
 * panel and a rating bar under a LinearLayout root. inflate builds the layout and optionally
 * attaches it before handing the root to bind. bind requires all six ids and either returns a
 * complete binding or throws a NullPointerException naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.calrofen.stickynotes.R;

public final class TextInputRatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Comes from id email_input and holds the TextInputLayout wrapper, not the text field inside it.
   * The inner field is reached through TextInputLayout.getEditText.
   */
  @NonNull
  public final TextInputLayout inputLayout;

  /**
   * Found under button_3, while secondaryButton comes from button_6.
   */
  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  /**
   * Comes from image_view. linearPanel and ratingBar below come from linear_panel and rating.
   */
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout linearPanel;

  @NonNull
  public final RatingBar ratingBar;

  private TextInputRatingBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout inputLayout, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull ImageView iconView,
      @NonNull LinearLayout linearPanel, @NonNull RatingBar ratingBar) {
    this.rootView = rootView;
    this.inputLayout = inputLayout;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.iconView = iconView;
    this.linearPanel = linearPanel;
    this.ratingBar = ratingBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextInputRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextInputRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attachToRoot is false, so addView does the
    // attaching, and it fails with NullPointerException if attachToParent is true but parent is
    // null.
    View root = inflater.inflate(R.layout.text_input_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputRatingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in advance, so a null result breaks out with id set to that view's
    // id. Remaining lookups are skipped.
    missingId: {
      id = R.id.email_input;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.button_3;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.button_6;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.linear_panel;
      LinearLayout linearPanel = ViewBindings.findChildViewById(rootView, id);
      if (linearPanel == null) {
        break missingId;
      }

      id = R.id.rating;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups succeed. A root of another
      // class then fails with ClassCastException.
      return new TextInputRatingBinding((LinearLayout) rootView, inputLayout, primaryButton,
          secondaryButton, iconView, linearPanel, ratingBar);
    }
    // Builds the message from the resource name of whichever id was last assigned, which is the
    // first one that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
