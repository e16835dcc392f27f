/*
 * Gives typed access to the image_button layout's two buttons, its two image views and its inner
 * linear panel. The inflate overloads inflate the layout, attach it if asked, and pass the root to
 * bind. bind checks five required ids in a fixed order and builds the binding only when all of
 * them resolve. Otherwise it throws a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calrofen.stickynotes.R;

public final class ImageButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under id button_3, while secondaryButton comes from button_7. The field names do not
   * follow the ids.
   */
  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  /**
   * Comes from id image, while secondImage comes from image_view. Both are typed as ImageView, so
   * a view of another class under either id makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  /**
   * Bound to linear_panel, a child of the root. The root itself is available only through getRoot.
   */
  @NonNull
  public final LinearLayout layoutPanel;

  private ImageButtonBinding(@NonNull LinearLayout rootView, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull LinearLayout layoutPanel) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.layoutPanel = layoutPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. attachToRoot is false, so the root comes
    // back unattached until addView, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.image_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageButtonBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before searching, so a null result breaks out of the labeled block
    // with id pointing at the missing view. Lookups after the first failure never run.
    missingId: {
      id = R.id.button_3;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.button_7;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.linear_panel;
      LinearLayout layoutPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanel == null) {
        break missingId;
      }

      // The root cast happens after all five children have been found. A root that is not a
      // LinearLayout therefore fails with ClassCastException only when every child is present.
      return new ImageButtonBinding((LinearLayout) rootView, primaryButton, secondaryButton,
          firstImage, secondImage, layoutPanel);
    }
    // For example, if button_7 is absent, the button_3 lookup before it succeeded, id still holds
    // R.id.button_7, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
