package app.notelist.filter;

/**
 * Notes whose text contains the query, ignoring ASCII case. LIKE wildcards typed by the user are
 * matched literally.
 */
public class SearchFilter implements FilterItem {

    private String query;

    public SearchFilter(String query) {
        this.query = query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public String getSelection() {
        return "note_text.text LIKE ? ESCAPE '\\'";
    }

    @Override
    public String[] getSelectionArgs() {
        String escaped = query.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
        return new String[]{"%" + escaped + "%"};
    }
}
