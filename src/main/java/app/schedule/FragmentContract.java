package app.schedule;

/**
 * What the host activity shows around a screen: the toolbar with the drawer, the floating notes,
 * whether floating notes resume, and whether the screen is the root (back leaves the app instead
 * of returning to the note list).
 */
public interface FragmentContract {

    boolean shouldShowToolbar();

    boolean shouldShowBottomBar();

    boolean isRefreshable();

    boolean isFullscreen();
}
