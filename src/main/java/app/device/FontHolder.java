/*
 * Holds one shared Typeface in a static field that starts null; hasTypeface reports whether
 * setTypeface has stored one, and getTypeface returns it.
 */
package app.device;

import android.graphics.Typeface;

public final class FontHolder {

	private static Typeface typeface;

	public static final int SIZE = 8;
	
	public static final FontHolder INSTANCE = new FontHolder();

	private FontHolder() {
	}

	public static final Typeface getTypeface() {
		return FontHolder.typeface;
	}

	public static final boolean hasTypeface() {
		return typeface != null;
	}

	public static final void setTypeface(Typeface typeface) {
		FontHolder.typeface = typeface;
	}

}
