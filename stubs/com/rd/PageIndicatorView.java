// Stand-in for com.rd.PageIndicatorView (romandanylyk PageIndicatorView, not served on Maven
// Central): a plain View that layouts and bindings can inflate and find. It draws nothing and
// measures as a small indicator row, so the views beside it keep their room. The app calls none
// of its setters.
package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int row = Math.round(8 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(6 * row, widthMeasureSpec), resolveSize(row, heightMeasureSpec));
    }
}
