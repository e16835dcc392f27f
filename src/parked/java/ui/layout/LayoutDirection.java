/*
 * Two layout directions, Ltr and Rtl, with an entries list built once from values().
 */
package ui.layout;

import enums.EntryList;
import enums.EntryLists;

public enum LayoutDirection {
    Ltr,
    Rtl;

    private static final EntryList entries = EntryLists.of(values());
}
