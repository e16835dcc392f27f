/*
 * Binds the image_item layout to a holder for its single image view; unlike the other bindings'
 * inflate methods, the layout goes straight into the parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calrofen.stickynotes.R;

public final class ImageItemBinding implements ViewBinding {
  private final View rootView;

  public final ImageView image;

  private ImageItemBinding(View rootView, ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument inflate attaches the layout to parent. bind
    // therefore searches from parent, and getRoot returns the parent rather than the inflated
    // layout.
    inflater.inflate(R.layout.image_item, parent);
    return bind(parent);
  }

  public static ImageItemBinding bind(View rootView) {
    int id = R.id.image;
    ImageView image = ViewBindings.findChildViewById(rootView, id);
    if (image == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ImageItemBinding(rootView, image);
  }
}
