/*
 * Wraps one legal_item row, whose root LinearLayout doubles as the tappable itemLayout, together
 * with its title text. inflate creates the row detached and adds it to the parent only when asked.
 * bind then finds the title and fails with the id's resource name if it is absent.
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

/** Binds R.layout.legal_item: one tappable row (itemLayout, the root) holding titleText. */
public final class LegalItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout itemLayout;

    @NonNull
    public final TextView titleText;

    private LegalItemBinding(@NonNull LinearLayout itemLayout, @NonNull TextView titleText) {
        this.itemLayout = itemLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return itemLayout;
    }

    @NonNull
    public static LegalItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the row is inflated without the parent's layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LegalItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is always false here; a true attachToParent adds the row through addView instead,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.legal_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LegalItemBinding bind(@NonNull View rootView) {
        // findViewById searches the whole tree under rootView, the root itself included.
        TextView titleText = rootView.findViewById(R.id.legal_item_title);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.legal_item_title));
        }
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        return new LegalItemBinding((LinearLayout) rootView, titleText);
    }
}
