package app.notelist.filter;

/**
 * One condition of the note list query, written against the provider's joined notes table. Values
 * go in the selection arguments, never in the selection text.
 */
public interface FilterItem {

    String getSelection();

    String[] getSelectionArgs();
}
