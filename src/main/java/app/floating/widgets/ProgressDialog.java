/*
 * A blocking progress dialog: untitled, with a transparent window background, showing only a
 * ProgressBar and keeping the screen on while it is shown. Instances come only from create, and
 * all setup happens in the constructor.
 */
package app.floating.widgets;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

public class ProgressDialog extends Dialog {
	private ActionBar.LayoutParams layoutParams;

	private ProgressDialog(Context context) {
		super(context);
		// -1 by -2 means match-parent width and wrap-content height.
		layoutParams = new ActionBar.LayoutParams(-1, -2);
		configure(context);
	}

	public static ProgressDialog create(Context context) {
		return new ProgressDialog(context);
	}


	private void configure(Context context) {
		// Window features must be requested before content is added, so this runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ProgressBar progressBar = new ProgressBar(context);
		addContentView(progressBar, layoutParams);
		setCancelable(false);
	}

}
