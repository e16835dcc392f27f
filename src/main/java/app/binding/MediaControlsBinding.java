/*
 * Keeps references to the twelve views of the media_controls layout. Unlike the other bindings,
 * its inflate adds the layout's views straight into a caller-supplied parent and then binds that
 * parent. The parent itself becomes the root that getRoot returns. bind looks up all twelve
 * children in a fixed order and throws on the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import com.calrofen.stickynotes.R;

public final class MediaControlsBinding implements ViewBinding {
    /**
     * Typed only as View because the root is whatever view was passed to bind. bind does no cast,
     * so any class of container works.
     */
    private final View rootView;

    /**
     * Filled from the mediaTitleText id.
     */
    public final TextView titleText;

    public final AppCompatImageView firstIcon;

    public final LinearLayout firstContainer;

    public final AppCompatImageView secondIcon;

    public final LinearLayout secondContainer;

    public final AppCompatImageView thirdIcon;

    public final LinearLayout thirdContainer;

    public final AppCompatImageView fourthIcon;

    public final LinearLayout fourthContainer;

    public final AppCompatImageView fifthIcon;

    /**
     * Filled from the mediaSubtitleText id.
     */
    public final TextView subtitleText;

    public final SeekBar progressSeekBar;

    private MediaControlsBinding(View rootView, TextView titleText, AppCompatImageView firstIcon,
                                 LinearLayout firstContainer, AppCompatImageView secondIcon,
                                 LinearLayout secondContainer, AppCompatImageView thirdIcon,
                                 LinearLayout thirdContainer, AppCompatImageView fourthIcon,
                                 LinearLayout fourthContainer, AppCompatImageView fifthIcon,
                                 TextView subtitleText, SeekBar progressSeekBar) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.firstIcon = firstIcon;
        this.firstContainer = firstContainer;
        this.secondIcon = secondIcon;
        this.secondContainer = secondContainer;
        this.thirdIcon = thirdIcon;
        this.thirdContainer = thirdContainer;
        this.fourthIcon = fourthIcon;
        this.fourthContainer = fourthContainer;
        this.fifthIcon = fifthIcon;
        this.subtitleText = subtitleText;
        this.progressSeekBar = progressSeekBar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * There is no attachToParent flag: this overload always attaches, so a parent is mandatory.
     */
    public static MediaControlsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Fails early with a NullPointerException whose message is "parent", before any inflation
        // happens.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the inflated content to parent.
        inflater.inflate(R.layout.media_controls, parent);
        // The parent is bound rather than the view returned by inflate. All lookups therefore
        // search the parent's subtree, and the parent becomes the binding's root.
        return bind(parent);
    }

    public static MediaControlsBinding bind(View rootView) {
        int id;
        // id is set before each lookup, and a null result breaks out of the block. The throw below
        // then reports that id. Lookup order is title, icon and container pairs for first to
        // fourth, fifth icon, subtitle, seek bar, so the first gap in that order is the one
        // reported.
        missingId: {
            id = R.id.mediaTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.firstIcon;
            AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = R.id.firstContainer;
            LinearLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
            if (firstContainer == null) {
                break missingId;
            }

            id = R.id.secondIcon;
            AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            id = R.id.secondContainer;
            LinearLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
            if (secondContainer == null) {
                break missingId;
            }

            id = R.id.thirdIcon;
            AppCompatImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
            if (thirdIcon == null) {
                break missingId;
            }

            id = R.id.thirdContainer;
            LinearLayout thirdContainer = ViewBindings.findChildViewById(rootView, id);
            if (thirdContainer == null) {
                break missingId;
            }

            id = R.id.fourthIcon;
            AppCompatImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
            if (fourthIcon == null) {
                break missingId;
            }

            id = R.id.fourthContainer;
            LinearLayout fourthContainer = ViewBindings.findChildViewById(rootView, id);
            if (fourthContainer == null) {
                break missingId;
            }

            id = R.id.fifthIcon;
            AppCompatImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);
            if (fifthIcon == null) {
                break missingId;
            }

            id = R.id.mediaSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.progressSeekBar;
            SeekBar progressSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (progressSeekBar == null) {
                break missingId;
            }

            // Every field passed here is non-null, since each lookup above was checked.
            return new MediaControlsBinding(rootView, titleText, firstIcon, firstContainer,
                    secondIcon, secondContainer, thirdIcon, thirdContainer, fourthIcon, fourthContainer,
                    fifthIcon, subtitleText, progressSeekBar);
        }
        // Resolves the int id of the failed lookup to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
