package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.calrofen.stickynotes.R;

/**
 * The drop-zone header of the floating notes (FloatingHeaderView): one text, R.id.area_text,
 * that tells where a dragged note goes. The layout is inflated straight into parent, which is the
 * binding's root.
 */
public final class FloatingHeaderBinding implements ViewBinding {
  private final View rootView;

  public final TextView areaText;

  private FloatingHeaderBinding(View rootView, TextView areaText) {
    this.rootView = rootView;
    this.areaText = areaText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FloatingHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.floating_header, parent);
    return bind(parent);
  }

  public static FloatingHeaderBinding bind(View rootView) {
    int id = R.id.area_text;
    TextView areaText = ViewBindings.findChildViewById(rootView, id);
    if (areaText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new FloatingHeaderBinding(rootView, areaText);
  }
}
