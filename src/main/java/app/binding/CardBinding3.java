package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calrofen.stickynotes.R;

/**
 * Binding for R.layout.card_c. All five child views are required, and the root must be a
 * RelativeLayout.
 */
public final class CardBinding3 implements ViewBinding {
    private final RelativeLayout root;

    public final Button button;

    public final ImageView image;

    /**
     * Filled from R.id.image_d, not from an id matching this field's name.
     */
    public final ImageView imageB;

    public final FrameLayout frame;

    public final TextView title;

    private CardBinding3(RelativeLayout root, Button button, ImageView image, ImageView imageB,
            FrameLayout frame, TextView title) {
        this.root = root;
        this.button = button;
        this.image = image;
        this.imageB = imageB;
        this.frame = frame;
        this.title = title;
    }

    /**
     * Throws NullPointerException naming the first missing view, in the order card_button,
     * card_image, image_d, card_frame, card_title.
     */
    public static CardBinding3 bind(View rootView) {
      Button button;
      ImageView image;
      ImageView imageB;
      FrameLayout frame;
      TextView title;
      int id;
      missingId: {
        id = R.id.card_button;
        button = ViewBindings.findChildViewById(rootView, R.id.card_button);
        if (button != null) {
          id = R.id.card_image;
          image = ViewBindings.findChildViewById(rootView, R.id.card_image);
          if (image != null) {
            id = R.id.image_d;
            imageB = ViewBindings.findChildViewById(rootView, R.id.image_d);
            if (imageB != null) {
              id = R.id.card_frame;
              frame = ViewBindings.findChildViewById(rootView, R.id.card_frame);
              if (frame != null) {
                id = R.id.card_title;
                title = ViewBindings.findChildViewById(rootView, R.id.card_title);
                if (title != null) {
                  // The cast runs only after every lookup succeeds, so a root of another type
                  // throws ClassCastException here instead of the missing-view error.
                  return new CardBinding3((RelativeLayout) rootView, button, image, imageB, frame, title);
                }
              }
            }
          }
        }
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates the layout for a view binding and uses it as the root
     * of the inflated hierarchy.
     * @param inflater Layout inflater
     * @return The binding for the inflated hierarchy
     */
    public static CardBinding3 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout for a view binding and optionally attaches it to the given container.
     * @param inflater Layout inflater
     * @param container The container to attach this inflated hierarchy to
     * @param attachToContainer if true attach this hierarchy to the given container
     * @return The binding for the inflated hierarchy
     */
    public static CardBinding3 inflate(LayoutInflater inflater, ViewGroup container,
            boolean attachToContainer) {
        // attachToRoot stays false so inflate returns the new root, which bind needs to cast.
        // addView below does the attaching instead.
        View root = inflater.inflate(R.layout.card_c, container, false);
        if (attachToContainer) {
            container.addView(root);
        }
        return bind(root);
    }

    @Override
    public RelativeLayout getRoot() {
      return root;
    }
}
