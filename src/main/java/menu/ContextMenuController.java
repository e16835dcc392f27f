package menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Reads a menu resource into a MenuItemList, so the menu can be shown by a list widget (the
 * floating note's Spinner) instead of a popup.
 */
public class ContextMenuController {

    private final Context context;

    public ContextMenuController(Context context) {
        this.context = context;
    }

    /** Replaces the list's entries with the visible items of the menu resource, in order. */
    public void bind(int menuRes, MenuItemList items) {
        PopupMenu popupMenu = new PopupMenu(context, new View(context));
        Menu menu = popupMenu.getMenu();
        popupMenu.getMenuInflater().inflate(menuRes, menu);
        items.getItems().clear();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible()) {
                items.getItems().add(new MenuItem2(item.getItemId(), String.valueOf(item.getTitle())));
            }
        }
    }
}
