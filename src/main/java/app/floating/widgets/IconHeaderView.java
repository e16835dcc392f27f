/*
 * A floating view that inflates the image-item layout into itself, passes -2, -2 to setLayoutSize
 * and shows the given drawable resource in its image.
 */
package app.floating.widgets;

import android.view.LayoutInflater;

import app.binding.ImageItemBinding;

import app.floating.FloatingView;
import app.floating.FloatingWindow;

public abstract class IconHeaderView extends FloatingView {
	protected ImageItemBinding binding;

	public IconHeaderView(FloatingWindow window, int drawableResId) {
		super(window);
		binding = ImageItemBinding.inflate(LayoutInflater.from(window.getContext()), this);
		setLayoutSize(-2, -2);
		binding.image.setImageResource(drawableResId);
	}
}
