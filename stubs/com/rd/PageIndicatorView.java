// Stand-in for com.rd.PageIndicatorView (romandanylyk PageIndicatorView, not served on Maven
// Central): a plain, empty View so layouts and bindings that name it can inflate and find it.
// The app calls none of its setters.
package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
