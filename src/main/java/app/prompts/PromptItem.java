package app.prompts;

import android.view.View;

import java.util.List;

/**
 * One prompt for the banner above the note list (PromoBannerView): its texts, icon and colours,
 * whether it applies now, and what its buttons do. Resource values of 0 mean none.
 */
public interface PromptItem {

    String getTitle();

    /** Subtitles; the banner rotates through them when there are several. */
    List<String> getDescriptions();

    /** Drawable behind the banner. */
    int getBadge();

    int getIcon();

    int getTextColorRes();

    /** Colour the icon is tinted with. */
    int getAccentColorRes();

    boolean shouldShow();

    /** Called each time the banner shows this prompt. */
    void onShown();

    /** Whether a tap on the banner also hides it. */
    boolean isDismissible();

    /** Runs on a tap on the banner. */
    View.OnClickListener getPrimaryClickListener();

    /** Runs on the close button, which always hides the banner. */
    View.OnClickListener getSecondaryClickListener();
}
