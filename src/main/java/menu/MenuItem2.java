package menu;

/**
 * One entry of a note's options menu: the menu item id and its shown title.
 */
public class MenuItem2 {

    private final int id;
    private String title;

    public MenuItem2(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The title, which list adapters show for the entry. */
    @Override
    public String toString() {
        return title;
    }
}
