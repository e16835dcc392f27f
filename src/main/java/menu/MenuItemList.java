package menu;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of an options menu, in menu order, as ContextMenuController fills them.
 */
public class MenuItemList {

    private final List<MenuItem2> items = new ArrayList<>();

    public List<MenuItem2> getItems() {
        return items;
    }
}
