/*
 * Wraps one phone_item row, whose root LinearLayout is also the tappable itemLayout, together with
 * its title. inflate creates the row detached and adds it only when asked. bind finds the title
 * and fails with the id's resource name if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calrofen.stickynotes.R;

/** Binds R.layout.phone_item: one tappable row (itemLayout, the root) holding titleText. */
public final class PhoneItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout itemLayout;

    @NonNull
    public final TextView titleText;

    private PhoneItemBinding(@NonNull LinearLayout itemLayout, @NonNull TextView titleText) {
        this.itemLayout = itemLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return itemLayout;
    }

    @NonNull
    public static PhoneItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the row is inflated without the parent's layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PhoneItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is always false here; a true attachToParent adds the row through addView, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.phone_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PhoneItemBinding bind(@NonNull View rootView) {
        // findViewById searches the whole tree under rootView, the root included.
        TextView titleText = rootView.findViewById(R.id.phone_item_title);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.phone_item_title));
        }
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new PhoneItemBinding((LinearLayout) rootView, titleText);
    }
}
