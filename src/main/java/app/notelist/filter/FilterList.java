package app.notelist.filter;

import java.util.ArrayList;
import java.util.List;

/**
 * The conditions and sort order of the note list query. Conditions are joined with AND; adding
 * the same filter twice keeps one copy.
 */
public class FilterList {

    private final List<FilterItem> items = new ArrayList<>();
    private String sortKey;

    public void add(FilterItem item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    public void remove(FilterItem item) {
        items.remove(item);
    }

    public void addSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getSortKey() {
        return sortKey;
    }

    /**
     * Null when there is no condition, so every note matches.
     */
    public String getSelection() {
        if (items.isEmpty()) {
            return null;
        }
        StringBuilder selection = new StringBuilder();
        for (FilterItem item : items) {
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append('(').append(item.getSelection()).append(')');
        }
        return selection.toString();
    }

    public String[] getSelectionArgs() {
        List<String> args = new ArrayList<>();
        for (FilterItem item : items) {
            String[] itemArgs = item.getSelectionArgs();
            if (itemArgs != null) {
                for (String arg : itemArgs) {
                    args.add(arg);
                }
            }
        }
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }
}
