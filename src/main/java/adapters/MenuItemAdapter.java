package adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import menu.MenuItem2;

/**
 * Shows menu entries by title in a list widget (a Spinner's drop-down).
 */
public class MenuItemAdapter extends ArrayAdapter<MenuItem2> {

    public MenuItemAdapter(Context context, int layoutRes, List<MenuItem2> items) {
        super(context, layoutRes, items);
    }
}
