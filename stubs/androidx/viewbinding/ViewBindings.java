// Stand-in for AndroidX ViewBinding's ViewBindings helper (not served on Maven Central): looks a
// view up by id among the children of the binding's root, without matching the root itself.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {

    private ViewBindings() {
    }

    /**
     * Returns the first view with this id found under a direct child of rootView (each child is
     * searched with findViewById, so the child itself counts), or null. A rootView that is not a
     * ViewGroup has no children and gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
