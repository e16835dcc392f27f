package icons;

import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import pelnenix.NoteIconProvider;

/**
 * Shows a note icon in a colour. Multicolour icons keep their own colours and are not tinted.
 */
public class IconTinter {

    public void tintIcon(ImageView view, String iconId, int color) {
        // A note without an icon shows the default one, as NoteIconProvider does for a null id.
        String id = iconId != null ? iconId : "originals_bubble";
        view.setImageResource(resolveIconRes(view.getContext(), id));
        if (NoteIconProvider.INSTANCE.isMulticolorIcon(id)) {
            view.clearColorFilter();
        } else {
            view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public int resolveIconRes(Context context, String iconId) {
        return NoteIconProvider.INSTANCE.getDrawableResId(context, iconId);
    }
}
