/*
 * Binds a layout that has no named child views and keeps only a root reference. inflate adds the
 * layout's views into parent and binds parent itself, so getRoot returns the caller's parent
 * rather than a new view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.calrofen.stickynotes.R;

import androidx.viewbinding.ViewBinding;

public final class PlaceholderBinding implements ViewBinding {
    private final View rootView;

    private PlaceholderBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PlaceholderBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.placeholder, parent);
        return bind(parent);
    }

    @NonNull
    public static PlaceholderBinding bind(@NonNull View rootView) {
        // No child lookups happen, so the only failure here is a null root, reported by name in a
        // NullPointerException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new PlaceholderBinding(rootView);
    }
}
